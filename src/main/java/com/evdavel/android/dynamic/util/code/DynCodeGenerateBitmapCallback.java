/*
 * Receives the result of building dynamic-code bitmaps: the bitmaps or an error message.
 */
package com.evdavel.android.dynamic.util.code;

import android.graphics.Bitmap;

/**
 * 作用:动态码bitmap生成回调
 */
public interface DynCodeGenerateBitmapCallback {
    void success(Bitmap[] bitmaps);
    void error(String errorMessage);
}
