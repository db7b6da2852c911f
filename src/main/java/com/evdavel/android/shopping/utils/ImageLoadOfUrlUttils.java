/*
 * Loads a network image into an ImageView with Glide, showing a placeholder while it loads and
 * caching the original downloaded data on disk. An empty url loads the fallback resource directly
 * instead.
 */
package com.evdavel.android.shopping.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evdavel.android.R;

/**
 * 网络图片的异步加载
 *
 */
public class ImageLoadOfUrlUttils {

    /**
     * url为空时直接显示给定的资源图
     */
    public static void imgageLoadOfUrlMethods(Context context, ImageView imageView, String url,int errimg) {
        // Only the exact empty string takes the fallback branch; any other value, null included,
        // is handed to Glide as the url.
        if(!"".equals(url)){
            Glide.with(context).load(url).placeholder(errimg).dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);
        }else{
            Glide.with(context).load(errimg).into(imageView);
        }

    }
    /**
     * Same behaviour as the overload above, with the white colour resource as both placeholder and
     * fallback.
     */
    public static void imgageLoadOfUrlMethods(Context context, ImageView imageView, String url) {
            if(!"".equals(url)){
                Glide.with(context).load(url).placeholder(R.color.white).dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);
            }else{
                Glide.with(context).load(R.color.white).into(imageView);
            }

    }



}
