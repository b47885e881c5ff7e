/*
 * Flat record of one quiz question: its pack, quiz and question IDs, name, description and media,
 * followed by five fixed choice slots. Each slot holds text, an int correctness value and a media
 * string.
 */
package json;

public class Question {
    public String PackID;
    public String QuestionID;
    public String QuizID;
    public String Name;
    public String Description;
    public String Media;
    public String Choice1;
    public int Correct1;
    public String MediaChoice1;
    public String Choice2;
    public int Correct2;
    public String MediaChoice2;
    public String Choice3;
    public int Correct3;
    public String MediaChoice3;
    public String Choice4;
    public int Correct4;
    public String MediaChoice4;
    public String Choice5;
    public int Correct5;
    public String MediaChoice5;

    /**
     * Arguments run pack, quiz, then question ID, unlike the field order, and all three are
     * Strings, so swapped IDs still compile; each choice then takes text, correctness and media in
     * that order.
     */
    public Question(String packID, String quizID, String questionID, String questionName,String description,String Media, String Choice1, int Correct1, String MediaChoice1, String Choice2,int Correct2, String MediaChoice2, String Choice3, int Correct3, String MediaChoice3,
                    String Choice4, int Correct4, String MediaChoice4, String Choice5, int Correct5, String MediaChoice5) {
        this.PackID = packID;
        this.QuizID = quizID;
        this.QuestionID = questionID;
        this.Name = questionName;
        this.Description = description;
        this.Media = Media;
        this.Choice1 = Choice1;
        this.Correct1 = Correct1;
        this.MediaChoice1 = MediaChoice1;
        this.Choice2 = Choice2;
        this.Correct2 = Correct2;
        this.MediaChoice2 = MediaChoice2;
        this.Choice3 = Choice3;
        this.Correct3 = Correct3;
        this.MediaChoice3 = MediaChoice3;
        this.Choice4 = Choice4;
        this.Correct4 = Correct4;
        this.MediaChoice4 = MediaChoice4;
        this.Choice5 = Choice5;
        this.Correct5 = Correct5;
        this.MediaChoice5 = MediaChoice5;
    }
}
