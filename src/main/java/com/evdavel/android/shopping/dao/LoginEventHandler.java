/*
 * Keeps a static set of login listeners, each instance at most once, and notifyoginEvent passes
 * the same Intent and result code to every registered one. All three methods lock on the class, so
 * registration from another thread waits until a notification loop ends.
 */
package com.evdavel.android.shopping.dao;

import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class LoginEventHandler {

	public interface OnLoginEventListener {
		 void onLoginEvent(Intent intent, int resultCode);
	}

	private static Set<OnLoginEventListener> listeners = new HashSet<OnLoginEventListener>();


	public static synchronized void notifyoginEvent(Intent intent, int resultCode) {
		for (OnLoginEventListener listener : listeners) {
			listener.onLoginEvent(intent, resultCode);
		}
	}

	public static synchronized  void addListener(OnLoginEventListener listener) {
		listeners.add(listener);
	}

	public static synchronized  void removeListener(OnLoginEventListener listener) {
		listeners.remove(listener);
	}
}
