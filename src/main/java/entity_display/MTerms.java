package entity_display;

import entity.Term;

import json.flashcard.Image;

/**
 * A flashcard card row of the Cards table, with its set.
 */
public class MTerms extends Term {
    private int setsID;

    public void setTerm(String term) {
        this.term = term;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public int getSetsID() {
        return setsID;
    }

    public void setSetsID(int setsID) {
        this.setsID = setsID;
    }
}
