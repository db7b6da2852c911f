/*
 * Robolectric tests of the app's start sequence: WelcomeActivity's privacy and publicity dialogs
 * on a first start, GuideActivity's pages, and on a later start the splash ad with its skip
 * button, tap link, countdown and request failure. Dialog text and clicks go through
 * ShadowDialog.getLatestDialog, and where each step leads is read from the next intent the
 * activity's shadow recorded. A later start is set up by writing two preferences before the
 * welcome screen is built: the privacy-protocol key false and FistLogin true. Ad tests wait up to
 * 20 s for the skip button, then move the countdown on with ShadowLooper.
 */
package com.evdavel.android.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.cache.PrivateProtocolCache;
import com.evdavel.android.main.m.MainActivity;
import com.evdavel.android.view.dialog.PrivateProtocolController;
import com.evdavel.backend.BackendServer;
import com.solrito.commons.api.ObjectConstants;
import com.solrito.xcloud.lib_xbanner.XBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: privacy and publicity dialogs, the guide, and the splash ad of a later start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static {
        // Starts the backend once at class load, before any activity sends a request.
        AppTestSupport.startBackend();
    }

    private static <T extends Activity> T start(Class<T> cls) {
        // setup() drives the activity from create through resume, so its dialogs and requests have
        // begun.
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static String dialogText(int id) {
        // Reads from whichever dialog was shown last, so after one dialog replaces another it sees
        // the new one.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // Idles the looper so the click's results, such as a following dialog or a started
        // activity, exist before the next assert.
        AppTestSupport.idle();
    }

    private static String next(Activity activity) {
        // Consumes the recorded intent; fails with a null dereference if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void decliningPrivacyAndItsNoticeClosesTheApp() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertEquals("服务协议和隐私政策", dialogText(R.id.dialog_title));
        // The first cancel brings up a notice; cancelling that too finishes the screen without
        // starting anything.
        clickInDialog(R.id.dialog_cancel);
        assertEquals("不同意将无法使用我们的产品和服务，并会退出App", dialogText(R.id.dialog_content));
        clickInDialog(R.id.dialog_cancel);
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void acceptingShowsPublicityThenEitherAnswerOpensTheGuide() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        clickInDialog(R.id.dialog_sure);
        assertEquals("个人信息收集公示", dialogText(R.id.dialog_title));
        // Cancelling the publicity dialog still records FistLogin true in app_share and opens the
        // guide.
        clickInDialog(R.id.dialog_cancel);
        assertTrue(welcome.getSharedPreferences("app_share", Context.MODE_PRIVATE).getBoolean("FistLogin", false));
        assertEquals(GuideActivity.class.getName(), next(welcome));
    }

    @Test
    public void guideShowsFourPagesAndSkipOrEnterOpensMain() {
        GuideActivity guide = start(GuideActivity.class);
        XBanner banner = guide.findViewById(R.id.banner_guide_background);
        // The banner holds four guide pages; the skip text opens the main screen at once.
        assertEquals(4, banner.getRealCount());
        guide.findViewById(R.id.tv_jump).performClick();
        assertEquals(MainActivity.class.getName(), next(guide));

        GuideActivity again = start(GuideActivity.class);
        View enter = again.findViewById(R.id.btn_guide_enter);
        // The enter button stays hidden until the last page; setCurrentItem(3, false) jumps to the
        // fourth page with no animation, which makes it visible.
        assertEquals(View.GONE, enter.getVisibility());
        pagerOf(again.findViewById(R.id.banner_guide_background)).setCurrentItem(3, false);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(MainActivity.class.getName(), next(again));
    }

    @Test
    public void laterStartSkipsTheDialogsAndShowsTheSplashAdUntilSkipped() throws Exception {
        // The same preferences markLaterStart writes: no dialog is shown and the screen goes
        // straight to the ad.
        PrivateProtocolCache.newInstance().getSharedPreferences().edit()
                .putBoolean(PrivateProtocolController.PRIVATE_PROTOCOL_VERSION, false).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_share", Context.MODE_PRIVATE).edit()
                .putBoolean("FistLogin", true).commit();
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        TextView jump = welcome.findViewById(R.id.tv_jump);
        assertTrue(AppTestSupport.idleUntil(() -> jump.getVisibility() == View.VISIBLE, 20000));
        // The skip text begins with "跳过广告" followed by the countdown number.
        assertTrue(jump.getText().toString().startsWith("跳过广告"));
        assertFalse(welcome.isFinishing());
        jump.performClick();
        assertEquals(MainActivity.class.getName(), next(welcome));
    }

    /**
     * A false privacy-protocol key and a true FistLogin make WelcomeActivity treat the start as a
     * later one.
     */
    private static void markLaterStart() {
        PrivateProtocolCache.newInstance().getSharedPreferences().edit()
                .putBoolean(PrivateProtocolController.PRIVATE_PROTOCOL_VERSION, false).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_share", Context.MODE_PRIVATE).edit()
                .putBoolean("FistLogin", true).commit();
    }

    private static WelcomeActivity startWithAd() throws Exception {
        markLaterStart();
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // The skip button becomes visible only once the ad has loaded, so returning means the ad
        // is on screen.
        assertTrue(AppTestSupport.idleUntil(() -> welcome.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE, 20000));
        return welcome;
    }

    @Test
    public void tappingTheSplashAdOpensMainWithTheAdLink() throws Exception {
        WelcomeActivity welcome = startWithAd();
        // DoubleClickUtil drops a click within 500 ms (wall clock) of the last one, across tests.
        Thread.sleep(500);
        welcome.findViewById(R.id.iv_picture).performClick();
        Thread.sleep(500);
        assertEquals(MainActivity.class.getName(), next(welcome));
        // The tap stores the ad's link in ObjectConstants; it is set back to null because that
        // holder is static and would carry into later tests.
        assertTrue(ObjectConstants.getWelcomeJump().getLink().endsWith("/h5/pages/cms/index?code=splash"));
        ObjectConstants.setWelcomeJump(null);
    }

    @Test
    public void theEndOfTheSplashCountdownOpensMain() throws Exception {
        WelcomeActivity welcome = startWithAd();
        // peek leaves the intent in place, so nothing having started yet is checked without
        // consuming anything.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        // Three seconds of looper time run the countdown down to "跳过广告0", at which point the main
        // screen is started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("跳过广告0", ((TextView) welcome.findViewById(R.id.tv_jump)).getText().toString());
        assertEquals(MainActivity.class.getName(), next(welcome));
    }

    @Test
    public void leavingTheSplashAdOpensNoMainWhenItsCountdownWouldEnd() throws Exception {
        markLaterStart();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        assertTrue(AppTestSupport.idleUntil(() -> welcome.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE, 20000));
        // The screen is destroyed before the countdown ends; after the same 3 s nothing must have
        // been started.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(welcome).peekNextStartedActivity());
    }

    @Test
    public void laterStartGoesOnToMainWhenTheAdRequestFails() throws Exception {
        markLaterStart();
        // With the ad/site request failing, the screen goes on to main without ever showing the
        // skip button; finally resets the backend so later tests get the ad again.
        BackendServer.store().setUnavailable("ad/site", true);
        try {
            WelcomeActivity welcome = start(WelcomeActivity.class);
            assertTrue(AppTestSupport.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 20000));
            assertEquals(View.GONE, welcome.findViewById(R.id.tv_jump).getVisibility());
            assertEquals(MainActivity.class.getName(), next(welcome));
        } finally {
            BackendServer.reset();
        }
    }

    private static ViewPager pagerOf(ViewGroup group) {
        // Returns the first direct child that is a ViewPager, which XBanner uses for its pages;
        // fails if there is none.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewPager) return (ViewPager) group.getChildAt(i);
        }
        throw new AssertionError("no pager");
    }
}
