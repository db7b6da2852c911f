/*
 * Turns a password into its SHA-1 digest through a new SHA1 instance on each call.
 */
package com.evdavel.android.shopping.salf;

import com.evdavel.android.salf.SHA1;

/**
 * 密码加密：登录、注册、改密时密码只以 SHA-1 摘要（大写十六进制）上送。
 */
public class PasswordEncryptor {

    public String encrypt(String password) {
        return new SHA1().getDigestOfString(password);
    }
}
