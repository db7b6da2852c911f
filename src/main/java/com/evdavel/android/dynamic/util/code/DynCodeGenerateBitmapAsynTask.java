/*
 * Builds a barcode bitmap and a QR bitmap from one code string off the main thread, then hands
 * both to a DynCodeGenerateBitmapCallback. When nothing could be built, it reports ERROR_TIP
 * instead.
 */
package com.evdavel.android.dynamic.util.code;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.blankj.utilcode.util.ToastUtils;
import com.evdavel.android.utils.BitmapUtils;
import com.evdavel.android.utils.UtilMethod;

public class DynCodeGenerateBitmapAsynTask extends AsyncTask<String, Integer, Bitmap[]> {
    private DynCodeGenerateBitmapCallback dynCodeGenerateBitmapCallback;
    private final String ERROR_TIP="付款码生成失败";

    public DynCodeGenerateBitmapAsynTask(DynCodeGenerateBitmapCallback dynCodeGenerateBitmapCallback){
        this.dynCodeGenerateBitmapCallback=dynCodeGenerateBitmapCallback;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap[] doInBackground(String... strings) {
        Bitmap[] bitmaps = null;
        // Only the first argument is used; with no argument bitmaps stays null, which
        // onPostExecute reports as an error.
        if (strings != null && strings.length >= 1) {
            String code = strings[0];
            try {
                bitmaps = new Bitmap[]{
                        UtilMethod.createBarCode(code),
                        BitmapUtils.createQRCode(code)};
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmaps;
    }


    @Override
    protected void onPostExecute(Bitmap[] bitmaps) {
        super.onPostExecute(bitmaps);
        // Without a callback the only feedback is a short toast of ERROR_TIP, whatever the result.
        if (dynCodeGenerateBitmapCallback != null) {
            if (bitmaps != null) {
                dynCodeGenerateBitmapCallback.success(bitmaps);

            } else {
                dynCodeGenerateBitmapCallback.error(ERROR_TIP);
            }
        } else {
            ToastUtils.showShort(ERROR_TIP);
        }


    }
}
