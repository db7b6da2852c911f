package com.evdavel.android.shopping.stores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.CancelStoresConcernedActivity;
import com.evdavel.android.shopping.activity.GetElectronicCardActivity;
import com.evdavel.android.shopping.activity.LoginCheckActivity;
import com.evdavel.android.shopping.activity.ShopCommentListActivity;
import com.evdavel.android.shopping.activity.ShopDetailActivity;
import com.evdavel.android.shopping.model.StoreCanReason;
import com.evdavel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store details: what the page shows, following and unfollowing the store, and the way to its comments. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailTest {

    static {
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        BackendServer.reset();
    }

    @After
    public void tearDown() {
        ShopDetailActivity.instance = null;
    }

    /** The state the older login leaves in app_share. */
    static void signIn(String memberId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_share", Context.MODE_PRIVATE).edit()
                .putString("inhon2token", "token-" + memberId).putBoolean("inhon2Login", true)
                .putString("inhon2memberid", memberId).commit();
    }

    private static ShopDetailActivity open(String storeId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("storeId", storeId).putExtra("brandName", "全家便利店")
                .putExtra("latitude", 31.23).putExtra("longitude", 121.47);
        ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.findViewById(R.id.bodylayout).getVisibility() == View.VISIBLE, 20000));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheStoreItsActivitiesAndOpensItsComments() throws Exception {
        ShopDetailActivity a = open("S1001");

        assertEquals("全家便利店（人民广场店）", text(a, R.id.storeName_text));
        assertEquals("全家便利店（人民广场店）", text(a, R.id.title_text));
        assertEquals("上海市黄浦区人民大道100号", text(a, R.id.address_text));
        assertEquals("(2条评价)", text(a, R.id.appraiseCount_text));
        assertEquals("关注门店", text(a, R.id.attentionStore_btn));
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.actlistview)).getChildCount());
        assertEquals("早餐组合立减2元", text(a, R.id.activityName_text));

        a.findViewById(R.id.comment_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopCommentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S1001", next.getStringExtra("storeId"));
        assertEquals("全家便利店", next.getStringExtra("merchantName"));
    }

    @Test
    public void followWithoutLoginGoesToLogin() throws Exception {
        ShopDetailActivity a = open("S1001");
        a.findViewById(R.id.attentionStore_Layout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginCheckActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100101", next.getStringExtra("storeDatailId"));
    }

    @Test
    public void followThenUnfollowWithAReason() throws Exception {
        signIn("M0000001");
        ShopDetailActivity a = open("S1001");

        a.findViewById(R.id.attentionStore_Layout).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "取消关注".equals(text(a, R.id.attentionStore_btn)), 20000));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.store().follows(BackendServer.store().memberById("M0000001"), "S1001"));

        // Unfollowing asks for a reason first (the cancel screen), then finishes through toggleAttention.
        a.findViewById(R.id.attentionStore_Layout).performClick();
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 20000));
        assertEquals(CancelStoresConcernedActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("2", next[0].getBundleExtra("bundles").getString("isFromWhere"));
        @SuppressWarnings("unchecked")
        List<StoreCanReason> reasons = (List<StoreCanReason>) next[0].getBundleExtra("bundles").getSerializable("cancelStoreBeans");
        assertEquals(3, reasons.size());

        ShopDetailActivity.instance.toggleAttention(1, reasons.get(0).getCandidateId());
        assertTrue(AppTestSupport.idleUntil(() -> "关注门店".equals(text(a, R.id.attentionStore_btn)), 20000));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertFalse(BackendServer.store().follows(BackendServer.store().memberById("M0000001"), "S1001"));
    }

    @Test
    public void followingAStoreTwiceIsRefused() throws Exception {
        signIn("M0000001");
        ShopDetailActivity first = open("S1001");
        ShopDetailActivity second = open("S1001");

        first.findViewById(R.id.attentionStore_Layout).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "取消关注".equals(text(first, R.id.attentionStore_btn)), 20000));

        // The second page still shows the store as not followed; its follow is refused.
        second.findViewById(R.id.attentionStore_Layout).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "您已关注该门店".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals("关注门店", text(second, R.id.attentionStore_btn));
        assertTrue(BackendServer.store().follows(BackendServer.store().memberById("M0000001"), "S1001"));

        // Opened again, the page shows the store followed.
        assertEquals("取消关注", text(open("S1001"), R.id.attentionStore_btn));
    }

    @Test
    public void eCardIsOfferedOnlyWhereTheMerchantHasOne() throws Exception {
        signIn("M0000001");
        ShopDetailActivity a = open("S1001");
        a.findViewById(R.id.rece_card_btn).performClick();
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 20000));
        assertEquals(GetElectronicCardActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("M210001", next[0].getStringExtra("storeofmerchant"));
        assertFalse(next[0].getBooleanExtra("getelecardisfrom", true));

        ShopDetailActivity other = open("S1002");
        other.findViewById(R.id.rece_card_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "该门店暂不支持领取电子卡".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 20000));
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }
}
