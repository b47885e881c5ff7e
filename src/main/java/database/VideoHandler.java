/*
 * Reads and saves per-video progress in the Videos table. getByID builds a Video from the row
 * whose ItemID matches, and update writes that object's mark and bookmarkTime back under the same
 * ItemID. Other columns of the row stay as stored.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.MItem;
import entity.Video;

/**
 * Data access for the Videos table.
 */
public class VideoHandler extends DataBaseHandler {
    public VideoHandler(Context context) {
        super(context);
    }

    /**
     * Null when no video has this id.
     */
    public synchronized Video getByID(String id) {
        Video video = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Column order here is the order cursortoObject reads: ItemID, videoID, mark,
        // bookmarkTime.
        Cursor cursor = db.query("Videos", new String[]{"ItemID", "videoID", "mark", "bookmarkTime"}, "ItemID=?",
                new String[]{id}, null, null, null);
        if (cursor.moveToFirst()) {
            video = (Video) cursortoObject(cursor);
        }
        cursor.close();
        db.close();
        return video;
    }

    /**
     * Saves mark and bookmarkTime.
     */
    public synchronized void update(Video video) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mark", video.mark);
        values.put("bookmarkTime", video.bookmarkTime);
        // Matching is on ItemID, not videoID, so the Video passed in must carry the ItemID it was
        // read with.
        db.update("Videos", values, "ItemID = ?", new String[]{video.ItemID});
        db.close();
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Videos", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        Video video = new Video();
        video.ItemID = cursor.getString(0);
        video.videoID = cursor.getString(1);
        video.mark = cursor.getInt(2);
        video.bookmarkTime = cursor.getLong(3);
        // type is not a stored column. Every Video built here is tagged TYPE_VIDEO, so code that
        // branches on MItem.type treats it as a video.
        video.type = MItem.TYPE_VIDEO;
        return video;
    }
}
