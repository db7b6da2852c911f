package com.evdavel.android.shopping.utils.sign;

import org.mindrot.jbcrypt.BCrypt;

/**
 * PHP 接口签名：sign = BCrypt(签名串, 盐)，签名串为签名码（ApiConstants.SIGN_PREFIX）+ 秒级时间戳，
 * 与 MemberChecker.getSignParams、会员等级接口的签名相同；服务端用 BCrypt 校验。
 */
public class SignUtils {

	public static String sign(String content, String salt) {
		return BCrypt.hashpw(content, salt);
	}

	/** 每次签名新生成的盐 */
	public static String getSignKey() {
		return BCrypt.gensalt();
	}

	public static String getKey() {
		return getSignKey();
	}
}
