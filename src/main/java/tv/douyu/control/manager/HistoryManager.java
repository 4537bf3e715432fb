/*
 * Keeps the watch history in an SQLite table through SQLHelper, with one row per room that is
 * updated in place when the room is watched again. A single lazily created instance owns the
 * helper. Every public method opens its own database and closes it before returning. All writes go
 * through saveHistory, which tries an update first and inserts only when no row changed.
 */
package tv.douyu.control.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.sql.SQLHelper;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.model.bean.RoomBean;

/**
 * The locally stored watch history: one row per room with the time it was last watched (Unix
 * seconds).
 */
public class HistoryManager {

    private static HistoryManager instance = null;
    private SQLHelper sqlHelper;

    private HistoryManager() {
        // Built with the application instance, so the helper is not tied to any single screen.
        sqlHelper = new SQLHelper(SoraApplication.getInstance());
    }

    public static synchronized HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    public void addHistory(RoomBean roomBean) {
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        try {
            // Milliseconds divided by 1000 give seconds: 1500000000123 ms is stored as 1500000000.
            saveHistory(db, roomBean.getId(), System.currentTimeMillis() / 1000);
        } finally {
            db.close();
        }
    }

    /**
     * Stores the server's history; an entry without a time counts as watched now.
     */
    public void addHistoryList(List<LiveHistoryBean> historyList) {
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        // The whole list is written in one transaction, so an exception partway through leaves
        // none of its entries saved.
        db.beginTransaction();
        try {
            for (LiveHistoryBean history : historyList) {
                // Any time that parses to 0 or less is replaced by the current time in seconds.
                long lastTime = NumberUtils.toLong(history.getLastTime());
                saveHistory(db, history.getId(), lastTime > 0 ? lastTime : System.currentTimeMillis() / 1000);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // endTransaction rolls the writes back unless setTransactionSuccessful was reached
            // first.
            db.close();
        }
    }

    private void saveHistory(SQLiteDatabase db, String roomId, long lastTime) {
        ContentValues values = new ContentValues();
        values.put(SQLHelper.COLUMN_LAST_TIME, lastTime);
        // update returns the number of rows it changed, and 0 means the room has no row yet, so
        // the room id is added and the row inserted. Repeated ids therefore collapse into one row
        // that holds the last time written.
        if (db.update(SQLHelper.TABLE_HISTORY, values, SQLHelper.COLUMN_ROOM_ID + " = ?", new String[]{roomId}) == 0) {
            values.put(SQLHelper.COLUMN_ROOM_ID, roomId);
            db.insert(SQLHelper.TABLE_HISTORY, null, values);
        }
    }

    public void clearHistory() {
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        try {
            db.delete(SQLHelper.TABLE_HISTORY, null, null);
        } finally {
            db.close();
        }
    }

    /**
     * The time the room was last watched (Unix seconds), or null when it is not stored.
     */
    public String getLastTime(String roomId) {
        SQLiteDatabase db = sqlHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(SQLHelper.TABLE_HISTORY, new String[]{SQLHelper.COLUMN_LAST_TIME},
                    SQLHelper.COLUMN_ROOM_ID + " = ?", new String[]{roomId}, null, null, null);
            // Only the first matching row is read, which is enough because saveHistory keeps one
            // row per room.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * The stored room ids, latest first, joined with commas; "" when there are none.
     */
    public String getHistoryIds() {
        StringBuilder ids = new StringBuilder();
        SQLiteDatabase db = sqlHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(SQLHelper.TABLE_HISTORY, new String[]{SQLHelper.COLUMN_ROOM_ID}, null, null,
                    null, null, SQLHelper.COLUMN_LAST_TIME + " desc");
            // Rows (room 1, 100), (room 2, 300) and (room 3, 200) come back as "2,3,1", with
            // commas only between ids.
            while (cursor.moveToNext()) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(cursor.getString(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return ids.toString();
    }
}
