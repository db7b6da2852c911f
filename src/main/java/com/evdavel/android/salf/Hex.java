/*
 * Converts bytes to lowercase hexadecimal ASCII bytes, and parses hex strings back into bytes, two
 * characters per byte.
 */
package com.evdavel.android.salf;

/**
 * 十六进制编解码（小写）
 */
public class Hex {

    private static final byte[] DIGITS = "0123456789abcdef".getBytes();

    public static byte[] encode(byte[] data) {
        byte[] out = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The high nibble comes first, so byte 0xA5 becomes 'a' then '5'. Masking with 0xf0
            // before the unsigned shift keeps a negative byte from giving an index outside 0..15.
            out[2 * i] = DIGITS[(data[i] & 0xf0) >>> 4];
            out[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return out;
    }

    public static byte[] decode(String data) {
        String hex = data.trim();
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("hex length must be even");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit accepts upper or lower case and returns -1 for any non-hex
            // character, which the check below rejects. The input was trimmed first, and an odd
            // length was refused above.
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("invalid hex: " + data);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
