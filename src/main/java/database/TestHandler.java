/*
 * Stamps an Activity and DateTime onto one test row, found by its TestID, and can clear the whole
 * Tests table.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Data access for the Tests table.
 */
public class TestHandler extends DataBaseHandler {
    public TestHandler(Context context) {
        super(context);
    }

    /**
     * Records what happened to a test and when.
     */
    public synchronized void updateActivity(int testID, String activity, String dateTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Activity", activity);
        values.put("DateTime", dateTime);
        // The int id is turned into text for the bound argument. A TestID with no row leaves the
        // table unchanged, and dateTime is stored in whatever string form the caller passes.
        db.update("Tests", values, "TestID = ?", new String[]{"" + testID});
        db.close();
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Tests", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }
}
