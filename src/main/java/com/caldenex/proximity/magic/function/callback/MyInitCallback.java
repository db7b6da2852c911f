/*
 * Starts the activity recognizer once engine setup succeeds, unless it is already started; a
 * failed setup is only logged.
 */
package com.caldenex.proximity.magic.function.callback;

import android.util.Log;

import com.caldenex.proximity.myna.ActivityRecognizer;
import com.caldenex.proximity.myna.InitError;

public class MyInitCallback {

    public void onSucceeded() {
        // 初始化引擎成功，打开引擎主功能
        if (!ActivityRecognizer.isStarted()) { // 没打开过引擎主功能
            ActivityRecognizer.start(); // 启动ActivityRecognizer
            Log.e("DemoLog","绑定成功");
        }
    }

    public void onFailed(InitError error) {
        // 引擎初始化失败
        Log.e("DemoLog","绑定失败");

    }
}
