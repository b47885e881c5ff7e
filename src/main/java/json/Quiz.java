/*
 * Holds one quiz's ID, name and description with its pack ID; the constructor takes the pack ID
 * first.
 */
package json;

public class Quiz {
    public String QuizID;
    public String QuizName;
    public String Description;
    public String PackID;

    public Quiz(String packID, String quizID, String quizName, String description) {
        this.QuizID = quizID;
        this.QuizName = quizName;
        this.Description = description;
        this.PackID = packID;
    }
}
