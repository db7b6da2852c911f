package com.evdavel.android.salf;

/**
 * 十六进制编码：字节 ↔ 小写十六进制字符。
 */
public class Hex {

	private static final byte[] DIGITS = "0123456789abcdef".getBytes();

	public static byte[] encode(byte[] data) {
		byte[] out = new byte[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			out[i * 2] = DIGITS[(data[i] & 0xf0) >>> 4];
			out[i * 2 + 1] = DIGITS[data[i] & 0x0f];
		}
		return out;
	}

	public static byte[] decode(String data) {
		int len = data.length() / 2;
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			out[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
		}
		return out;
	}
}
