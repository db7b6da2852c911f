/*
 * PayCodeView calls this when a code image is tapped, passing the unmodified code bitmap, with
 * codeType 1 for the barcode and 0 for the QR code.
 */
package com.evdavel.android.dynamic.paycode;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface PayCodeClickCallback {
    public void codeViewClick(ImageView imageView, Bitmap bitmap, int codeType);
}
