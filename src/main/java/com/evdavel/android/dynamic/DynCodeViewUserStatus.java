package com.evdavel.android.dynamic;

/**
 * 用户状态
 */

public enum DynCodeViewUserStatus {
    /**
     * 用户登录并且有卡
     */
    USER_LOGIN_AND_CARD,
    /**
     * 用户未登陆
     */
    USER_NOT_LOGIN,
    /**
     * 用户未绑卡
     */
    USER_NOT_CARD;


}
