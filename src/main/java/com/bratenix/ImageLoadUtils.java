/*
 * Static helpers wrap Glide requests that load a URL, file, resource id or string model into an
 * ImageView, or hand the resulting Drawable to an ImageLoadTarget. Each public entry first returns
 * early when the context is null or is a finishing or destroyed Activity, using isDestroy, so no
 * request starts against a dead screen. Most URL loaders check whether the URL is blank or empty
 * and, if so, load a local drawable instead. They differ in which placeholder, error image, disk
 * cache strategy, animation and shape transform they apply. The remaining methods clear memory,
 * cancel a view's request or tear down the context's request manager.
 */
package com.bratenix;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratenix.transformation.GlideCircleTransform;
import com.bratenix.transformation.GlideRoundTransform;
import com.bratenix.transformation.GlideUrlToken;
import com.solrito.commons.commonutils.StringUtils;
import com.lzy.okgo.R;

import java.io.File;

/**
 * @Description glide 图片加载封装
 */

public class ImageLoadUtils {

    /**
     * errorId is used only as the placeholder shown while loading, since no separate error image
     * is set; the URL is passed to Glide as given, even when empty or null.
     */
    public static void loadImageWithPlaceHolder(Context context, ImageView imageView, String imgUrl, int errorId) {
        if (context == null || imageView == null) {
            return;
        }
        if (isDestroy(context)) return;
        Glide.with(context).load(imgUrl).placeholder(errorId).into(imageView);
    }

    /**
     * With a non-blank URL, the decoded resource is disk-cached and the default image serves as
     * the error image; with a blank URL, the default image is loaded directly instead of the URL.
     */
    public static void loadImageWithDefault(Context context, ImageView imageView, String imgUrl) {
        if (context == null || imageView == null) {
            return;
        }
        if (isDestroy(context)) return;
        if (StringUtils.isNotBlank(imgUrl)) {
            Glide.with(context).load(imgUrl).
                    error(R.drawable.img_default).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } else {
            Glide.with(context).load(R.drawable.img_default).into(imageView);
        }
    }

    /***
     * 设置图片上四个角的弧度
     * @param context
     * @param imageView
     * @param imgUrl
     * @param ox
     */
    public static void loadImageWithCorner(Context context, ImageView imageView, String imgUrl, int ox) {
        if (context == null || imageView == null) {
            return;
        }
        if (isDestroy(context)) return;
        // ox is handed to GlideRoundTransform as the corner value, and DiskCacheStrategy.ALL keeps
        // both the downloaded data and the rounded result on disk; a blank URL shows the default
        // image without rounding.
        if (StringUtils.isNotBlank(imgUrl)) {
            Glide.with(context).load(imgUrl).
                    error(R.drawable.img_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(context, ox))
                    .into(imageView);
        } else {
            Glide.with(context).load(R.drawable.img_default).into(imageView);
        }
    }

    /**
     * error serves both as the failure image for a non-blank URL and as the image loaded directly
     * when the URL is blank, so the caller's drawable appears in either case.
     */
    public static void loadImageWithSource(Context context, ImageView imageView, String imgUrl, int error) {
        if (context == null || imageView == null) {
            return;
        }
        if (isDestroy(context)) return;

        if (StringUtils.isNotBlank(imgUrl)) {
            Glide.with(context).load(imgUrl).
                    error(error).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } else {
            Glide.with(context).load(error).into(imageView);
        }
    }


    /**
     * TextUtils.isEmpty treats only null or zero-length text as empty, so a whitespace-only URL is
     * still requested; defaultImg is the placeholder while loading and the direct image when the
     * URL is empty.
     */
    public static void imageLoadOfUrlMethods(Context context, ImageView mImageView, String mImg, int defaultImg) {
        if (context == null || mImageView == null) {
            return;
        }
        if (isDestroy(context)) return;

        if (!TextUtils.isEmpty(mImg)) {
            Glide.with(context).load(mImg).placeholder(defaultImg).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(mImageView);
        } else {
            Glide.with(context).load(defaultImg).into(mImageView);
        }
    }

    /**
     * Works like the four-argument overload, with the default image fixed as both the placeholder
     * and the empty-URL image.
     */
    public static void imageLoadOfUrlMethods(Context context, ImageView view, String img) {
        if (context == null || view == null) {
            return;
        }
        if (isDestroy(context)) return;

        if (!TextUtils.isEmpty(img)) {
            Glide.with(context).load(img).placeholder(R.drawable.img_default).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(view);
        } else {
            Glide.with(context).load(R.drawable.img_default).into(view);
        }
    }

    /**
     * needFrontDefault matters only for a blank URL: true loads error directly, false loads the
     * default image; with a non-blank URL the default image is the placeholder and error replaces
     * it on failure.
     */
    public static void imageLoadOfUrlMethods(Context context, ImageView view, String img, int error,
                                             boolean needFrontDefault) {
        if (context == null || view == null) {
            return;
        }
        if (isDestroy(context)) return;

        if (StringUtils.isNotBlank(img)) {
            Glide.with(context).load(img).error(error).placeholder(R.drawable.img_default).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(view);
        } else {
            Glide.with(context).load(needFrontDefault ? error : R.drawable.img_default).into(view);
        }
    }

    /**
     * CenterCrop runs before GlideRoundTransform with a fixed corner value of 5, so the corners
     * are applied to the already cropped bitmap; a blank URL starts no request, so the view keeps
     * whatever it already showed.
     */
    public static void imageLoadOfUrlMethodsRound(Context context, ImageView view, String img, int error) {
        if (context == null || view == null) {
            return;
        }
        if (isDestroy(context)) return;
        if (StringUtils.isNotBlank(img)) {
            Glide.with(context).load(img).error(error).transform(new CenterCrop(), new GlideRoundTransform(context, 5)).placeholder(R.drawable.img_default).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(view);
        }
    }

    /**
     * Takes the Glide context from the view itself, so it needs no separate context; otherwise it
     * matches the Context overload below.
     */
    public static void loadImage(ImageView imageView, String imgUrl) {
        if (imageView == null) {
            return;
        }
        if (isDestroy(imageView.getContext())) return;
        if (StringUtils.isNotBlank(imgUrl)) {
            Glide
                    .with(imageView.getContext())
                    .load(imgUrl).
                    error(R.drawable.img_default)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(R.drawable.img_default).into(imageView);
        }
    }

    public static void loadImage(Context context, ImageView imageView, String imgUrl) {
        if (context == null || imageView == null) {
            return;
        }
        if (isDestroy(context)) return;
        if (StringUtils.isNotBlank(imgUrl)) {
            Glide
                    .with(context)
                    .load(imgUrl).
                    error(R.drawable.img_default)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } else {
            Glide.with(context).load(R.drawable.img_default).into(imageView);
        }
    }

    /**
     * Loads a local drawable id with no placeholder, error image or cache options.
     */
    public static void loadImage(Context context, ImageView view, int drawableId) {
        if (context == null || view == null) {
            return;
        }
        if (isDestroy(context)) return;

        Glide.with(context).load(drawableId)
                .into(view);
    }


    /**
     * This overload checks only the context, whose null case isDestroy reports as destroyed; the
     * URL is wrapped in GlideUrlToken before loading, and errorRes serves as placeholder, error
     * image and empty-URL image.
     */
    public static void loadImage(Context context, ImageView imageView, String imgUrl, int errorRes) {

        if (isDestroy(context)) return;

        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(context)
                    .load(new GlideUrlToken(imgUrl))
                    .placeholder(errorRes)
                    .error(errorRes)
                    .into(imageView);
        } else {
            Glide.with(context).load(errorRes).into(imageView);
        }
    }

    /**
     * Glide.get(...).clearMemory() drops Glide's in-memory caches for the whole app, and Glide
     * requires this call on the main thread.
     */
    public static void clearMemory(Context context) {
        if (context == null) {
            return;
        }
        if (isDestroy(context)) return;
        Glide.get(context).clearMemory();
    }

    /**
     * onDestroy on the context's request manager clears the requests it tracks; it is skipped when
     * the Activity is already finishing or destroyed.
     */
    public static void destroy(Context context) {
        if (context == null) {
            return;
        }
        if (isDestroy(context)) return;

        Glide.with(context).onDestroy();
    }

    /**
     * Cancels any pending load for the view and releases the resource it holds, so the view can be
     * reused or discarded.
     */
    public static void clear(Context context, View view) {
        if (view == null || context == null) {
            return;
        }
        if (isDestroy(context)) return;

        Glide.with(context).clear(view);
    }

    /**
     * Plain load with no placeholder, error image or cache options; the string model is whatever
     * Glide accepts, such as a URL or file path.
     */
    public static void loadPic(Context context, ImageView view, String model) {
        if (context == null || view == null) {
            return;
        }
        if (isDestroy(context)) return;

        Glide.with(context).load(model).into(view);
    }

    /**
     * Same plain load, with an error image shown on failure.
     */
    public static void loadPic(Context context, ImageView view, String model, int error) {
        if (context == null || view == null) {
            return;
        }
        if (isDestroy(context)) return;

        Glide.with(context).load(model).error(error).into(view);
    }

    /**
     * A null file returns early as well as a null context or view.
     */
    public static void loadPic(Context context, ImageView view, File file) {
        if (context == null || view == null || file == null) {
            return;
        }
        if (isDestroy(context)) return;

        Glide.with(context).load(file).into(view);
    }

    /**
     * dontAnimate shows the result without Glide's default transition.
     */
    public static void loadPicWithNoAnimate(Context context, ImageView view, String model, int error) {
        if (context == null || view == null) {
            return;
        }
        if (isDestroy(context)) return;

        Glide.with(context).load(model).error(error).dontAnimate().into(view);
    }


    /**
     * The error argument is applied only as the placeholder; centerCrop scales the image to fill
     * the view and cuts off the overflow.
     */
    public static void loadPicWithCenterCrop(Context context, ImageView view, String model, int error) {
        if (context == null || view == null) {
            return;
        }
        if (isDestroy(context)) return;

        Glide.with(context).load(model).placeholder(error).centerCrop().into(view);
    }

    /**
     * Fades the result in with a cross-fade over the default image, which is both the placeholder
     * and the error image.
     */
    public static void display(Context context, ImageView view, String model) {
        if (context == null || view == null) {
            return;
        }
        if (isDestroy(context)) return;

        Glide.with(context).load(model).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.img_default)
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.img_default)
                .into(view);
    }

    /**
     * CenterCrop runs first, so GlideCircleTransform receives a bitmap already fitted to the
     * view's bounds.
     */
    public static void loadImgByCircleAndCenterCrop(Context context, ImageView view, String img) {
        if (context == null || view == null) {
            return;
        }
        if (isDestroy(context)) return;

        Glide.with(context).load(img)
                .transform(new CenterCrop(), new GlideCircleTransform(context)).into(view);
    }

    /**
     * GlideCircleTransform alone receives the image at its loaded proportions, with no crop
     * beforehand.
     */
    public static void loadImgByCircle(Context context, ImageView view, String img) {
        if (context == null || view == null) {
            return;
        }
        if (isDestroy(context)) return;

        Glide.with(context).load(img)
                .transform(new GlideCircleTransform(context)).into(view);
    }

    /**
     * error is shown on failure and hodler while loading, with no animation and resource-level
     * disk caching.
     */
    public static void loadImg(Context context, String img, int error, int hodler, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        if (isDestroy(context)) return;

        Glide.with(context).load(img).error(error).placeholder(hodler).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(view);
    }

    /**
     * The SimpleTarget is built without a size, so Glide loads at original size; the Drawable is
     * forwarded only when both the callback and the result are non-null, and nothing is reported
     * on failure because onLoadFailed is not overridden.
     */
    public static void loadPic(Context context, String model, final ImageLoadTarget target) {
        if (context == null) {
            return;
        }
        if (isDestroy(context)) return;

        Glide.with(context).load(model).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (target != null && resource != null) {
                    target.onResourceReady(resource);
                }
            }
        });
    }

    /**
     * Same as the callback form of loadPic, but the decoded resource is also kept in the disk
     * cache.
     */
    public static void loadPicWithResource(Context context, String model, final ImageLoadTarget target) {
        if (context == null) {
            return;
        }
        if (isDestroy(context)) return;

        Glide.with(context).load(model).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (target != null && resource != null) {
                    target.onResourceReady(resource);
                }
            }
        });
    }

    //判断页面是否已结束或销毁，已销毁时不再调用 Glide 加载
    public static boolean isDestroy(Context context) {
        if (context == null)
            return true;
        // Any non-Activity context, such as the application context, always counts as alive here.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            // Because && binds tighter than ||, a finishing Activity counts as destroyed on any
            // API level, while isDestroyed, which exists from API 17 on, is consulted only there.
            if (activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }
}
