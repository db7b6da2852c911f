/*
 * Stand-in for anet.channel.util.StringUtils (Alibaba accs network SDK), which is not served:
 * the blank checks the app calls.
 */
package anet.channel.util;

public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
