/*
 * Stores one row per question of a test run and later stamps an activity and time onto a row found
 * by its TestID and QuestionID pair. add inserts new rows, so updateActivity changes something
 * only after the matching add has run.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Test_Question;

/**
 * Data access for the Test_Questions table: the questions of each test run.
 */
public class Test_QuestionHandler extends DataBaseHandler {
    public Test_QuestionHandler(Context context) {
        super(context);
    }

    /**
     * IsCorrect is stored as given, including -1 for an unanswered question. An add for a pair
     * already stored inserts another row unless the table's constraints refuse it.
     */
    public synchronized void add(Test_Question testQuestion) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TestID", testQuestion.TestID);
        values.put("QuestionID", testQuestion.QuestionID);
        values.put("ChoiceID", testQuestion.ChoiceID);
        values.put("IsCorrect", testQuestion.IsCorrect);
        db.insert("Test_Questions", null, values);
        db.close();
    }

    /**
     * Records what happened to the row of key's TestID and QuestionID, and when.
     */
    public synchronized void updateActivity(Test_Question key, String activity, String dateTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Activity", activity);
        values.put("DateTime", dateTime);
        // Both keys must match. Only key.TestID and key.QuestionID are read, so the ChoiceID and
        // IsCorrect in key play no part.
        db.update("Test_Questions", values, "TestID = ? and QuestionID = ?", new String[]{"" + key.TestID, key.QuestionID});
        db.close();
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Test_Questions", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }
}
