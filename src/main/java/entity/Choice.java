/*
 * Holds one answer choice with its question and pack ids. Correct is an int rather than a boolean,
 * the same form MChoice passes in and returns from isCorrect.
 */
package entity;

/**
 * One answer choice of a question, as stored in the Choices table.
 */
public class Choice {
    public String ChoiceID;
    public String ChoiceName;
    public String Description;
    public int Correct;
    public String QuestionID;
    public String Media;
    public String PackID;

    public Choice(String choiceID, String choiceName, String description, int correct, String questionID, String media, String packID) {
        this.ChoiceID = choiceID;
        this.ChoiceName = choiceName;
        this.Description = description;
        this.Correct = correct;
        this.QuestionID = questionID;
        this.Media = media;
        this.PackID = packID;
    }
}
