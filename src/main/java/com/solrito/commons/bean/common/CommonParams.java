/*
 * Serializable holder of navigation-jump settings and applet details, read and written through
 * plain getters and setters. The getters for the jump type and the jump page value put "0" in
 * place of a null or empty stored string, so those two never return null or "". Every other getter
 * returns its field as stored.
 */
package com.solrito.commons.bean.common;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonParams implements Serializable {
    /**
     * 跳转类型
     */
    private String jumpTypeCd;

    /**
     * 配置项Id
     */
    private String jumpPageId;

    /**
     * 只在点击跳转的时候用
     */
    private String jumpPageValue = "0";

    /**
     * 跳转链接－单跳
     */
    private String jumpLinkUrl = "";

    /**
     * 跳转名称
     */
    private String jumpPageName;

    /**
     * 二级菜单链接
     */
    private String menuValue;

    /**
     * 联合参数
     */
    private ArrayList<Integer> jointParams;

    /**
     * 是否隐藏导航栏
     */
    private boolean hiddenNav = false;

    /**
     * 小程序名称
     */
    private String name = "";

    /**
     * 小程序版本
     */
    private int appletVersion;

    /**
     * 小程序链接
     */
    private String appletUrl;

    public String getJumpTypeCd() {
        // TextUtils.isEmpty treats null and "" alike, so a type that was never set and
        // setJumpTypeCd("") both read back as "0".
        return TextUtils.isEmpty(jumpTypeCd) ? "0" : jumpTypeCd;
    }

    public void setJumpTypeCd(String jumpTypeCd) {
        this.jumpTypeCd = jumpTypeCd;
    }

    public String getJumpLinkUrl() {
        // No fallback here: the field starts as "", but a null passed to the setter comes back as
        // null.
        return jumpLinkUrl;
    }

    public void setJumpLinkUrl(String jumpLinkUrl) {
        this.jumpLinkUrl = jumpLinkUrl;
    }

    public ArrayList<Integer> getJointParams() {
        // Returns the stored list itself, so changes the caller makes show up in this object; it
        // is null until set.
        return jointParams;
    }

    public void setJointParams(ArrayList<Integer> jointParams) {
        this.jointParams = jointParams;
    }

    public String getMenuValue() {
        return menuValue;
    }

    public void setMenuValue(String menuValue) {
        this.menuValue = menuValue;
    }

    public String getJumpPageId() {
        return jumpPageId;
    }

    public void setJumpPageId(String jumpPageId) {
        this.jumpPageId = jumpPageId;
    }

    public String getJumpPageValue() {
        // The field starts as "0", and even after setJumpPageValue(null) this getter still returns
        // "0" through the fallback.
        return TextUtils.isEmpty(jumpPageValue) ? "0" : jumpPageValue;
    }

    public void setJumpPageValue(String jumpPageValue) {
        this.jumpPageValue = jumpPageValue;
    }

    public String getJumpPageName() {
        return jumpPageName;
    }

    public void setJumpPageName(String jumpPageName) {
        this.jumpPageName = jumpPageName;
    }

    public int getAppletVersion() {
        // Reads 0 when never set, since it is a primitive int field.
        return appletVersion;
    }

    public void setAppletVersion(int appletVersion) {
        this.appletVersion = appletVersion;
    }

    public String getAppletUrl() {
        return appletUrl;
    }

    public void setAppletUrl(String appletUrl) {
        this.appletUrl = appletUrl;
    }

    public boolean isHiddenNav() {
        return hiddenNav;
    }

    public void setHiddenNav(boolean hiddenNav) {
        this.hiddenNav = hiddenNav;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
