package entity;

import json.flashcard.Image;

/**
 * A flashcard: a term, its definition and an optional image.
 */
public class Term extends MItem {
    protected String term;
    protected String definition;
    protected Image image;

    public String getTerm() {
        return term;
    }

    public String getDefinition() {
        return definition;
    }

    public Image getImage() {
        return image;
    }
}
