/*
 * Serializable holder for one jump target: a type code, local page id, web URL with query
 * parameter codes, page titles, mini program address and version, and top bar flags. It holds
 * plain getters and setters, except isHiddenNav, which derives its answer from two flags.
 */
package com.evdavel.android.utils.commonjump;

import java.io.Serializable;
import java.util.List;

public class CommonJumpBean implements Serializable {
    private int pageType; //跳转类型
    private String pageName; //页面标题
    private int pageId; //跳转到本地页面编码
    private String pageUrl; //跳转链接
    /**
     * Parameter codes of the kind ActivityUtils.getADUrl reads, such as 1 for memberId and 4 for
     * menu.
     */
    private List<Integer> pageParams;
    private String pageMenu; //页面编码
    private String jumpPageName; //跳转的webview页面标题
    /**
     * Both flags default to false; turning this one on also makes isHiddenNav report true.
     */
    private boolean isShowTopBar = false; //是否显示Web顶部控件
    private boolean hiddenNav = false; //是否隐藏默认NavBar

    private String appletUrl;
    private int appletVersion;

    private int isTabFrom; //web h5 tab

    public int getIsTabFrom() {
        return isTabFrom;
    }

    public void setIsTabFrom(int isTabFrom) {
        this.isTabFrom = isTabFrom;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public List<Integer> getPageParams() {
        return pageParams;
    }

    public void setPageParams(List<Integer> pageParams) {
        this.pageParams = pageParams;
    }

    public String getPageMenu() {
        return pageMenu;
    }

    public void setPageMenu(String pageMenu) {
        this.pageMenu = pageMenu;
    }

    public String getJumpPageName() {
        return jumpPageName;
    }

    public int getAppletVersion() {
        return appletVersion;
    }

    public String getAppletUrl() {
        return appletUrl;
    }

    public boolean isHiddenNav() {
        // The top bar flag takes precedence: when isShowTopBar is true the result is true whatever
        // hiddenNav holds, so hiddenNav decides only when the top bar flag is false.
        if (isShowTopBar) {
            return true;
        }
        return hiddenNav;
    }

    public void setJumpPageName(String jumpPageName) {
        this.jumpPageName = jumpPageName;
    }

    public void setAppletVersion(int appletVersion) {
        this.appletVersion = appletVersion;
    }

    public void setAppletUrl(String appletUrl) {
        this.appletUrl = appletUrl;
    }

    public void setHiddenNav(boolean hiddenNav) {
        this.hiddenNav = hiddenNav;
    }

    public boolean isShowTopBar() {
        return isShowTopBar;
    }

    public void setShowTopBar(boolean showTopBar) {
        isShowTopBar = showTopBar;
    }
}
