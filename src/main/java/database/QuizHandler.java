/*
 * Inserts Quiz rows into the Quizzes table and can empty that table, each time through a database
 * handle obtained from the DataBaseHandler base class.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Quiz;

/**
 * Data access for the Quizzes table.
 */
public class QuizHandler extends DataBaseHandler {
    public QuizHandler(Context context) {
        super(context);
    }

    /**
     * Each Quiz field goes to the column of the same name, and one row is inserted. The method is
     * synchronized on this handler, so two adds through the same object run one after another.
     */
    public synchronized void add(Quiz quiz) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("QuizID", quiz.QuizID);
        values.put("QuizName", quiz.QuizName);
        values.put("Description", quiz.Description);
        values.put("PackID", quiz.PackID);
        values.put("Media", quiz.Media);
        // insert reports a row it could not write, such as one that breaks a constraint, by
        // returning -1 instead of throwing.
        db.insert("Quizzes", null, values);
        db.close();
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Quizzes", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }
}
