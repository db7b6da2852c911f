package com.evdavel.android.salf;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要，结果为大写十六进制。
 */
public class SHA1 {

	public String getDigestOfString(String src) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(src.getBytes("UTF-8"));
			return TripDesUtil.toHexString(digest);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
