/*
 * Stores chat messages as Messages rows and reads them back as MMessage objects. Inserts leave id
 * to AUTOINCREMENT, and that id sets both the newest-first order of getAllBy and the value
 * getMaxIDBy reports.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity_display.MMessage;

import java.util.ArrayList;

/**
 * Data access for the Messages table of the chat rooms. where and limit are SQL given by the
 * caller, where with its own WHERE keyword.
 */
public class MessageHandler extends DataBaseHandler {
    public MessageHandler(Context context) {
        super(context);
    }

    /**
     * Newest first; never null.
     */
    public synchronized ArrayList<MMessage> getAllBy(String where, String limit) {
        ArrayList<MMessage> list = new ArrayList<MMessage>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The eight columns match the indexes cursortoObject reads; id itself is not read back.
        // where and limit go in as written, and an empty string, not null, adds nothing: for
        // example where "WHERE roomid='a'" with limit "LIMIT 20" gives that room's 20 newest
        // messages.
        Cursor cursor = db.rawQuery("SELECT content, Time, userID, card, fcmtoken, roomid, userName, type FROM Messages "
                + where + " ORDER BY id DESC " + limit, null);
        while (cursor.moveToNext()) {
            list.add((MMessage) cursortoObject(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * The largest message id, 0 when there is none.
     */
    public synchronized long getMaxIDBy(String where) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(id) FROM Messages " + where, null);
        // MAX over no rows still returns one row holding NULL, which getLong reads as 0, so no
        // match gives 0.
        long id = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        db.close();
        return id;
    }

    public synchronized void insert(MMessage message) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("content", message.content);
        values.put("Time", message.Time);
        values.put("userID", message.userID);
        values.put("card", message.card);
        values.put("fcmtoken", message.fcmtoken);
        // The field roomId goes to column roomid, the name getAllBy selects.
        values.put("roomid", message.roomId);
        values.put("userName", message.userName);
        values.put("type", message.type);
        db.insert("Messages", null, values);
        db.close();
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Messages", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        MMessage message = new MMessage();
        message.content = cursor.getString(0);
        message.Time = cursor.getLong(1);
        message.userID = cursor.getString(2);
        message.card = cursor.getString(3);
        message.fcmtoken = cursor.getString(4);
        message.roomId = cursor.getString(5);
        message.userName = cursor.getString(6);
        message.type = cursor.getInt(7);
        return message;
    }
}
