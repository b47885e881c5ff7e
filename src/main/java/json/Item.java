/*
 * Node of a tree of entries: its children sit in items and its owner in parent.
 */
package json;

import java.util.ArrayList;

public class Item {

    public ArrayList<Item> items;
    public int type;
    public String title = "";
    public String url;
    public String icon;
    public String keyword;
    public String data;
    public int order;
    public int position;
    public String background;
    /**
     * Marked transient, so Gson skips it and a child never writes its parent back into JSON.
     */
    public transient Item parent;
    public String cloud;
    public String media;
    public String assets;
    public String description;
    public int intNum1;
    public int intNum2;

    public Item() {
        this.type = -1;
    }

    /**
     * Joins title and keyword with no separator: "Quiz" and "7" give "Quiz7".
     */
    public String toString() {
        String str = this.title;
        if (this.keyword != null) {
            str = str + this.keyword;
        }
        return str;
    }
}
