/*
 * Shows short, long or positioned toasts from any thread by posting the work to a main-looper
 * handler, using the application context from BaseApplication. Each show path returns early when
 * that context is missing or the text is null or empty. Otherwise the posted task cancels the
 * toast held in the shared static field, then stores and shows the new one. As a result, a later
 * toast replaces an earlier one instead of queuing behind it.
 */
package com.solrito.commons.commonutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrito.commons.base.BaseApplication;

/**
 * description toast 工具
 * <p>
 */

public class ToastUtils {

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        // Returns the instance built by the holder class on first access; every other member is
        // static, so callers can also use the class without it.
        return SingleHolder.instance;
    }

    private static class SingleHolder {
        private static ToastUtils instance = new ToastUtils();
    }

    /**
     * Bound to the main looper, so each posted runnable creates and shows its Toast on the UI
     * thread whatever thread the caller is on.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The toast last shown by one of the show methods; cancel resets it to null.
     */
    private static Toast mToast = null;

    /**
     * 取消toast
     */
    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    /**
     * 自定义Toast
     *
     * @param text 提示内容
     */
    public static void showToast(String text) {
        showToastDefault(text);
    }

    /**
     * 自定义Toast
     *
     * @param text 提示内容
     */
    public static void showToast(int text) {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return;
        }
        // Resolves the string-resource ID here, so showToast(int) ends up on the same path as
        // showToast(String).
        showToastDefault(context.getString(text));
    }

    /**
     * 自定义Toast
     *
     * @param text     提示内容
     * @param position 位置
     */
    public static void showToast(int text, int position) {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return;
        }
        showToastByPosition(context.getString(text), position);
    }

    /**
     * 默认toast
     *
     * @param msg 提示内容
     */
    private static void showToastDefault(final String msg) {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Cancel, create and show run as one main-thread task, so two tasks posted back to back
        // never leave both toasts on screen.
        handler.post(new Runnable() {
            public void run() {
                cancel();
                mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    /**
     * 默认toast--长时间显示
     *
     * @param msg 提示内容
     */
    public static void showLongToast(final String msg) {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                cancel();
                mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                mToast.show();
            }
        });
    }

    /**
     * 根据位置显示toast
     *
     * @param msg      提示内容
     * @param position ：Gravity.TOP; Gravity.BOTTOM; Gravity.RIGHT; Gravity.LEFT;
     */
    public static void showToastByPosition(final String msg, final int position) {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                cancel();
                mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                // The position is taken as Gravity flags with zero x and y offsets, so
                // Gravity.TOP, for example, places the toast against the top edge.
                mToast.setGravity(position, 0, 0);
                mToast.show();
            }
        });
    }

}
