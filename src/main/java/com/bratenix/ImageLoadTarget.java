package com.bratenix;

import android.graphics.drawable.Drawable;

/**
 * Glide 资源下载回调
 */
public interface ImageLoadTarget {
    /**
     * 资源下载完成返回
     * @param drawable 加载完成的图片
     */
    void onResourceReady(Drawable drawable);
}
