/*
 * Appends history entries to the UserActivities table and reads them back as UserActivity lists,
 * filtered and ordered by the caller. cursortoObject reads columns by position, so the projection
 * in getAllBy must keep the order time, ItemId_Related, String_Related.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.UserActivity;

import java.util.ArrayList;

/**
 * Data access for the UserActivities table (the history).
 */
public class UserActivityHandler extends DataBaseHandler {
    public UserActivityHandler(Context context) {
        super(context);
    }

    /**
     * The stored time is the one the UserActivity already carries, set in seconds when it was
     * constructed, not the time of this insert.
     */
    public synchronized void add(UserActivity activity) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", activity.Time);
        values.put("ItemId_Related", activity.ItemId_Related);
        values.put("String_Related", activity.String_Related);
        db.insert("UserActivities", null, values);
        db.close();
    }

    /**
     * orderBy may carry LIMIT/OFFSET; never null.
     */
    public synchronized ArrayList<UserActivity> getAllBy(String whereClause, String[] whereArgs, String orderBy) {
        ArrayList<UserActivity> list = new ArrayList<UserActivity>();
        SQLiteDatabase db = this.getReadableDatabase();
        // whereClause and whereArgs go straight to SQLite, and a null whereClause selects every
        // row. orderBy such as "time DESC LIMIT 20" returns the newest twenty entries.
        Cursor cursor = db.query("UserActivities", new String[]{"time", "ItemId_Related", "String_Related"},
                whereClause, whereArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            list.add((UserActivity) cursortoObject(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("UserActivities", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        // The constructor stamps the current time, so Time is overwritten with the stored value
        // right after.
        UserActivity activity = new UserActivity(cursor.getString(2), cursor.getString(1));
        activity.Time = cursor.getLong(0);
        return activity;
    }
}
