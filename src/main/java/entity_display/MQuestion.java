package entity_display;

import entity.Question;

import java.util.ArrayList;

/**
 * A question as shown in a test, with its choices; status 0 unanswered, 1 correct; start/end mark
 * the first and last question of a group.
 */
public class MQuestion extends Question {
    public ArrayList<MChoice> choices = new ArrayList<>();
    public boolean start = false;
    public boolean end = false;

    public MQuestion(String questionID, String name, String description, String quizID, String media, String packID) {
        super(questionID, name, description, quizID, media, packID);
    }

    public String getMedia() {
        return Media;
    }
}
