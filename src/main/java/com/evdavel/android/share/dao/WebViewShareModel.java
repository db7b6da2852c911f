/*
 * Models the share settings an H5 page sends as a Base64-encoded JSON string. parseStrToModel
 * decodes that string and lets Gson fill this class, its nav-icon part NaviIconInfo and its
 * share-box part NaviMoreInfo. The static helpers then read that tree from a model that may be
 * null, and each string helper returns "" for anything missing while each flag helper returns
 * false. Status flags are strings that count as on only when they equal "1". hasShare,
 * hasShareIcon and hasShareBox combine those flags with the presence of lists or an image.
 */
package com.evdavel.android.share.dao;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.solrito.commons.commonutils.StringUtils;
import com.evdavel.android.utils.ListUtils;
import com.evdavel.android.utils.Logger;

import java.util.List;

/**
 * H5中传递的分享数据
 */
public class WebViewShareModel {
    private static final String TAG = "WebViewShareModel";
    /**
     * Only TYPE_EXIST turns a flag on; TYPE_NO_EXIST and any other value, null included, read as
     * off in isExist.
     */
    private static final String TYPE_EXIST = "1";
    private static final String TYPE_NO_EXIST = "0";

    /**
     * 是否包含分享按钮的标识
     */
    private String naviIcon;
    /**
     * 按钮的具体信息
     */
    private NaviIconInfo naviIconInfo;
    /**
     * 是否弹出三个方框显示的标识
     */
    private String naviMore;
    /**
     * 框的具体信息
     */
    private NaviMoreInfo naviMoreInfo;

    public String getNaviIcon() {
        return naviIcon;
    }

    public void setNaviIcon(String naviIcon) {
        this.naviIcon = naviIcon;
    }

    public NaviIconInfo getNaviIconInfo() {
        return naviIconInfo;
    }

    public void setNaviIconInfo(NaviIconInfo naviIconInfo) {
        this.naviIconInfo = naviIconInfo;
    }

    public String getNaviMore() {
        return naviMore;
    }

    public void setNaviMore(String naviMore) {
        this.naviMore = naviMore;
    }

    public NaviMoreInfo getNaviMoreInfo() {
        return naviMoreInfo;
    }

    public void setNaviMoreInfo(NaviMoreInfo naviMoreInfo) {
        this.naviMoreInfo = naviMoreInfo;
    }

    /**
     * 将Base64码转为字符串，然后转为实体
     *
     * @param data base64码
     * @return 分享实体
     */
    public static WebViewShareModel parseStrToModel(String data) {
        // Null or empty input returns null without touching Base64 or Gson, so callers must
        // null-check the result.
        if (TextUtils.isEmpty(data)) {
            Logger.i(TAG, "parseStrToModel: data is null!");
            return null;
        }

        try {
            // Both getBytes and the String constructor use the platform default charset, which is
            // UTF-8 on Android, so non-ASCII text such as Chinese titles survives the round trip.
            byte[] decode = Base64.decode(data.getBytes(), Base64.DEFAULT);
            String jsonStr = new String(decode);
            Logger.i(TAG, "parseStrToModel: data = " + jsonStr);

            Gson gson = new Gson();
            // Gson fills fields by name and leaves any absent key null, and an empty JSON string
            // gives null. Bad Base64 or malformed JSON throws, is logged below, and also ends in
            // null.
            return gson.fromJson(jsonStr, WebViewShareModel.class);
        } catch (Exception e) {
            // Only the message is logged; the exception is not rethrown.
            Logger.e(TAG, "parseStrToModel: error! " + e.getMessage());
        }

        return null;
    }

    /**
     * 获取分享信息
     *
     * @param shareModel WebViewShareModel.class
     * @return shareDesc
     */
    public static String getDescription(WebViewShareModel shareModel) {
        // Like every string getter here, a null model, a null NaviMoreInfo and an empty field all
        // give "", so the result is never null.
        final NaviMoreInfo moreInfo = getNaviMoreInfo(shareModel);
        if (moreInfo == null) {
            return "";
        }
        String shareDesc = moreInfo.getShareDesc();
        return TextUtils.isEmpty(shareDesc) ? "" : shareDesc;
    }

    /**
     * 获取分享信息
     *
     * @param shareModel WebViewShareModel.class
     * @return utm_campaign
     */
    public static String getUtm_campaign(WebViewShareModel shareModel) {
        final NaviMoreInfo moreInfo = getNaviMoreInfo(shareModel);
        if (moreInfo == null) {
            return "";
        }
        String utm_campaign = moreInfo.getUtm_campaign();
        return TextUtils.isEmpty(utm_campaign) ? "" : utm_campaign;
    }

    /**
     * 获取分享信息
     *
     * @param shareModel WebViewShareModel.class
     * @return utm_content
     */
    public static String getUtm_content(WebViewShareModel shareModel) {
        final NaviMoreInfo moreInfo = getNaviMoreInfo(shareModel);
        if (moreInfo == null) {
            return "";
        }
        String utm_content = moreInfo.getUtm_content();
        return TextUtils.isEmpty(utm_content) ? "" : utm_content;
    }

    /**
     * 获取分享信息
     *
     * @param shareModel WebViewShareModel.class
     * @return shareUrl
     */
    public static String getShareUrl(WebViewShareModel shareModel) {
        final NaviMoreInfo moreInfo = getNaviMoreInfo(shareModel);
        if (moreInfo == null) {
            return "";
        }
        String shareUrl = moreInfo.getShareUrl();
        return TextUtils.isEmpty(shareUrl) ? "" : shareUrl;
    }

    /**
     * 获取分享信息
     *
     * @param shareModel WebViewShareModel.class
     * @return thumImage
     */
    public static String getThumbImgUrl(WebViewShareModel shareModel) {
        final NaviMoreInfo moreInfo = getNaviMoreInfo(shareModel);
        if (moreInfo == null) {
            return "";
        }
        String thumImage = moreInfo.getThumImage();
        return TextUtils.isEmpty(thumImage) ? "" : thumImage;
    }

    /**
     * 分享类型
     *
     * @param shareModel WebViewShareModel.class
     * @return shareType
     */
    public static String getShareType(WebViewShareModel shareModel) {
        final NaviMoreInfo moreInfo = getNaviMoreInfo(shareModel);
        if (moreInfo == null) {
            return "";
        }
        // Returns the raw string; in the test data it is "share_img", which equals
        // BaseShareHelper.SHARE_TYPE_SHARE_IMG.
        String shareType = moreInfo.getShareType();
        return TextUtils.isEmpty(shareType) ? "" : shareType;
    }

    /**
     * 获取分享信息
     *
     * @param shareModel WebViewShareModel.class
     * @return title
     */
    public static String getTitle(WebViewShareModel shareModel) {
        final NaviMoreInfo moreInfo = getNaviMoreInfo(shareModel);
        if (moreInfo == null) {
            return "";
        }
        String title = moreInfo.getTitle();
        return TextUtils.isEmpty(title) ? "" : title;
    }


    /**
     * 获取所有的信息
     */
    public static NaviMoreInfo getNaviMoreInfo(WebViewShareModel shareModel) {
        // This is public and returns null for a null model, unlike the string getters, so callers
        // must check it.
        if (shareModel == null) {
            return null;
        }
        return shareModel.getNaviMoreInfo();
    }

    /**
     * 获取页面路径
     */
    public static String getIconPageValue(WebViewShareModel shareModel) {
        // Goes through the private getNaviIconInfo, so a model without naviIconInfo gives "".
        final NaviIconInfo iconInfo = getNaviIconInfo(shareModel);
        if (iconInfo == null) {
            return "";
        }
        String pageValue = iconInfo.getPageValue();
        return TextUtils.isEmpty(pageValue) ? "" : pageValue;
    }

    /**
     * 获取页面id
     *
     * @return 页面id
     */
    public static String getIconPageId(WebViewShareModel shareModel) {
        final NaviIconInfo iconInfo = getNaviIconInfo(shareModel);
        if (iconInfo == null) {
            return "";
        }
        String pageId = iconInfo.getPageId();
        return TextUtils.isEmpty(pageId) ? "" : pageId;
    }

    /**
     * 获取图片
     *
     * @return 图片
     */
    public static String getIconImage(WebViewShareModel shareModel) {
        final NaviIconInfo iconInfo = getNaviIconInfo(shareModel);
        if (iconInfo == null) {
            return "";
        }
        String naviImage = iconInfo.getNaviImage();
        return TextUtils.isEmpty(naviImage) ? "" : naviImage;
    }

    private static NaviIconInfo getNaviIconInfo(WebViewShareModel shareModel) {
        if (shareModel == null) {
            return null;
        }
        // Private counterpart of getNaviMoreInfo, used by the three icon getters and by nothing
        // that returns null to callers.
        return shareModel.getNaviIconInfo();
    }

    /**
     * 是否存在
     */
    private static boolean isExist(String status) {
        // The match is exact and case-sensitive, so " 1" or "true" also read as off.
        if (TextUtils.equals(status, TYPE_EXIST)) {
            return true;
        } else if (TextUtils.equals(status, TYPE_NO_EXIST)) {
            return false;
        }

        return false;
    }

    /**
     * 基础的是否显示
     */
    public static boolean hasBasic(WebViewShareModel shareModel) {
        // Depends only on naviMoreInfo.basicStatus; it does not check naviMore or whether
        // basicType has entries.
        final NaviMoreInfo naviMoreInfo = getNaviMoreInfo(shareModel);
        if (naviMoreInfo == null) {
            return false;
        }
        return isExist(naviMoreInfo.getBasicStatus());
    }

    /**
     * 第三方的是否显示
     */
    public static boolean hasThird(WebViewShareModel shareModel) {
        final NaviMoreInfo naviMoreInfo = getNaviMoreInfo(shareModel);
        if (naviMoreInfo == null) {
            return false;
        }
        return isExist(naviMoreInfo.getShareStatus());
    }


    /**
     * 是否显示分享按钮
     */
    public static boolean hasShareIcon(WebViewShareModel shareModel) {
        // True only when naviIcon is "1" and naviIconInfo has a naviImage that is neither empty
        // nor whitespace; for example naviIcon "1" with naviImage " " gives false.
        if (shareModel == null) {
            return false;
        }
        final String naviIcon = shareModel.getNaviIcon();
        final NaviIconInfo iconInfo = shareModel.getNaviIconInfo();
        // A missing naviIconInfo hides the icon even when naviIcon is "1".
        if (iconInfo == null) {
            return false;
        }
        String naviImage = iconInfo.getNaviImage();
        // StringUtils.isBlank also rejects whitespace-only images that TextUtils.isEmpty lets
        // through.
        if (TextUtils.isEmpty(naviImage) || StringUtils.isBlank(naviImage)) {
            return false;
        }
        return isExist(naviIcon);
    }

    /**
     * 是否显示分享框中的渠道
     */
    public static boolean hasShare(WebViewShareModel shareModel) {
        // Needs naviMore "1" and then at least one channel whose status is "1" and whose list has
        // entries. With the test data, naviMore and shareStatus are "1" and platformType has five
        // entries, so the result is true; with shareStatus "0" and basicStatus "1" but an empty
        // basicType it would be false.
        if (shareModel == null) {
            return false;
        }
        final String naviMore = shareModel.getNaviMore();
        NaviMoreInfo naviMoreInfo = null;
        // naviMoreInfo is fetched only when naviMore is on and at least one channel status is on;
        // otherwise it stays null and the method returns false.
        if (isExist(naviMore)) {
            if (hasBasic(shareModel) || hasThird(shareModel)) {
                naviMoreInfo = getNaviMoreInfo(shareModel);
            }

        }
        if (naviMoreInfo == null) {
            return false;
        }
        // Each list check is paired with its own status, so an enabled channel with an empty list
        // cannot make this true.
        return (!ListUtils.isEmpty(naviMoreInfo.getBasicType()) && hasBasic(shareModel)) || (!ListUtils.isEmpty(naviMoreInfo.getPlatformType()) && hasThird(shareModel));

    }

    /**
     * 是否显示分享框的标识
     */
    public static boolean hasShareBox(WebViewShareModel shareModel) {
        // Reads shareBox alone, without regard to naviMore or the channel flags.
        final NaviMoreInfo naviMoreInfo = getNaviMoreInfo(shareModel);
        if (naviMoreInfo == null) {
            return false;
        }
        return isExist(naviMoreInfo.getShareBox());
    }

    /**
     * 添加测试数据
     */
    public static String getTestShareData() {
        // Returns plain JSON, not Base64, so it has to be Base64-encoded before parseStrToModel
        // can read it. Every flag in it is "1", so once parsed, hasShareIcon, hasShare and
        // hasShareBox are all true.
        StringBuilder builder = new StringBuilder();
        builder.append("{\"naviIcon\":\"1\",\"naviIconInfo\":{\"naviImage\":\"https://images.example/psecg/e8bb4df4-c3cd-46b2-9b7b-dbb96417aff6.png\",\"pageId\":\"14\",\"pageValue\":\"\"},\"naviMore\":\"1\",\"naviMoreInfo\":{\"shareStatus\":\"1\", \"shareBox\":\"1\",\"shareType\":\""
                + "share_img" + "\",\"title\":\"测试分享标题\",\""
                + "shareDesc\":\"测试分享描述\",\"thumImage\":\""
                + "https://images.example/psecg/e8bb4df4-c3cd-46b2-9b7b-dbb96417aff6.png\",\"shareUrl\":\""
                + "https://images.example/psecg/e8bb4df4-c3cd-46b2-9b7b-dbb96417aff6.png"
                + "\",\"utm_campaign\":\"\",\"utm_content\":\"\",\"platformType\":[\"WeiXin\",\"WeiXinFriends\",\"QQ\",\"Qzone\",\"Sina\"]"
                + ",\"basicStatus\":\"1\",\"basicType\":[\"scan\",\"service\",\"refresh\",\"rules\"]"
                + "}}");
        return builder.toString();
    }

    /**
     * 按钮的具体信息
     */
    public static class NaviIconInfo {
        /**
         * 按钮图片地址
         */
        private String naviImage;
        /**
         * Field names must match the JSON keys, since Gson maps by name; renaming one leaves that
         * value null after parsing.
         */
        private String pageId;
        /**
         * 页面路径
         */
        private String pageValue;

        public String getNaviImage() {
            return naviImage;
        }

        public void setNaviImage(String naviImage) {
            this.naviImage = naviImage;
        }

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public String getPageValue() {
            return pageValue;
        }

        public void setPageValue(String pageValue) {
            this.pageValue = pageValue;
        }
    }

    /**
     * 框的具体信息
     */
    public static class NaviMoreInfo {
        //第三方自定义短信是否显示
        private String shareStatus;
        //分享方框是否显示
        private String shareBox;
        //分享类型
        private String shareType;
        //分享title
        private String title;
        //分享描述
        private String shareDesc;
        //缩略图片
        private String thumImage;
        //分享url
        private String shareUrl;
        /**
         * The underscores here and the spelling thumImage match the JSON keys Gson reads, so
         * renaming these fields to Java style would lose their values.
         */
        private String utm_campaign;
        private String utm_content;
        //渠道数据
        private List<String> platformType;
        //基础分享渠道状态
        private String basicStatus;
        //基础分享渠道数据
        private List<String> basicType;

        public String getShareStatus() {
            return shareStatus;
        }

        public void setShareStatus(String shareStatus) {
            this.shareStatus = shareStatus;
        }

        public String getShareBox() {
            return shareBox;
        }

        public void setShareBox(String shareBox) {
            this.shareBox = shareBox;
        }

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public String getThumImage() {
            return thumImage;
        }

        public void setThumImage(String thumImage) {
            this.thumImage = thumImage;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getUtm_campaign() {
            return utm_campaign;
        }

        public void setUtm_campaign(String utm_campaign) {
            this.utm_campaign = utm_campaign;
        }

        public String getUtm_content() {
            return utm_content;
        }

        public void setUtm_content(String utm_content) {
            this.utm_content = utm_content;
        }

        /**
         * Holds mixed-case names as in the test data ("WeiXin", "Qzone"), which
         * ShareBean.handleStrToResId accepts because it lowercases before matching.
         */
        public List<String> getPlatformType() {
            return platformType;
        }

        public void setPlatformType(List<String> platformType) {
            this.platformType = platformType;
        }

        public String getBasicStatus() {
            return basicStatus;
        }

        public void setBasicStatus(String basicStatus) {
            this.basicStatus = basicStatus;
        }

        /**
         * Holds local action keys such as "scan" and "rules", which equal ShareType names
         * directly.
         */
        public List<String> getBasicType() {
            return basicType;
        }

        public void setBasicType(List<String> basicType) {
            this.basicType = basicType;
        }
    }
}
