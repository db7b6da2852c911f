/*
 * Builds a one-time payment code from the card number, coupon id, key version and card key. The
 * current 30-second window number is keyed into HMAC-SHA1 with cardData. Four bytes chosen by the
 * digest's last byte become an 8-digit number, which is placed between the two-digit version and
 * the card number's last 8 digits.
 */
package com.evdavel.android.shopping.salf;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地动态付款码：每 30 秒一个时间窗，以卡密钥（cardData）对 卡号|券号|时间窗 做 HMAC-SHA1，
 * 截取 8 位数字；码 = 两位密钥版本 + 8 位动态数字 + 卡号后 8 位。密钥版本无效或缺参数时返回 null。
 */
public class GenerateDynCode {

    /**
     * Window length in milliseconds; both sides must use the same value for their codes to match.
     */
    private static final long WINDOW_MS = 30 * 1000L;

    public static String generate(String cardNo, String bonusId, int keyVer, String cardData) {
        // cardNo needs at least 8 characters because its last 8 are copied into the code.
        if (cardNo == null || bonusId == null || cardData == null || keyVer < 0 || cardNo.length() < 8) {
            return null;
        }
        try {
            // Integer division gives the window number; for example, 95,000 ms gives window 3, so
            // the code changes every 30 seconds.
            long window = System.currentTimeMillis() / WINDOW_MS;
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(cardData.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] h = mac.doFinal((cardNo + "|" + bonusId + "|" + window).getBytes(StandardCharsets.UTF_8));
            // The low 4 bits of the last byte give an offset of 0 to 15; the SHA-1 digest has 20
            // bytes, so offset+3 stays in range.
            int offset = h[h.length - 1] & 0x0f;
            // Builds a big-endian int from four bytes; masking the first with 0x7f clears the sign
            // bit, so bin is never negative.
            int bin = ((h[offset] & 0x7f) << 24) | ((h[offset + 1] & 0xff) << 16)
                    | ((h[offset + 2] & 0xff) << 8) | (h[offset + 3] & 0xff);
            // The remainder keeps 8 digits, and %08d restores leading zeros; for example, bin
            // 1234567 becomes "01234567".
            String otp = String.format("%08d", bin % 100000000);
            // keyVer % 100 keeps two digits, so 3 becomes "03" and 123 becomes "23". The result is
            // 18 characters.
            return String.format("%02d", keyVer % 100) + otp + cardNo.substring(cardNo.length() - 8);
        } catch (Exception e) {
            return null;
        }
    }
}
