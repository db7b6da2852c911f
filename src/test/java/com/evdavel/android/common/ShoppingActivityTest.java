/*
 * Exercises ShoppingActivity, the H5 container, by handing URLs straight to its WebViewClient's
 * shouldOverrideUrlLoading. The returned boolean tells whether the app took the link. Each link's
 * effect is then read from the next started activity, from whether the screen is finishing, or
 * from the last URL loaded into the WebView, which is how javascript: callbacks to the page show
 * up. Link parameters travel as NO_WRAP Base64, usually of JSON. setUp resets the backend and the
 * singletons that would otherwise keep the previous test's application.
 */
package com.evdavel.android.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.webkit.CookieManager;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.TestMember;
import com.evdavel.android.shopping.activity.ScanActivity;
import com.evdavel.android.login.code.SigninCodeActivity;
import com.evdavel.android.salf.SHA1;
import com.evdavel.android.shopping.activity.ChangeMemPasswordActivity;
import com.evdavel.android.shopping.activity.ChangePhoneActivity;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.evdavel.android.utils.UtilMethod;
import com.evdavel.android.view.titlebar.UnityTilterBar;
import com.evdavel.android.web2.WebActivity;
import com.evdavel.backend.BackendServer;
import com.qw.soul.permission.SoulPermission;
import com.solrito.commons.api.ApiConstants;
import com.solrito.commons.bean.LoginUserInfo;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 container: the page it opens, and what each app link raised by the page does. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {

    static {
        // Starts the backend once, when the class loads.
        AppTestSupport.startBackend();
    }

    /**
     * The H5 host from ApiConstants plus a goods-list path; the tests use it both as the opened
     * page and as a target for links.
     */
    private static final String PAGE = ApiConstants.H5_URL + "pages/goods/list";

    @Before
    public void setUp() {
        BackendServer.reset();
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // SoulPermission must be bound to this test's application before the screen asks for
        // permissions.
        SoulPermission.init(RuntimeEnvironment.getApplication());
        // Drops the cached SharedPreferenceUtil so it is rebuilt against this test's application
        // rather than an earlier one.
        ReflectionHelpers.setStaticField(SharedPreferenceUtil.class, "instance", null);
    }

    private static ShoppingActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startAction only needs a Context that can start activities; its intent is then replayed,
        // so the screen gets exactly the extras that startAction sets.
        ShoppingActivity.startAction(host, PAGE);
        return Robolectric.buildActivity(ShoppingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static boolean link(ShoppingActivity a, String url) {
        // Returns true when the app handles the URL itself, and false when the WebView should load
        // it.
        return shadowOf(a.webview).getWebViewClient().shouldOverrideUrlLoading(a.webview, url);
    }

    private static String b64(String s) {
        // NO_WRAP keeps line breaks out of the encoded value, so it stays on one URL line.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    private static String loaded(ShoppingActivity a) {
        // Covers both page loads and the javascript: calls the screen makes to answer the page.
        return shadowOf(a.webview).getLastLoadedUrl();
    }

    @Test
    public void signedInThePageOpensWithTheMembersParamsAndCookie() {
        LoginUserInfo user = TestMember.signIn();
        ShoppingActivity a = open();
        String url = loaded(a);
        // The URL is passed as the failure message, so a mismatch shows what was actually loaded.
        assertTrue(url, url.startsWith(PAGE + "?utm_source=JXLM&jxlmtoken=" + user.getToken()));
        // The screen writes a cookie named evdavel for the page's host.
        assertTrue(CookieManager.getInstance().getCookie(PAGE).contains("evdavel="));
    }

    @Test
    public void accountLinks() {
        TestMember.signIn();
        ShoppingActivity a = open();
        // the page asks the app to log in; the login screen answers OK
        assertTrue(link(a, "nexuscommon://gotoLogin?params=abc"));
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SigninCodeActivity.class.getName(), login.intent.getComponent().getClassName());
        // Answering RESULT_OK makes the screen read the stored login and call the page.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        String memberId = UtilMethod.getStringSP(a, "inhon2memberid", ""), token = UtilMethod.getStringSP(a, "inhon2token", "");
        String js = loaded(a);
        assertTrue(js, js.startsWith("javascript:loginSuccess('abc','memberId="));
        // The token sent to the page is the SHA-1 of memberId and token joined, read from the same
        // SharedPreferences keys the screen uses.
        assertTrue(js.contains("&token=" + new SHA1().getDigestOfString(memberId + token) + "&channel=AndroidApp"));

        // log out: the login is cleared and the page reloads without the token
        assertTrue(link(a, "nexusloginout://"));
        assertFalse(UtilMethod.isLogin(a));
        assertTrue(loaded(a).contains("jxlmtoken=&"));

        // signed out, a page that needs the member opens the login screen
        assertTrue(link(a, "nexuslogin://"));
        // Once signed out, nexuslogin opens the login screen with a plain start rather than a
        // start for result.
        assertEquals(SigninCodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appLinksOpenTheirScreens() {
        ShoppingActivity a = open();
        assertTrue(link(a, "nexuscomment://"));
        // nexuscomment opens the app store page for this app's own package.
        assertEquals(Uri.parse("market://details?id=" + a.getPackageName()), shadowOf(a).getNextStartedActivity().getData());

        // openWebOut hands jumpUrl to an external ACTION_VIEW instead of loading it in the
        // WebView.
        assertTrue(link(a, "nexuscommon://openWebOut?params=" + b64("{\"jumpUrl\":\"" + PAGE + "\"}")));
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(PAGE, browser.getDataString());

        assertTrue(link(a, "nexusLBS://location"));
        // The location link opens this app's details in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // The permission is granted first so the tel link leads straight to a CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(link(a, "tel:4008001234"));
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        assertFalse(link(a, PAGE + "?page=2")); // an ordinary link stays in the page
        assertTrue(link(a, "nexusindex://toindex"));
        // nexusindex closes the container.
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageLinksRestyleTheTitleBarAndQueryThePhonesPay() {
        ShoppingActivity a = open();
        // Lets the secure-element pay query finish before links are sent, so its answer does not
        // land in the middle of the checks below.
        AppTestSupport.idle(); // the SE pay query answers
        assertTrue(link(a, "nexuscommon://navigationBar?params=" + b64("{\"color\":\"#FF3300\",\"isDark\":\"1\"}")));
        UnityTilterBar utb = a.findViewById(R.id.utb);
        // The colour string #FF3300 has no alpha part and is parsed as opaque, which gives
        // 0xFFFF3300.
        assertEquals(0xFFFF3300, ((ColorDrawable) utb.getTitleLayout().getBackground()).getColor());

        assertTrue(link(a, "nexus://unionPayCode?params=" + b64("[\"A000000333\"]")));
        // With no secure element, the page gets empty first and second arguments and '0' as the
        // third.
        assertEquals("javascript:androidPayCallPack('','','0')", loaded(a)); // no secure element here

        // no WeChat or Alipay on this phone: the pay links are taken and nothing opens
        assertTrue(link(a, "nexuspay://wxPay?params=" + b64("{\"appid\":\"x\"}")));
        assertTrue(link(a, "nexuspay://aliPay?params=" + b64("order")));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // The WebView is still there, so the pay links did not tear the page down.
        assertNotNull(a.webview);
    }

    @Test
    public void payLinkWithoutItsParamsLeavesThePageOpen() {
        ShoppingActivity a = open();
        // Without its params the pay link is left to the WebView, and the page stays open.
        assertFalse(link(a, "nexuspay://aliPay?"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void downloadThatNoAppCanOpenLeavesThePageOpen() {
        ShoppingActivity a = open();
        // checkActivities(true) makes a start with no matching activity throw. The test passes
        // only if the PDF download with no viewer neither escapes as an exception nor finishes the
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(a.webview).getDownloadListener().onDownloadStart(PAGE + ".pdf", "", "", "application/pdf", 1);
        assertFalse(a.isFinishing());
    }

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void gotoPageLinkOpensTheLinkedPage() {
        TestMember.signIn();
        ShoppingActivity a = open();
        // gotopage with pageId 2 opens pageValue in WebActivity.
        assertTrue(link(a, "nexuscommon://gotopage?params=" + b64("{\"pageId\":2,\"pageValue\":\"" + PAGE + "\"}")));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(PAGE, page.getStringExtra("url"));
    }

    @Test
    public void changeLinksOpenTheAccountScreensAndAChangedPhoneClosesThePage() {
        ShoppingActivity a = open();
        // changePwd is a plain start, while changePhoneNo is started for a result.
        assertTrue(link(a, "nexuscommon://changePwd"));
        assertEquals(ChangeMemPasswordActivity.class.getName(), next(a));
        assertTrue(link(a, "nexuscommon://changePhoneNo"));
        ShadowActivity.IntentForResult phone = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChangePhoneActivity.class.getName(), phone.intent.getComponent().getClassName());
        // Receiving result code 6 from the phone-change screen finishes the container.
        shadowOf(a).receiveResult(phone.intent, 6, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void qrCodeLinkScansForThePage() {
        ShoppingActivity a = open();
        // The scan screen is started for a result; its code-1 answer returns under the "result"
        // extra.
        assertTrue(link(a, "nexuscommon://qrCode?params=" + b64("{\"type\":\"1\"}")));
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(a).receiveResult(scan, 1, new Intent().putExtra("result", "code-1"));
        // The expected call uses DEFAULT Base64, which ends with a newline, to match how the
        // screen encodes the scan before calling scanSuccess.
        assertEquals("javascript:scanSuccess('" + Base64.encodeToString("code-1".getBytes(), Base64.DEFAULT) + "')", loaded(a));
    }

    @Test
    public void appLinksDownloadAMissingAppAndTellThePageWhatIsInstalled() {
        ShoppingActivity a = open();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers one package with the shadow package manager; com.example.missing stays
        // uninstalled.
        shadowOf(a.getPackageManager()).installPackage(installed);
        assertTrue(link(a, "nexusapp://hasDown?params=" + b64("{\"apps\":[{\"appIdentify\":\"com.example.installed\"},"
                + "{\"appIdentify\":\"com.example.missing\"}]}")));
        // The answer goes back as Base64 JSON, one entry per requested app in order, with hasDown
        // "1" for installed and "0" for missing.
        assertEquals("javascript:hasDown('" + b64("[{\"appIdentify\":\"com.example.installed\",\"hasDown\":\"1\"},"
                + "{\"appIdentify\":\"com.example.missing\",\"hasDown\":\"0\"}]") + "')", loaded(a));

        // A missing app is not opened; its downUrl is opened with ACTION_VIEW instead.
        assertTrue(link(a, "nexusapp://openOrDown?params=" + b64("{\"appIdentify\":\"com.example.missing\",\"downUrl\":\"" + PAGE + ".apk\"}")));
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(PAGE + ".apk", download.getDataString());
    }

    @Test
    public void spreadLinkToAnInstalledAppWithoutALaunchScreenKeepsThePage() {
        ShoppingActivity a = open();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(a.getPackageManager()).installPackage(installed);
        // The package is installed but has no launch activity, so the link is taken, nothing
        // starts and the page stays.
        assertTrue(link(a, "nexusapplicationspread://applicationSpread?params="
                + b64("{\"android_urlscheme\":\"example://\",\"android_package\":\"com.example.installed\"}")));
        assertFalse(a.isFinishing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void unionPayOrderGetsUnpaidBackFromTheControl() {
        ShoppingActivity a = open();
        String params = b64("201912310000001");
        // The order number goes in Base64, and the pay intent carries it decoded as "tn".
        assertTrue(link(a, "nexus://unionPay?params=" + params));
        ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("201912310000001", pay.intent.getStringExtra("tn"));
        // the control runs and hands its answer back
        PayActivity control = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
        shadowOf(a).receiveResult(pay.intent, shadowOf(control).getResultCode(), shadowOf(control).getResultIntent());
        assertEquals("javascript:payFail('fail','" + params + "')", loaded(a));

        // the phone's secure-element pay goes to the same control with the SE type
        assertTrue(link(a, "nexuspay://androidPay?params=" + params));
        // The secure-element pay link starts the same control for a result.
        assertEquals(PayActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
