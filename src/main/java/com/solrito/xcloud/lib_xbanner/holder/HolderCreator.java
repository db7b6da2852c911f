package com.solrito.xcloud.lib_xbanner.holder;

/**
 * 为 banner 的每一页创建 ViewHolder。
 */
public interface HolderCreator<VH extends ViewHolder> {

    VH createViewHolder(int position);

    int getViewType(int position);
}
