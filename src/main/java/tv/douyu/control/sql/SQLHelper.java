/*
 * Defines the schema of the app's local database.db through SQLiteOpenHelper: one table each for
 * room history, sign dates and game downloads, all keyed by an autoincrement _id. The helper calls
 * onCreate when the file is first created. It calls onUpgrade when the stored version is lower
 * than DATABASE_VERSION, which drops all three tables and rebuilds them empty.
 */
package tv.douyu.control.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tv.douyu.misc.util.LogUtil;

public class SQLHelper extends SQLiteOpenHelper {

    private Context context;

    /**
     * Raising this number makes every older install run onUpgrade, which deletes all rows in these
     * tables.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "database.db";
    public static final String TABLE_HISTORY = "history";
    public static final String COLUMN_ROOM_ID = "room_id";
    public static final String COLUMN_LAST_TIME = "last_time";
    public static final String TABLE_SIGN_DATE = "signDate";
    public static final String COLUMN_DATE_ID = "dateId";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TIME = "time";
    public static final String TABLE_GAME_DOWNLOAD = "game_download";
    public static final String COLUMN_GAME_ID = "gameId";

    public SQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * IF NOT EXISTS makes each statement harmless if the table is already there, so onUpgrade can
     * reuse this method.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.debug("cici", "DB onCreate");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ROOM_ID + " TEXT, "
                + COLUMN_LAST_TIME + " INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SIGN_DATE
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_DATE_ID + " TEXT, "
                + COLUMN_DATE + " TEXT, "
                + COLUMN_TIME + " INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GAME_DOWNLOAD
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_GAME_ID + " TEXT)");
    }

    /**
     * oldVersion and newVersion are ignored, so every upgrade path is destructive; for example,
     * going from 1 to 2 loses all stored history, sign dates and download ids.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.debug("cici", "DB onUpgrade");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SIGN_DATE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GAME_DOWNLOAD);
        onCreate(db);
    }
}
