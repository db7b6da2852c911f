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
import com.evdavel.android.common.ShoppingActivity;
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

/** The share panel an H5 page sets up through its nexusshare:// links, and the share it hands to UMeng. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    static {
        AppTestSupport.startBackend();
    }

    static final String SHARE_URL = ApiConstants.H5_URL + "act/invite?id=3";

    private ShoppingActivity shop;
    private WebView page;

    @Before
    public void openPage() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingActivity.startAction(host, ApiConstants.H5_URL + "act/invite");
        Intent sent = shadowOf(host).getNextStartedActivity();
        shop = Robolectric.buildActivity(ShoppingActivity.class, sent).setup().get();
        page = shop.findViewById(R.id.webview);
    }

    private static String settings(String platforms) {
        return "nexusshare://settings?params=" + b64("{\"naviMore\":\"1\",\"naviMoreInfo\":{\"shareStatus\":\"1\",\"shareBox\":\"1\","
                + "\"title\":\"邀请有礼\",\"shareDesc\":\"一起来领券\",\"shareUrl\":\"" + SHARE_URL + "\","
                + "\"platformType\":[" + platforms + "],\"basicStatus\":\"1\",\"basicType\":[\"refresh\",\"rules\"]}}");
    }

    private static void installWeChat(Activity activity) {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wx);
    }

    private Dialog openPanel() {
        shop.findViewById(R.id.share_setting_share).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        return panel;
    }

    private static View item(Dialog panel, int row, int index) {
        RecyclerView rv = panel.findViewById(row);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 200);
        return rv.getChildAt(index);
    }

    private static String label(View item) {
        return ((TextView) item.findViewById(R.id.share_icon_tv)).getText().toString();
    }

    @Test
    public void settingsLinkShowsThePanelAndAPickSharesThePageThroughUMeng() {
        installWeChat(shop);
        assertTrue(navigate(page, settings("\"WeiXin\",\"QQ\"")));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.share_setting_share).getVisibility());

        Dialog panel = openPanel();
        assertEquals("微信", label(item(panel, R.id.share_third_rv, 0)));
        assertEquals("QQ", label(item(panel, R.id.share_third_rv, 1)));
        assertEquals(2, ((RecyclerView) panel.findViewById(R.id.share_rv)).getAdapter().getItemCount());

        int before = UMShareAPI.getSharedRecords().size();
        item(panel, R.id.share_third_rv, 0).performClick();
        assertFalse(panel.isShowing());
        List<String> records = UMShareAPI.getSharedRecords();
        assertEquals(before + 1, records.size());
        String shared = records.get(before);
        assertTrue(shared, shared.startsWith("WEIXIN web " + SHARE_URL + "&ns_share_mId=&ns_share_mToken=&utm_source=AndroidApp"));
        assertTrue(shared, shared.endsWith(" | 邀请有礼 | 一起来领券"));
        // the page hears of the share
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:nkbShareSuccess('" + SHARE_URL + "&ns_share_mId="));
    }

    @Test
    public void basicItemsCallThePageAndMissingAppsStopTheShare() {
        assertTrue(navigate(page, settings("\"WeiXin\"")));
        Dialog panel = openPanel();
        item(panel, R.id.share_rv, 0).performClick();
        assertEquals("javascript:basicRefresh()", shadowOf(page).getLastLoadedUrl());

        panel = openPanel();
        int before = UMShareAPI.getSharedRecords().size();
        item(panel, R.id.share_third_rv, 0).performClick();
        assertEquals("您没有安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, UMShareAPI.getSharedRecords().size());

        // a page that turns sharing off hides the entry
        assertTrue(navigate(page, "nexusshare://settings?params=" + b64("{\"naviMore\":\"0\"}")));
        assertTrue(shop.findViewById(R.id.share_setting_share).getVisibility() != View.VISIBLE);
    }

    @Test
    public void shareLinkOpensTheBoardAndThePickIsShared() {
        installWeChat(shop);
        String content = b64("{\"shareType\":\"web\",\"title\":\"新品上市\",\"shareDesc\":\"快来看看\",\"shareUrl\":\"" + SHARE_URL
                + "\",\"platformType\":[\"WeiXin\",\"WeiXinFriends\"]}");
        assertTrue(navigate(page, "nexusshare://share?params=" + content));
        android.app.AlertDialog board = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, board.getListView().getCount());
        int before = UMShareAPI.getSharedRecords().size();
        shadowOf(board.getListView()).performItemClick(1);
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
        assertTrue(navigate(page, "nexusshare://shareContent?params=" + content));
        View button = shop.findViewById(R.id.iv_right_img);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        android.app.AlertDialog board = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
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
        String before = shadowOf(page).getLastLoadedUrl();
        assertTrue(navigate(page, "pinduoduo://com.xunmeng.pinduoduo/goods?id=1"));
        assertTrue(navigate(page, "iqiyi://mobile/player"));
        assertEquals(before, shadowOf(page).getLastLoadedUrl());
        assertFalse(navigate(page, ApiConstants.H5_URL + "act/next"));
    }
}
