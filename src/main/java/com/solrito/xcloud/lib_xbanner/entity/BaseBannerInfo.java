package com.solrito.xcloud.lib_xbanner.entity;

/**
 * A banner page's model: what to load and its title.
 */
public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
