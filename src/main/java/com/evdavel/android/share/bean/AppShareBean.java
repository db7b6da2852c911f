/*
 * Holds the data used before a share dialog is shown, and derives whether any share channel is
 * available, whether the top-right icon shows, and whether the installed app is new enough. Flags
 * are ints where only 1 means on, so the default 0 or any other value reads as off. appIsCanShare
 * reads the app version through UtilMethod and orders it against release with compareVersion, one
 * dot-separated part at a time.
 */
package com.evdavel.android.share.bean;

import android.content.Context;

import com.evdavel.android.utils.ListUtils;
import com.evdavel.android.utils.TextUtil;
import com.evdavel.android.utils.UtilMethod;

import java.util.List;

/**
 * 分享弹框前数据
 */
public class AppShareBean {


    /**
     * shareTitle : 分享标题
     * shareDesc : 分享描述
     * nativeUrl : 唯一点连接
     * shareImg : 分享图片 此时为web需要展示图片的要求
     * <p>
     * isShare : 第三方分享状态
     * shareWay : [WeiXin,WeiXinFriends,QQ,Qzone,Sina]
     * isShort : 短信状态
     * shortWay : [scan,service,refresh,rules]
     * <p>
     * isNative : 唯一点连接开关
     * <p>
     * release : 版本号
     * <p>
     * showIcon : 是否显示icon
     * iconUrl : icon的路径
     * <p>
     * urlType : 连接跳转类型
     * url : 连接地址
     */

    private String shareTitle;
    private String shareDesc;
    private String nativeUrl;
    private String shareImg;
    //第三方状态和渠道
    private int isShare;
    private List<String> shareWay;
    //自定义短信的状态和渠道
    private int isShort;
    private List<String> shortWay;
    //是否为唯一点连接 若为true则需要进行相应处理
    private int isNative;
    //版本
    private String release;
    //是否显示右上按钮
    private int showIcon;
    private String iconUrl;
    //连接跳转类型
    private String urlType;
    private String url;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getNativeUrl() {
        return nativeUrl;
    }

    public void setNativeUrl(String nativeUrl) {
        this.nativeUrl = nativeUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public List<String> getShareWay() {
        return shareWay;
    }

    public void setShareWay(List<String> shareWay) {
        this.shareWay = shareWay;
    }

    public int getIsShort() {
        return isShort;
    }

    public void setIsShort(int isShort) {
        this.isShort = isShort;
    }

    public List<String> getShortWay() {
        return shortWay;
    }

    public void setShortWay(List<String> shortWay) {
        this.shortWay = shortWay;
    }

    public int getIsNative() {
        return isNative;
    }

    public void setIsNative(int isNative) {
        this.isNative = isNative;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public int getShowIcon() {
        return showIcon;
    }

    public void setShowIcon(int showIcon) {
        this.showIcon = showIcon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Any value other than 1, including the default 0, counts as off; hasThird and isNative follow
     * the same rule.
     */
    public boolean hasShort() {
        return isShort == 1;
    }

    public boolean hasThird() {
        return isShare == 1;
    }

    public boolean isNative() {
        return isNative == 1;
    }

    public boolean isShowShare() {
        // && binds tighter than ||, so this is true when either channel is on and has entries; for
        // example isShare=1 with an empty shareWay, but isShort=1 with shortWay=[scan], still
        // gives true.
        return hasThird() && !ListUtils.isEmpty(shareWay) || hasShort() && !ListUtils.isEmpty(shortWay);
    }

    public boolean isShowIcon() {
        // A showIcon of 1 is ignored unless iconUrl also passes TextUtil.isValidate.
        return showIcon == 1 && TextUtil.isValidate(iconUrl);
    }

    @Override
    public String toString() {
        return "AppShareBean{" +
                "shareTitle='" + shareTitle + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", nativeUrl='" + nativeUrl + '\'' +
                ", shareImg='" + shareImg + '\'' +
                ", isShare=" + isShare +
                ", shareWay=" + shareWay +
                ", isShort=" + isShort +
                ", shortWay=" + shortWay +
                ", isNative=" + isNative +
                ", release='" + release + '\'' +
                ", showIcon=" + showIcon +
                ", iconUrl='" + iconUrl + '\'' +
                ", urlType='" + urlType + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * 判断app是否支持分享
     *
     * @return true if can share
     */
    public boolean appIsCanShare(Context context) {
        // Returns false when release is not set or the app version cannot be read. Otherwise it
        // compares the dot-separated parts as numbers, so "2.10" against a release of "2.9" gives true, and
        // equal versions also give true.
        if (TextUtil.isValidate(release)) {
            String curAppVer = UtilMethod.getAppVersion(context);
            // Both strings are validated before the call, so compareVersion never splits a null.
            return TextUtil.isValidate(curAppVer) && compareVersion(curAppVer, release) >= 0;
        }
        // Without a release the app is treated as unable to share.
        return false;
    }

    /**
     * Returns the sign of the first differing part and pads the shorter version with "0", so "1.2"
     * and "1.2.0" compare equal. Parts are trimmed and compared as longs, so "1.10" ranks above
     * "1.9".
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // Runs to the longer array's length so trailing parts on either side still count; for
        // example "1.2.1" beats "1.2" because its third part, 1, is compared with the padded 0.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                // A part that is not a whole number, or is too long for a long, falls back to
                // String.compareTo for that pair only; "2a" against "10" then compares by
                // characters and comes out greater, because '2' follows '1'.
                c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        // Every part matched after padding.
        return 0;
    }
}
