package entity;

/**
 * A stored video; videoID is its YouTube id.
 */
public class Video extends MItem {
    public String videoID;
}
