/*
 * Encrypts and decrypts strings with DES in CBC mode. Text becomes UTF-8 bytes, is encrypted, then
 * wrapped in Base64, and decode runs the reverse path. Each call builds a fresh Cipher, so no
 * cipher state is shared between calls.
 */
package com.evdavel.android.shopping.salf;

import com.evdavel.android.salf.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 请求参数的 DES 加密（CBC，向量同密钥），结果为 Base64 文本。
 */
public class DESUtil {

	/**
	 * Its UTF-8 bytes are both the key and the IV, so changing it changes every ciphertext and
	 * stops earlier data from decoding.
	 */
	private static final String KEY = "Ev3dAv1L";

	/**
	 * DESKeySpec reads the first 8 bytes of the array. Using the same bytes as the IV means equal
	 * plaintexts always give equal ciphertexts.
	 */
	private Cipher cipher(int mode) throws Exception {
		byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, secretKey, new IvParameterSpec(key));
		return cipher;
	}

	/**
	 * Null input returns null. PKCS5 padding rounds up to 8-byte blocks: 5 bytes of UTF-8 become
	 * one 8-byte block, while exactly 8 bytes become 16, because a full padding block is added.
	 */
	public String encode(String data) throws Exception {
		if (data == null) {
			return null;
		}
		byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
		return new String(Base64.encode(out), StandardCharsets.UTF_8);
	}

	/**
	 * Null input returns null. A decoded byte length that is not a multiple of 8 makes doFinal
	 * throw, and the exception propagates to the caller.
	 */
	public String decode(String data) throws Exception {
		if (data == null) {
			return null;
		}
		byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data));
		return new String(out, StandardCharsets.UTF_8);
	}
}
