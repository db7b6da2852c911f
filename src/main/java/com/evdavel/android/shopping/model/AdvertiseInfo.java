/*
 * Serializable launch-ad record: an id, a target page id and URL, an image URL, and an expiry in
 * seconds held as text.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

/**
 * 启动广告（缓存于 sp_advertiser 的 JSON）
 */
public class AdvertiseInfo implements Serializable {

    /**
     * A fixed version id keeps previously serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private int ad_id;
    private String page_id;
    private String page_url;
    private String img_url;
    /** 失效时间（秒） */
    private String expire_time;

    public int getAd_id() {
        return ad_id;
    }

    public String getPage_id() {
        return page_id;
    }

    public String getPage_url() {
        return page_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getExpire_time() {
        return expire_time;
    }
}
