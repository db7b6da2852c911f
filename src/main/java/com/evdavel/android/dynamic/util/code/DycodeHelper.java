/*
 * Turns a pair of code strings into two bitmaps through UtilMethod.createBarCode. It holds only a
 * weak reference to the activity it was built for, plus a coupon-count string that reset clears.
 */
package com.evdavel.android.dynamic.util.code;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.WriterException;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.utils.UtilMethod;

import java.lang.ref.WeakReference;

import okhttp3.Response;

public class DycodeHelper {
    /**
     * Weak so that this helper does not keep the activity from being garbage collected.
     */
    WeakReference<Activity> weakReference = null;
    public String couponCounts = "";  //券个数

    public DycodeHelper(Activity activity) {
        super();
        this.weakReference = new WeakReference<>(activity);
    }

    public void reset() {
        couponCounts = "";
    }


    public String generateDynCodeContent(Card card, String payWayID) {
        Log.d("DycodeHelper", "请求 <--- generateDynCodeContent: " + card.getCardNo());
        return "";
    }

    /**
     * Needs a non-null codes[0] and, when it is non-empty, a codes[1]. Returns two bitmaps on
     * success, or an empty array when codes[0] is empty or a WriterException is thrown, so callers
     * can test the length.
     */
    public Bitmap[] generateDynCodeBitmap(String[] codes) {
        Bitmap[] bmp = new Bitmap[2];
        try {
            String dynCode = codes[0];
            if (!dynCode.equals("")) {
                bmp[0] = UtilMethod.createBarCode(dynCode);
                bmp[1] = UtilMethod.createBarCode(codes[1]);
                generateCouponCount(codes[1]);
                return bmp;
            }
            return new Bitmap[0];
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return new Bitmap[0];
    }

    public String convert(Response response) {

        return "";
    }

    private void generateCouponCount(String quanCode) {

    }
}
