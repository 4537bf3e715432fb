package tv.douyu.misc.util;

import android.content.Context;
import android.content.SharedPreferences;

import tv.douyu.base.SoraApplication;

/**
 * App-wide flags kept in the "ShardPre" preferences file.
 */
public class ShardPreUtils {

    private static final ShardPreUtils instance = new ShardPreUtils();

    public static ShardPreUtils getInstance() {
        return instance;
    }

    private SharedPreferences getPrefs() {
        return SoraApplication.getInstance().getSharedPreferences("ShardPre", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    /**
     * False when the key was never written.
     */
    public boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }
}
