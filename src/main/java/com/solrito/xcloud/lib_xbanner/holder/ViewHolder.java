package com.solrito.xcloud.lib_xbanner.holder;

import android.view.View;

/**
 * 一页 banner 的视图：布局由 getLayoutId 给出，数据由 onBind 填入。
 */
public interface ViewHolder<T> {

    void onBind(View itemView, T data, int position);

    int getLayoutId();
}
