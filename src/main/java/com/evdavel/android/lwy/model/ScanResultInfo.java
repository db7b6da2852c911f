/*
 * Holds a scan result's type, jump type and jump target as strings, each empty until set. The
 * class does not compare type against its two constants.
 */
package com.evdavel.android.lwy.model;

public class ScanResultInfo {

    public static final String TYPESCANCOMMON = "common";
    public static final String TYPESCANRESULT = "result";



    private String type = "";
    private String jumpType = "";//跳转类型
    private String jumpTo = "";//跳转页面类型

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpTo() {
        return jumpTo;
    }

    public void setJumpTo(String jumpTo) {
        this.jumpTo = jumpTo;
    }
}
