/*
 * Static, stateless string helpers: null-to-empty normalisation, masking the middle of
 * 11-character phone numbers, hex/byte conversion, and dropping trailing zeros from decimal
 * strings.
 */
package tv.douyu.misc.util;

/**
 * 字符串處理工具類
 * 
 */
public class StrUtils {

    /**
     * 將字符串中的null，null(有空格)，置為空串。并去除首尾空白字符。
     */
    public static String trimNullToEmpty(String str) {
        // The comparison is case-sensitive, so "NULL" is only trimmed.
        if (str == null || "null".equals(str.trim())) {
            return "";
        } else {
            return str.trim();
        }
    }

    // 号码脱敏
    public static String maskPhone(String phone) {
        // Other lengths come back unchanged, and null throws. For "13812345678", indices 3 to 8
        // become '*', giving "138******78".
        if (phone.length() == 11) {
            char[] pNumArr = phone.toCharArray();
            for (int i = 3; i < 9; i++) {
                pNumArr[i] = '*';
            }
            phone = String.valueOf(pNumArr);
        }
        return phone;
    }

    public static boolean isEmptyOrNull(String str) {
        // Here "null" is compared untrimmed, so " null " returns false.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /**
     * 16进制表示的字符串转换为字节数组
     * 
     * @param hexString
     *            16进制表示的字符串
     * @return byte[] 字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        if ((null == hexString) || (hexString.length() == 0) || (hexString.length() % 2) != 0) {
            return null;
        }
        byte[] byteArray = new byte[hexString.length() / 2];
        StringBuffer hex = new StringBuffer(hexString);
        for (int i = 0; i < hex.length() - 1; i += 2) {
            // 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个进制字节
            String ts = hexString.substring(i, i + 2);
            // The cast keeps the low 8 bits, so "ff" parses to 255 and is stored as -1. Non-hex
            // characters throw NumberFormatException.
            byte b = (byte) Integer.parseInt(ts, 16);
            byteArray[i / 2] = b;
        }
        return byteArray;
    }

    /**
     * 字节数组转换为16进制表示的字符串
     * 
     * @param byteArray
     *            字节数组
     * @return 16进制表示的字符串
     */
    public static String bytesToHex(byte[] byteArray) {
        if (byteArray == null) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer();
            for (byte mbyte : byteArray) {
                int i = mbyte & 0xFF;
                // Pads single-digit values: byte 10 becomes "a", then "0a", and finally "0A" after
                // upper-casing.
                if (i < 16)
                    sb.append('0');
                sb.append(Integer.toHexString(i));
            }
            return sb.toString().toUpperCase();
        }
    }

    public static String stripTrailingZeros(String str) {
        // Runs only when a dot sits after the first character, so "12.500" becomes "12.5" and
        // "3.00" becomes "3", while ".50" stays as is.
        if (str.indexOf(".") > 0) {
            // delete 0 after "."
            str = str.replaceAll("0+?$", "");
            // delete trailing "."
            str = str.replaceAll("[.]$", "");
        }
        return str;
    }
}
