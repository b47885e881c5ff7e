package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Question;

import entity_display.MChoice;
import entity_display.MQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Data access for the Questions table; rows are read as MQuestion, with their choices only where
 * an MQuestion is asked for.
 */
public class QuestionHandler extends DataBaseHandler {
    private static final String[] COLUMNS = {"QuestionID", "QuestionName", "Description", "QuizID", "Media",
            "PackID", "mark", "Box", "bookmarkTime"};

    public QuestionHandler(Context context) {
        super(context);
    }

    /**
     * Null when no question has this id.
     */
    public synchronized Question getByID(String id) {
        return getMQuestion(id, false);
    }

    /**
     * The question with its choices in ChoiceID order (Type 1.., or -2 for a choice whose Correct
     * is -2: the "Show" button of an info page); null when absent.
     */
    public synchronized MQuestion getMQuestionByID(String id) {
        return getMQuestion(id, true);
    }

    private MQuestion getMQuestion(String id, boolean withChoices) {
        MQuestion question = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Questions", COLUMNS, "QuestionID=?", new String[]{id}, null, null, null);
        if (cursor.moveToFirst()) {
            question = (MQuestion) cursortoObject(cursor);
            if (withChoices) question.choices = getChoices(db, id);
        }
        cursor.close();
        db.close();
        return question;
    }

    private ArrayList<MChoice> getChoices(SQLiteDatabase db, String questionID) {
        ArrayList<MChoice> choices = new ArrayList<MChoice>();
        Cursor cursor = db.query("Choices", new String[]{"ChoiceID", "ChoiceName", "Correct", "Media", "PackID"},
                "QuestionID=?", new String[]{questionID}, null, null, "ChoiceID asc");
        int letter = 0;
        while (cursor.moveToNext()) {
            choices.add(new MChoice(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                    cursor.getString(3), cursor.getString(4), cursor.getInt(2) == -2 ? -2 : ++letter));
        }
        cursor.close();
        return choices;
    }

    /**
     * Saves name, hint, mark, box and bookmarkTime.
     */
    public synchronized void update(Question question) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("QuestionName", question.ItemName);
        values.put("Description", question.ItemDescription);
        values.put("mark", question.mark);
        values.put("Box", question.box);
        values.put("bookmarkTime", question.bookmarkTime);
        db.update("Questions", values, "QuestionID = ?", new String[]{question.ItemID});
        db.close();
    }

    /**
     * Returns the number of rows deleted, as TermsHandler.deleteBy.
     */
    public int deleteBy(String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Questions", selection, selectionArgs);
    }

    /**
     * Never null.
     */
    public synchronized ArrayList<Question> getAllBy(String whereClause, String[] whereArgs, String orderBy) {
        ArrayList<Question> list = new ArrayList<Question>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Questions", COLUMNS, whereClause, whereArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            list.add((Question) cursortoObject(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Bulk insert of an imported pack in one transaction; new questions start in box -1.
     */
    public synchronized void addlist(ArrayList<Question> questions) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Question question : questions) {
                ContentValues values = new ContentValues();
                values.put("QuestionID", question.ItemID);
                values.put("QuestionName", question.ItemName);
                values.put("Description", question.ItemDescription);
                values.put("QuizID", question.QuizID);
                values.put("Media", question.Media);
                values.put("PackID", question.PackID);
                values.put("Box", -1);
                db.insert("Questions", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Draws up to count questions of the pack at random, with their choices. Questions sharing one
     * media file form a group, drawn whole and in QuestionID order, its first flagged start and its
     * last end; a question without media is a group of one (start and end). Never null.
     */
    public synchronized ArrayList<MQuestion> getByRandom_Question_Complex(String packID, int count) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Questions", COLUMNS, "PackID=?", new String[]{packID}, null, null, "QuestionID asc");
        LinkedHashMap<Object, ArrayList<MQuestion>> groups = new LinkedHashMap<Object, ArrayList<MQuestion>>();
        while (cursor.moveToNext()) {
            MQuestion question = (MQuestion) cursortoObject(cursor);
            Object key = question.Media == null || question.Media.equals("") ? question : question.Media;
            if (!groups.containsKey(key)) groups.put(key, new ArrayList<MQuestion>());
            groups.get(key).add(question);
        }
        cursor.close();

        ArrayList<ArrayList<MQuestion>> shuffled = new ArrayList<ArrayList<MQuestion>>(groups.values());
        Collections.shuffle(shuffled);
        ArrayList<MQuestion> list = new ArrayList<MQuestion>();
        for (ArrayList<MQuestion> group : shuffled) {
            if (list.size() + group.size() > count) continue;
            group.get(0).start = true;
            group.get(group.size() - 1).end = true;
            for (MQuestion question : group) question.choices = getChoices(db, question.ItemID);
            list.addAll(group);
        }
        db.close();
        return list;
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Questions", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        MQuestion question = new MQuestion(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                cursor.getString(3), cursor.getString(4), cursor.getString(5));
        question.mark = cursor.getInt(6);
        question.box = cursor.getInt(7);
        question.bookmarkTime = cursor.getLong(8);
        return question;
    }
}
