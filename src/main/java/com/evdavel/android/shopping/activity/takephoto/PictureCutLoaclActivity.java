/*
 * Opens the gallery picker, decodes the chosen image from its content URI into a bitmap, passes it
 * to ImageSelectionHelper.deliver and finishes. A cancelled or empty pick finishes without
 * delivering anything.
 */
package com.evdavel.android.shopping.activity.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.evdavel.android.shopping.image.ImageSelectionHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从相册取头像：打开相册，选中的图片裁剪后交给 ImageSelectionHelper，然后关闭。
 */
public class PictureCutLoaclActivity extends Activity {

    private static final int REQUEST_LOCAL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Limits the picker to images.
        intent.setType("image/*");
        // Started only on the first creation, so a recreated activity does not open a second
        // picker.
        if (savedInstanceState == null) {
            startActivityForResult(intent, REQUEST_LOCAL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCAL && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = null;
            // try-with-resources closes the stream. FileNotFoundException from openInputStream is
            // an IOException, so it is caught here too.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Delivered even when decoding failed, in which case the bitmap is null.
            ImageSelectionHelper.deliver(this, bitmap);
        }
        finish();
    }
}
