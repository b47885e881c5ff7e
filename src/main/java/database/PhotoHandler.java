/*
 * Keeps a mark and bookmarkTime per photo in the Photos table, keyed by ItemID, and reads a row
 * back as a Photo.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Photo;

/**
 * Data access for the Photos table.
 */
public class PhotoHandler extends DataBaseHandler {
    public PhotoHandler(Context context) {
        super(context);
    }

    /**
     * Null when no photo has this id.
     */
    public synchronized Photo getByID(String id) {
        Photo photo = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Three columns, in the order cursortoObject reads them by index.
        Cursor cursor = db.query("Photos", new String[]{"ItemID", "mark", "bookmarkTime"}, "ItemID=?",
                new String[]{id}, null, null, null);
        if (cursor.moveToFirst()) {
            photo = (Photo) cursortoObject(cursor);
        }
        cursor.close();
        db.close();
        return photo;
    }

    /**
     * Saves mark and bookmarkTime.
     */
    public synchronized void update(Photo photo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mark", photo.mark);
        values.put("bookmarkTime", photo.bookmarkTime);
        // Only an existing row changes; with no row for this ItemID the update touches nothing,
        // and this handler has no insert.
        db.update("Photos", values, "ItemID = ?", new String[]{photo.ItemID});
        db.close();
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Photos", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        Photo photo = new Photo();
        photo.ItemID = cursor.getString(0);
        photo.mark = cursor.getInt(1);
        photo.bookmarkTime = cursor.getLong(2);
        // Photos has no type column, so every Photo read here gets the fixed type 7.
        photo.type = 7;
        return photo;
    }
}
