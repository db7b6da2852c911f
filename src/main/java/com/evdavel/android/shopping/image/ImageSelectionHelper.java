/*
 * Turns a picked image into a 300-pixel square avatar, saves it as a JPEG in the cache directory,
 * and hands the bitmap and its path to the one registered listener. Only one listener is held at a
 * time, and registering replaces the previous one.
 */
package com.evdavel.android.shopping.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像选择：拍照或相册取得的图片裁成正方形、存成文件后交给登记的页面。
 */
public class ImageSelectionHelper {

    public interface ImageSelectionListener {
        void onImageSelected(Bitmap bitmap, String imagePath);
    }

    /** 头像边长（像素） */
    private static final int HEAD_SIZE = 300;

    private static ImageSelectionListener listener;

    public static void register(ImageSelectionListener selectionListener) {
        listener = selectionListener;
    }

    public static void unregister(ImageSelectionListener selectionListener) {
        // Clears only when the caller is the current listener, so a page that leaves late does not
        // drop a newer page's registration.
        if (listener == selectionListener) {
            listener = null;
        }
    }

    /**
     * 居中裁成正方形并缩放，存到应用缓存目录，再通知登记的页面；图片为空时通知空图片
     */
    public static void deliver(Context context, Bitmap source) {
        Bitmap bitmap = null;
        String path = "";
        if (source != null) {
            int side = Math.min(source.getWidth(), source.getHeight());
            // Centre crop: a 400x300 source gives side 300 and offsets (50, 0).
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                    (source.getHeight() - side) / 2, side, side);
            bitmap = Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true);
            File file = new File(context.getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                path = file.getAbsolutePath();
            } catch (IOException e) {
                // On a write failure the scaled bitmap is still delivered, but with an empty path.
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onImageSelected(bitmap, path);
        }
    }
}
