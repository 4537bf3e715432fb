package tv.douyu.control.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import tv.douyu.control.sql.SQLHelper;
import tv.douyu.model.bean.DownloadBean;

/**
 * Reads game downloads from the game center and records the downloaded game ids.
 */
public class DownloadGameManager {

    private static DownloadGameManager instance = null;
    private SQLHelper sqlHelper;

    private DownloadGameManager(Context context) {
        sqlHelper = new SQLHelper(context);
    }

    public static synchronized DownloadGameManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadGameManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The game center hands over a link whose query holds id, name and url (the file to
     * download). Returns null for a link that has no query.
     */
    public DownloadBean parseDownloadBean(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return null;
        }
        DownloadBean bean = new DownloadBean();
        bean.id = uri.getQueryParameter("id");
        bean.name = uri.getQueryParameter("name");
        bean.url = uri.getQueryParameter("url");
        return bean;
    }

    public void saveGameDownload(String id) {
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(SQLHelper.COLUMN_GAME_ID, id);
            db.insert(SQLHelper.TABLE_GAME_DOWNLOAD, null, values);
        } finally {
            db.close();
        }
    }
}
