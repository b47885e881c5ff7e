/*
 * Holds one flashcard's id, term, definition and image, with getters and no setters.
 */
package json.flashcard;

/**
 * A downloaded flashcard.
 */
public class Terms {
    /**
     * A boxed Long, so a missing id stays null rather than 0.
     */
    private Long id;
    private String term;
    private String definition;
    private Image image;

    public Long getId() {
        return id;
    }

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
