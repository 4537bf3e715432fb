/*
 * Reads the UMENG_CHANNEL manifest value on each call and compares it with fixed names. When the
 * value is absent, every check is false.
 */
package tv.douyu.misc.util;

import tv.douyu.base.SoraApplication;

/**
 * Questions about the UMENG_CHANNEL the build was made for.
 */
public class ManifestUtil {

    /**
     * Uses the application instance, so callers need no context.
     */
    private static String getChannel() {
        return Util.getMetaData(SoraApplication.getInstance(), "UMENG_CHANNEL");
    }

    public static boolean isMarketChannel() {
        return "market".equals(getChannel());
    }

    public static boolean isMeizuOrAnzhiChannel() {
        String channel = getChannel();
        return "meizu".equals(channel) || "anzhi".equals(channel);
    }
}
