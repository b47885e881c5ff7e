/*
 * Reads and updates rows of the Sets table. getByID queries one row and hands it to
 * cursortoObject, which builds a Set holding the integer key as text. update writes only mark and
 * bookmarkTime back under that same text key, so a Set read here can be changed and saved without
 * conversion.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Set;

/**
 * Data access for the Sets table; a Set's ItemID is its SetsID.
 */
public class SetsHandler extends DataBaseHandler {
    public SetsHandler(Context context) {
        super(context);
    }

    /**
     * Null when no set has this id.
     */
    public synchronized Set getByID(int id) {
        Set set = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Columns are listed in the order cursortoObject reads them by position: 0 SetsID, 1 mark,
        // 2 bookmarkTime.
        Cursor cursor = db.query("Sets", new String[]{"SetsID", "mark", "bookmarkTime"}, "SetsID=?",
                new String[]{"" + id}, null, null, null);
        if (cursor.moveToFirst()) {
            set = (Set) cursortoObject(cursor);
        }
        cursor.close();
        db.close();
        return set;
    }

    /**
     * Saves mark and bookmarkTime.
     */
    public synchronized void update(Set set) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mark", set.mark);
        values.put("bookmarkTime", set.bookmarkTime);
        // If no row has this id, update changes nothing and raises no error; it only returns a
        // count of zero.
        db.update("Sets", values, "SetsID = ?", new String[]{set.ItemID});
        db.close();
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Sets", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        Set set = new Set();
        // An int key of 12 becomes the string "12", the same form update later binds as its where
        // argument.
        set.ItemID = "" + cursor.getInt(0);
        set.mark = cursor.getInt(1);
        set.bookmarkTime = cursor.getLong(2);
        return set;
    }
}
