/*
 * Stores flashcard cards in the "Cards" table and reads them back as MTerms objects. Writes go
 * through add, which inserts a card or falls back to update when its CardID already exists;
 * through addlist, which inserts a whole downloaded set in one transaction; and through setMarkAll
 * for a whole set. Reads build MTerms from a fixed eleven-column projection by position, so the
 * column arrays and the cursor index reads must stay aligned. The synchronized methods each open
 * and close their own database handle per call, while getCount, DeleteAllRecords and deleteBy are
 * not synchronized and leave the handle open.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.MItem;
import entity.Set;
import entity.Term;

import entity_display.MTerms;

import java.util.ArrayList;
import java.util.List;

import json.flashcard.Image;
import json.flashcard.Terms;

public class TermsHandler extends DataBaseHandler {
    public TermsHandler(Context context) {
        super(context);
    }

    /**
     * Sets the same mark on every card of the set and stamps bookmarkTime and createDate with the
     * current time in whole seconds (milliseconds divided by 1000).
     */
    public synchronized void setMarkAll(int mark, int setID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mark", mark);
        values.put("bookmarkTime", System.currentTimeMillis() / 1000);
        values.put("createDate", System.currentTimeMillis() / 1000);

        db.update("Cards", values, "SetsID = ?", new String[]{"" + setID});
        db.close();
    }

    /**
     * Insert-or-update keyed on CardID; ItemID must be a numeric string, or Long.parseLong throws
     * NumberFormatException before anything is written. A new row starts unmarked with
     * bookmarkTime 0, and its image columns are written only when an image is present.
     */
    public synchronized void add(MTerms term) {
        // checkIdExist opens and closes its own handle before the writable one is opened here;
        // synchronized methods are reentrant, so the nested call takes the same lock.
        if (!checkIdExist(Long.parseLong(term.ItemID))) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("CardDefinition", term.getDefinition());
            values.put("CardID", Long.parseLong(term.ItemID));
            values.put("CardTerm", term.getTerm());
            values.put("SetsID", term.getSetsID());
            values.put("mark", 0);
            values.put("bookmarkTime", 0);
            if (term.getImage() != null) {
                values.put("CardImage", term.getImage().getUrl());
                values.put("CardWidth", term.getImage().getWidth());
                values.put("CardHeight", term.getImage().getHeight());
            }

            values.put("Box", term.box);

            values.put("source", term.source);
            db.insert("Cards", null, values);
            db.close(); // Closing database connection

        } else {
            // An existing row is overwritten through update, which leaves SetsID and source as
            // they were.
            update(term);
        }
    }

    /**
     * Overwrites text, mark, bookmarkTime and Box of the row whose CardID equals term.ItemID;
     * SetsID, source and createDate are untouched, and the image columns keep their old values
     * when the term has no image. If no row matches, nothing is written.
     */
    public synchronized void update(Term term) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("CardDefinition", term.getDefinition());
        values.put("CardTerm", term.getTerm());
        values.put("mark", term.mark);
        if (term.getImage() != null) {
            values.put("CardImage", term.getImage().getUrl());
            values.put("CardWidth", term.getImage().getWidth());
            values.put("CardHeight", term.getImage().getHeight());
        }
        values.put("bookmarkTime", term.bookmarkTime);
        values.put("Box", term.box);
        db.update("Cards", values, "CardID = ?", new String[]{term.ItemID});
        db.close();
    }

    /**
     * Inserts every term under CardSet.ItemID with no existence check; Box -1 matches the MItem
     * default for an unsorted card. SQLiteDatabase.insert returns -1 instead of throwing when the
     * table rejects a row, so the loop continues past it.
     */
    public synchronized void addlist(List<Terms> terms, Set CardSet) {
        SQLiteDatabase db = this.getWritableDatabase();


        db.beginTransaction();
        try {
            for (Terms term : terms) {
                ContentValues values = new ContentValues();
                values.put("CardDefinition", term.getDefinition());
                values.put("CardID", term.getId());
                values.put("CardTerm", term.getTerm());
                values.put("SetsID", CardSet.ItemID);
                values.put("mark", 0);
                values.put("bookmarkTime", 0);
                if (term.getImage() != null) {
                    values.put("CardImage", term.getImage().getUrl());
                    values.put("CardWidth", term.getImage().getWidth());
                    values.put("CardHeight", term.getImage().getHeight());
                }
                values.put("Box", -1);

                db.insert("Cards", null, values);
            }
            // Without this call endTransaction rolls back every insert; an exception thrown in the
            // loop skips it, so either all rows commit or none do.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns every card matching the caller's selection and order; a null whereClause reads the
     * whole table, and an empty cursor yields an empty list, never null.
     */
    public synchronized ArrayList<MTerms> getAllBy(String whereClause, String[] whereArgs, String orderBy) {
        ArrayList<MTerms> terms = new ArrayList<MTerms>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Cards", new String[]{"CardDefinition", "CardID", "CardTerm",
                        "mark", "CardImage", "CardWidth", "CardHeight", "SetsID", "bookmarkTime", "Box", "source"}, whereClause,
                whereArgs, null, null, orderBy);

        if (cursor.moveToFirst()) {
            do {
                MTerms term = new MTerms();
                term.setDefinition(cursor.getString(0));
                term.ItemID = "" + cursor.getLong(1);
                term.setTerm(cursor.getString(2));
                term.mark = cursor.getInt(3);
                // Marks each row as a flashcard card.
                term.type = MItem.TYPE_FLASHCARD_CARD;
                // The Image is attached whenever reading the three columns and calling the setters
                // does not throw, so a card without a stored image can still carry an Image whose
                // fields are null.
                try {
                    Image image = new Image();
                    image.setUrl(cursor.getString(4));
                    image.setWidth(cursor.getString(5));
                    image.setHeight(cursor.getString(6));
                    term.setImage(image);
                } catch (Exception e) {
                }
                term.setSetsID(cursor.getInt(7));
                term.bookmarkTime = cursor.getInt(8);
                term.box = cursor.getInt(9);
                term.source = cursor.getString(10);

                terms.add(term);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return terms;

    }

    /**
     * True when at least one row has this CardID; the full rows are fetched only for their count.
     */
    public synchronized boolean checkIdExist(long id) {
        boolean exists = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Cards WHERE CardID= ?", new String[]{"" + id});
        if (cursor != null && cursor.getCount() != 0) {
            exists = true;
        }

        cursor.close();
        db.close();
        return exists;
    }

    /**
     * Maps the first matching row the same way as getAllBy; returns null when no card has this id,
     * so callers must check for null.
     */
    public synchronized MTerms getByID(long id) {
        MTerms term = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Cards", new String[]{"CardDefinition", "CardID", "CardTerm",
                        "mark", "CardImage", "CardWidth", "CardHeight", "SetsID", "bookmarkTime", "Box", "source"}, "CardID=?",
                new String[]{"" + id}, null, null, null);

        if (cursor.moveToFirst()) {
            term = new MTerms();
            term.setDefinition(cursor.getString(0));
            term.ItemID = cursor.getLong(1) + "";
            term.setTerm(cursor.getString(2));
            term.mark = cursor.getInt(3);

            try {
                Image image = new Image();
                image.setUrl(cursor.getString(4));
                image.setWidth(cursor.getString(5));
                image.setHeight(cursor.getString(6));
                term.setImage(image);
            } catch (Exception e) {
            }
            term.setSetsID(cursor.getInt(7));
            term.bookmarkTime = cursor.getInt(8);
            term.box = cursor.getInt(9);
            term.source = cursor.getString(10);
            term.type = MItem.TYPE_FLASHCARD_CARD;
        }

        cursor.close();
        db.close();

        return term;
    }

    /**
     * Counts matching rows by fetching only CardID; the cursor is closed but the database handle
     * stays open.
     */
    public int getCount(String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("Cards", new String[]{"CardID"}, selection,
                selectionArgs, null, null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
        }
        cursor.close();
        return count;
    }

    /**
     * Counts cards whose set has SetKeyword "Your Set" by joining Cards to Sets on SetsID; an
     * empty result leaves the count at 0.
     */
    public synchronized int getUserCreateCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        int count = 0;
        Cursor cursor = db.rawQuery("SELECT * FROM Cards join Sets"
                + " on Cards.SetsID=Sets.SetsID"
                + " WHERE SetKeyword= ?", new String[]{"Your Set"});
        if (cursor != null && cursor.getCount() != 0) {
            count = cursor.getCount();
        }

        cursor.close();
        db.close();
        return count;
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Cards", null, null);

    }

    /**
     * Returns the number of rows deleted; a null selection deletes every card.
     */
    public int deleteBy(String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Cards", selection, selectionArgs);
    }

    /**
     * Returns null for any cursor; rows are mapped inline in getAllBy and getByID instead.
     */
    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }
}
