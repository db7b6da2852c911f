/*
 * Exercises a brand's nearby-stores screen against a freshly reset test backend. Each test builds
 * the screen from an intent carrying a brand id, a title and, in most tests, a latitude/longitude
 * pair. open waits until the list has rows or the empty tip is shown. The tests cover
 * nearest-first ordering and distance formatting, the hand-off of a tapped row to the store
 * detail, and removal from ActivityCollector when the screen is left. They also cover locating
 * through a system property when no position is given, the type 1 filter with its closing alert,
 * and following and unfollowing from a row, including a second follow the server refuses.
 */
package com.evdavel.android.shopping.stores;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.TestMember;
import com.evdavel.android.shopping.activity.CancelStoresConcernedActivity;
import com.evdavel.android.shopping.activity.NearbyStoreActivity;
import com.evdavel.android.shopping.activity.ShopNearDetailActivity;
import com.evdavel.android.shopping.utils.ActivityCollector;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.backend.BackendServer;
import com.solrito.commons.bean.LoginUserInfo;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A brand's stores near the member (ShopListAdapter's "附近门店"): the list, following a store from it, and the pick-a-store list. */
@RunWith(RobolectricTestRunner.class)
public class NearbyStoresTest {

    static {
        AppTestSupport.startBackend();
    }

    @Before
    public void fresh() {
        BackendServer.reset();
        // The static currentInstance is cleared so a test never finds a screen left there by an
        // earlier test.
        NearbyStoreActivity.currentInstance = null;
    }

    @After
    public void noLocation() {
        // The location property set by withoutAPositionTheScreenLocatesFirst is cleared after
        // every test so it does not carry into the next one.
        System.clearProperty("baidu.location");
    }

    /**
     * Sets the component on the caller's intent, which mutates it, and builds the screen. It then
     * waits until the list has at least one row or the empty tip is visible. Because it returns
     * for both outcomes, each caller asserts which one happened.
     */
    private static NearbyStoreActivity open(Intent extras) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        extras.setClass(app, NearbyStoreActivity.class);
        NearbyStoreActivity a = Robolectric.buildActivity(NearbyStoreActivity.class, extras).setup().get();
        ListView list = a.findViewById(R.id.shop_list);
        View empty = a.findViewById(R.id.emptyTipTv);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getCount() > 0 || empty.getVisibility() == View.VISIBLE, 10000));
        return a;
    }

    /**
     * The title extra is the same for every call; the brand id and the position are what vary
     * between tests.
     */
    private static Intent brandAt(String brandId, double latitude, double longitude) {
        return new Intent().putExtra("brandId", brandId).putExtra("shopName", "全家便利店")
                .putExtra("latitude", latitude).putExtra("longitude", longitude);
    }

    /**
     * Returns a freshly inflated, unattached row for the given position rather than the view the
     * list shows. After data on the screen changes, a new call is needed to see it.
     */
    private static View row(NearbyStoreActivity a, int position) {
        ListView list = a.findViewById(R.id.shop_list);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theBrandsStoresNearestFirstAndATapOpensTheStore() throws Exception {
        // standing next to the Lujiazui store: it comes first, the People's Square one 3 km away second
        NearbyStoreActivity a = open(brandAt("310001", 31.2405, 121.505));

        assertEquals("全家便利店", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        ListView list = a.findViewById(R.id.shop_list);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(a, 0), second = row(a, 1);
        assertEquals("全家便利店（陆家嘴店）", text(first, R.id.storename_text));
        // Distances are checked by pattern, not value. The near store shows whole metres, e.g.
        // "350m", and the farther one kilometres with one decimal, e.g. "3.1km". The first
        // argument puts the actual text into the failure message.
        assertTrue(text(first, R.id.distance_text), text(first, R.id.distance_text).matches("\\d+m"));
        assertEquals("全家便利店（人民广场店）", text(second, R.id.storename_text));
        assertTrue(text(second, R.id.distance_text), text(second, R.id.distance_text).matches("\\d+\\.\\dkm"));
        assertEquals("上海市黄浦区人民大道100号", text(second, R.id.address_text));

        // Position 1 is the farther store. Its id and name travel to the detail screen as extras.
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopNearDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("storeId"));
        assertEquals("全家便利店（人民广场店）", detail.getStringExtra("storeName"));
    }

    @Test
    public void aListLeftByGoingBackIsNoLongerKeptForTheCheckoutToClose() throws Exception {
        Intent extras = brandAt("310001", 31.2405, 121.505).setClass(RuntimeEnvironment.getApplication(), NearbyStoreActivity.class);
        ActivityController<NearbyStoreActivity> screen = Robolectric.buildActivity(NearbyStoreActivity.class, extras).setup();
        // The collector's private activities list is read by reflection. The same list object is
        // checked after destroy, so removals made during the back press or the lifecycle steps are
        // seen.
        List<?> kept = ReflectionHelpers.getField(ActivityCollector.getInstance(), "activities");
        assertTrue(kept.contains(screen.get()));
        // onBackPressed does not move the activity through its lifecycle here, so pause, stop and
        // destroy are driven on the controller. The assertion holds whichever of these steps
        // removes the activity.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        assertFalse(kept.contains(screen.get()));
    }

    @Test
    public void withoutAPositionTheScreenLocatesFirst() throws Exception {
        // No position goes in the intent. The test supplies one through this property as
        // "latitude,longitude", and it makes the other store of the brand the nearest.
        System.setProperty("baidu.location", "31.232,121.475");
        NearbyStoreActivity a = open(new Intent().putExtra("brandId", "310001").putExtra("shopName", "全家便利店"));

        // The latitude stored in LocationHolder must equal the property's value up to a 1e-9
        // rounding tolerance.
        assertEquals(31.232, LocationHolder.latitude, 1e-9);
        assertEquals("全家便利店（人民广场店）", text(row(a, 0), R.id.storename_text));
        assertTrue(text(row(a, 0), R.id.distance_text), text(row(a, 0), R.id.distance_text).matches("\\d+m"));
    }

    @Test
    public void buyingListsOnlyStoresThatSellProducts() throws Exception {
        // type 1 (the "buy" button): of the brand's two stores only People's Square sells products
        NearbyStoreActivity a = open(brandAt("310001", 31.2405, 121.505).putExtra("type", 1));
        assertEquals("查看门店", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        assertEquals(1, ((ListView) a.findViewById(R.id.shop_list)).getAdapter().getCount());
        assertEquals("全家便利店（人民广场店）", text(row(a, 0), R.id.storename_text));

        // a brand without such a store: the empty tip and an alert that closes the screen
        NearbyStoreActivity none = open(brandAt("310002", 31.2405, 121.505).putExtra("type", 1));
        assertEquals(View.VISIBLE, none.findViewById(R.id.emptyTipTv).getVisibility());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("附近暂无可挑选商品的门店", ((TextView) alert.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the alert finishes the screen, so isFinishing is true without any lifecycle
        // step.
        alert.findViewById(R.id.btn_ok).performClick();
        assertTrue(none.isFinishing());
    }

    @Test
    public void followFromTheListThenStopFollowingWithAReason() throws Exception {
        LoginUserInfo user = TestMember.signIn();
        NearbyStoreActivity a = open(brandAt("310001", 31.2405, 121.505));
        View store = row(a, 1);
        // storeList is read directly. hasAttention is held as the string "0" or "1", not a
        // boolean.
        assertEquals("0", a.storeList.get(1).getHasAttention());

        store.findViewById(R.id.guanzhu_btn).performClick();
        // Following is an asynchronous request. The wait ends on the success toast, by which point
        // the in-memory flag has also changed to "1".
        assertTrue(AppTestSupport.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("1", a.storeList.get(1).getHasAttention());
        assertTrue(BackendServer.store().follows(BackendServer.store().memberOrNull(user.getToken()), "1001"));

        // a followed store's star asks why first
        row(a, 1).findViewById(R.id.guanzhu_btn).performClick();
        // A fresh row is fetched so its button sees the changed flag. The reason screen is started
        // asynchronously, hence the wait on a started activity.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        Intent why = shadowOf(a).getNextStartedActivity();
        assertEquals(CancelStoresConcernedActivity.class.getName(), why.getComponent().getClassName());
        // isFromWhere "3" marks this list as the origin; the detail screen sends "2" (see
        // StoreDetailTest).
        assertEquals("3", why.getBundleExtra("bundles").getString("isFromWhere"));
        CancelStoresConcernedActivity reasons = Robolectric.buildActivity(CancelStoresConcernedActivity.class, why).setup().get();
        ListView reasonList = reasons.findViewById(R.id.mlist);
        assertEquals("离我太远了", ((TextView) reasonList.getAdapter().getView(0, null, reasonList)
                .findViewById(android.R.id.text1)).getText().toString());
        // Picking the first reason finishes the reason screen, and the unfollow result comes back
        // to this list, whose flag returns to "0".
        shadowOf(reasonList).performItemClick(0);

        assertTrue(reasons.isFinishing());
        assertTrue(AppTestSupport.idleUntil(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("0", a.storeList.get(1).getHasAttention());
        assertFalse(BackendServer.store().follows(BackendServer.store().memberOrNull(user.getToken()), "1001"));
    }

    @Test
    public void followingAStoreTwiceIsRefused() throws Exception {
        TestMember.signIn();
        // two lists both show the store unfollowed; it is followed from the first
        NearbyStoreActivity first = open(brandAt("310001", 31.2405, 121.505));
        // Both screens load before either one follows, so each holds hasAttention "0" for the
        // first store.
        NearbyStoreActivity second = open(brandAt("310001", 31.2405, 121.505));
        row(first, 0).findViewById(R.id.guanzhu_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // following it again from the second list: the server refuses and the star stays off
        row(second, 0).findViewById(R.id.guanzhu_btn).performClick();
        // The backend rejects the repeat follow with this message. The second screen's flag stays
        // "0" because the refused request leaves it unchanged.
        assertTrue(AppTestSupport.idleUntil(() -> "您已关注该门店".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("0", second.storeList.get(0).getHasAttention());
    }
}
