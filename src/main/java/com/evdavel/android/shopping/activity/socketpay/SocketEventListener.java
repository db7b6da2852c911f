package com.evdavel.android.shopping.activity.socketpay;

/**
 * 付款长连接事件的接收方（由 SocketPayManager 分发）
 */
public interface SocketEventListener {
	/** 进度（0-100） */
	void onSocketProgress(int percent);

	/** 状态 */
	void onSocketStatus(int status);
}
