/*
 * Holds a flashcard image's url together with its width and height, which are kept as strings
 * rather than numbers.
 */
package json.flashcard;

/**
 * Image of a flashcard.
 */
public class Image {
    private String url;
    /**
     * No parsing is done here, so callers must convert the size themselves.
     */
    private String width;
    private String height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
