/*
 * Serializable holder for three string values that are read and written through getters and
 * setters. It has only the implicit no-argument constructor, so each field stays null until its
 * setter runs.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/**
 * 打开或者下载参数
 */

public class RS_OpenOrDown implements Serializable {

    private String appIdentify;

    private String downUrl;

    private String udf1;

    public String getAppIdentify() {
        return appIdentify;
    }

    public void setAppIdentify(String appIdentify) {
        this.appIdentify = appIdentify;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getUdf1() {
        return udf1;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }
}
