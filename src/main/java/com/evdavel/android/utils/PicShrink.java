package com.evdavel.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 拍照后的图片按比例缩小，长边不超过 1280
 */
public class PicShrink {

    private static final int MAX_SIDE = 1280;

    public static Bitmap compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longSide / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
