/*
 * Base record for every displayable item, carrying an integer type code and public fields that
 * handlers and parsers fill in directly. The type also decides identity: getglobalID uses the
 * headline for news and ItemID for everything else.
 */
package entity;

import entity_display.MMessage;

import java.util.ArrayList;
import java.util.HashMap;

public class MItem {
    public static int TYPE_GROUP = -1;
    public static int TYPE_AD_INSTALL = -2;
    public static int TYPE_AD_CONTENT = -3;
    public static int TYPE_QUESTION = 0;
    public static int TYPE_FLASHCARD_SET = 1;
    public static int TYPE_ARTICLE = 2;
    public static int TYPE_NEWS = 3;
    public static int TYPE_FLASHCARD_CARD = 4;
    public static int TYPE_WIKI = 6;
    public static int TYPE_VIDEO = 8;
    /**
     * Same value as TYPE_VIDEO, so a comparison against either constant matches the same items.
     */
    public static int TYPE_COURSERA = 8;
    public static int TYPE_PHOTO = 9;
    public static int TYPE_NOTE_TEXT = 10;
    public static int TYPE_NOTE_DRAW = 11;
    public static int TYPE_IMAGE = 12;
    public static int TYPE_VOICE = 13;
    public static int TYPE_MODULE_ITEM = 14;

    public int mark = 0;
    /**
     * -1 is also the Box value addlist writes for freshly downloaded cards.
     */
    public int box = -1;
    /**
     * Whole seconds where set by TermsHandler.setMarkAll.
     */
    public long bookmarkTime = 0;
    public long createDate = 0;
    public long latestCorrect = 0;
    public long lastRead = 0;

    public int type = -1;
    public String ItemID;
    public long Time;
    public String ItemName;
    public String ItemContent;
    public String ItemDescription;
    public String PackID;
    public String pubDate;
    public String imgLink;
    public String imgLargeLink;
    public String url;
    public String source;
    public ArrayList<MMessage> Comments;
    public ArrayList<MMessage> UserHints;
    public HashMap<String, Long> Subcribes;
    public int moduleType;
    public boolean tween = false;

    public int status = 0;
    public String cate;

    public MItem() {
    }

    public String getItemName() {
        return ItemName == null ? "" : ItemName;
    }

    /**
     * For news the id is the ItemName text, so two news items with the same headline share an id;
     * returns null when the chosen field is unset.
     */
    public String getglobalID() {
        return type == TYPE_NEWS ? ItemName : ItemID;
    }
}
