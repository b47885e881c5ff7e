/*
 * Writes imported choices into the Choices table and can empty it; rows are not turned back into
 * objects here.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Choice;

import java.util.ArrayList;

/**
 * Data access for the Choices table; QuestionHandler reads the choices back.
 */
public class ChoiceHandler extends DataBaseHandler {
    public ChoiceHandler(Context context) {
        super(context);
    }

    /**
     * Bulk insert of an imported pack's choices in one transaction.
     */
    public synchronized void addlist(ArrayList<Choice> choices) {
        SQLiteDatabase db = this.getWritableDatabase();
        // One transaction covers the whole list: an exception rolls back every insert made so far,
        // and one commit is far faster than one per row.
        db.beginTransaction();
        try {
            for (Choice choice : choices) {
                ContentValues values = new ContentValues();
                values.put("ChoiceID", choice.ChoiceID);
                values.put("ChoiceName", choice.ChoiceName);
                values.put("Description", choice.Description);
                values.put("Correct", choice.Correct);
                values.put("QuestionID", choice.QuestionID);
                values.put("Media", choice.Media);
                values.put("PackID", choice.PackID);
                // insert returns -1 instead of throwing when a row fails, so that row is dropped
                // while the rest still commit.
                db.insert("Choices", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The database is closed after every call; the next call reopens it through
            // getWritableDatabase.
            db.close();
        }
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Choices", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }
}
