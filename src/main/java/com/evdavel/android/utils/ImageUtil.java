/*
 * Locates an image picked from the gallery or taken with the camera, and loads it shrunk and
 * recompressed. retrievePath turns the activity-result intents into a file path. getimage
 * downsamples on decode and then passes the result to compressImage, which lowers JPEG quality.
 */
package com.evdavel.android.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 拍照/选图后的图片路径与压缩
 */
public class ImageUtil {

    /** 拍照 Intent 记下的输出文件路径：输出经 FileProvider 给出时，其 Uri 查不到路径 */
    public static final String EXTRA_OUTPUT_PATH = "output_path";

    /**
     * 取图片路径：拍照时为拍照 Intent 的输出文件，选图时从返回的 Uri 查询
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent dataIntent) {
        Uri uri = null;
        // A Uri returned with the result takes priority over anything recorded in the launching
        // intent.
        if (dataIntent != null && dataIntent.getData() != null) {
            uri = dataIntent.getData();
        }
        if (uri == null && sourceIntent != null) {
            if (sourceIntent.hasExtra(EXTRA_OUTPUT_PATH)) {
                // A recorded path is returned as is, without any Uri lookup.
                return sourceIntent.getStringExtra(EXTRA_OUTPUT_PATH);
            }
            uri = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // file Uris carry the path directly, and other schemes are looked up through the
            // resolver.
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // Query failures end in a null path, and the cursor is still closed.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 按比例缩小到 800x480 以内，再压到 100KB 以内
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // A 3000x4000 portrait image gives 4000/800 = 5, and a 4000x3000 landscape image gives
        // 4000/480 = 8. Square images keep 1. The decoder may round these down to a power of two.
        if (w > h && w > ww) {
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (options.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        return compressImage(bitmap);
    }

    private static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 per pass, down to 10 at most, so the result can still be over 100KB.
        // Integer KB division lets up to 102399 bytes pass.
        while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }
}
