package com.evdavel.android.share.bean;

import java.io.Serializable;
import java.util.List;

/**
 * H5 通过 nexusshare://share|shareContent?params= 传入的分享内容（Base64 JSON，Gson 解析）
 */
public class ShareContent implements Serializable {
    //第三方自定义短信是否显示
    private String shareStatus;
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
    private String utm_campaign;
    private String utm_content;
    //渠道数据
    private List<String> platformType;

    public String getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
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

    public List<String> getPlatformType() {
        return platformType;
    }

    public void setPlatformType(List<String> platformType) {
        this.platformType = platformType;
    }
}
