/*
 * Robolectric tests of WebFragment, run both as MainActivity's "mine" tab and alone in a
 * FragmentActivity. They reuse WebActivityTest's helpers: login writes the token, navigate passes
 * links to the WebView client, and WebActivityTest.open starts a separate page. Events posted
 * through EventBusUtil, and a logout link in that other page, drive reloads, which tokenInPage
 * reads back from the loaded URL. A shadow of PayTask holds Alipay's pay call on two semaphores,
 * so one test can remove the tab before payment returns.
 */
package com.evdavel.android.web2;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.card.MyCardActivity;
import com.evdavel.android.login.code.SigninCodeActivity;
import com.evdavel.android.main.m.MainActivity;
import com.solrito.commons.api.ApiConstants;
import com.solrito.commons.base.eventBus.EventBusUtil;
import com.solrito.commons.base.eventBus.EventT;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import static com.evdavel.android.web2.WebActivityTest.b64;
import static com.evdavel.android.web2.WebActivityTest.login;
import static com.evdavel.android.web2.WebActivityTest.navigate;
import static com.evdavel.android.web2.WebActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab of the main screen: the member-centre page in a WebFragment. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    static {
        AppTestSupport.startBackend();
    }

    static final String MINE = ApiConstants.H5_URL + "pages/myHomepage/index";

    @Before
    public void freshApp() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The fragment's root view is itself a WebView, and the page sits as its first child. The
     * first WebFragment found is used, and the AssertionError fires if there is none.
     */
    private static WebView mineTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebFragment) {
                return (WebView) ((WebView) f.getView()).getChildAt(0);
            }
        }
        throw new AssertionError("no web tab");
    }

    private static String tokenInPage(WebView page) {
        String url = shadowOf(page).getLastLoadedUrl();
        // The value runs from just after "jxlmtoken=" (10 characters) up to "&channel="; for
        // example, "...jxlmtoken=tok-7&channel=..." gives "tok-7". The parse depends on channel
        // coming right after the token.
        return url.substring(url.indexOf("jxlmtoken=") + 10, url.indexOf("&channel="));
    }

    @Test
    public void mineTabShowsTheMemberPageAndReloadsOnLoginAndCardEvents() {
        login("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle();
        // Tapping ll_mine switches the ViewPager to item 1, where the page loads with an empty
        // token.
        main.findViewById(R.id.ll_mine).performClick();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vPager)).getCurrentItem());
        WebView page = mineTab(main);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(MINE + "?utm_source=JXLM&jxlmtoken=&channel=AndroidApp&"));

        login("tok-7");
        // A card-status event after the token changes makes the tab reload with the new token.
        EventBusUtil.sendEvent(new EventT<>("update_card_status", null));
        assertEquals("tok-7", tokenInPage(page));

        // logging out in another page tells this one, which reloads without the token
        WebActivity other = WebActivityTest.open(ApiConstants.H5_URL + "pages/goods/list", "");
        // The logout link is followed in a separate WebActivity, yet this tab must reload with the
        // token empty.
        navigate(WebActivityTest.pageOf(other), "nexusloginout://");
        assertEquals("", tokenInPage(page));
    }

    /** A tab opened without a page address has nothing to reload, and takes the login and card events quietly. */
    @Test
    public void aTabWithoutAPageTakesTheLoginAndCardEvents() {
        WebFragment blank = new WebFragment();
        Bundle args = new Bundle();
        // An empty url argument gives the tab no page to reload.
        args.putString("url", "");
        blank.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, blank).commitNow();
        // Failures collects every SubscriberExceptionEvent, so a subscriber that throws is counted
        // rather than lost. It is unregistered in finally so later tests do not see it.
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        try {
            EventBusUtil.sendEvent(new EventT<>("update_login_status", null));
            EventBusUtil.sendEvent(new EventT<>("update_card_status", null));
        } finally {
            EventBus.getDefault().unregister(failures);
        }
        assertEquals(0, failures.of(blank));
    }

    /** What EventBus reports when a subscriber throws. */
    public static class Failures {
        /**
         * One entry is added per exception event, so the same subscriber can appear more than
         * once.
         */
        final java.util.List<Object> subscribers = new java.util.ArrayList<>();

        @Subscribe
        public void onFailure(SubscriberExceptionEvent event) {
            subscribers.add(event.causingSubscriber);
        }

        int of(Object subscriber) {
            // Counts the entries equal to subscriber; 0 means it never threw.
            return java.util.Collections.frequency(subscribers, subscriber);
        }
    }

    /** A tab whose view is made again, as on a return from the back stack, shows the view it kept. */
    @Test
    public void aReattachedMineTabShowsItsPageAgain() {
        login("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle();
        // Index 1 is taken to be the "mine" tab's fragment.
        Fragment mine = main.getSupportFragmentManager().getFragments().get(1);
        android.view.View page = mine.getView();
        // Detach tears down the fragment's view and attach creates it again; assertSame requires
        // the fragment to return the view it kept.
        main.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        assertSame(page, mine.getView());
    }

    /** Alipay's cashier held open, as while the member pays in Alipay, until the test lets it answer paid. */
    @Implements(PayTask.class)
    public static class HeldCashier {
        /**
         * Both semaphores start with no permits. open signals that pay has begun, and answer
         * blocks the pay thread until the test releases it.
         */
        static final Semaphore open = new Semaphore(0), answer = new Semaphore(0);

        @Implementation
        protected String pay(String orderInfo, boolean showPayLoading) {
            open.release();
            answer.acquireUninterruptibly();
            // The fixed result the held call returns once released, taken here as a paid answer.
            return "resultStatus={9000};memo={};result={}";
        }
    }

    @Test
    @Config(shadows = HeldCashier.class)
    public void anAlipayPaymentThatEndsAfterTheTabIsGoneIsStillConfirmed() throws Exception {
        login("");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(host.getPackageManager()).installPackage(alipay);
        WebFragment tab = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", MINE);
        tab.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        WebView page = (WebView) ((WebView) tab.getView()).getChildAt(0);

        assertTrue(navigate(page, "nexuspay://aliPay?params=" + b64("app_id=1&biz_content=y")));
        // The pay call runs off the main thread, so the test waits up to 10 seconds for it to
        // begin before removing the tab.
        assertTrue(HeldCashier.open.tryAcquire(10, TimeUnit.SECONDS));
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        // The tab is already gone when the result is released, yet the success toast must still
        // appear within 10000 ms of idling.
        HeldCashier.answer.release();
        assertTrue(AppTestSupport.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void pageLinksOfTheTab() throws Exception {
        login("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle();
        WebView page = mineTab(main);
        // Clears the starts made while MainActivity set up, so each next() below sees only the
        // intent its own link started.
        shadowOf(main).clearNextStartedActivities();

        assertTrue(navigate(page, "nexuslogin://"));
        assertEquals(SigninCodeActivity.class.getName(), next(main));
        assertTrue(navigate(page, "nexuscommon://gotoCardList"));
        assertEquals(MyCardActivity.class.getName(), next(main));
        // The customer-service link only shows a toast here, and it appears after the looper runs.
        assertTrue(navigate(page, "nexuswxcustomer://"));
        AppTestSupport.idle();
        assertEquals("当前版本不支持拉起客服会话", ShadowToast.getTextOfLatestToast());

        // Alipay answers on another thread; the result goes back to the page on the main thread
        android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(main.getPackageManager()).installPackage(alipay);
        String order = b64("app_id=1&biz_content=y");
        assertTrue(navigate(page, "nexuspay://aliPay?params=" + order));
        // Unlike WebActivity, the tab hands the result back through evaluateJavascript, with no
        // "javascript:" prefix.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(page).getLastEvaluatedJavascript() != null, 20000));
        assertEquals("payFail(6001,\"" + order + "\")", shadowOf(page).getLastEvaluatedJavascript());

        // a pay link whose params value is empty is loaded as it is
        assertTrue(navigate(page, "nexuspay://aliPay?params="));
        assertEquals("nexuspay://aliPay?params=", shadowOf(page).getLastLoadedUrl());

        // an H5 target opened from the tab is marked as coming from it (no mall agreement there)
        login("tok-7");
        String target = ApiConstants.H5_URL + "pages/cms/index?code=a1";
        assertTrue(navigate(page, "nexuscommon://gotopage?params=" + b64("{\"pageId\":2,\"pageValue\":\"" + target + "\"}")));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(target, opened.getStringExtra("url"));
        // A target opened from the tab carries isTabFrom 4, where WebActivity's own gotopage gives
        // -1.
        assertEquals(4, opened.getIntExtra("isTabFrom", 0));

        assertTrue(navigate(page, "nexusloginout://"));
        assertEquals("", tokenInPage(page));

        // anything else, an unknown scheme too, is handed to the tab's WebView and opens no screen
        assertTrue(navigate(page, "unknownapp://do?x=1"));
        assertEquals("unknownapp://do?x=1", shadowOf(page).getLastLoadedUrl());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(navigate(page, ApiConstants.H5_URL + "pages/order/list"));
        assertEquals(ApiConstants.H5_URL + "pages/order/list", shadowOf(page).getLastLoadedUrl());
    }
}
