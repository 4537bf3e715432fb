package tv.douyu.misc.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

public class Util {

    /**
     * A meta-data value from the application's manifest entry, or null when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Adds a fetched page to the end of the list already shown. A null page adds nothing.
     */
    public static <T> void appendList(List<T> page, List<T> list) {
        if (page != null) {
            list.addAll(page);
        }
    }

    /**
     * Removes every match of the regex: "\\[room=\\]" takes "[room=]" out of a message.
     */
    public static String removeTag(String text, String tagRegex) {
        return text.replaceAll(tagRegex, "");
    }

    /**
     * The label text for a pull-to-refresh header; null becomes "".
     */
    public static String emptyIfNull(String label) {
        return label == null ? "" : label;
    }
}
