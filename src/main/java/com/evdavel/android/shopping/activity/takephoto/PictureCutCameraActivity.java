/*
 * Starts the camera so that it writes a photo into a fixed cache file. On success it decodes that
 * file and passes the bitmap to ImageSelectionHelper.deliver. After the camera returns, the
 * activity finishes whatever the result.
 */
package com.evdavel.android.shopping.activity.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.evdavel.android.file.MediaStoreHandler;
import com.evdavel.android.shopping.image.ImageSelectionHelper;

import java.io.File;

/**
 * 拍照取头像：调起相机，照片裁剪后交给 ImageSelectionHelper，然后关闭。
 */
public class PictureCutCameraActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same file is used every time, so each capture overwrites the last one. The path is
        // rebuilt on every creation because onActivityResult reads it after a recreation.
        photoFile = new File(getCacheDir(), "camera_head.jpg");
        MediaStoreHandler handler = new MediaStoreHandler(photoFile.getParent(), photoFile.getName());
        // The camera is launched only on a fresh start; after a recreation its result still
        // arrives in onActivityResult.
        if (savedInstanceState == null) {
            startActivityForResult(handler.takePhoto(this), REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // decodeFile returns null if the file is missing or cannot be decoded, and that null
            // is passed on.
            ImageSelectionHelper.deliver(this, BitmapFactory.decodeFile(photoFile.getAbsolutePath()));
        }
        // Also finishes on cancel or on any other request code.
        finish();
    }
}
