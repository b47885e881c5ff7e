package json;

import entity.MItem;

import java.util.List;

/**
 * Gson shape of an article pack file; each article gives ItemID, ItemName, ItemDescription (its
 * category) and PackID.
 */
public class PackArticleJson {
    public Pack pack;
    public List<MItem> mArticleHandler;
}
