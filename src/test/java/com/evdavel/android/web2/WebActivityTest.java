/*
 * Robolectric tests that drive WebActivity through the same entry point the app uses. open()
 * builds a plain host activity, calls WebActivity.start and then starts the intent that the host
 * recorded. pageOf() fetches the WebView, and navigate() passes a link to the WebView client the
 * activity installed. Each test then checks the client's answer, the screen started next, the last
 * loaded URL or the dialog shown. Login state is the token string that login() writes into the
 * "app_share" preferences. The helpers are public static so that WebFragmentTest can reuse them.
 */
package com.evdavel.android.web2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import androidx.appcompat.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.card.MyCardActivity;
import com.evdavel.android.common.NewAnnounceContentActivity;
import com.evdavel.android.discode.DisCodeToUseActivity;
import com.evdavel.android.login.code.SigninCodeActivity;
import com.evdavel.android.setting.SafeSettingsActivity;
import com.solrito.commons.api.ApiConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 container: the page it loads, its title bar, and the app links the page raises. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    static {
        // A static block runs once when the class loads, so it comes before every test and before
        // the @Before method.
        AppTestSupport.startBackend();
    }

    /** utilcode keeps the first test's application; hand it this one, as its provider does at app start. */
    @Before
    public void freshApp() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The activity appends its own query parameters, so the tests compare loaded URLs against PAGE
     * by prefix rather than by equality.
     */
    static final String PAGE = ApiConstants.H5_URL + "pages/goods/list";

    /** Opens the page the way the app does (WebActivity.start) and starts the intent it sent. */
    public static WebActivity open(String url, String title) {
        // A bare Activity serves as the caller, so the intent from WebActivity.start is only
        // recorded by its shadow and not launched; the next line takes that intent back.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.start(host, url, title);
        Intent sent = shadowOf(host).getNextStartedActivity();
        // setup() runs create, start and resume, so the page has already been asked to load when
        // this returns.
        return Robolectric.buildActivity(WebActivity.class, sent).setup().get();
    }

    public static WebView pageOf(Activity activity) {
        // The page is the first child of the wv_content container, not the container itself; the
        // cast throws if the layout puts another view first.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.wv_content)).getChildAt(0);
    }

    /** What the WebView does when the page navigates to url: ask the app's client first. */
    public static boolean navigate(WebView view, String url) {
        // True means the app's client took the link and the WebView must not load it itself. False
        // leaves the load to the WebView.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(url));
    }

    public static WebResourceRequest request(String url) {
        // An ordinary tapped link: main frame, user gesture, GET, not a redirect, no headers. The
        // URL is parsed again on each getUrl call.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    public static String b64(String s) {
        // NO_WRAP keeps the output on one line without a trailing newline, so it can be appended
        // straight into a link's query.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    public static void login(String token) {
        // commit() writes synchronously, so the token is stored before the next activity start or
        // page reload reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_share", Context.MODE_PRIVATE)
                .edit().putString("inhon2token", token).commit();
    }

    public static Intent nextStarted() {
        // Reads the application's queue, not an activity's. The dial intent in
        // appLinksOpenTheirScreens is taken from here.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String next(Activity activity) {
        // Each call consumes one intent from the activity shadow's queue, so a second call sees
        // the following start, or null once the queue is empty.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void loadsTheGivenPageWithAppParamsUnderItsTitleBar() {
        // The trailing space in the URL must be trimmed, because the expected URL has "?" directly
        // after PAGE.
        WebActivity web = open(PAGE + " ", "商品列表");
        String loaded = shadowOf(pageOf(web)).getLastLoadedUrl();
        // No token is stored in this test, so jxlmtoken is empty. The parameters must follow in
        // this order, and the version value is not pinned because only the prefix and the
        // apiSource suffix are checked.
        assertTrue(loaded, loaded.startsWith(PAGE + "?utm_source=JXLM&jxlmtoken=&channel=AndroidApp&jxlmAppVersion="));
        assertTrue(loaded.endsWith("&apiSource=APP"));
        assertEquals("商品列表", ((TextView) web.findViewById(R.id.tv_mid_text)).getText().toString());

        // the page's own title replaces it, a url-like title does not
        shadowOf(pageOf(web)).getWebChromeClient().onReceivedTitle(pageOf(web), "我的订单");
        // The second title looks like a host name, so the title bar must keep "我的订单" from the call
        // before.
        shadowOf(pageOf(web)).getWebChromeClient().onReceivedTitle(pageOf(web), "www.example.com");
        assertEquals("我的订单", ((TextView) web.findViewById(R.id.tv_mid_text)).getText().toString());

        // back goes back in the page first, then closes the screen
        shadowOf(pageOf(web)).pushEntryToHistory(PAGE); // the page's history after a link
        // Two history entries make canGoBack true for the first tap. That tap steps back to one
        // entry, so the second tap has nowhere to go and finishes the screen.
        shadowOf(pageOf(web)).pushEntryToHistory(PAGE + "/2");
        android.widget.ImageView back = web.findViewById(R.id.iv_left_img);
        // The back icon must actually carry an image, or the member would have nothing to tap.
        assertNotNull(back.getDrawable());
        AppTestSupport.tap(back);
        assertFalse(web.isFinishing());
        AppTestSupport.tap(back);
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageParamsJoinTheUrlsOwnQueryWithoutRepeatingOnes() {
        login("tok-9");
        // The URL already has channel=H5. The expected result keeps type and channel as given,
        // appends utm_source and the stored token, and leaves out channel=AndroidApp rather than
        // repeating the key.
        String loaded = shadowOf(pageOf(open(PAGE + "?type=1&channel=H5", ""))).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(PAGE + "?type=1&channel=H5&utm_source=JXLM&jxlmtoken=tok-9&jxlmAppVersion="));
        assertFalse(loaded.contains("channel=AndroidApp"));
        // A URL ending in a bare "?" must not end up with a doubled separator; the app parameters
        // follow it directly.
        loaded = shadowOf(pageOf(open(PAGE + "?", ""))).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(PAGE + "?utm_source=JXLM&"));
    }

    @Test
    public void appLinksOpenTheirScreens() {
        WebActivity web = open(PAGE, "");
        WebView view = pageOf(web);
        // Each nexuscommon action returns true and starts its own screen; next() consumes the
        // intent so the following assertion sees only the next start.
        assertTrue(navigate(view, "nexuscommon://gotoCardList"));
        assertEquals(MyCardActivity.class.getName(), next(web));
        assertTrue(navigate(view, "nexuscommon://gotoSecuritySettings"));
        assertEquals(SafeSettingsActivity.class.getName(), next(web));
        assertTrue(navigate(view, "nexuscommon://gotoScan"));
        assertEquals(DisCodeToUseActivity.class.getName(), next(web));
        // The comment link opens the app's store listing, built from the package name.
        assertTrue(navigate(view, "nexuscomment://"));
        assertEquals("market://details?id=com.evdavel.android", shadowOf(web).getNextStartedActivity().getDataString());
        // Robolectric's package manager resolves no activity for an intent unless one is
        // registered, so a dialer is added for this exact ACTION_DIAL intent before the tel: link
        // is tried.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")), dialer); // the phone has a dialer
        assertTrue(navigate(view, "tel:4000000000"));
        // The dial intent is read from the application's queue through nextStarted().
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertFalse(web.isFinishing());
        // The index link closes the screen instead of starting one.
        assertTrue(navigate(view, "nexusindex://toindex"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void unknownSchemeIsSwallowedAndWebLinksLoadInPlace() {
        WebActivity web = open(PAGE, "");
        WebView view = pageOf(web);
        // The URL loaded at start is kept so the test can show that the two handled links below
        // load nothing new.
        String first = shadowOf(view).getLastLoadedUrl();
        // An unknown scheme, and a gotopage link with an empty params value, are both claimed
        // (true) yet start no screen and load nothing.
        assertTrue(navigate(view, "unknownapp://do?x=1"));
        assertTrue(navigate(view, "nexuscommon://gotopage?params="));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals(first, shadowOf(view).getLastLoadedUrl());

        // A link under H5_URL is claimed and loaded by the activity itself into the same WebView.
        assertTrue(navigate(view, ApiConstants.H5_URL + "pages/goods/detail?sid=7"));
        assertEquals(ApiConstants.H5_URL + "pages/goods/detail?sid=7", shadowOf(view).getLastLoadedUrl());
        // A link outside both the app schemes and H5_URL returns false, leaving the load to the
        // WebView.
        assertFalse(navigate(view, "https://wx.tenpay.com/pay"));
    }

    @Test
    public void loginLinkOpensLoginAndReloadsThePageOnceLoggedIn() {
        // An empty token makes the page load with jxlmtoken empty, which these tests use as signed
        // out.
        login("");
        WebActivity web = open(PAGE, "");
        WebView view = pageOf(web);
        assertTrue(navigate(view, "nexuslogin://"));
        Intent toLogin = shadowOf(web).getNextStartedActivity();
        assertEquals(SigninCodeActivity.class.getName(), toLogin.getComponent().getClassName());

        // closing the login screen without logging in leaves the page as it was
        String before = shadowOf(view).getLastLoadedUrl();
        // Closing sign-in with the token still empty must leave the page's last loaded URL
        // untouched.
        Robolectric.buildActivity(SigninCodeActivity.class, toLogin).setup().get().finish();
        assertEquals(before, shadowOf(view).getLastLoadedUrl());

        // Here the token is written before the sign-in screen finishes, so its closing must
        // trigger a reload that carries the new token.
        navigate(view, "nexuslogin://");
        toLogin = shadowOf(web).getNextStartedActivity();
        SigninCodeActivity signin = Robolectric.buildActivity(SigninCodeActivity.class, toLogin).setup().get();
        login("tok-42");
        signin.finish();
        // The trailing "&" pins the whole token value rather than a prefix of it.
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("jxlmtoken=tok-42&"));
    }

    @Test
    public void logoutLinkClearsTheLogin() {
        login("tok-42");
        WebActivity web = open(PAGE, "");
        // The logout link is claimed, and afterwards the stored token reads as empty.
        assertTrue(navigate(pageOf(web), "nexusloginout://"));
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("app_share", Context.MODE_PRIVATE)
                .getString("inhon2token", ""));
    }

    @Test
    public void gotoPageOpensTheCmsTargetAfterLogin() {
        login("");
        WebActivity web = open(PAGE, "");
        WebView view = pageOf(web);
        String target = ApiConstants.H5_URL + "pagesC/discounts/index";
        // params is base64 JSON naming pageId 2 with the target URL as pageValue. While signed
        // out, the same link opens sign-in instead of the target.
        String link = "nexuscommon://gotopage?params=" + b64("{\"pageId\":2,\"pageValue\":\"" + target + "\"}");
        assertTrue(navigate(view, link));
        assertEquals(SigninCodeActivity.class.getName(), next(web));

        login("tok-42");
        navigate(view, link);
        // Once signed in, the link starts a new WebActivity on the target URL, with isTabFrom -1
        // when it comes from this activity.
        Intent page = shadowOf(web).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(target, page.getStringExtra("url"));
        assertEquals(-1, page.getIntExtra("isTabFrom", 0));

        // a link type the jump does not map opens nothing
        assertTrue(navigate(view, "nexuscommon://gotopage?params=" + b64("{\"pageId\":5,\"pageValue\":\"x\"}")));
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void payLinksPayAndReportTheResultToThePage() throws Exception {
        WebActivity web = open(PAGE, "");
        WebView view = pageOf(web);
        String pay = ApiConstants.H5_URL + "pay/mweb?prepay=1";
        // For tenPay, the page loads mwebUrl with a Referer header taken from wxRefer.
        assertTrue(navigate(view, "nexuspay://tenPay?params=" + b64("{\"wxRefer\":\"https://shop\",\"mwebUrl\":\"" + pay + "\"}")));
        assertEquals(pay, shadowOf(view).getLastLoadedUrl());
        assertEquals("https://shop", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));

        // Without mwebUrl, the error toast shows instead of a load.
        assertTrue(navigate(view, "nexuspay://tenPay?params=" + b64("{\"wxRefer\":\"https://shop\"}")));
        assertEquals("订单提交有误，请重新选购!", ShadowToast.getTextOfLatestToast());

        // Alipay is only asked when its app is on the phone; the stand-in answers "not paid"
        String order = b64("app_id=1&biz_content=x");
        // With no Alipay package installed, the link is claimed but nothing new loads, so the last
        // URL is still the tenPay page.
        assertTrue(navigate(view, "nexuspay://aliPay?params=" + order));
        assertEquals(pay, shadowOf(view).getLastLoadedUrl());
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering the package makes the Alipay app visible to the package manager, so the next
        // link goes to its pay call.
        shadowOf(web.getPackageManager()).installPackage(alipay);
        assertTrue(navigate(view, "nexuspay://aliPay?params=" + order));
        // The payment result comes back asynchronously, so the looper is idled for up to 20000 ms
        // until a javascript: URL is loaded.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:"), 20000));
        // The page's payFail function receives code 6001 and the same base64 order string it sent.
        assertEquals("javascript:payFail(6001,\"" + order + "\")", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void mallPageAsksForTheMallAgreementOnce() {
        // The mall host lies outside H5_URL. Opening it shows the agreement dialog with non-empty
        // text, and confirming it keeps the screen open.
        String mall = "https://h5.partner-shop.example/?innerid=881001";
        WebActivity first = open(mall, "");
        assertNotNull(ShadowDialog.getLatestDialog());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        assertTrue(content.getText().length() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertFalse(first.isFinishing());

        // reset() clears the recorded latest dialog, so the null below shows that the second open
        // raised no agreement dialog at all.
        ShadowDialog.reset();
        open(mall, "");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void poolHandsOutItsPreBuiltViewOnTheCallersContextAndIsRefilled() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Fills the pool first, so getWebView hands out a pre-built view whose
        // MutableContextWrapper base is switched to the caller.
        WebViewPool.checkAndCreate();
        WebView pooled = WebViewPool.getWebView(caller);
        assertSame(caller, ((MutableContextWrapper) pooled.getContext()).getBaseContext());

        // The activity's page is a different view from the one handed to caller, and it sits on
        // the activity's own context.
        WebActivity web = open(PAGE, "");
        WebView page = pageOf(web);
        assertSame(web, ((MutableContextWrapper) page.getContext()).getBaseContext());
        assertNotSame(pooled, page);
        // the page refilled the pool: the next view handed out is a spare one, on no screen yet
        WebView spare = WebViewPool.getWebView(caller);
        assertNotSame(page, spare);
        assertNull(spare.getParent());
    }

    @Test
    public void fileChooserOffersCameraVideoOrGalleryAndCancelAnswersThePage() {
        WebActivity web = open(PAGE, "");
        WebView view = pageOf(web);
        List<Uri[]> answers = new ArrayList<>();
        // The chooser is claimed (true). Each answer the page would receive is collected in
        // answers, and no FileChooserParams are passed.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, answers::add, null));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Three options are listed, and position 2 is the album.
        assertEquals(3, options.getListView().getCount());
        assertEquals("从相册选择", options.getListView().getItemAtPosition(2));
        // Cancelling must answer the page exactly once with null. The idle call lets any posted
        // main-looper work run first.
        options.cancel();
        AppTestSupport.idle();
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void aPhotoTakenForThePageIsHandedToItsFileInput() throws Exception {
        // The permissions are granted up front, so tapping the camera option goes straight to the
        // camera intent without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTestSupport.forgetFileProviderRoots();
        WebActivity web = open(PAGE, "");
        WebView view = pageOf(web);
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, answers::add, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppTestSupport.idle();
        // The camera is started for a result and carries in EXTRA_OUTPUT the Uri it must write to.
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        // the camera writes its photo to the Uri it was handed
        try (java.io.OutputStream out = web.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // A 4 by 4 PNG gives the output Uri real content before the result arrives.
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, so the photo must be found through the EXTRA_OUTPUT
        // Uri.
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, null);
        // The answer may be posted later, so the looper is idled for up to 5000 ms; it must hold
        // exactly one Uri.
        assertTrue(AppTestSupport.idleUntil(() -> !answers.isEmpty(), 5000));
        assertEquals(1, answers.get(0).length);
    }

    @Test
    public void galleryUploadFirstShowsTheNoticeWhoseButtonsRefuseOrAskForStorage() {
        WebActivity web = open(PAGE, "");
        List<Uri[]> answers = new ArrayList<>();
        // The album option first shows a notice with a refuse button and a next button.
        android.app.Dialog notice = chooseGallery(web, answers);
        TextView refuse = notice.findViewById(R.id.dialog_reject), next = notice.findViewById(R.id.dialog_next);
        assertEquals("不允许", refuse.getText().toString());
        assertEquals("下一步", next.getText().toString());
        // Refusing closes the notice and answers the page with null once.
        AppTestSupport.tap(refuse);
        assertFalse(notice.isShowing());
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        // The same answers list is reused, so a size still at 1 shows that "next" sent no answer
        // and only asked for storage permission.
        AppTestSupport.tap(chooseGallery(web, answers).findViewById(R.id.dialog_next));
        assertEquals(1, answers.size()); // the page waits for the member's answer
        assertTrue(java.util.Arrays.asList(shadowOf(web).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    @Test
    public void albumPickedWhileThePageClosesShowsNoNotice() {
        WebActivity web = open(PAGE, "");
        WebView view = pageOf(web);
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, answers -> { }, null);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // The screen is finishing before the album is picked, so no notice may appear and the
        // option list stays the latest dialog.
        web.finish();
        options.getListView().performItemClick(null, 2, 2);
        AppTestSupport.idle();
        assertSame(options, ShadowDialog.getLatestDialog());
    }

    /** The page asks for a file and the member picks the album: the upload notice that shows. */
    private static android.app.Dialog chooseGallery(WebActivity web, List<Uri[]> answers) {
        // Position 2 picks the album, as in the chooser checks above. The helper fails unless a
        // new dialog replaces the option list.
        WebView view = pageOf(web);
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, answers::add, null);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 2, 2);
        AppTestSupport.idle();
        assertNotSame(options, ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void mallAgreementLinkOpensThePrivacyPage() {
        // A mall detail page also raises the agreement dialog, whose text holds exactly one
        // clickable link.
        WebActivity web = open("https://h5.partner-shop.example/pages/goods/detail?sid=1", "");
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Clicking the link starts NewAnnounceContentActivity, which loads the privacy page on the
        // mall's own host.
        links[0].onClick(content);
        Intent announce = shadowOf(web).getNextStartedActivity();
        assertEquals(NewAnnounceContentActivity.class.getName(), announce.getComponent().getClassName());

        NewAnnounceContentActivity page = Robolectric.buildActivity(NewAnnounceContentActivity.class, announce).setup().get();
        WebView view = page.findViewById(R.id.wv_content);
        assertEquals("https://h5.partner-shop.example/pagesC/privacy/index", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "隐私政策");
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_mid_text)).getText().toString());
        // Tapping back on that page finishes it.
        page.findViewById(R.id.iv_left_img).performClick();
        assertTrue(page.isFinishing());

        // the operator terms of the login screen come from the host setting
        NewAnnounceContentActivity.startAction(web, 3, ApiConstants.USER_PRIVACY_CM);
        page = Robolectric.buildActivity(NewAnnounceContentActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        assertEquals(ApiConstants.H5_URL + "static/privacy?operator=CM",
                shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
