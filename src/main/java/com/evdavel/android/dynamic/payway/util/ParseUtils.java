/*
 * Declares an empty utility class with no fields or methods.
 */
package com.evdavel.android.dynamic.payway.util;

public class ParseUtils {
}
