/*
 * Uses a drawable resource id as a banner page's source. getXBannerUrl returns that id as an
 * Integer, and the title is always null.
 */
package com.solrito.xcloud.lib_xbanner.entity;

import androidx.annotation.DrawableRes;

/**
 * 本地图片资源的 banner 数据。
 */
public class LocalImageInfo implements BaseBannerInfo {

    @DrawableRes
    private final int bannerRes;

    public LocalImageInfo(@DrawableRes int bannerRes) {
        this.bannerRes = bannerRes;
    }

    @Override
    public Integer getXBannerUrl() {
        return bannerRes;
    }

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
