/*
 * Encrypts and decrypts strings with Triple-DES in CBC mode with PKCS5 padding, carrying the
 * ciphertext as Base64 text and, for some methods, as hex of that Base64 text. Keys and IVs are
 * hex strings: the no-index methods use the static KEY pair, while the indexed methods and
 * decodeResp take theirs from TripDesKeyLibrary through private instance wrappers, so each static
 * caller builds a throwaway TripDesUtil. Encode(String) pairs with decode(String),
 * Encode(String,int) with Decode(String,int), and every decrypt path ends in the private
 * decrypt(String,String,byte[]).
 */
package com.evdavel.android.salf;

import android.util.Log;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripDesUtil {

	private final static String CRYPTALGORITHM = "DESede/CBC/PKCS5Padding";
	private final static String KEYALGORITHM = "DESede";
	private final static String CODINGTYPE = "UTF-8";
	// [0] 为向量(hex)，[1] 为密钥(hex)
	private static final String KEY[] = new String[]{
			TripDesKeyLibrary.defaultIv(),
			TripDesKeyLibrary.defaultKey()
	};
	// 默认的算法向量
	private static final byte DEFAULTIV[] = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 };

	private final static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Private instance wrappers over TripDesKeyLibrary; the static methods reach them through a
	 * new TripDesUtil instance.
	 */
	private int getKeyIndex(int serialNo) { return TripDesKeyLibrary.getKeyIndex(serialNo); }

	private String getKey(int keyIndex) { return TripDesKeyLibrary.getKey(keyIndex); }

	private int getRetKeyIndex(int serialNo) { return TripDesKeyLibrary.getRetKeyIndex(serialNo); }

	private String getRetKey(int keyIndex) { return TripDesKeyLibrary.getRetKey(keyIndex); }

	static {
		// Runs once at class initialization, after the static fields above, because Java runs
		// static initializers in source order.
		TripDesKeyLibrary.loadLibrary("TripDesUtil");
	}

	/**
	 * Steps: UTF-8 bytes, encrypt with key KEY[1] and IV KEY[0], Base64, then hex of the Base64
	 * text. decode(String) undoes each step in reverse.
	 */
	public static String Encode(String src) throws Exception {
		
			String key = KEY[1];
			byte iv[] = hex2byte(KEY[0]);
			
			byte[] keyHex = Hex.decode(key);
			byte[] srcStr = src.getBytes(CODINGTYPE);
			Cipher cipher = Cipher.getInstance(CRYPTALGORITHM);
			DESedeKeySpec spec = new DESedeKeySpec(keyHex);
			SecretKeyFactory keyfactory = SecretKeyFactory
					.getInstance(KEYALGORITHM);
			SecretKey key1 = keyfactory.generateSecret(spec);
			cipher.init(Cipher.ENCRYPT_MODE, key1, ivGenerator(iv));
			byte[] keyfactorypassword = cipher.doFinal(srcStr);
			String keyfactorypassword1 = new String(Base64
					.encode(keyfactorypassword), CODINGTYPE);
			//使用hex编码
			byte[] hexlater = Hex.encode(keyfactorypassword1.getBytes()) ;
			String hexEncode = new String(hexlater);
			return hexEncode;
			

	}
	
	/**
	 * Key chosen via getKeyIndex(cardtypeindex) and IV from getKey(0). Returns the Base64 text
	 * without the hex layer, so the result feeds Decode(String,int), not decode(String).
	 */
	public static String Encode(String src,int cardtypeindex) throws Exception {
		TripDesUtil ted = new TripDesUtil();
		String key = ted.getKey(ted.getKeyIndex(cardtypeindex));
		
		byte iv[] = hex2byte(ted.getKey(0));
		byte[] keyHex = Hex.decode(key);
		byte[] srcStr = src.getBytes(CODINGTYPE);
		Cipher cipher = Cipher.getInstance(CRYPTALGORITHM);
		DESedeKeySpec spec = new DESedeKeySpec(keyHex);
		SecretKeyFactory keyfactory = SecretKeyFactory
				.getInstance(KEYALGORITHM);
		SecretKey key1 = keyfactory.generateSecret(spec);
		cipher.init(Cipher.ENCRYPT_MODE, key1, ivGenerator(iv));
		byte[] keyfactorypassword = cipher.doFinal(srcStr);
		String keyfactorypassword1 = new String(Base64
				.encode(keyfactorypassword), CODINGTYPE);
		return keyfactorypassword1;
		
	}

	public static String decode(String src) throws Exception {
		byte[] hexByte = Hex.decode(src);
		// The hex payload is Base64 text, so its bytes are turned back into that text before
		// decrypt Base64-decodes it.
		String hexDecodeStr = new String(hexByte);
		return decrypt(hexDecodeStr, KEY[1], hex2byte(KEY[0]));
		
	}

	public static String Decode(String src,int cardtypeindex) throws Exception {
		TripDesUtil ted = new TripDesUtil();
		
		return decrypt(src,ted.getKey(ted.getKeyIndex(cardtypeindex)),hex2byte(ted.getKey(0)));
		
	}

	private static Key keyGenerator(String Keystr) throws Exception {
		byte key[] = Hex.decode(Keystr);
		DESedeKeySpec dks = new DESedeKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance(KEYALGORITHM);
		SecretKey securekey = keyFactory.generateSecret(dks);
		return securekey;
		
	}

	/**
	 * Odd length throws IllegalArgumentException and non-hex characters throw
	 * NumberFormatException; e.g. "0aFF" gives {0x0A, (byte)0xFF = -1}.
	 */
	private static byte[] hex2byte(String hex) throws IllegalArgumentException {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException();
		}
		char arr[] = hex.toCharArray();

		byte b[] = new byte[hex.length() / 2];
		int i = 0;
		// i advances once per pass while j advances twice inside the body, so each pass consumes
		// one character pair.
		for (int j = 0; j < hex.length(); i++) {
			String swap = String.valueOf(arr[j++]) + String.valueOf(arr[j++]);
			int byteint = Integer.parseInt(swap, 16) & 0xff;
			b[i] = new Integer(byteint).byteValue();
		}

		return b;
		
	}

	private static byte[] base64Decode(String src) throws Exception {
	
		return Base64.decode(src);
		
	}

	private static String decrypt(String src, String Keystr, byte iv[])
			throws Exception {
		
		byte src1[] = base64Decode(src);
	
		Key key = keyGenerator(Keystr);
		// An empty IV array falls back to DEFAULTIV; a non-empty one is used as given.
		IvParameterSpec iv_ = iv.length != 0 ? ivGenerator(iv)
				: ivGenerator(DEFAULTIV);
		Cipher cipher = Cipher.getInstance(CRYPTALGORITHM);

		cipher.init(Cipher.DECRYPT_MODE, key, iv_);

		byte result[] = cipher.doFinal(src1);
		return new String(result,CODINGTYPE);
		
	}

	private static IvParameterSpec ivGenerator(byte iv[]) throws Exception {

		return new IvParameterSpec(iv);
		
	}

	/**
	 * Uppercase hex, two characters per byte; e.g. byte -1 gives (0xFF & 0xF0) >>> 4 = 15 and 0xFF
	 * & 0x0F = 15, so "FF".
	 */
	public static String toHexString(byte buf[]) {
		StringBuilder sb = new StringBuilder(buf.length << 1);
		for (int i = 0; i < buf.length; i++) {
			sb.append(HEX_DIGITS[(buf[i] & 0xf0) >>> 4]);// 取字节中高 4 位的数字转换
			sb.append(HEX_DIGITS[buf[i] & 0x0f]);// 取字节中低 4 位的数字转换
		}
		return sb.toString();
	}
	
	/** Decode(src, cardtypeindex), or null when it does not decode */
	public static String decrypt(String src, int cardtypeindex) {
		try {
			return Decode(src, cardtypeindex);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Response decoding: hex, then Base64, then decrypt with the key for getRetKeyIndex(keyIndex)
	 * and IV from getRetKey(0).
	 */
	public static String decodeResp(String code_param,int keyIndex){
		Log.e("TripDesUtil", "decodeResp --- param："+code_param+"keyIndex:"+keyIndex);
		TripDesUtil ted = new TripDesUtil();

		String src = null;
		byte[] hexByte = Hex.decode(code_param);
		String hexDecodeStr = new String(hexByte);
		String retKey = ted.getRetKey(ted.getRetKeyIndex(keyIndex));
		byte[] retIv = hex2byte(ted.getRetKey(0));
		// Only decryption failures are caught and yield null; errors from Hex.decode or hex2byte
		// above propagate.
		try {
			src = decrypt(hexDecodeStr,retKey,retIv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return src;
	}

	
}
