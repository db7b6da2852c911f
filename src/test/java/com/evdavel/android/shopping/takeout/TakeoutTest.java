/*
 * Robolectric tests drive each takeout screen against the backend server, then check both the
 * views and the backend's records of orders, likes and statuses. setUp resets the backend, drops
 * the two cached preference singletons and writes member M0000001 as signed in, so every screen
 * reads a fresh session. Screens are launched through start(), which records each controller so
 * tearDown can take it down. rows() and row() skip header and footer views, so the positions tests
 * use count data rows only. Order numbers and ids used here are those the backend's initial data
 * holds.
 */
package com.evdavel.android.shopping.takeout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.MapView;
import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.MapActivity;
import com.evdavel.android.shopping.activity.takeout.TakeOutBookOrderActivity;
import com.evdavel.android.shopping.activity.takeout.TakeOutMainActivity;
import com.evdavel.android.shopping.activity.takeout.TakeOutStoreSearchActivity;
import com.evdavel.android.shopping.activity.takeout.TakeoutAddressActivity;
import com.evdavel.android.shopping.activity.takeout.TakeoutAttentionActivity;
import com.evdavel.android.shopping.activity.takeout.TakeoutOrderCommitActivity;
import com.evdavel.android.shopping.activity.takeout.TakeoutOrderDetailActivity;
import com.evdavel.android.shopping.activity.takeout.TakeoutOrderEveluateActivity;
import com.evdavel.android.shopping.activity.takeout.TakeoutOrdersActivity;
import com.evdavel.android.shopping.activity.takeout.TakeoutPayActivity;
import com.evdavel.android.shopping.activity.takeout.TakeoutPayResultActivity;
import com.evdavel.android.shopping.fragment.takeout.TakeoutOrderDetailFragment;
import com.evdavel.android.shopping.fragment.takeout.TakeoutOrderStatusFragment;
import com.evdavel.android.shopping.model.takeout.TakeoutAddressBean;
import com.evdavel.android.shopping.model.takeout.TakeoutGoodsCount;
import com.evdavel.android.shopping.stores.StoreMapTest;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.evdavel.backend.BackendServer;
import com.evdavel.backend.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Takeout: stores, ordering, commit, pay (unpaid), orders and their actions, detail, evaluation, address. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutTest {

    static {
        // Started once when the class loads; setUp resets its data before each test.
        AppTestSupport.startBackend();
    }

    /**
     * The member every test signs in as; takeoutOrder searches this member's orders.
     */
    static final String MEMBER_ID = "M0000001";
    /**
     * Holds the controllers made by start(), plus those added by hand around a recreate; tearDown
     * walks this list.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        BackendServer.reset();
        // Clears both cached preference singletons, so the values written below are read by a new
        // instance instead of one left over from an earlier test.
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(SharedPreferenceUtil.class, "instance", null);
        // Signs the member in by writing the id and the login flag into the SHARED_PATH
        // preferences; commit() writes synchronously, so the first screen already sees them.
        RuntimeEnvironment.getApplication().getSharedPreferences(AbActivity.SHARED_PATH, Context.MODE_PRIVATE).edit()
                .putString("inhon2memberid", MEMBER_ID).putBoolean("inhon2Login", true).commit();
    }

    /** The takeout screens register with static listeners until they are destroyed. */
    @After
    public void tearDown() {
        // Each controller goes through pause, stop and destroy in lifecycle order, so its screen
        // is gone before the next test builds new ones.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        // Removes any position fix a test set through this property.
        System.clearProperty("baidu.location");
    }

    /**
     * setup() runs create, start and resume; the controller is recorded for tearDown before the
     * activity is returned.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static Store store() {
        return BackendServer.store();
    }

    /**
     * Counts data rows only. An adapter of 12 items with one header and one footer gives 10, and
     * the count is 0 while no adapter is set.
     */
    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // Shifts the data index past the headers. It passes a null convertView, so each call
        // builds a new view from the adapter's current data, and a view taken earlier doesn't show
        // later changes.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Finds the TextView under any parent, whether a row, a fragment's view or the content root.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Scans the member's orders in the backend for a matching order_no. It returns null when none
     * matches, and callers then fail on that null.
     */
    private static JsonObject takeoutOrder(String orderNo) {
        for (JsonElement e : store().takeoutOrders(MEMBER_ID)) {
            if (e.getAsJsonObject().get("order_no").getAsString().equals(orderNo)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void followedStoresAreListedAndAStoreOpensItsMenu() throws Exception {
        TakeOutMainActivity a = start(TakeOutMainActivity.class, intent(TakeOutMainActivity.class));
        // The fragment comes from the activity's private followFragment field, read by reflection.
        View page = ((androidx.fragment.app.Fragment) ReflectionHelpers.getField(a, "followFragment")).getView();
        ListView list = page.findViewById(R.id.listview);
        // This member follows one takeout store in the backend's data.
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 1, 10000));
        assertEquals("德克士（人民广场店）", text(row(list, 0), R.id.txt_title));

        // performItemClick takes a ListView position, in which header rows count, unlike the data
        // index that row() takes.
        list.performItemClick(row(list, 0), 1, 1);
        Intent menu = shadowOf(a).getNextStartedActivity();
        assertEquals(TakeOutBookOrderActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("T001", menu.getStringExtra("store_id"));
        // The menu screen receives both the store id and its merchant id.
        assertEquals("210001", menu.getStringExtra("merchant_id"));
    }

    @Test
    public void theTakeoutHomeRecreatedAfterARotationStillListsTheFollowedStores() throws Exception {
        ActivityController<TakeOutMainActivity> c = Robolectric.buildActivity(TakeOutMainActivity.class, intent(TakeOutMainActivity.class)).setup();
        started.add(c);
        // recreate() destroys the activity and builds a new one as a configuration change does, so
        // the fragment below must be read from c.get() after it.
        c.recreate();
        View page = ((Fragment) ReflectionHelpers.getField(c.get(), "followFragment")).getView();
        ListView list = page.findViewById(R.id.listview);
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 1, 10000));
        assertEquals("德克士（人民广场店）", text(row(list, 0), R.id.txt_title));
    }

    @Test
    public void theNearbyTabLocatesAndListsTheStoresAroundThePosition() throws Exception {
        TakeOutMainActivity a = start(TakeOutMainActivity.class, intent(TakeOutMainActivity.class));
        a.findViewById(R.id.txt_near).performClick();
        assertTrue(a.findViewById(R.id.txt_near).isSelected());
        // Advances the main looper's clock by 600 ms, so tasks posted with a delay up to that
        // length run before the page is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        View page = ((androidx.fragment.app.Fragment) ReflectionHelpers.getField(a, "nearbyFragment")).getView();
        ListView list = page.findViewById(R.id.listview);
        // the location stand-in reports no position (0, 0): no store lies within reach of it
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000));
        // map_rl stays visible even when no store is listed.
        assertEquals(View.VISIBLE, page.findViewById(R.id.map_rl).getVisibility());
    }

    @Test
    public void theNearbyMapShowsTheListedStores() throws Exception {
        System.setProperty("baidu.location", "31.2304,121.4737"); // the member stands at 德克士（人民广场店）
        TakeOutMainActivity a = start(TakeOutMainActivity.class, intent(TakeOutMainActivity.class));
        a.findViewById(R.id.txt_near).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        View page = ((androidx.fragment.app.Fragment) ReflectionHelpers.getField(a, "nearbyFragment")).getView();
        // Two stores lie within reach of this position.
        assertTrue(AppTestSupport.idleUntil(() -> rows(page.findViewById(R.id.listview)) == 2, 10000));

        // maplayout starts the map screen; its intent is then launched through start(), so
        // tearDown destroys the map too.
        page.findViewById(R.id.maplayout).performClick();
        MapActivity map = start(MapActivity.class, shadowOf(a).getNextStartedActivity());
        MapView mapView = map.findViewById(R.id.bmapView);
        // tapCentre opens the window of the marker at the map's centre, and its store name shows
        // which store that is.
        StoreMapTest.tapCentre(mapView);
        assertEquals("德克士（人民广场店）", text(mapView, R.id.shopname_text));
    }

    @Test
    public void storeSearchFindsByNameAndPassesTheMerchant() throws Exception {
        TakeOutStoreSearchActivity a = start(TakeOutStoreSearchActivity.class, intent(TakeOutStoreSearchActivity.class));
        EditText search = a.findViewById(R.id.et_search);
        search.setText("全家");
        search.requestFocus();
        shadowOf(a).setCurrentFocus(search); // Robolectric's Activity keeps the focused view itself
        // Fires IME_ACTION_SEARCH as the keyboard's search key would; the text and focus set above
        // must already be in place.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = a.findViewById(R.id.listview);
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 1, 10000));
        // One store matches the query in the backend's data.
        assertEquals("全家便利店（南京西路店）", text(row(list, 0), R.id.txt_title));

        list.performItemClick(row(list, 0), 0, 0);
        Intent menu = shadowOf(a).getNextStartedActivity();
        assertEquals("T002", menu.getStringExtra("store_id"));
        // The search result hands the store and merchant ids to the menu, in the same extras the
        // followed list uses.
        assertEquals("210002", menu.getStringExtra("merchant_id"));
    }

    @Test
    public void goodsAddedUpToTheMinimumArePricedByTheStoreForCommit() throws Exception {
        Intent i = intent(TakeOutBookOrderActivity.class).putExtra("store_id", "T001").putExtra("merchant_id", "210001");
        TakeOutBookOrderActivity a = start(TakeOutBookOrderActivity.class, i);
        ListView goods = a.findViewById(R.id.classify_morelist);
        TextView settle = a.findViewById(R.id.settlement);
        // Store T001's menu lists five goods; the title and sale line come from the same load.
        assertTrue(AppTestSupport.idleUntil(() -> rows(goods) == 5, 10000));
        assertEquals("德克士（人民广场店）", text(a.findViewById(android.R.id.content), R.id.title_text));
        assertEquals("会员点餐享85折优惠", text(a.findViewById(android.R.id.content), R.id.txt_sale));
        // Before anything is added, the settle button shows the store's minimum of 20.0.
        assertEquals("20.0元起送", settle.getText().toString());

        assertNotNull(((android.widget.ImageView) row(goods, 1).findViewById(R.id.img_add)).getDrawable());
        // Adds the goods in row 1. The 4.5 still missing means that item costs 15.50, since 20.0 −
        // 4.5 = 15.5.
        row(goods, 1).findViewById(R.id.img_add).performClick();
        assertEquals("还差4.5元", settle.getText().toString());
        // Settling stays disabled while the total is below the minimum.
        assertFalse(settle.isEnabled());
        row(goods, 2).findViewById(R.id.img_add).performClick();
        // Row 2 lifts the total to 28.50, so that item costs 13.00 and the minimum is met.
        assertEquals("选好了", settle.getText().toString());
        assertEquals("¥ 28.50", text(a.findViewById(android.R.id.content), R.id.shoppingPrise));

        settle.performClick();
        // peekNextStartedActivity looks without removing the intent, so getNextStartedActivity
        // below still receives it.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        Intent commit = shadowOf(a).getNextStartedActivity();
        assertEquals(TakeoutOrderCommitActivity.class.getName(), commit.getComponent().getClassName());
        // The store priced the order. 4.28 is 15% of 28.50 (4.275 to two places), and 29.22 is the
        // discounted 24.22 plus 5.00.
        TakeoutGoodsCount count = (TakeoutGoodsCount) commit.getSerializableExtra("goods_count");
        assertEquals("28.50", count.getGoods_amount());
        assertEquals("4.28", count.getSale_fee());
        assertEquals("29.22", count.getAmount());
        assertEquals("210001", commit.getStringExtra("merchant_id"));
    }

    private Intent commitIntent() {
        // Rebuilds by hand the sums the menu test priced, so the commit screen can be tested on
        // its own.
        TakeoutGoodsCount count = new TakeoutGoodsCount();
        count.setGoods_amount("28.50");
        count.setDiscount("0.85");
        count.setSale_fee("4.28");
        count.setAmount("29.22");
        // Gson needs the TypeToken to keep the element type; the prices 15.50 and 13.00 add up to
        // goods_amount 28.50.
        ArrayList<?> goods = new com.google.gson.Gson().fromJson(
                "[{\"goods_id\":101,\"size_id\":\"S101\",\"goods_name\":\"脆皮手枪腿堡\",\"price\":\"15.50\",\"selectNo\":1},"
                        + "{\"goods_id\":102,\"size_id\":\"S102\",\"goods_name\":\"香辣鸡腿堡\",\"price\":\"13.00\",\"selectNo\":1}]",
                new com.google.gson.reflect.TypeToken<ArrayList<com.evdavel.android.shopping.model.takeout.TakeoutGoodsBean>>() {
                }.getType());
        // dilver_count 20.0 is the store's minimum; deliver_fee 5 is the fee already counted in
        // amount 29.22.
        return intent(TakeoutOrderCommitActivity.class).putExtra("goods_count", count).putExtra("deliver_fee", "5")
                .putExtra("store_name", "德克士（人民广场店）").putExtra("order_list", goods).putExtra("end_time", "21:00")
                .putExtra("store_id", "T001").putExtra("dilver_count", 20.0).putExtra("merchant_id", "210001");
    }

    @Test
    public void anOrderIsPlacedForTheSignedInMemberWithTheDefaultAddressAndAChosenTime() throws Exception {
        TakeoutOrderCommitActivity a = start(TakeoutOrderCommitActivity.class, commitIntent());
        View root = a.findViewById(android.R.id.content);
        // The member's default address fills txt_location once it has loaded.
        assertTrue(AppTestSupport.idleUntil(() -> "上海市黄浦区人民大道100号".equals(text(root, R.id.txt_location)), 10000));
        assertEquals("总计￥29.22", text(root, R.id.txt_pay));

        a.findViewById(R.id.ll_dilvery).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000));
        PopupWindow times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content is a LinearLayout whose child at index 1 is the list of delivery
        // times.
        ListView timeList = (ListView) ((LinearLayout) times.getContentView()).getChildAt(1);
        String first = (String) timeList.getAdapter().getItem(0);
        // Picks the first time with a null view, and the chosen text must then show in
        // txt_dilvery_time.
        timeList.performItemClick(null, 0, 0);
        assertEquals(first, text(root, R.id.txt_dilvery_time));
        assertTrue(a.findViewById(R.id.txt_confirm).isEnabled());

        // Confirming creates the order in the backend and opens payment with the new order_no.
        a.findViewById(R.id.txt_confirm).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(TakeoutPayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = takeoutOrder(pay.getStringExtra("order_no"));
        // The new order waits unpaid, with the amount from the commit intent.
        assertEquals("unpay", order.get("status").getAsString());
        assertEquals("29.22", order.get("amount").getAsString());
    }

    /**
     * Repeats the steps of the test above: open the time popup and pick its first entry.
     */
    private static void pickFirstTime(Activity a) throws Exception {
        a.findViewById(R.id.ll_dilvery).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000));
        PopupWindow times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) ((LinearLayout) times.getContentView()).getChildAt(1)).performItemClick(null, 0, 0);
    }

    @Test
    public void anOrderBelowTheStoresMinimumIsNotSent() throws Exception {
        // Raising the minimum to 50.0 puts the 29.22 total below it.
        TakeoutOrderCommitActivity a = start(TakeoutOrderCommitActivity.class, commitIntent().putExtra("dilver_count", 50.0));
        View root = a.findViewById(android.R.id.content);
        assertTrue(AppTestSupport.idleUntil(() -> "上海市黄浦区人民大道100号".equals(text(root, R.id.txt_location)), 10000));
        pickFirstTime(a);
        a.findViewById(R.id.txt_confirm).performClick();
        // The toast is read straight after the click, before any idling.
        assertEquals("支付金额小于起送金额！", ShadowToast.getTextOfLatestToast());
        AppTestSupport.idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        // The member still has the three orders from the backend's initial data, so no order was
        // sent.
        assertEquals(3, store().takeoutOrders(MEMBER_ID).size());
    }

    @Test
    public void aDeclinedInvoiceIsNotAskedFor() throws Exception {
        TakeoutOrderCommitActivity a = start(TakeoutOrderCommitActivity.class, commitIntent());
        View root = a.findViewById(android.R.id.content);
        assertTrue(AppTestSupport.idleUntil(() -> "上海市黄浦区人民大道100号".equals(text(root, R.id.txt_location)), 10000));
        pickFirstTime(a);
        android.widget.CheckBox invoice = a.findViewById(R.id.cb_invoice);
        // The box is checked, filled and unchecked: the typed title stays in the field, but it
        // must not reach the order.
        invoice.setChecked(true);
        ((EditText) a.findViewById(R.id.et_invoice)).setText("集享公司");
        invoice.setChecked(false);
        a.findViewById(R.id.txt_confirm).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        String orderNo = shadowOf(a).getNextStartedActivity().getStringExtra("order_no");
        // The detail screen loads the new order from the backend by its number.
        TakeoutOrderDetailActivity d = start(TakeoutOrderDetailActivity.class, intent(TakeoutOrderDetailActivity.class).putExtra("order_no", orderNo));
        d.findViewById(R.id.txt_detail).performClick();
        View detail = ((androidx.fragment.app.Fragment) ReflectionHelpers.getField(d, "detailFragment")).getView();
        assertTrue(AppTestSupport.idleUntil(() -> orderNo.equals(text(detail, R.id.txt_order_number)), 10000));
        // The detail shows no invoice for this order.
        assertEquals("无", text(detail, R.id.txt_invoice));
    }

    @Test
    public void alipayIsChosenByItsRowAndTheStandInLeavesTheOrderUnpaid() throws Exception {
        // Order 63, numbered TO2026121163, is unpaid in the backend's data; the list and
        // pay-result tests below use it as well.
        Intent i = intent(TakeoutPayActivity.class).putExtra("order_id", "63").putExtra("order_no", "TO2026121163")
                .putExtra("total_fee", 23.27).putExtra("store_id", "T001");
        TakeoutPayActivity a = start(TakeoutPayActivity.class, i);
        assertEquals("TO2026121163", text(a.findViewById(android.R.id.content), R.id.txt_order_number));
        // Tapping the row, not its radio image, selects that way of paying and deselects the
        // other.
        a.findViewById(R.id.rl_zhifubao).performClick();
        assertTrue(a.findViewById(R.id.img_ali_radio).isSelected());
        assertFalse(a.findViewById(R.id.img_weixin_radio).isSelected());

        a.findViewById(R.id.btn_pay).performClick();
        // The pay call ends with the cancel toast, starts no screen, and leaves the backend status
        // as it was.
        assertTrue(AppTestSupport.idleUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("unpay", store().takeoutOrderStatus("TO2026121163"));
    }

    @Test
    public void ordersAreListedNewestFirstAndCanBeCancelledOrReceived() throws Exception {
        TakeoutOrdersActivity a = start(TakeoutOrdersActivity.class, intent(TakeoutOrdersActivity.class));
        ListView list = a.findViewById(R.id.listview);
        // Three orders: row 0 is the unpaid TO2026121163, and row 1 is TO2026121061, which is
        // being delivered.
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 3, 10000));
        View unpaid = row(list, 0);
        assertEquals("待支付", text(unpaid, R.id.txt_status));
        assertEquals("立即支付", text(unpaid, R.id.btn_again));

        // On an unpaid row, btn_comment cancels the order.
        unpaid.findViewById(R.id.btn_comment).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "您已取消该订单！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("cancelled", store().takeoutOrderStatus("TO2026121163"));

        View delivering = row(list, 1);
        assertEquals("确认收货", text(delivering, R.id.btn_comment));
        delivering.findViewById(R.id.btn_comment).performClick();
        // Waits for the backend first, then for the reloaded list; the lambda calls row(list, 1)
        // on each check, so it sees the new status.
        assertTrue(AppTestSupport.idleUntil(() -> "signed".equals(store().takeoutOrderStatus("TO2026121061")), 10000));
        assertTrue(AppTestSupport.idleUntil(() -> "已签收".equals(text(row(list, 1), R.id.txt_status)), 10000));
    }

    @Test
    public void aReceivedOrderIsEvaluatedOnceByLikingItsGoods() throws Exception {
        Intent i = intent(TakeoutOrderEveluateActivity.class).putExtra("order_no", "TO2026120962");
        TakeoutOrderEveluateActivity a = start(TakeoutOrderEveluateActivity.class, i);
        ListView list = a.findViewById(R.id.list_view);
        // This received order holds two goods.
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 2, 10000));
        assertEquals("香辣鸡腿堡", text(row(list, 0), R.id.txt_goods_name));
        assertEquals("+3", text(row(list, 0), R.id.txt_goods_up));
        assertNotNull(((android.widget.ImageView) row(list, 0).findViewById(R.id.img_like)).getDrawable());

        // One like raises the count from +3 to +4 and disables the button, so the same goods can't
        // be liked twice.
        row(list, 0).findViewById(R.id.img_like).performClick();
        assertEquals("+4", text(row(list, 0), R.id.txt_goods_up));
        assertFalse(row(list, 0).findViewById(R.id.img_like).isEnabled());

        a.findViewById(R.id.btn_commit).performClick();
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("TO2026120962", shadowOf(a).getResultIntent().getStringExtra("order_no"));
        // S102 reaches four likes, while the unliked S201 stays at none.
        assertEquals(4, store().takeoutLikes("S102"));
        assertEquals(0, store().takeoutLikes("S201"));
        // The backend marks the order as commented.
        assertEquals("Y", takeoutOrder("TO2026120962").get("has_comment").getAsString());

        // Reopening with the same intent finds the order already evaluated and lists no goods.
        TakeoutOrderEveluateActivity again = start(TakeoutOrderEveluateActivity.class, i);
        assertTrue(AppTestSupport.idleUntil(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(0, rows(again.findViewById(R.id.list_view)));
    }

    @Test
    public void anOrderNotYetReceivedOffersNothingToEvaluate() throws Exception {
        Intent i = intent(TakeoutOrderEveluateActivity.class).putExtra("order_no", "TO2026121061");
        TakeoutOrderEveluateActivity a = start(TakeoutOrderEveluateActivity.class, i);
        // TO2026121061 hasn't been received yet, so the screen refuses with a toast.
        assertTrue(AppTestSupport.idleUntil(() -> "订单未完成，暂不能评价".equals(ShadowToast.getTextOfLatestToast()), 10000));
        a.findViewById(R.id.btn_commit).performClick();
        AppTestSupport.idle();
        // Commit has no effect: the screen stays open and has_comment stays N.
        assertFalse(a.isFinishing());
        assertEquals("N", takeoutOrder("TO2026121061").get("has_comment").getAsString());
    }

    @Test
    public void orderDetailShowsTheStateFlowAndTheOrderAndReordersIt() throws Exception {
        Intent i = intent(TakeoutOrderDetailActivity.class).putExtra("order_no", "TO2026120962").putExtra("store_tel", "021-60000001");
        TakeoutOrderDetailActivity a = start(TakeoutOrderDetailActivity.class, i);
        // The status fragment is read through the private statusFragment field.
        View status = ((androidx.fragment.app.Fragment) ReflectionHelpers.getField(a, "statusFragment")).getView();
        ListView flow = status.findViewById(R.id.list_view);
        // This order's flow has three states, and the first row shows the signed state.
        assertTrue(AppTestSupport.idleUntil(() -> rows(flow) == 3, 10000));
        assertEquals("已签收", text(row(flow, 0), android.R.id.text1));

        // txt_detail switches to the detail tab, which loads the order.
        a.findViewById(R.id.txt_detail).performClick();
        View detail = ((androidx.fragment.app.Fragment) ReflectionHelpers.getField(a, "detailFragment")).getView();
        assertTrue(AppTestSupport.idleUntil(() -> "TO2026120962".equals(text(detail, R.id.txt_order_number)), 10000));
        assertEquals("集享公司", text(detail, R.id.txt_invoice));
        assertEquals("少冰", text(detail, R.id.txt_attention));
        assertEquals(2, rows(detail.findViewById(R.id.list_view)));

        // Reordering opens the commit screen for the same store and merchant.
        detail.findViewById(R.id.txt_again).performClick();
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(TakeoutOrderCommitActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("T001", again.getStringExtra("store_id"));
        assertEquals("210001", again.getStringExtra("merchant_id"));
    }

    @Test
    public void orderDetailRecreatedAfterARotationStillShowsTheOrdersStateFlowAndItsDetailTab() throws Exception {
        Intent i = intent(TakeoutOrderDetailActivity.class).putExtra("order_no", "TO2026120962").putExtra("store_tel", "021-60000001");
        ActivityController<TakeoutOrderDetailActivity> c = Robolectric.buildActivity(TakeoutOrderDetailActivity.class, i).setup();
        started.add(c);
        c.recreate();
        TakeoutOrderDetailActivity a = c.get();
        // The fragment is looked up by its class on the recreated activity, rather than through
        // the activity's field.
        ListView flow = AppTestSupport.fragment(a, TakeoutOrderStatusFragment.class).getView().findViewById(R.id.list_view);
        assertTrue(AppTestSupport.idleUntil(() -> rows(flow) == 3, 10000));
        assertEquals("已签收", text(row(flow, 0), android.R.id.text1));

        a.findViewById(R.id.txt_detail).performClick();
        View detail = AppTestSupport.fragment(a, TakeoutOrderDetailFragment.class).getView();
        assertTrue(AppTestSupport.idleUntil(() -> "TO2026120962".equals(text(detail, R.id.txt_order_number)), 10000));
    }

    @Test
    public void theCallIconOpensTheDialerWithTheStoresNumber() throws Exception {
        Intent i = intent(TakeoutOrderDetailActivity.class).putExtra("order_no", "TO2026120962").putExtra("store_tel", "021-60000001");
        TakeoutOrderDetailActivity a = start(TakeoutOrderDetailActivity.class, i);
        // The title icon dials the store_tel passed in the intent.
        a.findViewById(R.id.right_title_img).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:021-60000001", call.getDataString());
    }

    @Test
    public void reorderTappedBeforeTheDetailHasLoadedDoesNothing() throws Exception {
        Intent i = intent(TakeoutOrderDetailActivity.class).putExtra("order_no", "TO2026120962").putExtra("store_tel", "021-60000001");
        TakeoutOrderDetailActivity a = start(TakeoutOrderDetailActivity.class, i);
        a.findViewById(R.id.txt_detail).performClick();
        View detail = ((androidx.fragment.app.Fragment) ReflectionHelpers.getField(a, "detailFragment")).getView();
        // Clicked right after the tab switch with no idling, so the detail hasn't loaded yet.
        detail.findViewById(R.id.txt_again).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aNewAddressIsSavedAndABadPhoneIsRefused() throws Exception {
        TakeoutAddressActivity a = start(TakeoutAddressActivity.class, intent(TakeoutAddressActivity.class));
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_mobile)).setText("1380000");
        ((EditText) a.findViewById(R.id.et_address)).setText("上海市静安区南京西路1号");
        a.findViewById(R.id.right_title_text).performClick();
        // 1380000 has only seven digits and is refused; the screen stays open.
        assertTrue(AppTestSupport.idleUntil(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et_mobile)).setText("13900000009");
        // With eleven digits, the address is saved and handed back in the address extra.
        a.findViewById(R.id.right_title_text).performClick();
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 10000));
        TakeoutAddressBean saved = (TakeoutAddressBean) shadowOf(a).getResultIntent().getSerializableExtra("address");
        assertEquals("13900000009", saved.getPhone_number());
    }

    @Test
    public void aNoteIsRequiredBeforeItIsReturned() {
        TakeoutAttentionActivity a = start(TakeoutAttentionActivity.class, intent(TakeoutAttentionActivity.class));
        // An empty note only shows the toast.
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入备注信息！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_attention)).setText("不要辣");
        a.findViewById(R.id.btn_commit).performClick();
        // The typed note comes back in the attention extra.
        assertEquals("不要辣", shadowOf(a).getResultIntent().getStringExtra("attention"));
    }

    @Test
    public void thePayResultClosesTheOrderScreensAndLeadsToTheOrders() throws Exception {
        // The orders screen is opened first so the result screen can be seen closing it.
        TakeoutOrdersActivity orders = start(TakeoutOrdersActivity.class, intent(TakeoutOrdersActivity.class));
        // order 61 has been paid
        Intent i = intent(TakeoutPayResultActivity.class).putExtra("order_id", "61").putExtra("pay_type", "微信支付").putExtra("total_fee", 23.27);
        TakeoutPayResultActivity a = start(TakeoutPayResultActivity.class, i);
        View root = a.findViewById(android.R.id.content);
        assertTrue(AppTestSupport.idleUntil(() -> "微信支付".equals(text(root, R.id.txt_type)), 10000));
        assertEquals("23.27元", text(root, R.id.txt_fee));
        // Once order 61 has loaded, the result screen closes the orders screen.
        assertTrue(orders.isFinishing());

        // btn_complete opens a fresh orders screen.
        a.findViewById(R.id.btn_complete).performClick();
        assertEquals(TakeoutOrdersActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidOrderDoesNotReadAsPaid() throws Exception {
        TakeoutOrdersActivity orders = start(TakeoutOrdersActivity.class, intent(TakeoutOrdersActivity.class));
        Intent i = intent(TakeoutPayResultActivity.class).putExtra("order_id", "63").putExtra("pay_type", "支付宝").putExtra("total_fee", 23.27);
        TakeoutPayResultActivity a = start(TakeoutPayResultActivity.class, i);
        // the answer has come when the screen has taken its loading dialog away
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(a).getDialogById(0) == null, 10000));
        // An unpaid order gets no result text.
        assertEquals("", text(a.findViewById(android.R.id.content), R.id.txt_result));
        // With the order unpaid, the orders screen stays open and the backend status is unchanged.
        assertFalse(orders.isFinishing());
        assertEquals("unpay", store().takeoutOrderStatus("TO2026121163"));
    }
}
