/*
 * Each check treats null as empty.
 */
package com.solrito.commons.commonutils;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        // Trimming makes text of only spaces, tabs or line breaks count as blank, so " \t" is
        // blank but not empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
