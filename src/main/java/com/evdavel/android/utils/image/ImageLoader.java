/*
 * Builds Glide image requests for ImageViews, view backgrounds and cache preloading, and swaps
 * TextView compound drawables off the main thread. Most loaders follow one path: return early on a
 * null context or view, assemble a RequestOptions, then pass it to
 * Glide.with(context).load(...).apply(...).into(...), either inline or through loadImage(Context,
 * Object, RequestOptions, ImageView). Several take a resource id where -1 means no placeholder or
 * error image. The singleton holds no state of its own. The static setPicture methods prepare a
 * drawable on a worker thread through ThreadManager, then post the view change to the UI thread.
 */
package com.evdavel.android.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bratenix.transformation.GlideRoundTransform;
import com.evdavel.android.utils.text.TextSelectUtil;
import com.solrito.commons.commonutils.BaseSPCommonUtils;
import com.solrito.commons.commonutils.StringUtils;
import com.solrito.commons.utils.ScreenUtils;
import com.solrito.commons.utils.ThreadManager;

/**
 * 加载图片管理类
 */

public class ImageLoader {

    /**
     * Shared instance, null until the first getInstance call creates it; the class has no instance
     * fields, so callers share only behaviour.
     */
    public static ImageLoader mInstance;

    /**
     * Creates the instance on first use; the null test is repeated inside the class lock so two
     * threads racing past the outer test still build only one.
     */
    public static ImageLoader getInstance() {
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoader();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reports an Activity as unusable when it is null, finishing, or destroyed; isDestroyed exists
     * only from API 17, so below that only isFinishing is checked. Glide.with on a destroyed
     * Activity throws, so a caller can test this before starting a load.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null
                || mActivity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;

        }
    }


    /**
     * Plain load into an ImageView: a null context or view returns without loading, placesId -1
     * skips placeholder and error, and a null multiTransformation leaves the image untransformed.
     */
    public void loadingImage(Context context, Object loadPath, ImageView image, MultiTransformation multiTransformation, int placesId) {
        if (context == null || image == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placesId != -1) {
            // placesId is shown while the request runs and is used on error. -1 sets neither.
            options = options.placeholder(placesId).error(placesId);
        }
        if (multiTransformation != null) {
            options = options.transform(multiTransformation);
        }
        // Glide.with(context) ties the request to the lifecycle of that context, and into(image)
        // replaces any earlier request still bound to the same view.
        Glide.with(context).load(loadPath).apply(options).into(image);
    }

    /**
     * Builds exactly the same request as the five-argument loadingImage above, step for step.
     */
    public void loadingImagePlace(Context context, Object loadPath, ImageView image, MultiTransformation multiTransformation, int placesId) {
        if (context == null || image == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placesId != -1) {
            options = options.placeholder(placesId).error(placesId);
        }
        if (multiTransformation != null) {
            options = options.transform(multiTransformation);
        }
        Glide.with(context).load(loadPath).apply(options).into(image);
    }


    /**
     * Also identical to the five-argument loadingImage; no size is set, so Glide sizes the image
     * from the view.
     */
    public void loadingImageWithoutWidht(Context context, Object loadPath, ImageView image, MultiTransformation multiTransformation, int placesId) {
        if (context == null || image == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placesId != -1) {
            options = options.placeholder(placesId).error(placesId);
        }
        if (multiTransformation != null) {
            options = options.transform(multiTransformation);
        }
        Glide.with(context).load(loadPath).apply(options).into(image);
    }


    /**
     * Same as the five-argument loadingImage plus a fixed decode size and disabled animation.
     */
    public void loadingImageWithWH(Context context, Object loadPath, ImageView image, MultiTransformation multiTransformation, int placesId, int width, int hight) {
        if (context == null || image == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // skipMemoryCache(false) keeps the memory cache in use, and dontAnimate makes animated
        // sources such as GIFs load as still images.
        options = options.skipMemoryCache(false).dontAnimate();
        if (placesId != -1) {
            options = options.placeholder(placesId).error(placesId);
        }
        if (multiTransformation != null) {
            options = options.transform(multiTransformation);
        }
        // Replaces the size Glide would take from the view, e.g. width 200 and hight 100 request a
        // 200 by 100 pixel result whatever the view measures.
        options = options.override(width, hight);

        Glide.with(context).load(loadPath).apply(options).into(image);
    }

    /**
     * placesId必传
     */
    public void loadingImage(Context context, Object loadPath, ImageView image, int placesId, int width, int height) {
        // Loads with DiskCacheStrategy.ALL, which keeps both source data and the decoded result on
        // disk, and fit-center scaling; placesId has no -1 check here and is always set as both
        // placeholder and error image.
        if (context == null || image == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // Both sizes must be non-zero to override; width 300 with height 0 falls to the else
        // branch and the view's own size is used.
        if (width != 0 && height != 0) { //有设定宽高
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(width, height)
                    .fitCenter()
                    .error(placesId)
                    .placeholder(placesId)
                    .skipMemoryCache(false);
        } else {
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .error(placesId)
                    .placeholder(placesId)
                    .skipMemoryCache(false);
        }
        loadImage(context, loadPath, options, image);
    }

    /**
     * placesId必传
     */
    public void loadingImage(Context context, Object loadPath, ImageView image, MultiTransformation transform, int placesId, int width, int height) {
        // Like the overload above but with a transformation; the transform is added only in the
        // sized branch, so with width or height 0 the image is fitted and cached but not
        // transformed.
        if (context == null || image == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (width != 0 && height != 0) { //有设定宽高
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(width, height)
                    .fitCenter()
                    .transform(transform)
                    .error(placesId)
                    .placeholder(placesId)
                    .skipMemoryCache(false);
        } else {
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .error(placesId)
                    .placeholder(placesId)
                    .skipMemoryCache(false);
        }
        loadImage(context, loadPath, options, image);
    }

    //圆角 size必传
    public void loadingImage(Context context, Object loadPath, ImageView image, int defaultImgId, int width, int height, int roundsize) {
        // Rounded-corner load with no zero-size branch: width and height always go to override.
        // RoundedCorners applies roundsize pixels of radius to all four corners, e.g. a 300 by 200
        // result with roundsize 16.
        if (context == null || image == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .fitCenter()
                .transform(new RoundedCorners(roundsize))
                .error(defaultImgId)
                .placeholder(defaultImgId)
                .skipMemoryCache(false);

        loadImage(context, loadPath, options, image);
    }

    /**
     * Same request as the rounded loadingImage above except for the transformation, which is
     * RoundedCornersTransform built with roundSize for its first two arguments and 0 for its last
     * two.
     */
    public void loadingRoundedImage(Context context, Object loadPath, ImageView image, int defaultImgId, int width, int height, int roundSize) {
        if (context == null || image == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .fitCenter()
                .transform(new RoundedCornersTransform(roundSize, roundSize, 0, 0))
                .error(defaultImgId)
                .placeholder(defaultImgId)
                .skipMemoryCache(false);

        loadImage(context, loadPath, options, image);
    }


    /**
     * Does no null checks itself; the callers above return on a null context or view before
     * reaching it.
     */
    public void loadImage(Context context, Object path, RequestOptions options, ImageView image) {
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(image);
    }

    /**************新的图片加载*****废弃***************/

    public void loadingImage(Context context, Object loadPath, ImageView image) {
        // Forwards a null transformation and -1, so the load has no placeholder, error image or
        // transform.
        loadingImage(context, loadPath, image, null, -1);
    }


    /**
     * Adds placeholder and error on top of the given options when placeHolderResId is not -1;
     * options itself is used without a null check and loaded through Glide directly.
     */
    @Deprecated
    public void loadImage(Context context, Object loadPath, ImageView image, RequestOptions options, int placeHolderResId) {
        if (context == null || image == null) {
            return;
        }
        if (placeHolderResId != -1) {
            options = options.placeholder(placeHolderResId).error(placeHolderResId);
        }
        Glide.with(context).load(loadPath).apply(options).into(image);
    }

    @Deprecated
    public void loadImage(Context context, Object loadPath, ImageView image) {
        // Passes -1, so no placeholder or error image is set.
        loadImage(context, loadPath, image, -1);
    }

    @Deprecated
    public void loadImage(Context context, Object loadPath, ImageView image, int placeHolderResId) {
        // A fresh RequestOptions is built per call, so nothing carries over between loads.
        loadImage(context, loadPath, image, new RequestOptions(), placeHolderResId);
    }

    @Deprecated
    public void loadCircleImage(Context context, Object loadPath, ImageView image, int placeHolderResId) {
        // Starts from Glide's circle-crop options, which crop the image to a circle, before the
        // placeholder is added.
        loadImage(context, loadPath, image, RequestOptions.circleCropTransform(), placeHolderResId);
    }

    @Deprecated
    public void loadCircleImage(Context context, Object loadPath, ImageView image) {
        // Circle crop without a placeholder, since -1 is forwarded.
        loadCircleImage(context, loadPath, image, -1);
    }

    @Deprecated
    public void loadRoundImage(Context context, Object loadPath, int radius, ImageView image, int placeHolderResId) {
        // A new GlideRoundTransform is built from context and radius on each call.
        loadImage(context, loadPath, image, new RequestOptions().transform(new GlideRoundTransform(context, radius)), placeHolderResId);
    }

    @Deprecated
    public void loadRoundImage(Context context, Object loadPath, int radius, ImageView image) {
        // Forwards -1, so the rounded image has no placeholder.
        loadRoundImage(context, loadPath, radius, image, -1);
    }

    @Deprecated
    public void loadCircleWithBorderImage(Context context, Object loadPath, int boradWidth, int color, ImageView image, int placeHolderResId) {
        // color must be a color resource id, not a packed color value: ContextCompat.getColor
        // resolves it to an ARGB int before it reaches GlideCircleWithBorder.
        loadImage(context, loadPath, image, new RequestOptions().transform(new GlideCircleWithBorder(context, boradWidth, ContextCompat.getColor(context, color))), placeHolderResId);
    }

    @Deprecated
    public void loadCircleWithBorderImage(Context context, Object loadPath, int boradWidth, int color, ImageView image) {
        // Forwards -1 for no placeholder.
        loadCircleWithBorderImage(context, loadPath, boradWidth, color, image, -1);
    }

    /**
     * Sets a loaded image as a View's background instead of an ImageView source; a null context or
     * view returns early.
     */
    public void loadImgToBackground(Context context, Object path, View backgroundView, int placeHolderResId) {
        if (context == null || backgroundView == null) {
            return;
        }

        RequestOptions options = new RequestOptions();
        if (placeHolderResId != -1) {
            options = options.placeholder(placeHolderResId).error(placeHolderResId);
        }

        // asBitmap is needed because the target below is typed on Bitmap, while a plain load
        // yields a Drawable. The target overrides only onResourceReady, so until a load succeeds
        // the view keeps whatever background it had.
        Glide.with(context).asBitmap()//必须
                .load(path)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                              // Glide delivers this callback on the main thread, so the view's
                              // background can be set directly from here.
                              Drawable drawable = new BitmapDrawable(bitmap);
                              backgroundView.setBackground(drawable);
                          }
                      }
                );
    }

    /**
     * Same flow as loadImgToBackground with a RoundedCorners transform of radius pixels added to
     * the options.
     */
    public void LoadImgToBackground(Context context, Object path, View backgroundView, int placeHolderResId, int radius) {
        if (context == null || backgroundView == null) {
            return;
        }

        RequestOptions options = new RequestOptions().transform(new RoundedCorners(radius));
        if (placeHolderResId != -1) {
            options = options.error(placeHolderResId).placeholder(placeHolderResId);
        }

        // As above, the Bitmap target needs asBitmap, and the placeholder and error drawables
        // never reach the view. The radius is applied whether or not a placeholder is set.
        Glide.with(context).asBitmap()//必须
                .load(path)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                              Drawable drawable = new BitmapDrawable(bitmap);
                              backgroundView.setBackground(drawable);
                          }
                      }
                );
    }

    /**
     * 加载闪屏页
     */
    public void preloadSplashImage(Context context, Object path) {
        // Fetches the splash image into Glide's disk cache without showing it; a null context or
        // path returns early.
        if (context == null || path == null) {
            return;
        }

        // preload() with no size loads at original size, and DiskCacheStrategy.ALL keeps both the
        // source data and the decoded result on disk, so a later display request can read it
        // without fetching the source again.
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning true consumes the failure so Glide does not pass it on to the
                        // preload target; only a log line remains, and the stored splash key keeps
                        // its previous value.
                        Log.d("zhh", "缓存闪屏页图片失败");
                        return true;
                    }

                    // Success is the only place the path is written under
                    // "welcome_splash_image_cache". That key therefore names a path whose image
                    // has been fetched into the disk cache. Returning false lets the preload
                    // target receive the result and clear its request.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        BaseSPCommonUtils.put("welcome_splash_image_cache", path);
                        Log.d("zhh", "缓存闪屏页图片成功");
                        return false;
                    }
                })
                .preload();
    }

    /**
     * Same disk-cache preload as preloadSplashImage but records nothing on success; the listener
     * only logs.
     */
    public void preloadAllImage(Context context, Object path) {
        if (context == null || path == null) {
            return;
        }
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning true marks the failure as handled, so the target is not told
                        // of it.
                        Log.d("zhh", "预加载失败");
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.d("zhh", "预加载完成");
                        return false;
                    }
                })
                .preload();


    }


    /**
     * Warms only the memory cache: DiskCacheStrategy.NONE writes nothing to disk, and
     * skipMemoryCache(false) keeps the memory cache on.
     */
    public void preloadGlideImage(Context context, Object path) {
        if (context == null || path == null) {
            return;
        }
        // The preload is sized to the screen dimensions from ScreenUtils; a later request reuses
        // the cached result only if its model, size and options produce the same cache key.
        int width = ScreenUtils.getWight(context);
        int height = ScreenUtils.getHeight(context);

        Glide.with(context)
                .load(path)
                .apply(new RequestOptions()
                        .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.d("zhh", "预加载失败");
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.d("zhh", "预加载完成");
                        return false;
                    }
                })
                .preload(width, height);

    }

    /**
     * 以矢量图 代替 TextView的drawable
     */
    public static void setPicture(Context context, String type, int direction, TextView target, Drawable original, String content) {
        // Replaces one compound drawable of target with a state-list drawable built from a
        // file-backed image when TextSelectUtil finds a path for type, else from original. Any
        // null argument returns early, and direction 0 means do nothing at all.
        if (context == null || target == null || type == null || original == null) {
            return;
        }
        if (direction == 0) {
            return;
        }
        // Path lookup and drawable decoding run on a worker thread; only the view update is posted
        // back to the UI thread, where Android requires view changes.
        ThreadManager.getInstance().runOnWorkThread(() -> {
            Drawable drawable = original;
            String targetPath = TextSelectUtil.getPath(context, type);
            // A null or empty path from getPath keeps original as the source image.
            if (StringUtils.isNotEmpty(targetPath)) {
                drawable = TextSelectUtil.getDrawableFromPath(targetPath);
            }
            //获取原图的宽高
            int drawableWidth = original.getMinimumWidth();
            // Bounds come from original even when a file image replaced it, e.g. a 24 by 24
            // original with a 48 by 48 file image is still drawn 24 by 24.
            int drawableHeight = original.getMinimumHeight();
            //获取修改后的矢量图
            StateListDrawable selector = TextSelectUtil.flushDrawableSelector(drawable, drawable);
            //调整宽高
            selector.setBounds(0, 0, drawableWidth, drawableHeight);
            // setCompoundDrawables draws with the bounds already set on the drawable, which is why
            // setBounds runs first; each call also clears the other three sides.
            ThreadManager.getInstance().runOnUIThread(() -> {
                // default is written first, but Java still matches the case labels before falling
                // to it; only values other than 2, 3 and 4, including left (1), reach it and put
                // the drawable on the left.
                switch (direction) {
                    default:
                        //左边
                        target.setCompoundDrawables(selector, null, null, null);
                        break;
                    case TextViewImPostion.top:
                        //上边
                        target.setCompoundDrawables(null, selector, null, null);
                        break;
                    case TextViewImPostion.right:
                        //右边
                        target.setCompoundDrawables(null, null, selector, null);
                        break;
                    case TextViewImPostion.bottom:
                        //下边
                        target.setCompoundDrawables(null, null, null, selector);
                        break;
                }
                // Text is changed only for non-empty content; null or empty keeps the view's
                // current text.
                if (StringUtils.isNotEmpty(content))
                    target.setText(content);


            });
        });
    }

    /**
     * Same as the six-argument setPicture but leaves the text untouched.
     */
    public static void setPicture(Context context, String type, int direction, TextView target, Drawable original) {
        if (context == null || target == null || type == null || original == null) {
            return;
        }
        if (direction == 0) {
            return;
        }
        // Same worker-then-UI handoff as above; the selector's bounds again come from original's
        // minimum size, not from the replacement image.
        ThreadManager.getInstance().runOnWorkThread(() -> {
            Drawable drawable = original;
            String targetPath = TextSelectUtil.getPath(context, type);
            if (StringUtils.isNotEmpty(targetPath)) {
                drawable = TextSelectUtil.getDrawableFromPath(targetPath);
            }
            //获取原图的宽高
            int drawableWidth = original.getMinimumWidth();
            int drawableHeight = original.getMinimumHeight();
            //获取修改后的矢量图
            StateListDrawable selector = TextSelectUtil.flushDrawableSelector(drawable, drawable);
            //调整宽高
            selector.setBounds(0, 0, drawableWidth, drawableHeight);
            ThreadManager.getInstance().runOnUIThread(() -> {
                // Direction 1, or any unlisted non-zero value, takes the default and places the
                // drawable on the left.
                switch (direction) {
                    default:
                        //左边
                        target.setCompoundDrawables(selector, null, null, null);
                        break;
                    case TextViewImPostion.top:
                        //上边
                        target.setCompoundDrawables(null, selector, null, null);
                        break;
                    case TextViewImPostion.right:
                        //右边
                        target.setCompoundDrawables(null, null, selector, null);
                        break;
                    case TextViewImPostion.bottom:
                        //下边
                        target.setCompoundDrawables(null, null, null, selector);
                        break;
                }

            });
        });
    }

    /**
     * Same as the six-argument setPicture but sizes the drawable with the given width and height
     * instead of original's minimum size, so original serves only as the fallback image.
     */
    public static void setPicture(Context context, String type, int direction, TextView target, Drawable original, String content, int width, int height) {
        if (context == null || target == null || type == null || original == null) {
            return;
        }
        if (direction == 0) {
            return;
        }
        ThreadManager.getInstance().runOnWorkThread(() -> {
            Drawable drawable = original;
            String targetPath = TextSelectUtil.getPath(context, type);
            if (StringUtils.isNotEmpty(targetPath)) {
                drawable = TextSelectUtil.getDrawableFromPath(targetPath);
            }
            //使用传入的宽高
            int drawableWidth = width;
            // e.g. width 40 and height 40 give bounds 0, 0, 40, 40 whatever size the file image or
            // original has.
            int drawableHeight = height;
            //获取修改后的矢量图
            StateListDrawable selector = TextSelectUtil.flushDrawableSelector(drawable, drawable);
            //调整宽高
            selector.setBounds(0, 0, drawableWidth, drawableHeight);
            ThreadManager.getInstance().runOnUIThread(() -> {
                switch (direction) {
                    default:
                        //左边
                        target.setCompoundDrawables(selector, null, null, null);
                        break;
                    case TextViewImPostion.top:
                        //上边
                        target.setCompoundDrawables(null, selector, null, null);
                        break;
                    case TextViewImPostion.right:
                        //右边
                        target.setCompoundDrawables(null, null, selector, null);
                        break;
                    case TextViewImPostion.bottom:
                        //下边
                        target.setCompoundDrawables(null, null, null, selector);
                        break;
                }
                // As in the first overload, text is replaced only when content is non-empty.
                if (StringUtils.isNotEmpty(content))
                    target.setText(content);


            });
        });
    }


    /**
     * Side codes for setPicture's direction: 2, 3 and 4 have their own case, left (1) falls to the
     * default, and 0 is rejected before any work starts.
     */
    public class TextViewImPostion {
        public static final int left = 1; //左
        public static final int top = 2; //上
        public static final int right = 3; //右
        public static final int bottom = 4; //下
    }
}
