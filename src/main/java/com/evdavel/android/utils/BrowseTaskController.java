/*
 * Runs a browse task: it starts a countdown on the given view and, when the countdown finishes,
 * posts a completion request through the shared Volley queue. doCountDownTask must be called to
 * start it, and completeBrowseTask runs only from the finish callback.
 */
package com.evdavel.android.utils;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.evdavel.android.model.CountDownBean;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.dao.takeout.VolleyJsonRequest;
import com.evdavel.android.view.CountDownTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 浏览任务：页面上倒计时 countDownTime 秒，结束后上报任务完成（checkin/completeBrowseTask）
 */
public class BrowseTaskController {

    private static final String TAG = "BrowseTaskController";

    private final Activity mActivity;
    private final CountDownBean mCountDown;
    private final CountDownTextView mCountDownView;

    public BrowseTaskController(Activity activity, CountDownBean countDown, CountDownTextView countDownView) {
        mActivity = activity;
        mCountDown = countDown;
        mCountDownView = countDownView;
    }

    public void doCountDownTask() {
        // Nothing starts for a missing bean or view, or for a time of zero or less.
        if (mCountDown == null || mCountDownView == null || mCountDown.countDownTime <= 0) {
            return;
        }
        mCountDownView.setFinishListener(new CountDownTextView.CountDownFinishListener() {
            @Override
            public void onFinish() {
                completeBrowseTask();
            }
        });
        // Seconds are converted to milliseconds, so 15 becomes 15000.
        mCountDownView.startCountDown(mCountDown.countDownTime * 1000);
    }

    private void completeBrowseTask() {
        // Skipped if the activity is already closing when the countdown ends.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        // A null task id is sent as an empty string.
        params.put("taskId", mCountDown.taskId == null ? "" : mCountDown.taskId);
        params.put("token", UtilMethod.getSPToken(mActivity));
        params.put("memberId", UtilMethod.getStringSP(mActivity, "inhon2memberid", ""));
        // The reply and any error are only logged. There is no retry and no change to the UI.
        StringRequest request = new StringRequest(Request.Method.POST, CommonUris.CHECKIN_COMPLETE_BROWSE_TASK,
                response -> Log.i(TAG, "completeBrowseTask: " + response),
                error -> Log.e(TAG, "completeBrowseTask failed: " + error)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        VolleyJsonRequest.getQueue(mActivity).add(request);
    }
}
