/*
 * Computes the SHA-1 digest of a string's UTF-8 bytes and returns it as 40 uppercase hex
 * characters, high nibble first.
 */
package com.evdavel.android.salf;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要，结果为大写十六进制字符串
 */
public class SHA1 {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public SHA1() {
    }

    public String getDigestOfString(String src) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(src.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(HEX_DIGITS[(b & 0xf0) >>> 4]).append(HEX_DIGITS[b & 0x0f]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unavailable algorithm is rethrown unchecked, so callers need no checked exception
            // handling.
            throw new IllegalStateException(e);
        }
    }
}
