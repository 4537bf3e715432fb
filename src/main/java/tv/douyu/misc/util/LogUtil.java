package tv.douyu.misc.util;

import android.util.Log;

/**
 * The app's log: one method a level, each writing to android.util.Log under the given tag.
 */
public class LogUtil {

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
