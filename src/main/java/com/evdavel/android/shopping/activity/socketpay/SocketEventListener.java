package com.evdavel.android.shopping.activity.socketpay;

/**
 * 付款码长连接页面的计时事件：等待结果的已用时间、倒计时。
 */
public interface SocketEventListener {

	void onLoadingTime(int loadingTime);

	void onCountDown(int countDownTime);
}
