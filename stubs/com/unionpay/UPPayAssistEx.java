/*
 * Stand-in for the UnionPay control SDK's UPPayAssistEx (com.unionpay), which is not served.
 * getSEPayInfo asks for the phone's secure-element pay (Samsung/Huawei/Mi Pay). This host has no
 * secure element, so the callback hears onError with the SDK's "not supported" code, on the
 * main thread as the SDK does. startPay and startSEPay open the payment control, the stand-in
 * uppay.PayActivity, for the caller's result (request code 10); it answers unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class UPPayAssistEx {

    /** The SDK's result code when the device has no supported SE pay. */
    public static final String SE_NOT_SUPPORTED = "01";

    public static int getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        if (callback == null) {
            return -1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError("", "", SE_NOT_SUPPORTED, "不支持手机Pay");
            }
        });
        return 0;
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return startSEPay(activity, spId, sysProvider, orderInfo, mode, null);
    }

    public static int startSEPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode, String seType) {
        Intent intent = new Intent(activity, com.unionpay.uppay.PayActivity.class);
        activity.startActivityForResult(intent.putExtra("tn", orderInfo).putExtra("mode", mode).putExtra("seType", seType), 10);
        return 0;
    }
}
