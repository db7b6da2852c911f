/*
 * Tests the store detail screen against a freshly reset test backend. open builds it for a store
 * with a fixed brand name and position and waits until the body layout is visible. signIn writes
 * the login preferences, and StoreCommentTest uses it too. The tests cover the page content and
 * the comment link, a missing store, the map and buy entries, and the checkout's way back to the
 * store. They also cover the login gate, following, unfollowing through the reason screen, a
 * second follow the server refuses, and the e-card entry.
 */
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
import com.evdavel.android.shopping.activity.CheckOutSuccessActivity;
import com.evdavel.android.shopping.activity.GetElectronicCardActivity;
import com.evdavel.android.shopping.activity.LoginCheckActivity;
import com.evdavel.android.shopping.activity.MapActivity;
import com.evdavel.android.shopping.activity.ProductListActivity;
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
        // The static instance is cleared after each test. followThenUnfollowWithAReason calls
        // through it, so a value left from another test would point at an earlier screen.
        ShopDetailActivity.instance = null;
    }

    /** The state the older login leaves in app_share. */
    static void signIn(String memberId) {
        // commit writes synchronously, so the preferences are in place before the next activity
        // reads them. The token is "token-" followed by the member id.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_share", Context.MODE_PRIVATE).edit()
                .putString("inhon2token", "token-" + memberId).putBoolean("inhon2Login", true)
                .putString("inhon2memberid", memberId).commit();
    }

    private static ShopDetailActivity open(String storeId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("storeId", storeId).putExtra("brandName", "全家便利店")
                .putExtra("latitude", 31.23).putExtra("longitude", 121.47);
        ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        // A visible bodylayout marks the detail as loaded. The not-found test builds its screen
        // without open because it waits for an alert instead.
        assertTrue(AppTestSupport.idleUntil(() -> a.findViewById(R.id.bodylayout).getVisibility() == View.VISIBLE, 20000));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheStoreItsActivitiesAndOpensItsComments() throws Exception {
        ShopDetailActivity a = open("1001");

        assertEquals("全家便利店（人民广场店）", text(a, R.id.storeName_text));
        assertEquals("全家便利店（人民广场店）", text(a, R.id.title_text));
        assertEquals("上海市黄浦区人民大道100号", text(a, R.id.address_text));
        assertEquals("(2条评价)", text(a, R.id.appraiseCount_text));
        assertEquals("关注门店", text(a, R.id.attentionStore_btn));
        // One activity row is inflated into the LinearLayout. Its name text is looked up on the
        // whole activity, which finds the first view with that id.
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.actlistview)).getChildCount());
        assertEquals("早餐组合立减2元", text(a, R.id.activityName_text));

        a.findViewById(R.id.comment_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopCommentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("storeId"));
        assertEquals("全家便利店", next.getStringExtra("merchantName"));
    }

    @Test
    public void aStoreThatIsNotFoundShowsWhyAndItsMapOpensNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("storeId", "9999").putExtra("latitude", 31.23).putExtra("longitude", 121.47);
        ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        // contentEquals compares against the dialog message, which is a CharSequence.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "门店不存在".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 20000));
        a.findViewById(R.id.maplayout).performClick();
        // With no store data loaded, clicking the map area starts nothing.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void mapShowsTheStoreAndBuyOpensItsProductsOnlyWhereTakeoutIsOpen() throws Exception {
        signIn("M0000001");
        ShopDetailActivity a = open("1001");
        View storeMap = ((android.view.ViewGroup) a.findViewById(R.id.map_rl)).getChildAt(0);
        // The embedded map view must have been laid out with a non-zero size.
        assertTrue(storeMap.getWidth() > 0 && storeMap.getHeight() > 0);
        a.findViewById(R.id.maplayout).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map gets the store's own coordinates from the backend, not the 31.23/121.47 that
        // open passed in.
        assertEquals(31.232, map.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(121.475, map.getDoubleExtra("longitude", 0), 1e-9);

        assertEquals("外卖商城", text(a, R.id.buy_btn));
        a.findViewById(R.id.buy_layout).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("310001", buy.getStringExtra("brandId"));
        assertEquals("1001", buy.getStringExtra("storeId"));

        ShopDetailActivity closed = open("1002");
        // Store 1002 has takeout closed, so the buy label changes and the buy layout is not
        // clickable.
        assertEquals("暂不支持外卖", text(closed, R.id.buy_btn));
        assertFalse(closed.findViewById(R.id.buy_layout).isClickable());
    }

    @Test
    public void afterBuyingFromTheStoreTheCheckoutLeadsBackToIt() throws Exception {
        signIn("M0000001");
        ShopDetailActivity store = open("1001");
        store.findViewById(R.id.buy_layout).performClick();
        assertEquals(ProductListActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        // The checkout success screen is built from a hand-made intent naming shop 1001. Its back
        // button must lead to that store's detail.
        Intent done = new Intent().putExtra("orderId", "O100002").putExtra("shopId", "1001");
        CheckOutSuccessActivity success = Robolectric.buildActivity(CheckOutSuccessActivity.class, done).setup().get();
        success.findViewById(R.id.backshop_btn).performClick();
        Intent back = shadowOf(success).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("1001", back.getStringExtra("storeId"));
    }

    @Test
    public void followWithoutLoginGoesToLogin() throws Exception {
        ShopDetailActivity a = open("1001");
        a.findViewById(R.id.attentionStore_Layout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginCheckActivity.class.getName(), next.getComponent().getClassName());
        // The expected value of storeDatailId comes from the backend data for store 1001, not from
        // the store id itself.
        assertEquals("100101", next.getStringExtra("storeDatailId"));
    }

    @Test
    public void followThenUnfollowWithAReason() throws Exception {
        signIn("M0000001");
        ShopDetailActivity a = open("1001");

        a.findViewById(R.id.attentionStore_Layout).performClick();
        // The button text changes to the unfollow label once the backend has confirmed the follow.
        assertTrue(AppTestSupport.idleUntil(() -> "取消关注".equals(text(a, R.id.attentionStore_btn)), 20000));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.store().follows(BackendServer.store().memberById("M0000001"), "1001"));

        // Unfollowing asks for a reason first (the cancel screen), then finishes through toggleAttention.
        a.findViewById(R.id.attentionStore_Layout).performClick();
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it takes, because getNextStartedActivity
        // removes it from the queue.
        assertTrue(AppTestSupport.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 20000));
        assertEquals(CancelStoresConcernedActivity.class.getName(), next[0].getComponent().getClassName());
        // isFromWhere "2" marks the detail screen as the origin. The three reasons travel in the
        // same bundle as a serializable list.
        assertEquals("2", next[0].getBundleExtra("bundles").getString("isFromWhere"));
        @SuppressWarnings("unchecked")
        List<StoreCanReason> reasons = (List<StoreCanReason>) next[0].getBundleExtra("bundles").getSerializable("cancelStoreBeans");
        assertEquals(3, reasons.size());

        // Instead of running the reason screen, the test calls toggleAttention on the static
        // instance with 1 and the first reason's candidate id.
        ShopDetailActivity.instance.toggleAttention(1, reasons.get(0).getCandidateId());
        assertTrue(AppTestSupport.idleUntil(() -> "关注门店".equals(text(a, R.id.attentionStore_btn)), 20000));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertFalse(BackendServer.store().follows(BackendServer.store().memberById("M0000001"), "1001"));
    }

    @Test
    public void followingAStoreTwiceIsRefused() throws Exception {
        signIn("M0000001");
        ShopDetailActivity first = open("1001");
        // Both detail screens for the same store load while it is still unfollowed.
        ShopDetailActivity second = open("1001");

        first.findViewById(R.id.attentionStore_Layout).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "取消关注".equals(text(first, R.id.attentionStore_btn)), 20000));

        // The second page still shows the store as not followed; its follow is refused.
        second.findViewById(R.id.attentionStore_Layout).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "您已关注该门店".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals("关注门店", text(second, R.id.attentionStore_btn));
        assertTrue(BackendServer.store().follows(BackendServer.store().memberById("M0000001"), "1001"));

        // Opened again, the page shows the store followed.
        assertEquals("取消关注", text(open("1001"), R.id.attentionStore_btn));
    }

    @Test
    public void eCardIsOfferedOnlyWhereTheMerchantHasOne() throws Exception {
        signIn("M0000001");
        ShopDetailActivity a = open("1001");
        a.findViewById(R.id.rece_card_btn).performClick();
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 20000));
        assertEquals(GetElectronicCardActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("M210001", next[0].getStringExtra("storeofmerchant"));
        // The lookup default is true, so a missing getelecardisfrom extra would fail this check.
        assertFalse(next[0].getBooleanExtra("getelecardisfrom", true));

        ShopDetailActivity other = open("1002");
        other.findViewById(R.id.rece_card_btn).performClick();
        // Store 1002's merchant offers no card, so an alert is shown and no activity is started.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "该门店暂不支持领取电子卡".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 20000));
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }
}
