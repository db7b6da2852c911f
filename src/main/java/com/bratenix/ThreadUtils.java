/*
 * Posts runnables to the main thread through one shared Handler, created lazily on the main Looper
 * by getHandler, and can remove them while they are still pending.
 */
package com.bratenix;

import android.os.Handler;
import android.os.Looper;

/**
 * @apiNote 线程工具类
 */
public class ThreadUtils {

    private static Handler mHandler;

    /**
     * Always posts, so even a call made on the main thread runs the runnable later, not inline.
     */
    public static void runOnUiThread(Runnable runnable) {
        post(runnable, 0);
    }

    public static void post(Runnable runnable) {
        post(runnable, 0);
    }

    /**
     * A zero delay uses post; any other value goes through postDelayed.
     */
    public static void post(Runnable runnable, long delayMillis) {
        if (delayMillis == 0) {
            getHandler().post(runnable);
        } else {
            getHandler().postDelayed(runnable, delayMillis);
        }
    }

    public static void remove(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }

    private static Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }
}
