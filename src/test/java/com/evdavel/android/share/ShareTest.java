package com.evdavel.android.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.TestMember;
import com.evdavel.android.common.ShoppingActivity;
import com.evdavel.backend.BackendServer;
import com.solrito.commons.api.ApiConstants;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.evdavel.android.web2.WebActivityTest.b64;
import static com.evdavel.android.web2.WebActivityTest.navigate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 page of common/ShoppingActivity: the share panel it sets up through its nexusshare:// links and the
 * share handed to UMeng, its blocked app links, and its scan bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    static {
        // Runs once when the class loads, before any test; openPage then resets the backend's
        // state before each test.
        AppTestSupport.startBackend();
    }

    /**
     * The URL already has a query, which is why every expected shared link continues with
     * &ns_share_mId= rather than starting a new query with ?.
     */
    static final String SHARE_URL = ApiConstants.H5_URL + "act/invite?id=3";

    /**
     * Rebuilt in openPage before every test, so no test sees another test's screen.
     */
    private ShoppingActivity shop;
    private WebView page;

    @Before
    public void openPage() {
        // Clears backend state before the screen is built, because building the screen may already
        // call the backend.
        BackendServer.reset();
        // The utilcode library needs the application before app code uses its helpers.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // ShoppingActivity is opened the way the app opens it: startAction runs on a plain host
        // activity, the intent it starts is taken from the host's shadow, and that same intent
        // builds the screen, so every extra startAction sets is present.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingActivity.startAction(host, ApiConstants.H5_URL + "act/invite");
        Intent sent = shadowOf(host).getNextStartedActivity();
        shop = Robolectric.buildActivity(ShoppingActivity.class, sent).setup().get();
        // The page's JavaScript calls and loadUrl results are read through this WebView's shadow.
        page = shop.findViewById(R.id.webview);
    }

    private static String settings(String platforms) {
        return "nexusshare://settings?params=" + b64("{\"naviMore\":\"1\",\"naviMoreInfo\":{\"shareStatus\":\"1\",\"shareBox\":\"1\","
                + "\"title\":\"邀请有礼\",\"shareDesc\":\"一起来领券\",\"shareUrl\":\"" + SHARE_URL + "\","
                + "\"platformType\":[" + platforms + "],\"basicStatus\":\"1\",\"basicType\":[\"refresh\",\"rules\"]}}");
    }

    /**
     * Registers a package named com.tencent.mm with the shadow package manager; without it a
     * WeiXin pick shows the not-installed toast and shares nothing, as
     * basicItemsCallThePageAndMissingAppsStopTheShare checks.
     */
    private static void installWeChat(Activity activity) {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wx);
    }

    /**
     * Clicks the title-bar share entry and takes the most recent dialog, asserting it is showing
     * so later lookups run against the live panel.
     */
    private Dialog openPanel() {
        shop.findViewById(R.id.share_setting_share).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        return panel;
    }

    /**
     * A RecyclerView in a dialog has no children until it is measured and laid out, so this does
     * both by hand at 1080 by 200 before reading the child at index.
     */
    private static View item(Dialog panel, int row, int index) {
        RecyclerView rv = panel.findViewById(row);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 200);
        return rv.getChildAt(index);
    }

    /**
     * Reads the text under an item's icon, which is how platform order is checked.
     */
    private static String label(View item) {
        return ((TextView) item.findViewById(R.id.share_icon_tv)).getText().toString();
    }

    @Test
    public void settingsLinkShowsThePanelAndAPickSharesThePageThroughUMeng() {
        // Without this the WeiXin pick would stop at the not-installed toast.
        installWeChat(shop);
        // navigate is expected to return true when the app takes over a link itself and false when
        // the WebView should load it, as the last URL in
        // blockedAppLinksAreDroppedAndOtherLinksLoad shows.
        assertTrue(navigate(page, settings("\"WeiXin\",\"QQ\"")));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.share_setting_share).getVisibility());

        Dialog panel = openPanel();
        // Items follow the order of platformType: WeiXin first, then QQ.
        assertEquals("微信", label(item(panel, R.id.share_third_rv, 0)));
        assertEquals("QQ", label(item(panel, R.id.share_third_rv, 1)));
        assertEquals(2, ((RecyclerView) panel.findViewById(R.id.share_rv)).getAdapter().getItemCount());

        // Size read before the click; the new record is then at index before.
        int before = UMShareAPI.getSharedRecords().size();
        item(panel, R.id.share_third_rv, 0).performClick();
        // A pick closes the panel before the share is recorded.
        assertFalse(panel.isShowing());
        List<String> records = UMShareAPI.getSharedRecords();
        assertEquals(before + 1, records.size());
        String shared = records.get(before);
        // A record reads platform, type, URL, then " | title | description"; with nobody signed in
        // both ns_share_mId and ns_share_mToken stay empty and utm_source=AndroidApp is appended.
        assertTrue(shared, shared.startsWith("WEIXIN web " + SHARE_URL + "&ns_share_mId=&ns_share_mToken=&utm_source=AndroidApp"));
        assertTrue(shared, shared.endsWith(" | 邀请有礼 | 一起来领券"));
        // the page hears of the share
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:nkbShareSuccess('" + SHARE_URL + "&ns_share_mId="));
    }

    @Test
    public void aSignedInMembersShareCarriesTheEncryptedIdButNotTheToken() {
        // With a member signed in, ns_share_mId must carry a value while ns_share_mToken is still
        // expected empty.
        TestMember.signIn();
        installWeChat(shop);
        assertTrue(navigate(page, settings("\"WeiXin\"")));
        int before = UMShareAPI.getSharedRecords().size();
        item(openPanel(), R.id.share_third_rv, 0).performClick();
        String shared = UMShareAPI.getSharedRecords().get(before);
        // The pattern asks for at least 20 characters other than & after ns_share_mId= and nothing
        // between ns_share_mToken= and the next &.
        assertTrue(shared, shared.matches("WEIXIN web \\S*&ns_share_mId=[^&]{20,}&ns_share_mToken=&utm_source=.*"));
        String told = shadowOf(page).getLastLoadedUrl(); // the page hears the member too
        // The callback gets three quoted arguments: the shared URL, the platform name as the page
        // wrote it, and the member value of at least 20 characters.
        assertTrue(told, told.matches("javascript:nkbShareSuccess\\('.*','WeiXin','[^']{20,}'\\)"));
    }

    @Test
    public void basicItemsCallThePageAndMissingAppsStopTheShare() {
        // No installWeChat here on purpose, so the later WeiXin pick has no app to go to.
        assertTrue(navigate(page, settings("\"WeiXin\"")));
        Dialog panel = openPanel();
        // The first basic item comes from the first basicType entry, refresh, and is expected to
        // call basicRefresh() on the page.
        item(panel, R.id.share_rv, 0).performClick();
        assertEquals("javascript:basicRefresh()", shadowOf(page).getLastLoadedUrl());

        // A new panel is opened for the second pick rather than reusing the first.
        panel = openPanel();
        int before = UMShareAPI.getSharedRecords().size();
        item(panel, R.id.share_third_rv, 0).performClick();
        // The toast confirms the pick was refused, and the unchanged count confirms nothing
        // reached UMShareAPI.
        assertEquals("您没有安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, UMShareAPI.getSharedRecords().size());

        // a page that turns sharing off hides the entry
        assertTrue(navigate(page, "nexusshare://settings?params=" + b64("{\"naviMore\":\"0\"}")));
        // Checked as "not VISIBLE" so either GONE or INVISIBLE passes.
        assertTrue(shop.findViewById(R.id.share_setting_share).getVisibility() != View.VISIBLE);
    }

    @Test
    public void shareIconSetByThePageOpensItsLinkedPage() {
        TestMember.signIn();
        String target = ApiConstants.H5_URL + "act/gift";
        // pageId "2" with pageValue as the page URL is expected to make the title-bar icon open
        // that URL in WebActivity, passed as the "url" extra.
        assertTrue(navigate(page, "nexusshare://settings?params=" + b64("{\"naviIcon\":\"1\",\"naviIconInfo\":{\"naviImage\":\""
                + ApiConstants.H5_URL + "img/gift.png\",\"pageId\":\"2\",\"pageValue\":\"" + target + "\"}}")));
        View icon = shop.findViewById(R.id.share_setting_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        Intent opened = shadowOf(shop).getNextStartedActivity();
        assertEquals(com.evdavel.android.web2.WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(target, opened.getStringExtra("url"));
    }

    @Test
    public void shareLinkOpensTheBoardAndThePickIsShared() {
        installWeChat(shop);
        // Three platforms, so the board is expected to list three rows in this order, PhoneNo
        // being the third.
        String content = b64("{\"shareType\":\"web\",\"title\":\"新品上市\",\"shareDesc\":\"快来看看\",\"shareUrl\":\"" + SHARE_URL
                + "\",\"platformType\":[\"WeiXin\",\"WeiXinFriends\",\"PhoneNo\"]}");
        assertTrue(navigate(page, "nexusshare://share?params=" + content));
        // A share link opens an AlertDialog board straight away, with no panel and no button
        // press.
        android.app.AlertDialog board = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, board.getListView().getCount());
        assertEquals("手机号码", board.getListView().getItemAtPosition(2));
        // the phone-number button is the page's own: it is told to begin, nothing goes to UMeng
        int none = UMShareAPI.getSharedRecords().size();
        // Row 2 is PhoneNo, which goes to the page through nkbBeginShare and adds no record.
        shadowOf(board.getListView()).performItemClick(2);
        assertTrue(shadowOf(page).getLastLoadedUrl(),
                shadowOf(page).getLastLoadedUrl().startsWith("javascript:nkbBeginShare('" + SHARE_URL + "&ns_share_mId="));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("','PhoneNo','"));
        assertEquals(none, UMShareAPI.getSharedRecords().size());

        // The same link is sent again and the latest dialog is read anew for the second pick.
        assertTrue(navigate(page, "nexusshare://share?params=" + content));
        board = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        int before = UMShareAPI.getSharedRecords().size();
        // Row 1 is WeiXinFriends, which is expected to be recorded as WEIXIN_CIRCLE.
        shadowOf(board.getListView()).performItemClick(1);
        // Pending work is run before the records are read, since the record is only checked after
        // idling.
        AppTestSupport.idle();
        String shared = UMShareAPI.getSharedRecords().get(before);
        assertTrue(shared, shared.startsWith("WEIXIN_CIRCLE web " + SHARE_URL + "&ns_share_mId="));
        assertTrue(shared, shared.endsWith(" | 新品上市 | 快来看看"));
    }

    @Test
    public void shareContentLinkPutsAShareButtonInTheTitleBar() {
        installWeChat(shop);
        String content = b64("{\"shareStatus\":\"1\",\"shareType\":\"web\",\"title\":\"会员日\",\"shareDesc\":\"全场八折\",\"shareUrl\":\""
                + SHARE_URL + "\",\"platformType\":[\"WeiXin\"]}");
        // With shareStatus "1" a shareContent link only places the button in the title bar; the
        // board opens when the button is clicked.
        assertTrue(navigate(page, "nexusshare://shareContent?params=" + content));
        View button = shop.findViewById(R.id.iv_right_img);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        android.app.AlertDialog board = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // One platform in the content gives one row, so row 0 is WeiXin.
        assertEquals(1, board.getListView().getCount());
        int before = UMShareAPI.getSharedRecords().size();
        shadowOf(board.getListView()).performItemClick(0);
        AppTestSupport.idle();
        String shared = UMShareAPI.getSharedRecords().get(before);
        assertTrue(shared, shared.startsWith("WEIXIN web " + SHARE_URL + "&ns_share_mId="));
        assertTrue(shared, shared.endsWith(" | 会员日 | 全场八折"));
    }

    @Test
    public void blockedAppLinksAreDroppedAndOtherLinksLoad() {
        // The URL loaded before the app-scheme links; it must still be the last one afterwards.
        String before = shadowOf(page).getLastLoadedUrl();
        // Both app-scheme links are taken by the app (true) yet load nothing, so the last URL
        // stays as it was.
        assertTrue(navigate(page, "pinduoduo://com.xunmeng.pinduoduo/goods?id=1"));
        assertTrue(navigate(page, "iqiyi://mobile/player"));
        assertEquals(before, shadowOf(page).getLastLoadedUrl());
        // An ordinary H5 URL is left to the WebView, so navigate returns false.
        assertFalse(navigate(page, ApiConstants.H5_URL + "act/next"));
    }

    @Test
    public void scanBridgeHandsTheScannedCodeToThePage() {
        // With the camera permission granted, the only thing that decides the outcome is whether
        // an activity answers the scan action.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // without a scan screen on the phone the page hears of the failure
        com.freemud.scanlibrary.ScanJsHelper.getInstance().startScan("onScan"); // as the page's JavaScript calls it
        // Queued work is run so the callback has been posted before it is checked.
        AppTestSupport.idle();
        // Failure is reported as status 0 with an empty quoted string.
        assertEquals("javascript:onScan(0,\"\")", shadowOf(page).getLastLoadedUrl());

        // A resolve entry in the app's own package lets the package manager find an activity for
        // ACTION_SCAN, so the second scan starts it for a result.
        android.content.pm.ResolveInfo scanner = new android.content.pm.ResolveInfo();
        scanner.activityInfo = new android.content.pm.ActivityInfo();
        scanner.activityInfo.packageName = shop.getPackageName();
        scanner.activityInfo.name = "ScanScreen";
        Intent scan = new Intent(com.freemud.scanlibrary.ScanJsHelper.ACTION_SCAN).setPackage(shop.getPackageName());
        shadowOf(shop.getPackageManager()).addResolveInfoForIntent(scan, scanner);
        com.freemud.scanlibrary.ScanJsHelper.getInstance().startScan("onScan");
        AppTestSupport.idle();
        Intent opened = shadowOf(shop).getNextStartedActivityForResult().intent;
        // The result is handed back under the SCAN_RESULT extra with RESULT_OK.
        shadowOf(shop).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "6901234567892"));
        AppTestSupport.idle();
        // Success is reported as status 1 with the code as a quoted string.
        assertEquals("javascript:onScan(1,\"6901234567892\")", shadowOf(page).getLastLoadedUrl());
    }
}
