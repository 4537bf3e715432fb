/*
 * Copies a bundled SQLite file of country calling codes from the raw resources into the app's
 * database folder, then opens it and reads from it. The copy happens only when the target file is
 * missing, so later calls open the existing copy. getDatabase makes sure the folder exists and
 * delegates to openDatabase. getLetters returns the distinct first letters in ascending order, and
 * getCountryGroups turns such a list into one group of countries per letter in the same order.
 * Each query method opens its own handle and closes it in finally, so callers never hold a
 * connection.
 */
package tv.douyu.control.sql;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.CountryBean;

/**
 * 国家代码导入数据库
 */
public class CountryDBManager {

    private Context context;
    /**
     * Size of each chunk read from the raw resource while copying; the loop writes only the bytes
     * actually read, so a larger file is copied over several reads.
     */
    private final int BUFFER_SIZE = 400000;
    public static final String PACKAGE_NAME = "air.mobilegametv.douyu.android";
    public static final String DATABASE_NAME = "country.db";
    // 存放国家地区对应区号的表名
    public static final String TABLE_MOBILE_PREFIX = "country_mobile_prefix";
    public static final String TABLE_COUNTRY = "country";
    // 首字母列
    public static final String COLUMN_LETTER = "country_letter";
    // 国家代码列名
    public static final String COLUMN_MOBILE_PREFIX = "mobile_prefix";

    public CountryDBManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the parent folders first, because FileOutputStream in openDatabase cannot create a
     * missing folder.
     */
    public SQLiteDatabase getDatabase() {
        File dbfile = context.getDatabasePath(DATABASE_NAME);
        dbfile.getParentFile().mkdirs();
        return openDatabase(dbfile.getPath());
    }

    /**
     * Returns an open handle, or null when copying fails. On IOException the partly written file
     * is deleted so the next call copies again instead of opening a truncated file.
     */
    private SQLiteDatabase openDatabase(String dbfile) {
        SQLiteDatabase db = null;
        try {
            if (!(new File(dbfile).exists())) {
                InputStream is = this.context.getResources().openRawResource(R.raw.country);
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }
            db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            return db;
        } catch (FileNotFoundException e) {
            LogUtil.debug("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.debug("Database", "IO exception");
            e.printStackTrace();
            new File(dbfile).delete();
        }
        return db;
    }

    /**
     * Any exception stops reading, and whatever letters were gathered so far are returned,
     * possibly none.
     */
    public List<String> getLetters() {
        SQLiteDatabase db = null;
        List<String> countryLetter = new ArrayList<String>();
        try {
            db = getDatabase();
            // The first argument asks for distinct rows, so rows with letters B, A, A yield ["A",
            // "B"].
            Cursor cursor = db.query(true, TABLE_MOBILE_PREFIX, new String[]{COLUMN_LETTER}, null, null, null, null, "country_letter asc", null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    countryLetter.add(cursor.getString(cursor.getColumnIndex(COLUMN_LETTER)));
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return countryLetter;
    }

    /**
     * Runs one query per letter, so index i of the result matches letters[i]. A letter with no
     * rows still adds an empty list, which keeps the indexes aligned. An exception mid-loop drops
     * the groups for the remaining letters.
     */
    public List<List<CountryBean>> getCountryGroups(List<String> letters) {
        SQLiteDatabase db = null;
        List<List<CountryBean>> countryGroups = new ArrayList<List<CountryBean>>();
        try {
            db = getDatabase();
            for (String letter : letters) {
                Cursor cursor = db.query(true, TABLE_MOBILE_PREFIX, null, COLUMN_LETTER + " = ?", new String[]{
                        letter
                }, null, null, null, null);
                List<CountryBean> countryBeans = new ArrayList<>();
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        CountryBean countryBean = new CountryBean();
                        // The country name comes from a column named "country" in the prefix
                        // table.
                        countryBean.countryName = cursor.getString(cursor.getColumnIndex("country"));
                        countryBean.mobileAreaCode = cursor.getString(cursor.getColumnIndex(COLUMN_MOBILE_PREFIX));
                        countryBeans.add(countryBean);
                    }
                }
                cursor.close();
                countryGroups.add(countryBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return countryGroups;
    }
}
