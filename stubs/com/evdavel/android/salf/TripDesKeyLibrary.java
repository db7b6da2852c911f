/*
 * Stand-in for the native key library libTripDesUtil.so behind com.evdavel.android.salf.TripDesUtil
 * (its native getKeyIndex/getKey/getRetKeyIndex/getRetKey). A JVM under Robolectric cannot load the
 * .so, so the key tables live here. The backend stand-in reads the same tables, so a request
 * encrypted by the app decrypts there and a response encrypted there decrypts in the app.
 * Index 0 of each table is the CBC vector (8 bytes), the others are 3DES keys (24 bytes), in hex.
 */
package com.evdavel.android.salf;

public final class TripDesKeyLibrary {

	/** 请求密钥（app 加密、服务端解密） */
	private static final String[] KEYS = {
			"571C1CE2779673C8",
			"641A86073CBAC6C62548DE1E5FE8CCCEFADF22F4921CD0C7",
			"FBDA10D9DBB33D56CE23B381282B2DF9AC4B6708CB66D6F1",
			"EC01BA3D25A7F0964440DD25EC0AC5F7D491469DE920C64D",
			"1A2BEBBF01E0793BCD08652FF6601CFE9EE18A8D419880D8",
	};

	/** 应答密钥（服务端加密、app 解密） */
	private static final String[] RET_KEYS = {
			"6F31CFFC9C78DEEA",
			"C6D4B44F5842A435E6F5E7E43048FB4C39CC47984D30608E",
			"374037E6707F4A35E7FCA9898AAD51C3A1BE21CA302B4D05",
			"79936E42D1CE2DD05F9428FACD8131D389BCC58CA5E52A93",
			"D9B97816D056DE0CBCDC2F4707205F2476F0CA991E801C6A",
	};

	private static String loaded;

	private TripDesKeyLibrary() {
	}

	/** System.loadLibrary 的替身：只记下库名 */
	public static void loadLibrary(String name) {
		loaded = name;
	}

	public static String loadedLibrary() {
		return loaded;
	}

	/** 序号 → 密钥下标（1..n）；负数序号无密钥，返回 -1 */
	public static int getKeyIndex(int serialNo) {
		return serialNo < 0 ? -1 : serialNo % (KEYS.length - 1) + 1;
	}

	/** 下标 0 为向量；无此下标时返回 null */
	public static String getKey(int keyIndex) {
		return keyIndex >= 0 && keyIndex < KEYS.length ? KEYS[keyIndex] : null;
	}

	public static int getRetKeyIndex(int serialNo) {
		return serialNo < 0 ? -1 : serialNo % (RET_KEYS.length - 1) + 1;
	}

	public static String getRetKey(int keyIndex) {
		return keyIndex >= 0 && keyIndex < RET_KEYS.length ? RET_KEYS[keyIndex] : null;
	}
}
