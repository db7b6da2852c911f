/*
 * Checks the customer-service web screen and the home scan flow against the test server. Each test
 * starts from a reset store, with kfUrl pointing at the server's page and kfType set to 1; a test
 * signs in only when it needs to. The web tests drive the screen's WebChromeClient file chooser:
 * opening it shows a dialog, picking an item starts an activity for result, and feeding that
 * result back must answer the page's callback exactly once. The scan tests open ScanActivity from
 * the home fragment, feed it a generated QR image, and follow the started intents to the result
 * screen or the web screen.
 */
package com.evdavel.android.shopping.misc;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.discode.DisCodeTest;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.ScanActivity;
import com.evdavel.android.shopping.activity.ScanResultActivity;
import com.evdavel.android.shopping.activity.customer.CustomerServiceActivity;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.android.web2.WebActivity;
import com.evdavel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online customer service opens the configured page; a home scan's text is shown and can be copied. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceAndScanResultTest {

    static {
        AppTestSupport.startBackend();
    }

    /**
     * Declared after the static block, and static initialisers run in textual order, so the server
     * is already started when baseUrl() is read here.
     */
    private static final String KF_URL = BackendServer.baseUrl() + "h5/kefu";

    @Before
    public void setUp() {
        LegacyMember.reset();
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // With kfType 1 and a signed-in member, the screen appends the member parameters. Signed
        // out, or with another type, the screen loads kfUrl unchanged, as the tests below check.
        prefs.putString("kfUrl", KF_URL);
        prefs.putString("kfType", "1");
    }

    private static String opened() {
        CustomerServiceActivity a = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        WebView web = a.findViewById(R.id.cusWebView);
        // The shadow records the last URL passed to the WebView, so this returns what the screen
        // loaded during setup without fetching anything.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void aSignedInMemberGetsThePageWithTheirMemberParams() {
        LegacyMember.signIn();
        String url = opened();
        // The query starts with memberId straight after '?'; token and channel follow, each after
        // an '&'.
        assertTrue(url, url.startsWith(KF_URL + "?memberId="));
        assertTrue(url, url.contains("&token=") && url.contains("&channel=AndroidApp"));
    }

    @Test
    public void signedOutOrWithAnotherTypeThePageOpensAsConfigured() {
        // Signed out, the screen loads exactly the configured URL, with no query.
        assertEquals(KF_URL, opened());
        LegacyMember.signIn();
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("kfType", "2");
        // Signed in but with kfType 2, the URL is still bare, so both conditions are needed for
        // the member parameters.
        assertEquals(KF_URL, opened());
    }

    @Test
    public void aPickedPictureWhosePathCannotBeFoundAnswersThePagesFileInputWithNothing() {
        CustomerServiceActivity a = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        // Granted up front so that choosing the album does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WebView web = a.findViewById(R.id.cusWebView);
        List<Uri[]> answers = new ArrayList<>();
        // Because the callback is answers::add, every answer the screen gives, null included,
        // lands in the list. A true return means the screen has taken over the chooser.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first dialog item starts the album pick. Its intent is kept so the result can be
        // matched back to that request.
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        // A media content Uri whose file path the screen cannot find in this environment.
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/42"));
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, picked);
        AppTestSupport.idle();
        // There must be exactly one answer, and it must be null rather than an empty array; a null
        // value cancels the page's file request instead of leaving it waiting.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void aPickedPictureIsHandedToThePagesFileInputOnTheMainThread() throws Exception {
        CustomerServiceActivity a = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WebView web = a.findViewById(R.id.cusWebView);
        // A real PNG file in the cache directory, so the path resolves and the image can be read.
        File photo = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Records only whether each answer arrived on the main looper, not the Uris themselves.
        List<Boolean> answeredOnMain = new ArrayList<>();
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web,
                uris -> answeredOnMain.add(Looper.myLooper() == Looper.getMainLooper()), null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Polled because the answer may come after posted work has run. The list must then hold
        // exactly one entry, and it must be true.
        assertTrue(AppTestSupport.idleUntil(() -> !answeredOnMain.isEmpty(), 5000));
        assertEquals(Arrays.asList(true), answeredOnMain);
    }

    @Test
    public void aPhotoTakenForThePageIsHandedToItsFileInput() throws Exception {
        // Drops cached file-provider roots left from an earlier test's application before this
        // screen builds its camera Uri.
        AppTestSupport.forgetFileProviderRoots();
        CustomerServiceActivity a = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        // Both permissions are granted so that choosing the camera goes ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        WebView web = a.findViewById(R.id.cusWebView);
        List<Uri[]> answers = new ArrayList<>();
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Dialog item 1 starts the camera. The EXTRA_OUTPUT Uri in its intent is where the photo
        // must be written.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // the camera writes its photo to the Uri it was handed
        try (OutputStream out = a.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera result carries no data intent, so the screen has to read the photo from the
        // Uri it handed out.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(AppTestSupport.idleUntil(() -> !answers.isEmpty(), 5000));
        // One Uri comes back for the one photo taken.
        assertEquals(1, answers.get(0).length);
    }

    @Test
    public void theOlderFrameFetchesTheServiceConfigAtStartSoItsHomeOpensCustomerService() throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // Emptying kfUrl lets the later poll prove that the frame fetched the config itself at
        // start.
        prefs.putString("kfUrl", "");
        PageFrameActivity frame = Robolectric.buildActivity(PageFrameActivity.class).setup().get();
        // Polls until the stored kfUrl equals the server's page again.
        assertTrue(AppTestSupport.idleUntil(() -> KF_URL.equals(prefs.getString("kfUrl")), 10000));
        frame.findViewById(R.id.home_top_service).performClick();
        // With the URL in place, the home's service button starts CustomerServiceActivity.
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
        assertEquals(7, com.evdavel.android.net.CommonUris.EXPIRENOTICEINTERVAL); // the coupon-expiry reminder's days
    }

    @Test
    public void aHomeScanOfPlainTextShowsTheResultToCopy() throws Exception {
        // Cleared so the poll below waits for this frame's home fragment rather than one left by
        // an earlier test.
        HomeFragment.homeInstance = null;
        PageFrameActivity frame = Robolectric.buildActivity(PageFrameActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> HomeFragment.homeInstance != null, 5000));
        // Page type "9" makes the home start ScanActivity, as the next lines check; the other
        // arguments are left empty.
        HomeFragment.homeInstance.openPageByType("9", "", "", false, "", "", "");
        Intent scanning = shadowOf(frame).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scanning.getComponent().getClassName());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanning).setup().get();
        // takePhoto hands the scanner a generated QR image of the text, with its leading and
        // trailing spaces kept.
        DisCodeTest.takePhoto(scan, DisCodeTest.qr(" Hello, member 2026 "));
        // Decoding does not finish synchronously, so the test waits up to 20000 ms for the next
        // screen to start.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null, 20000));
        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        ScanResultActivity a = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
        // The result screen shows the decoded text as is, spaces included.
        assertEquals(" Hello, member 2026 ", ((TextView) a.findViewById(R.id.scanresult_text)).getText().toString());
        assertEquals(a.getString(R.string.scan_results), ((TextView) a.findViewById(R.id.title_text)).getText().toString());

        a.findViewById(R.id.coty_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is trimmed, unlike the shown one.
        assertEquals("Hello, member 2026", clipboard.getText().toString());
        assertEquals(a.getString(R.string.copy_card_ago), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScannedLinkGetsTheMemberAndPlaceOnlyOnTheAppsOwnHost() throws Exception {
        LegacyMember.signIn();
        // Fixes the location through a system property of the form lat,lng; the finally block
        // clears it so that later tests do not see it.
        System.setProperty("baidu.location", "31.232,121.475");
        try {
            HomeFragment.homeInstance = null;
            PageFrameActivity frame = Robolectric.buildActivity(PageFrameActivity.class).setup().get();
            assertTrue(AppTestSupport.idleUntil(() -> HomeFragment.homeInstance != null, 5000));
            // Drops whatever the frame started on its own at launch, so the next started intent is
            // the scanner's.
            shadowOf(frame).clearNextStartedActivities();
            HomeFragment.homeInstance.openPageByType("9", "", "", false, "", "", "");
            Intent scanning = shadowOf(frame).getNextStartedActivity();

            // a link of another site opens as other links do, without the member id and place
            String elsewhere = "https://www.partner.example/lottery?qr_id=7&qr_type=2";
            // Two scanner activities are built from the same intent, one for each code.
            ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanning).setup().get();
            DisCodeTest.takePhoto(scan, DisCodeTest.qr(elsewhere));
            // A link to another host is opened by the frame, not by the scanner, so the poll
            // watches the frame's started intents.
            assertTrue(AppTestSupport.idleUntil(() -> shadowOf(frame).peekNextStartedActivity() != null, 20000));
            String opened = shadowOf(frame).getNextStartedActivity().getStringExtra("url");
            // Extra parameters are joined with '&' because the link already has a query, but
            // member_id and lat are not among them.
            assertTrue(opened, opened.startsWith(elsewhere + "&"));
            assertFalse(opened, opened.contains("member_id=") || opened.contains("lat="));

            String own = BackendServer.baseUrl() + "h5/lottery?qr_id=7&qr_type=2";
            ScanActivity again = Robolectric.buildActivity(ScanActivity.class, scanning).setup().get();
            DisCodeTest.takePhoto(again, DisCodeTest.qr(own));
            assertTrue(AppTestSupport.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null, 20000));
            Intent web = shadowOf(again).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            String url = web.getStringExtra("url");
            // On the app's own host, the scanner opens WebActivity with member_id appended, then
            // lng and lat. The URL puts lng before lat, the reverse of the property's lat,lng
            // order.
            assertTrue(url, url.startsWith(own + "&member_id=" + LegacyMember.MEMBER_ID) && url.endsWith("&lng=121.475&lat=31.232"));
        } finally {
            System.clearProperty("baidu.location");
        }
    }
}
