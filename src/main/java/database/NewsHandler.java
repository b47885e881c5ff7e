/*
 * Caches news rows per category in the News table and reads them back as News objects, each given
 * type TYPE_NEWS. addlist deduplicates on the pair of cate and url and returns only what it
 * inserted, with the new autoincrement itemID as the string ItemID; getByID and update then find a
 * row by that same id.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.MItem;
import entity.News;

import java.util.ArrayList;

/**
 * Data access for the News table. status 0 = stored since the last updateAllOld, 1 = stored
 * before it (the rows the lists read back).
 */
public class NewsHandler extends DataBaseHandler {
    /**
     * Read by index in cursortoObject; here mark sits at 9, ahead of cate and status, unlike the
     * table's own column order.
     */
    private static final String[] COLUMNS = {"itemID", "ItemName", "ItemDescription", "ItemContent", "url",
            "imgLink", "imgLargeLink", "pubDate", "source", "mark", "cate", "status"};

    public NewsHandler(Context context) {
        super(context);
    }

    /**
     * Marks every stored row old (status 1).
     */
    public synchronized void updateAllOld() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", 1);
        // A null whereClause updates every row, those already at 1 included.
        db.update("News", values, null, null);
        db.close();
    }

    /**
     * Stores the rows whose url is not yet stored under cate as new (status 0) and returns them,
     * with ItemID and type 3 set. Rows already stored are left out; getAllBy reads them.
     */
    public synchronized ArrayList<News> addlist(ArrayList<News> list, String cate) {
        ArrayList<News> added = new ArrayList<News>();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (News news : list) {
                // The check runs inside the write transaction, so a url listed twice in one call
                // is stored once: the second pass sees the first insert. news.url must not be
                // null, since Android rejects a null selection argument.
                Cursor cursor = db.rawQuery("SELECT itemID FROM News WHERE cate= ? and url= ?", new String[]{cate, news.url});
                boolean exist = cursor.getCount() != 0;
                cursor.close();
                if (exist) continue;
                ContentValues values = new ContentValues();
                // ItemContent and imgLargeLink stay NULL and mark 0 here; update writes them
                // afterwards.
                values.put("ItemName", news.ItemName);
                values.put("ItemDescription", news.ItemDescription);
                values.put("url", news.url);
                values.put("imgLink", news.imgLink);
                values.put("pubDate", news.pubDate);
                values.put("source", news.source);
                values.put("cate", cate);
                values.put("status", 0);
                // insert returns the new itemID, or -1 if the row fails, kept as text: row 42
                // gives ItemID "42".
                news.ItemID = "" + db.insert("News", null, values);
                news.cate = cate;
                news.type = MItem.TYPE_NEWS;
                added.add(news);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        return added;
    }

    /**
     * orderBy may carry LIMIT/OFFSET; never null.
     */
    public synchronized ArrayList<News> getAllBy(String whereClause, String[] whereArgs, String orderBy) {
        ArrayList<News> list = new ArrayList<News>();
        SQLiteDatabase db = this.getReadableDatabase();
        // orderBy follows ORDER BY as written, so "itemID DESC LIMIT 20 OFFSET 40" yields rows 41
        // to 60 of that order.
        Cursor cursor = db.query("News", COLUMNS, whereClause, whereArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            list.add((News) cursortoObject(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Null when no row has this id.
     */
    public synchronized News getByID(String id) {
        News news = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("News", COLUMNS, "itemID=?", new String[]{id}, null, null, null);
        if (cursor.moveToFirst()) {
            news = (News) cursortoObject(cursor);
        }
        cursor.close();
        db.close();
        return news;
    }

    /**
     * Saves mark, ItemContent and imgLargeLink.
     */
    public synchronized void update(News news) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mark", news.mark);
        values.put("ItemContent", news.ItemContent);
        values.put("imgLargeLink", news.imgLargeLink);
        // The text id matches the INTEGER itemID because SQLite converts numeric text such as "42"
        // to the column's integer affinity when comparing.
        db.update("News", values, "itemID = ?", new String[]{news.ItemID});
        db.close();
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("News", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        News news = new News();
        // Turned into text the same way addlist sets ItemID, so ids from both paths compare equal.
        news.ItemID = "" + cursor.getLong(0);
        news.ItemName = cursor.getString(1);
        news.ItemDescription = cursor.getString(2);
        news.ItemContent = cursor.getString(3);
        news.url = cursor.getString(4);
        news.imgLink = cursor.getString(5);
        news.imgLargeLink = cursor.getString(6);
        news.pubDate = cursor.getString(7);
        news.source = cursor.getString(8);
        news.mark = cursor.getInt(9);
        news.cate = cursor.getString(10);
        news.status = cursor.getInt(11);
        news.type = MItem.TYPE_NEWS;
        return news;
    }
}
