package tv.douyu.misc.util;

public class CommonUtils {

    private static final long FAST_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /**
     * True when this click comes within 500 ms of the last one that was let through; such clicks
     * are dropped and do not restart the interval.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
