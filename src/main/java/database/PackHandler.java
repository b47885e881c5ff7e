/*
 * Records imported packs as ID and Type rows in the Packs table; callers test an ID with
 * checkIdExist and record it with add.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Pack;

/**
 * Data access for the Packs table: one row per imported pack.
 */
public class PackHandler extends DataBaseHandler {
    public PackHandler(Context context) {
        super(context);
    }

    /**
     * True when the pack has been imported.
     */
    public synchronized boolean checkIdExist(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Packs has no key on ID and add checks nothing, so duplicates can be stored; the count
        // only tests for at least one match.
        Cursor cursor = db.rawQuery("SELECT * FROM Packs WHERE ID= ?", new String[]{id});
        boolean exist = cursor.getCount() != 0;
        cursor.close();
        db.close();
        return exist;
    }

    public synchronized void add(Pack pack) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ID", pack.ID);
        values.put("Type", pack.Type);
        // Type is always put, so the column's default of 0 applies only to rows written without
        // it.
        db.insert("Packs", null, values);
        db.close();
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Packs", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }
}
