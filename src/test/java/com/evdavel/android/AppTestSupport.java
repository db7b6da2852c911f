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
     * The older main frame of the member signed in, once its member refresh (member/initAllData) has been
     * stored. The start refreshes only for a member of the older sign-in ("inhon2Login"), and the current
     * sign-in stores the token alone, so the refresh is asked for here; the gesture set-up screen that a
     * start of the older sign-in opens is let go. The app's
     * preference singletons and the frame and member-centre instances of earlier tests are let go first.
     */
    public static com.evdavel.android.shopping.activity.PageFrameActivity frameRefreshed() throws InterruptedException {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.evdavel.android.util.PreferenceHelper.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.evdavel.android.utils.SharedPreferenceUtil.class, "instance", null);
        com.evdavel.android.shopping.activity.PageFrameActivity.instance = null;
        com.evdavel.android.shopping.fragment.MemberCenterFragment.instance = null;
        com.evdavel.android.shopping.activity.PageFrameActivity frame = org.robolectric.Robolectric
                .buildActivity(com.evdavel.android.shopping.activity.PageFrameActivity.class).setup().get();
        frame.refreshMemberInfo();
        idleUntil(() -> frame.abSharedPreferences.contains("totalPoint"), 10000);
        org.robolectric.Shadows.shadowOf(frame).clearNextStartedActivities();
        return frame;
    }

    /** The fragment of this type that the screen's fragment manager holds, such as the page its pager shows. */
    public static <T extends androidx.fragment.app.Fragment> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> type) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** FileProvider keeps the roots it read in a static map; they point into an earlier test's folders. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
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

    /** The code drawn on an image view (a barcode or QR code), read back with zxing; null when none is found. */
    public static String barcode(android.widget.ImageView view) {
        if (!(view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) return null;
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                            new com.google.zxing.RGBLuminanceSource(w, h, pixels))),
                    java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (com.google.zxing.NotFoundException e) {
            return null;
        }
    }

    /** A call to the stand-in's JSON API from outside the app (the till, the SMS gateway); returns its answer. */
    public static com.google.gson.JsonObject callBackend(String route, String json) throws java.io.IOException {
        okhttp3.Request request = new okhttp3.Request.Builder().url(BackendServer.baseUrl() + "app/api/v1.0/" + route)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), json)).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
