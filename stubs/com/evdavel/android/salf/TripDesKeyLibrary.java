/*
 * Stand-in for the native key library libTripDesUtil.so that salf.TripDesUtil loads with
 * System.loadLibrary("TripDesUtil") and whose JNI functions (getKeyIndex, getKey, getRetKeyIndex,
 * getRetKey) hand out the 3DES keys. The .so can't be loaded on the JVM, so this class keeps an own
 * key table: index 0 is the 8-byte CBC vector, indexes 1..KEY_COUNT are 24-byte DESede keys, all
 * hex strings, derived from SHA-256 of a label (request keys and response keys apart). The
 * backend stand-in uses the same class, so both sides agree.
 */
package com.evdavel.android.salf;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class TripDesKeyLibrary {

    /** Number of DESede keys in each table (request keys and response keys). */
    public static final int KEY_COUNT = 8;

    private static final String[] KEYS = buildTable("req");
    private static final String[] RET_KEYS = buildTable("ret");

    private TripDesKeyLibrary() {
    }

    /** Stands in for System.loadLibrary(name): the key tables are built in-process. */
    public static void loadLibrary(String name) {
    }

    /** Key index for a card type / serial number: 1..KEY_COUNT. */
    public static int getKeyIndex(int serialNo) {
        return 1 + Math.floorMod(serialNo, KEY_COUNT);
    }

    /** Index 0 is the vector, 1..KEY_COUNT the keys; anything else gives the first key. */
    public static String getKey(int keyIndex) {
        return KEYS[keyIndex >= 0 && keyIndex < KEYS.length ? keyIndex : 1];
    }

    public static int getRetKeyIndex(int serialNo) {
        return 1 + Math.floorMod(serialNo, KEY_COUNT);
    }

    public static String getRetKey(int keyIndex) {
        return RET_KEYS[keyIndex >= 0 && keyIndex < RET_KEYS.length ? keyIndex : 1];
    }

    /** The vector and key used by TripDesUtil.Encode(String) / decode(String). */
    public static String defaultIv() {
        return KEYS[0];
    }

    public static String defaultKey() {
        return KEYS[1];
    }

    private static String[] buildTable(String label) {
        String[] table = new String[KEY_COUNT + 1];
        table[0] = hex(sha256(label + ":iv"), 8);
        for (int i = 1; i <= KEY_COUNT; i++) {
            table[i] = hex(sha256(label + ":key:" + i), 24);
        }
        return table;
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(
                    ("TripDesUtil-stand-in:" + s).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++) {
            sb.append(String.format("%02X", b[i]));
        }
        return sb.toString();
    }
}
