/*
 * Encrypts and decrypts UTF-8 text with DESede in ECB mode and carries the ciphertext as unwrapped
 * Base64. Both directions build their cipher through one shared helper.
 */
package com.evdavel.android.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 长连接报文加解密：3DES（ECB/PKCS5），密钥取字符串 UTF-8 字节补足 24 位，密文 Base64
 */
public class CryptoUtils {

    private static Cipher cipher(int mode, String key) throws Exception {
        // The key's UTF-8 bytes are cut or zero-padded to exactly 24, so a 30-byte key loses its
        // last 6 bytes.
        byte[] keyBytes = Arrays.copyOf((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), 24);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "DESede"));
        return cipher;
    }

    public static String encrypt(String data, String key) {
        try {
            // Any failure, including null data, is caught. encrypt reports it as an empty string
            // while decrypt returns null, so callers must check the two differently.
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String data, String key) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
