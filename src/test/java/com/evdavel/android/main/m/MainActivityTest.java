/*
 * Drives MainActivity under Robolectric against the in-process backend that AppTestSupport starts
 * once for the class. The tests cover the pager and bottom tabs, the login gate on the pay-code,
 * mall and coupon entries, and the startup dialog picked from the version check and the ad
 * request. They also cover the splash's kept jump, the exit prompt and the blackbox value. Screen
 * changes are read as the next Intent started on the activity's shadow, and taps go through
 * HomeTestSupport.tap, which waits out the double-tap guard and then idles the looper.
 */
package com.evdavel.android.main.m;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.dynamic.DynamicCodeActivity;
import com.evdavel.android.login.code.SigninCodeActivity;
import com.evdavel.android.main.m.home.HomeFragment;
import com.evdavel.android.net.NewUrls;
import com.evdavel.android.web2.WebActivity;
import com.evdavel.android.web2.WebFragment;
import com.evdavel.backend.BackendServer;
import com.solrito.commons.api.ObjectConstants;
import com.solrito.commons.bean.CommonCmsJump;
import com.solrito.commons.commonutils.BaseSPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evdavel.android.main.m.HomeTestSupport.next;
import static com.evdavel.android.main.m.HomeTestSupport.nextScreen;
import static com.evdavel.android.main.m.HomeTestSupport.signIn;
import static com.evdavel.android.main.m.HomeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell: pager, bottom tabs, version check or nav ad, the splash's jump, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static {
        // The static block runs once when the class loads, before any @Before, so the backend is
        // listening before the first activity sends its startup requests.
        AppTestSupport.startBackend();
    }

    /**
     * The welcome jump is static in ObjectConstants; a leftover one would be opened by the next
     * MainActivity start and add an unexpected started Intent, so it is cleared together with the
     * store.
     */
    @Before
    public void seed() {
        BackendServer.reset();
        ObjectConstants.setWelcomeJump(null);
    }

    @After
    public void clear() {
        // Resetting after each test too leaves the shared store at its seed for whichever test
        // class runs next.
        BackendServer.reset();
    }

    /**
     * setup() drives the activity through create, start, resume and visible, so the tabs and pager
     * exist and the startup requests have been sent when this returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The dialog shown once the version check (and the ad request after it) answered. */
    private static Dialog awaitDialog() throws InterruptedException {
        // The version check and then the ad request answer over HTTP, so the main looper is idled
        // until a dialog exists or 20 seconds pass; on timeout the latest dialog is null and the
        // first use of it fails the test.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 20000);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        // The cast assumes the id names a TextView inside the dialog; an id the dialog lacks gives
        // null and a NullPointerException here.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void pagerHoldsHomeAndTheMinePageAndTheTabsSwitchIt() {
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.vPager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof HomeFragment);
        Fragment mine = adapter.getItem(1);
        assertTrue(mine instanceof WebFragment);
        // The mine page's url argument is compared with the URL built from the same NewUrls path,
        // so the check follows any change of API base.
        assertEquals(NewUrls.INSTANCE.getApiUrl("pages/myHomepage/index"), mine.getArguments().getString("url"));

        // Tapping the mine tab must move the pager to page 1 and move the checked radio button
        // with it; tapping brand must move both back.
        tap(main.findViewById(R.id.ll_mine));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.memcenter)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.tab1)).isChecked());
        tap(main.findViewById(R.id.ll_brand));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.tab1)).isChecked());
    }

    @Test
    public void payCodeTabOpensLoginWhenLoggedOutElseThePayCode() {
        MainActivity main = start();
        tap(main.findViewById(R.id.ll_dyn_code));
        // Logged out, the pay-code tab opens the sign-in screen. signIn then writes the token into
        // app_share without restarting the activity, so the second tap only opens
        // DynamicCodeActivity if the login check is read at tap time.
        assertEquals(SigninCodeActivity.class.getName(), nextScreen(main));

        signIn("13800000001");
        tap(main.findViewById(R.id.ll_dyn_code));
        assertEquals(DynamicCodeActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void mallAndCouponTabsOpenTheirH5PagesOnceLoggedIn() {
        MainActivity main = start();
        tap(main.findViewById(R.id.rl_mall));
        assertEquals(SigninCodeActivity.class.getName(), nextScreen(main));

        signIn("13800000001");
        tap(main.findViewById(R.id.rl_mall));
        Intent mall = next(main);
        assertEquals(WebActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals(NewUrls.INSTANCE.getApiUrl("?innerid=881001"), mall.getStringExtra("url"));
        tap(main.findViewById(R.id.rl_coupon));
        Intent coupons = next(main);
        assertEquals(NewUrls.INSTANCE.getApiUrl("pagesC/discounts/index"), coupons.getStringExtra("url"));
        // The default of -1 makes a missing isTabFrom extra fail, since the coupon entry must pass
        // 3.
        assertEquals(3, coupons.getIntExtra("isTabFrom", -1));
    }

    @Test
    public void upToDateVersionShowsTheSiteSixAdWhoseTapOpensItsLink() throws Exception {
        // Signing in before start means the startup requests carry a token; with the seeded
        // version not newer than the app, the dialog shown is the ad.
        signIn("13800000001");
        MainActivity main = start();
        Dialog ad = awaitDialog();
        assertNotNull(ad.findViewById(R.id.iv_ad));
        // Tapping the ad image must both close the dialog and start WebActivity with the ad's
        // link, which is built on the backend base URL.
        tap(ad.findViewById(R.id.iv_ad));
        assertFalse(ad.isShowing());
        Intent page = next(main);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(BackendServer.baseUrl() + "h5/pages/cms/index?code=homead", page.getStringExtra("url"));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogInsteadOfTheAd() throws Exception {
        // A latest version of 1.1.0 with a minimum of 0.9.0 gives an optional update: this test
        // needs the app version below 1.1.0 and not below 0.9.0, which is why the dialog stays
        // cancelable.
        BackendServer.store().publishVersion("1.1.0", "0.9.0");
        start();
        Dialog update = awaitDialog();
        assertEquals("发现新版本，优化了会员码与首页体验。", text(update, R.id.dialog_content));
        assertNull(update.findViewById(R.id.iv_ad));
        assertTrue(shadowOf(update).isCancelable());
        // A condition that never holds makes this idle for the full 800 ms; the latest dialog
        // still being the update dialog after that shows no ad request followed it.
        AppTestSupport.idleUntil(() -> false, 800);
        assertEquals(update, ShadowDialog.getLatestDialog()); // no ad after it
    }

    @Test
    public void confirmedUpdateDownloadsThePackageAndResult20001InstallsIt() throws Exception {
        BackendServer.store().publishVersion("1.1.0", "0.9.0");
        // Storage permissions are granted before start, so the download after confirming is not
        // held up by a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start();
        tap(awaitDialog().findViewById(R.id.dialog_sure));
        // The download runs asynchronously, so this waits up to 20 seconds for the install Intent
        // to be started.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 20000));
        Intent install = next(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A cancelled result for request code 20001 must start nothing, and an OK result must
        // start the install again for the same package URI.
        main.onActivityResult(20001, Activity.RESULT_CANCELED, null);
        assertNull(next(main));
        main.onActivityResult(20001, Activity.RESULT_OK, null);
        assertEquals(install.getData(), next(main).getData());
    }

    @Test
    public void versionBelowTheMinimumForcesTheUpdate() throws Exception {
        // A minimum of 1.5.0 above the app's version makes the update forced: the dialog cannot be
        // cancelled and its cancel button is gone.
        BackendServer.store().publishVersion("2.0.0", "1.5.0");
        start();
        Dialog update = awaitDialog();
        assertFalse(shadowOf(update).isCancelable());
        assertEquals(android.view.View.GONE, update.findViewById(R.id.dialog_cancel).getVisibility());
    }

    @Test
    public void emptyAdListShowsNoDialog() throws Exception {
        // 100L makes the whole product a long (3,153,600,000,000 ms); with int operands it would
        // overflow. The wait below is 2.5 seconds, and the activity must neither show a dialog nor
        // finish.
        BackendServer.store().advanceClock(100L * 365 * 24 * 3600_000L); // past the site-6 ad's end
        MainActivity main = start();
        assertFalse(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2500));
        assertFalse(main.isFinishing());
    }

    @Test
    public void failedVersionCheckStillShowsTheAd() throws Exception {
        // "dev" is no version the stand-in can compare, so the check fails (status 100001, no data).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "dev";
        start();
        Dialog ad = awaitDialog();
        assertNotNull(ad.findViewById(R.id.iv_ad));
        assertNull(ad.findViewById(R.id.dialog_content));
        // The failed check must stay silent, with no toast, and still lead on to the ad request.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jumpKeptByTheSplashIsOpenedOnce() {
        signIn("13800000001");
        CommonCmsJump jump = new CommonCmsJump();
        // A jump of link type 2 must open a page whose url extra is the jump's link, and
        // MainActivity must null the static so a later start does not open it again.
        jump.setLinkType(2);
        jump.setLink(BackendServer.baseUrl() + "h5/pages/cms/index?code=splash");
        ObjectConstants.setWelcomeJump(jump);
        MainActivity main = start();
        assertEquals(jump.getLink(), next(main).getStringExtra("url"));
        assertNull(ObjectConstants.getWelcomeJump());
    }

    @Test
    public void backAsksAndConfirmingExits() {
        MainActivity main = start();
        // Back does not finish at once: it shows a confirmation dialog, and only its confirm
        // button finishes the activity.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗？", text(exit, R.id.dialog_content));
        assertFalse(main.isFinishing());
        tap(exit.findViewById(R.id.dialog_sure));
        assertTrue(main.isFinishing());
    }

    @Test
    public void tongdunIsStartedAnewAndOnlyFilledInAfterAStop() {
        // Seeding "old" first proves setup writes a fresh, non-empty blackbox; a full pause, stop,
        // restart, start and resume cycle must then leave that value as it is.
        BaseSPUtils.put("blackbox", "old");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String blackbox = BaseSPUtils.get("blackbox", "");
        assertNotEquals("old", blackbox);
        assertFalse(blackbox.isEmpty());
        controller.pause().stop().restart().start().resume();
        assertEquals(blackbox, BaseSPUtils.get("blackbox", ""));
    }
}
