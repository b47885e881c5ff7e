/*
 * Every handler subclass opens the same data.db at the version in MyGlobal.db_ver and shares the
 * one schema in TABLES. On first open, onCreate creates each listed table; when db_ver rises,
 * onUpgrade drops each listed table and recreates it, so every stored row is lost on upgrade.
 * Subclasses add the queries for their own table plus DeleteAllRecords and cursortoObject.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import controlvariable.MyGlobal;

/**
 * Opens the app database and creates every table that the handlers use.
 */
public abstract class DataBaseHandler extends SQLiteOpenHelper {
    /**
     * Each entry is a table name followed directly by its column list in parentheses: onCreate
     * prefixes CREATE TABLE, and onUpgrade takes the name as the text before the first '('.
     */
    private static final String[] TABLES = {
            "Cards(CardID INTEGER PRIMARY KEY, CardTerm TEXT, CardDefinition TEXT, SetsID INTEGER, mark INTEGER DEFAULT 0, bookmarkTime INTEGER DEFAULT 0, createDate INTEGER DEFAULT 0, CardImage TEXT, CardWidth TEXT, CardHeight TEXT, Box INTEGER DEFAULT -1, source TEXT)",
            "Sets(SetsID INTEGER PRIMARY KEY, SetKeyword TEXT, mark INTEGER DEFAULT 0, bookmarkTime INTEGER DEFAULT 0)",
            "News(itemID INTEGER PRIMARY KEY AUTOINCREMENT, ItemName TEXT, ItemDescription TEXT, ItemContent TEXT, url TEXT, imgLink TEXT, imgLargeLink TEXT, pubDate TEXT, source TEXT, cate TEXT, status INTEGER DEFAULT 0, mark INTEGER DEFAULT 0)",
            "Questions(QuestionID TEXT, QuestionName TEXT, Description TEXT, QuizID TEXT, Media TEXT, PackID TEXT, mark INTEGER DEFAULT 0, Box INTEGER DEFAULT -1, bookmarkTime INTEGER DEFAULT 0)",
            "Choices(ChoiceID TEXT, ChoiceName TEXT, Description TEXT, Correct INTEGER, QuestionID TEXT, Media TEXT, PackID TEXT)",
            "Quizzes(QuizID TEXT, QuizName TEXT, Description TEXT, PackID TEXT, Media TEXT)",
            "Packs(ID TEXT, Type INTEGER DEFAULT 0)",
            "Items(ItemID TEXT, ItemName TEXT, ItemDescription TEXT, ItemContent TEXT, url TEXT, PackID TEXT, type INTEGER, mark INTEGER DEFAULT 0, bookmarkTime INTEGER DEFAULT 0)",
            "Photos(ItemID TEXT, mark INTEGER DEFAULT 0, bookmarkTime INTEGER DEFAULT 0)",
            "Videos(ItemID TEXT, videoID TEXT, mark INTEGER DEFAULT 0, bookmarkTime INTEGER DEFAULT 0)",
            "Messages(id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, Time INTEGER, userID TEXT, card TEXT, fcmtoken TEXT, roomid TEXT, userName TEXT, type INTEGER)",
            "Users(userID TEXT PRIMARY KEY, name TEXT, fcmtoken TEXT)",
            "UserActivities(id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, ItemId_Related TEXT, String_Related TEXT)",
            "Tests(TestID INTEGER, Activity TEXT, DateTime TEXT)",
            "Test_Questions(TestID INTEGER, QuestionID TEXT, ChoiceID TEXT, IsCorrect INTEGER, Activity TEXT, DateTime TEXT)"};

    public DataBaseHandler(Context context) {
        // Android runs onCreate or onUpgrade on the first getReadableDatabase or
        // getWritableDatabase call, not in this constructor.
        super(context, "data.db", null, MyGlobal.db_ver);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES)
            db.execSQL("CREATE TABLE " + table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES)
            db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf('(')));
        onCreate(db);
    }

    public abstract void DeleteAllRecords();

    public abstract Object cursortoObject(Cursor cursor);
}
