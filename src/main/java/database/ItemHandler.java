/*
 * Maps MItem objects to Items rows and back: toValues writes the nine columns named in COLUMNS and
 * cursortoObject reads them by position in that same order, so the two and the Items schema in
 * DataBaseHandler must change together. The synchronized reads and writes open the database and
 * close it before returning; addArticleList inserts a whole list in one transaction.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.MItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Items table, which holds articles (type 2) and notes (types 10-13).
 */
public class ItemHandler extends DataBaseHandler {
    /**
     * cursortoObject reads by index, so this order is fixed: 0 is ItemID through 8 bookmarkTime.
     */
    private static final String[] COLUMNS = {"ItemID", "ItemName", "ItemDescription", "ItemContent", "url",
            "PackID", "type", "mark", "bookmarkTime"};

    public ItemHandler(Context context) {
        super(context);
    }

    /**
     * Null when no item has this id.
     */
    public synchronized MItem getByID(String id) {
        MItem item = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // ItemID is not a key of Items, so several rows may share an id; moveToFirst returns the
        // first one SQLite yields.
        Cursor cursor = db.query("Items", COLUMNS, "ItemID=?", new String[]{id}, null, null, null);
        if (cursor.moveToFirst()) {
            item = (MItem) cursortoObject(cursor);
        }
        cursor.close();
        db.close();
        return item;
    }

    public synchronized void add(MItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("Items", null, toValues(item));
        db.close();
    }

    /**
     * Saves every column of the item, matched by ItemID.
     */
    public synchronized void update(MItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        // All nine columns of each row with this ItemID are overwritten, type and mark included,
        // so the item must hold every field the row is to keep.
        db.update("Items", toValues(item), "ItemID = ?", new String[]{item.ItemID});
        db.close();
    }

    /**
     * Returns the number of rows deleted, as TermsHandler.deleteBy.
     */
    public int deleteBy(String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null selection deletes every row, as SQLiteDatabase.delete does.
        return db.delete("Items", selection, selectionArgs);
    }

    /**
     * A null whereClause returns every item; never null.
     */
    public synchronized ArrayList<MItem> getAllBy(String whereClause, String[] whereArgs, String orderBy) {
        ArrayList<MItem> list = new ArrayList<MItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // With a null orderBy the rows come in whatever order SQLite yields.
        Cursor cursor = db.query("Items", COLUMNS, whereClause, whereArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            list.add((MItem) cursortoObject(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Bulk insert of a pack's articles in one transaction, each stored with the given type.
     */
    public synchronized void addArticleList(List<MItem> articles, int type) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (MItem article : articles) {
                // The given type replaces the article's own, and the caller's objects keep the new
                // type after the call.
                article.type = type;
                // A row that fails to insert yields -1 rather than an exception, so it is skipped
                // while the others commit.
                db.insert("Items", null, toValues(article));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    private ContentValues toValues(MItem item) {
        ContentValues values = new ContentValues();
        values.put("ItemID", item.ItemID);
        values.put("ItemName", item.ItemName);
        values.put("ItemDescription", item.ItemDescription);
        values.put("ItemContent", item.ItemContent);
        values.put("url", item.url);
        values.put("PackID", item.PackID);
        values.put("type", item.type);
        values.put("mark", item.mark);
        values.put("bookmarkTime", item.bookmarkTime);
        return values;
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Items", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        MItem item = new MItem();
        item.ItemID = cursor.getString(0);
        item.ItemName = cursor.getString(1);
        item.ItemDescription = cursor.getString(2);
        item.ItemContent = cursor.getString(3);
        item.url = cursor.getString(4);
        item.PackID = cursor.getString(5);
        item.type = cursor.getInt(6);
        item.mark = cursor.getInt(7);
        // Read as a long to match the INTEGER column, so values past the int range keep their
        // size.
        item.bookmarkTime = cursor.getLong(8);
        return item;
    }
}
