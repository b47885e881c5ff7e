/*
 * Carries what one learning-feed card needs beyond MItem: its content, hint and whether it was
 * viewed, display mode, and whether it can be read aloud.
 */
package entity_display;

import entity.MItem;

/**
 * One card of the learning feed.
 */
public class MLearningfeed extends MItem {
    public String Reason = "";
    public int cardType;
    public String Content;
    public String hint;
    public boolean isViewedHint = false;
    public int displayOn;
    public boolean isTTS = false;
    public int pre_mark;
}
