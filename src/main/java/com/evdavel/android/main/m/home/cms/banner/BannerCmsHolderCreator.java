/*
 * Gives the banner widget a new ImageCmsViewHolder for each page and keeps the image list passed
 * to setData.
 */
package com.evdavel.android.main.m.home.cms.banner;

import com.solrito.commons.bean.Images;
import com.solrito.xcloud.lib_xbanner.holder.HolderCreator;
import com.solrito.xcloud.lib_xbanner.holder.ViewHolder;

import java.util.List;

public class BannerCmsHolderCreator implements HolderCreator<ViewHolder> {

    private List<Images> bannersList;

    public void setData(List<Images> bnList) {
        bannersList = bnList;
    }

    @Override
    public ViewHolder createViewHolder(int position) { return new ImageCmsViewHolder(); }

    /**
     * Position doubles as view type, so each page reports a distinct type.
     */
    @Override
    public int getViewType(int position) { return position; }
}
