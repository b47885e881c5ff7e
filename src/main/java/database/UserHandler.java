/*
 * Looks up and stores user profiles in the Users table, keeping only userID, name and fcmtoken.
 * The other User fields are neither written nor read. insert and getByID use the same three
 * columns, and cursortoObject reads them by position in that order.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.User;

/**
 * Data access for the Users table (id, name and messaging token).
 */
public class UserHandler extends DataBaseHandler {
    public UserHandler(Context context) {
        super(context);
    }

    /**
     * Null when no user has this id.
     */
    public synchronized User getByID(String userID) {
        User user = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Users", new String[]{"userID", "name", "fcmtoken"}, "userID=?",
                new String[]{userID}, null, null, null);
        if (cursor.moveToFirst()) {
            user = (User) cursortoObject(cursor);
        }
        cursor.close();
        db.close();
        return user;
    }

    /**
     * A user already stored is replaced.
     */
    public synchronized void insert(User user) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", user.userID);
        values.put("name", user.name);
        values.put("fcmtoken", user.fcmtoken);
        // CONFLICT_REPLACE removes the clashing row and inserts the new one, so saving a known
        // userID overwrites name and fcmtoken. A null token in the new User also replaces the
        // stored one.
        db.insertWithOnConflict("Users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Users", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        User user = new User();
        // Positions 0, 1 and 2 follow the projection in getByID: userID, name, fcmtoken.
        user.userID = cursor.getString(0);
        user.name = cursor.getString(1);
        user.fcmtoken = cursor.getString(2);
        return user;
    }
}
