package tv.douyu.misc.util;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * A number of seconds as hours, minutes and seconds, leaving out leading zero parts:
     * "3930" gives "1小时5分30秒", "90" gives "1分30秒".
     */
    public static String formatDuration(String seconds) {
        long total = NumberUtils.toLong(seconds);
        long hours = total / 3600;
        long minutes = total % 3600 / 60;
        long secs = total % 60;
        StringBuilder text = new StringBuilder();
        if (hours > 0) {
            text.append(hours).append("小时");
        }
        if (hours > 0 || minutes > 0) {
            text.append(minutes).append("分");
        }
        text.append(secs).append("秒");
        return text.toString();
    }

    /**
     * A time in seconds since 1970 as local "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(NumberUtils.toLong(seconds) * 1000L));
    }

    /**
     * Today's local date as "yyyy-MM-dd".
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Shows the time left in whole seconds as "mm:ss", or "h:mm:ss" from one hour up.
     */
    public static void showCountdown(long millis, TextView textView) {
        long total = millis / 1000;
        long hours = total / 3600;
        long minutes = total % 3600 / 60;
        long secs = total % 60;
        if (hours > 0) {
            textView.setText(String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs));
        } else {
            textView.setText(String.format(Locale.US, "%02d:%02d", minutes, secs));
        }
    }
}
