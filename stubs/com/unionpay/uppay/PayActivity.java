/*
 * Stand-in for the UnionPay payment control's screen (com.unionpay.uppay), which is not served.
 * There is no bank here, so nothing is paid: it closes at once and answers "fail" under "pay_result".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        finish();
    }
}
