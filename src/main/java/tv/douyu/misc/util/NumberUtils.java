/*
 * Parsers and formatters that never throw. Any exception, including one caused by null input,
 * falls back to zero.
 */
package tv.douyu.misc.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Number parsing that gives 0 for null or malformed text, and amount formatting.
 */
public class NumberUtils {

    public static int toInt(String value) {
        try {
            // trim lets " 42 " parse as 42. With null, trim throws, and the catch returns 0, the
            // same as for "abc", "" or "3.5".
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String value) {
        try {
            // Text out of long range, such as "9223372036854775808", also gives 0 rather than the
            // largest value.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Grouped with two decimals: "12345.5" gives "12,345.50".
     */
    public static String formatAmount(String value) {
        return format("#,##0.00", value);
    }

    /**
     * Up to two decimals, no trailing zeros: "25.00" gives "25", "0.30000000000000004" gives "0.3".
     */
    public static String formatNumber(String value) {
        return format("0.##", value);
    }

    /**
     * Two decimals without grouping: "1234.5678" gives "1234.57".
     */
    public static String principalNoThousandsAccount(String value) {
        return format("0.00", value);
    }

    private static String format(String pattern, String value) {
        BigDecimal number;
        try {
            // BigDecimal keeps the decimal text exactly, so rounding works on the digits as
            // written, with no binary error from a double.
            number = new BigDecimal(value.trim());
        } catch (Exception e) {
            // Null or unparseable text is formatted as zero, so formatAmount gives "0.00".
            number = BigDecimal.ZERO;
        }
        DecimalFormat format = new DecimalFormat(pattern);
        // HALF_UP rounds halves away from zero: "0.125" with "0.00" gives "0.13", where
        // DecimalFormat's default HALF_EVEN gives "0.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        // The default locale's symbols are used, so the separators can differ from "," and ".".
        return format.format(number);
    }
}
