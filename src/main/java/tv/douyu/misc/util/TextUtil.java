/*
 * Trims the text, then unescapes its HTML entities; null text throws.
 */
package tv.douyu.misc.util;

import org.apache.commons.lang.StringEscapeUtils;

public class TextUtil {

    public static String escapeText(String text) {
        return StringEscapeUtils.unescapeHtml(text.trim());
    }

}
