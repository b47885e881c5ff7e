package entity_display;

import entity.Choice;

/**
 * A choice as shown: Type -2 "Show" button, 0 plain text, 1..6 letter A-F; Choose = picked.
 */
public class MChoice extends Choice {
    public int Type;
    public boolean Choose = false;

    public MChoice(String choiceID, String choiceName, int correct, String media, String packID, int type) {
        super(choiceID, choiceName, "", correct, null, media, packID);
        this.Type = type;
    }

    public String getChoiceName() {
        return ChoiceName;
    }

    public String getMedia() {
        return Media;
    }

    public String getPackID() {
        return PackID;
    }

    public int isCorrect() {
        return Correct;
    }
}
