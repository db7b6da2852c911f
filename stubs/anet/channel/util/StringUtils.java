/*
 * Stand-in for anet.channel.util.StringUtils (Alibaba ACCS/anet network SDK, not served): the
 * string check the app calls.
 */
package anet.channel.util;

public class StringUtils {

    /** True when the string has at least one non-whitespace character. */
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }

    /** True when the string is null or only whitespace. */
    public static boolean isBlank(String str) {
        return !isNotBlank(str);
    }
}
