/*
 * Robolectric tests drive the store screens against a backend server that starts once per class
 * and is reset before each test, with member M0000001 signed in. The open helper launches a store
 * page for store 1001 and waits for its body to show. The follow tests then check several things:
 * the button label, the toast, the backend's follow record, and the flag set on a list screen that
 * a static field holds. Other tests load the shop tab's brands and its paged store list, and the
 * merchant page and its buttons. Static instances and the location property are cleared after each
 * test, so no state carries over to the next.
 */
package com.evdavel.android.shopping.stores;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.CancelStoresConcernedActivity;
import com.evdavel.android.shopping.activity.GuanzhuStoreActivity;
import com.evdavel.android.shopping.activity.MerchantDetailsActivity;
import com.evdavel.android.shopping.activity.NearbyStoreActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.ShopGuanZhuDetailActivity;
import com.evdavel.android.shopping.activity.ShopNearDetailActivity;
import com.evdavel.android.shopping.utils.LocationHolder;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store page as the followed-stores and nearby lists open it (each tells its list to reload
 * after a follow change), the merchant (brand) page, and the shop tab's brands.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreEntriesTest {

    static {
        // Runs once when the class loads, so every test in the class talks to the same backend;
        // setUp only resets its data.
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        // The reset runs before the sign-in, so each test starts from the backend's initial data
        // with M0000001 signed in.
        BackendServer.reset();
        StoreDetailTest.signIn("M0000001");
    }

    @After
    public void tearDown() {
        // Tests set these static fields so a detail screen can reach a list screen; clearing them
        // keeps a later test from seeing an activity left by an earlier one.
        ShopGuanZhuDetailActivity.instance = null;
        ShopNearDetailActivity.instance = null;
        GuanzhuStoreActivity.instance = null;
        NearbyStoreActivity.currentInstance = null;
        // A position fix set through this property by one test must not reach the next.
        System.clearProperty("baidu.location");
    }

    /**
     * Reads a TextView's current text as a String; a view of any other type fails with
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Launches the given store screen with the caller's extras, then adds store 1001's id, names
     * and coordinates. These are put after putExtras, so they overwrite any same keys the caller
     * passed.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)
                .putExtra("storeId", "1001").putExtra("storeName", "全家便利店（人民广场店）").putExtra("brandName", "全家便利店")
                .putExtra("latitude", 31.23).putExtra("longitude", 121.47);
        // setup() takes the activity through create, start and resume before the wait begins.
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        // The body layout turning VISIBLE marks the loaded store; the test fails if that hasn't
        // happened within 20 s of idling.
        assertTrue(AppTestSupport.idleUntil(() -> a.findViewById(R.id.bodylayout).getVisibility() == View.VISIBLE, 20000));
        return a;
    }

    @Test
    public void theShopTabListsTheStoreBrands() throws Exception {
        PageFrameActivity frame = Robolectric.buildActivity(PageFrameActivity.class).setup().get();
        // The frame is switched to the shop tab before brand_list is looked up.
        frame.findViewById(R.id.shop).performClick();
        android.widget.ListView brands = frame.findViewById(R.id.brand_list);
        // The adapter can still be null before loading, so it is checked before its count; two is
        // the number of brands in the backend's data.
        assertTrue(AppTestSupport.idleUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 2, 10000));
        assertEquals(View.VISIBLE, brands.getVisibility());
    }

    @Test
    public void theShopTabsStoresLoadTheirNextPageAtTheEndOfTheList() throws Exception {
        // Gives a position fix through this property; tearDown clears it again.
        System.setProperty("baidu.location", "31.232,121.475");
        PageFrameActivity frame = Robolectric.buildActivity(PageFrameActivity.class).setup().get();
        frame.findViewById(R.id.shop).performClick();
        // store_btn switches the shop tab from brands to stores.
        frame.findViewById(R.id.store_btn).performClick();
        android.widget.ListView stores = frame.findViewById(R.id.storeListView);
        assertTrue(AppTestSupport.idleUntil(() -> stores.getCount() == 10 + 2, 10000)); // the first page, between header and footer
        // With 12 rows, position 11 is the last one, the footer; its view is built and clicked to
        // ask for the next page.
        stores.getAdapter().getView(11, null, stores).performClick(); // 查看更多
        // The second page adds one store: 11 stores plus header and footer gives 13 rows.
        assertTrue(AppTestSupport.idleUntil(() -> stores.getCount() == 11 + 2, 10000));
        // Index 10 is the eleventh store, so it is the one the second page appended after the
        // first ten.
        assertEquals("德克士（松江店）", frame.shopFragment.storeList.get(10).getStoreName());
    }

    @Test
    public void aNextPageThatFailsAddsNoStoreTwice() throws Exception {
        letPreferencesGo(); // the list the store service caches, of earlier tests
        System.setProperty("baidu.location", "31.232,121.475");
        PageFrameActivity frame = Robolectric.buildActivity(PageFrameActivity.class).setup().get();
        frame.findViewById(R.id.shop).performClick();
        frame.findViewById(R.id.store_btn).performClick();
        android.widget.ListView stores = frame.findViewById(R.id.storeListView);
        assertTrue(AppTestSupport.idleUntil(() -> stores.getCount() == 10 + 2, 10000));
        // From here the backend fails storeList requests, so the next-page request errors out.
        BackendServer.store().setUnavailable("storeList", true);
        stores.getAdapter().getView(11, null, stores).performClick(); // 查看更多
        // The condition is never true, so this only idles for 1.5 s to let the failed request
        // finish; its false result is not checked.
        AppTestSupport.idleUntil(() -> false, 1500);
        // Still ten: the failure neither appended stores nor added the first page again.
        assertEquals(10, frame.shopFragment.storeList.size());
        // Clears the singletons once more, so a list cached during this test doesn't reach later
        // tests.
        letPreferencesGo();
    }

    private static void letPreferencesGo() {
        // Nulls the private static instance fields by reflection, so the next use of either helper
        // builds a new instance.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.evdavel.android.util.PreferenceHelper.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.evdavel.android.utils.SharedPreferenceUtil.class, "instance", null);
    }

    @Test
    public void followedStoreIsUnfollowedWithAReasonAndTheFollowedListReloads() throws Exception {
        // Seeds the backend so that M0000001 already follows store 1001 before the page loads.
        BackendServer.store().followStore(BackendServer.store().memberById("M0000001"), "1001", "0");
        // Built but not set up: the activity is only constructed without lifecycle calls, which is
        // enough for its needReload flag to be read afterwards.
        GuanzhuStoreActivity.instance = Robolectric.buildActivity(GuanzhuStoreActivity.class).get();
        ShopGuanZhuDetailActivity a = open(ShopGuanZhuDetailActivity.class, new Intent());
        assertEquals("取消关注", text(a, R.id.attentionStore_btn));
        assertEquals("地图", text(a, R.id.right_title_text));

        a.findViewById(R.id.attentionStore_Layout).performClick();
        // A one-element array lets the lambda below keep the intent it finds, since a lambda can't
        // assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is captured in the
        // same call that tests it.
        assertTrue(AppTestSupport.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 20000));
        assertEquals(CancelStoresConcernedActivity.class.getName(), next[0].getComponent().getClassName());
        // The reason screen learns its caller through isFromWhere inside the bundles extra.
        assertEquals("6", next[0].getBundleExtra("bundles").getString("isFromWhere"));

        // Calls toggleAttention on the static instance directly with 1 and C02, without going
        // through the reason screen.
        ShopGuanZhuDetailActivity.instance.toggleAttention(1, "C02");
        assertTrue(AppTestSupport.idleUntil(() -> "关注门店".equals(text(a, R.id.attentionStore_btn)), 20000));
        // Both effects are checked: the followed list's flag is set, and the backend no longer
        // records the follow.
        assertTrue(GuanzhuStoreActivity.instance.needReload);
        assertFalse(BackendServer.store().follows(BackendServer.store().memberById("M0000001"), "1001"));
    }

    @Test
    public void nearbyStoreIsFollowedAndTheNearbyListRefreshes() throws Exception {
        // Constructed without setup, only so that it can receive needRefresh.
        NearbyStoreActivity.currentInstance = Robolectric.buildActivity(NearbyStoreActivity.class).get();
        ShopNearDetailActivity a = open(ShopNearDetailActivity.class, new Intent());
        assertEquals("全家便利店", text(a, R.id.merchantTx));

        a.findViewById(R.id.attentionStore_Layout).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "取消关注".equals(text(a, R.id.attentionStore_btn)), 20000));
        // The toast is read only after the label has changed, so the follow answer has arrived.
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(NearbyStoreActivity.currentInstance.needRefresh);
        assertTrue(BackendServer.store().follows(BackendServer.store().memberById("M0000001"), "1001"));
    }

    @Test
    public void merchantPageShowsTheBrandAndOpensItsNearbyStores() throws Exception {
        // Sets the position LocationHolder hands out; the nearby button passes it on as latitude
        // 31.23.
        LocationHolder.latitude = 31.23;
        LocationHolder.longitude = 121.47;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailsActivity.class).putExtra("brandId", "310001");
        MerchantDetailsActivity a = Robolectric.buildActivity(MerchantDetailsActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> "全家便利店".equals(text(a, R.id.brandName_text)), 20000));
        assertEquals("每消费1元积1分，积分可抵扣现金。", text(a, R.id.integralRule_text));
        assertEquals("电子卡可在全国全家门店使用。", text(a, R.id.cardRule_text));

        a.findViewById(R.id.nearbyStore_btn).performClick();
        // The intent is read right after the click with no idling in between.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NearbyStoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("310001", next.getStringExtra("brandId"));
        assertEquals(31.23, next.getDoubleExtra("latitude", 0), 1e-9);
        // The nearby button sends no type extra, while buy_btn below sends type 1.
        assertFalse(next.hasExtra("type"));

        a.findViewById(R.id.buy_btn).performClick();
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void unknownStoreShowsTheServersMessageAndItsMapStaysShut() throws Exception {
        // Store 9999 is not in the backend, which answers with a message that the screen shows in
        // an alert dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopGuanZhuDetailActivity.class).putExtra("storeId", "9999");
        ShopGuanZhuDetailActivity a = Robolectric.buildActivity(ShopGuanZhuDetailActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "门店不存在".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000));
        // Both map controls are pressed after the failed load; with no store loaded, neither may
        // start an activity.
        a.findViewById(R.id.right_title_btn).performClick();
        a.findViewById(R.id.maplayout).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void unknownMerchantShowsTheServersMessage() throws Exception {
        // Brand 999 is not in the backend's data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailsActivity.class).putExtra("brandId", "999");
        MerchantDetailsActivity a = Robolectric.buildActivity(MerchantDetailsActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "品牌不存在".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000));
        // The brand name view stays empty after the failed load.
        assertEquals("", text(a, R.id.brandName_text));
    }

    @Test
    public void unknownMerchantsButtonsOpenNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailsActivity.class).putExtra("brandId", "999");
        MerchantDetailsActivity a = Robolectric.buildActivity(MerchantDetailsActivity.class, intent).setup().get();
        // Waits only for some dialog to appear, not for its text, before pressing the buttons.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
        a.findViewById(R.id.storeAct_btn).performClick();
        a.findViewById(R.id.nearbyStore_btn).performClick();
        a.findViewById(R.id.buy_btn).performClick();
        // A null result means none of the three buttons queued an intent.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
