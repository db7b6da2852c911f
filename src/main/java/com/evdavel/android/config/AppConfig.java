package com.evdavel.android.config;

/**
 * 应用配置
 */
public class AppConfig {

    /** 网页未指定地址时打开的空白页 */
    public static final String DEFAULT_URL = "about:blank";
}
