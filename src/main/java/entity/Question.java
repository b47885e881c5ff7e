package entity;

/**
 * A stored question; ItemID is the question id, ItemDescription its hint, type 0 (TYPE_QUESTION).
 */
public class Question extends MItem {
    public String QuizID;
    public String Media;

    public Question(String questionID, String name, String description, String quizID, String media, String packID) {
        this.type = TYPE_QUESTION;
        this.ItemID = questionID;
        this.ItemName = name;
        this.ItemDescription = description;
        this.QuizID = quizID;
        this.Media = media;
        this.PackID = packID;
    }
}
