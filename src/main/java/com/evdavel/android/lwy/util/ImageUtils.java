/*
 * Thin wrappers for a web page's image upload. The caller starts either the gallery-pick Intent or
 * the camera Intent. It keeps the Intent it started and passes it, with the result data, to
 * retrieveImagePath; the path it gets back can then be decoded into a Bitmap.
 */
package com.evdavel.android.lwy.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.evdavel.android.file.FileUtils;
import com.evdavel.android.file.MediaStoreHandler;
import com.evdavel.android.utils.ImageUtil;

/**
 * 网页上传图片：相册 / 拍照的 Intent、取回图片路径、解码
 */
public class ImageUtils {

    /** 拍照图片的缓存目录 */
    public static String getImageCacheDir() {
        return FileUtils.getImageFile();
    }

    /** 相册选图 */
    public static Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /** 拍照：输出到缓存目录下以时间命名的 jpg（经 FileProvider 交给相机） */
    public static Intent createCaptureIntent(Activity activity) {
        // The millisecond timestamp gives each capture its own file name in the cache directory.
        return new MediaStoreHandler(getImageCacheDir(), System.currentTimeMillis() + ".jpg").takePhoto(activity);
    }

    /** 拍照取 Intent 的输出文件，选图取返回的 Uri 对应的文件 */
    public static String retrieveImagePath(Activity activity, Intent sourceIntent, Intent data) {
        return ImageUtil.retrievePath(activity, sourceIntent, data);
    }

    /** 按比例缩小并压缩 */
    public static Bitmap decodeBitmap(String path) {
        return ImageUtil.getimage(path);
    }
}
