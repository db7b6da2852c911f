// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which is not served. No payment can
// be made here: every pay() answers "not paid" (resultStatus 6001, the user left the cashier),
// in the SDK's own result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static final String RESULT_NOT_PAID = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={" + RESULT_NOT_PAID + "};memo={用户中途取消};result={}";
    }

    public String getVersion() {
        return "stand-in";
    }
}
