package com.evdavel.android.shopping.utils.sign;

import com.evdavel.android.net.CommonUris;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 接口签名：sign = MD5(签名串 + 密钥)，小写十六进制；签名串为签名前缀 + 秒级时间戳。
 * 密钥与 PHP 接口签名码相同（CommonUris.PHP_SIGN_CODE，由配置下发）。
 */
public class SignUtils {

	public static String sign(String content, String key) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest((content + key).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getSignKey() {
		return CommonUris.PHP_SIGN_CODE;
	}

	public static String getKey() {
		return getSignKey();
	}
}
