/*
 * Regex checks for user input: counting or removing matches of any pattern, digit strings, email
 * and mainland mobile number formats, and a prefix table mapping an 11-digit number to a carrier
 * code. Patterns are compiled on every call. A null string throws in the regex-based methods,
 * while getCarrierType returns -1.
 */
package tv.douyu.misc.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtils {

    public static int countMatches(String pattern, String str) {
        int cntMatches = 0;
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(str);
        // find resumes after each match, so matches never overlap: "aa" in "aaaa" counts 2.
        while (m.find()) {
            cntMatches ++;
        }
        return cntMatches;
    }

    public static String removeMatches(String pattern, String str) {
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(str);
        StringBuffer buffer = new StringBuffer();
        while (m.find()) {
            // Each match is replaced by nothing, so the pattern "\\s" turns "a b c" into "abc".
            m.appendReplacement(buffer, "");
        }
        m.appendTail(buffer);
        return buffer.toString();
    }
    /**
     * 是否匹配PATTERN [0-9]*
     */
    public static boolean isDigits(String inputStr) {
        // The star allows zero digits, so the empty string counts as digits.
        String regexpForDigits = "[0-9]*";
        Pattern pattern = Pattern.compile(regexpForDigits);
        Matcher digitsMatch = pattern.matcher(inputStr);
        return digitsMatch.matches();
    }

    // [0-9]{5,11}
    public static boolean isValidNumberLength(final String inputStr) {
        // Matches the whole string against 5 to 11 digits: "1234" fails, "12345678901" passes.
        final String regexForValidNumberLength = "\\d{5,11}";
        final Pattern pattern= Pattern.compile(regexForValidNumberLength);
        final Matcher matcher=pattern.matcher(inputStr);
       return matcher.matches();
    }

    /**
     * 是否Long型
     *
     * @param inputStr
     * @return false 不是long型, true 是long型
     */
    public static boolean isLongNumber(String inputStr) {
        try {
            // Values outside the long range also fail, e.g. "9223372036854775808".
            long numberTemp = Long.valueOf(inputStr);
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean matchesPattern(String pattern, String str) {
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(str);
        return m.matches();
    }

    /**
     * 是否有效的邮箱地址
     *
     * @param input
     * @return true 是有效的邮箱地址
     */
    public static boolean isEmail(String input) {
        String pattern = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return matchesPattern(pattern, input);
    }

    /**
     * 中国有效的手机号码: 13x, 147, 15x(除154), 18x 开头的11位号码
     *
     * @param input
     * @return true 是有效的手机号
     */
    public static boolean isChinaMobile(String input) {
        // A three-digit prefix plus eight digits: "15412345678" fails, "14712345678" passes.
        String pattern = "^(13[0-9]|147|15[0-35-9]|18[0-9])\\d{8}$";
        return matchesPattern(pattern, input);
    }


    /**
     * 获取运营商
     *
     * @param input
     * @return 1:移动   2:联通  3:电信
     */
    public static int getCarrierType(String input) {
        int type = 0;
        // Length is checked after trimming. Null or any other length gives -1, and an 11-character
        // input whose prefix is in no list gives 0, e.g. "17012345678".
        if (input != null && input.trim().length() == 11) {
            String subStr = input.trim().substring(0, 3);
            // The three prefix lists are disjoint, so at most one assignment applies;
            // "13812345678" gives 1.
            if (subStr.equals("134") || subStr.equals("135") || subStr.equals("136") || subStr.equals("137") ||
                    subStr.equals("138") || subStr.equals("139") || subStr.equals("147") || subStr.equals("150") ||
                    subStr.equals("151") || subStr.equals("152") || subStr.equals("157") || subStr.equals("158") ||
                    subStr.equals("159") || subStr.equals("182") || subStr.equals("183") || subStr.equals("184") ||
                    subStr.equals("187") || subStr.equals("188")) {
                type = 1;
            }
            if (subStr.equals("130") || subStr.equals("131") || subStr.equals("132") || subStr.equals("155") ||
                    subStr.equals("156") || subStr.equals("185") || subStr.equals("186")) {
                type = 2;
            }
            if (subStr.equals("133") || subStr.equals("153") || subStr.equals("180") || subStr.equals("181") ||
                    subStr.equals("189")) {
                type = 3;
            }
        } else {
            type = -1;
        }
        return type;
    }
}
