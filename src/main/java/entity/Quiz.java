package entity;

/**
 * A quiz of a pack, as stored in the Quizzes table.
 */
public class Quiz {
    public String QuizName;
    public String QuizID;
    public String Description;
    public String PackID;
    public String Media;

    public Quiz(String quizName, String quizID, String description, String packID, String media) {
        this.QuizName = quizName;
        this.QuizID = quizID;
        this.Description = description;
        this.PackID = packID;
        this.Media = media;
    }
}
