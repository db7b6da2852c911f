package com.evdavel.android;

import com.evdavel.backend.BackendServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in and runs the main looper while replies arrive from other threads. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Must run before any app class reads the host setting. */
    public static String startBackend() {
        return BackendServer.start();
    }

    /**
     * The older main frame, opened signed out so that no member-info reply races its first layout (under
     * Robolectric the reply can come first); a saved login token is put back afterwards.
     */
    public static com.evdavel.android.shopping.activity.PageFrameActivity frameOpenedSignedOut() {
        android.content.SharedPreferences prefs = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences(com.evdavel.android.shopping.activity.AbActivity.SHARED_PATH, 0);
        String token = prefs.getString("inhon2token", null);
        prefs.edit().remove("inhon2token").commit();
        com.evdavel.android.shopping.activity.PageFrameActivity frame = org.robolectric.Robolectric
                .buildActivity(com.evdavel.android.shopping.activity.PageFrameActivity.class).setup().get();
        if (token != null) prefs.edit().putString("inhon2token", token).commit();
        return frame;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * A finger's tap on the middle of view, scrolled into sight first and sent to its window as the screen
     * sends it: it reaches the view only when the view is shown there with a size and nothing covers it.
     */
    public static void tap(android.view.View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not on screen: " + view);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** Runs the main looper until done holds or ms of real time pass. */
    public static boolean idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }
}
