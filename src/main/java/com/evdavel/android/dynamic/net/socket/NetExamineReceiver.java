package com.evdavel.android.dynamic.net.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态监听：网络连接变化（CONNECTIVITY_CHANGE）后网络可用时，回调 netNormal(网络类型)。
 * 在付款码页面运行时注册。
 */
public class NetExamineReceiver extends BroadcastReceiver {

    private NetExamineListener mNetExamineListener;

    public void setNetExamineListener(NetExamineListener listener) {
        this.mNetExamineListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mNetExamineListener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            mNetExamineListener.netNormal(info.getType());
        }
    }
}
