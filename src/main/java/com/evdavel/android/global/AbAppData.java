/*
 * Global static flags for debug and simulation modes, all initially off.
 */
package com.evdavel.android.global;

public class AbAppData {
	public static boolean DEBUG = false;
	public static boolean isDebug = false;
	public static boolean SAMULATION = false;
}
