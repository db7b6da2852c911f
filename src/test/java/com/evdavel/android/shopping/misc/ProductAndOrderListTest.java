/*
 * Drives the product list and order list screens under Robolectric against a backend started once
 * for the class. Each test builds an activity and polls AppTestSupport.idleUntil until the list
 * reaches an expected row count, then checks the rendered rows and the intents or dialogs they
 * produce. The rows, row and text helpers read the ListView through its adapter and skip header
 * and footer views, so positions match data rows. setUp calls LegacyMember.reset and then signIn
 * before every test, so orders cancelled or confirmed in one test start from the same calls in the
 * next.
 */
package com.evdavel.android.shopping.misc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.OrderListActivity;
import com.evdavel.android.shopping.activity.ProductDetailsActivity;
import com.evdavel.android.shopping.activity.ProductListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A brand's products page by page, and the member's orders by state with cancel and confirm. */
@RunWith(RobolectricTestRunner.class)
public class ProductAndOrderListTest {

    static {
        // Runs once when the class loads, before any test method, so the backend is already
        // listening when the first activity makes its requests.
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        // Reset comes before signIn on every test, so sign-in always follows a reset rather than
        // whatever an earlier test left behind.
        LegacyMember.reset();
        LegacyMember.signIn();
    }

    /**
     * A missing adapter counts as zero, so idleUntil can poll this before the activity has set one
     * without throwing; for example, an adapter count of 4 with one footer gives 3 data rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Shifts by the header count so position 0 is the first data row, and passes a null
     * convertView so each call inflates a fresh row showing current data; a row fetched earlier is
     * not updated later.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at the lookup itself.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The store id and name are fixed, and only the brand varies; setup() takes the activity
     * through create, start and resume, so the first load has begun when it returns.
     */
    private static ProductListActivity products(String brandId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        intent.putExtra("brandId", brandId);
        intent.putExtra("storeId", "1001");
        intent.putExtra("storeName", "全家便利店（人民广场店）");
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
    }

    @Test
    public void aBrandsProductsAreListedAndOneOpensItsDetails() throws Exception {
        ProductListActivity a = products("310001");
        ListView list = a.findViewById(R.id.listview);
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 3, 10000));
        assertEquals("当前门店：全家便利店（人民广场店）", ((TextView) a.findViewById(R.id.storeName_tv)).getText().toString());
        assertEquals("鲜煮咖啡", text(row(list, 0), R.id.productName_text));
        assertEquals("¥12.50", text(row(list, 1), R.id.price_text));

        // Clicks the third data row (position and id 2); the started intent must name the details
        // screen and carry that row's product id and the store id passed into the list.
        list.performItemClick(row(list, 2), 2, 2);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("P4003", opened.getStringExtra("productId"));
        assertEquals("1001", opened.getStringExtra("storeId"));
    }

    @Test
    public void scrollingToTheEndOfAFullPageLoadsTheNextOne() throws Exception {
        // Reads the backend store's private "seed" object by reflection and appends nine copies of
        // its first product, each with a new id "P490" to "P498" so none duplicates another; the
        // assertions below then expect a first page of 10 rows and 12 rows in all once the next
        // page arrives.
        com.google.gson.JsonArray seeded = org.robolectric.util.ReflectionHelpers.<com.google.gson.JsonObject>getField(
                com.evdavel.backend.BackendServer.store(), "seed").getAsJsonArray("products");
        for (int i = 0; i < 9; i++) {
            com.google.gson.JsonObject p = seeded.get(0).getAsJsonObject().deepCopy();
            p.addProperty("productId", "P49" + i);
            seeded.add(p);
        }
        ProductListActivity a = products("310001");
        ListView list = a.findViewById(R.id.listview);
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 10, 10000));
        // Uses the listener the list already holds in its private mOnScrollListener field:
        // onScroll with first 0, 10 visible and 10 total puts the last row on screen, and the idle
        // scroll state that follows is what requests the next page.
        android.widget.AbsListView.OnScrollListener scroll = org.robolectric.util.ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScroll(list, 0, 10, 10);
        scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 12, 10000));
    }

    @Test
    public void aBrandWithoutProductsShowsTheEmptyView() throws Exception {
        // This brand id yields no products, so the empty layout must become visible and the list
        // itself GONE.
        ProductListActivity a = products("399999");
        View empty = a.findViewById(R.id.null_msg_layout);
        assertTrue(AppTestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
    }

    /**
     * Returns an empty string when no dialog has been shown yet, so the equals checks inside
     * idleUntil stay false instead of throwing.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void ordersAreListedNewestFirstAndAPendingOneCanBeCancelled() throws Exception {
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 3, 10000));
        View first = row(list, 0);
        // The first row must be order "202506010001", shown with the order prefix, the wait_commit
        // state and its amount in brackets.
        assertEquals(a.getString(R.string.order) + "202506010001", text(first, R.id.orderNum_tv));
        assertEquals(a.getString(R.string.wait_commit), text(first, R.id.orderState_tv));
        assertEquals("(¥20.50)", text(first, R.id.productNum_tv));

        // After the cancel click the code waits for the confirmation message, then for row 0 to
        // show the cancelled state while the count stays at 3; the row is fetched again because
        // row() always builds a new view.
        first.findViewById(R.id.cancel_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "订单已取消".equals(dialogMessage()), 10000));
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 3
                && a.getString(R.string.Has_been_cancelled).equals(text(row(list, 0), R.id.orderState_tv)), 10000));
        // The member's orders under key "3" must now number 2.
        assertEquals(2, LegacyMember.orders("3").size());
    }

    @Test
    public void receiptIsConfirmedOnlyForAnOrderTheStoreConfirmed() throws Exception {
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 3, 10000));

        // Calls handleOrderAction directly with action 1 on O100003 and expects the refusal
        // message rather than a cancellation.
        a.handleOrderAction(1, "O100003");
        assertTrue(AppTestSupport.idleUntil(() -> "该订单不能取消".equals(dialogMessage()), 10000));

        // Row 1 is the store-confirmed order, and its cancel button reads complete_order; clicking
        // it must show the receipt message, and O100002 must then be first under key "2".
        View confirmed = row(list, 1);
        assertEquals(a.getString(R.string.complete_order), text(confirmed, R.id.cancel_btn));
        confirmed.findViewById(R.id.cancel_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "已确认收货".equals(dialogMessage()), 10000));
        assertEquals("O100002", LegacyMember.orders("2").get(0).get("orderId").getAsString());
    }

    @Test
    public void theTitleFilterListsTheOrdersOfOneState() throws Exception {
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 3, 10000));

        // Clicking the title opens a filter dialog; choosing item 3 must store 3 as the title's
        // tag and reload the list to the single matching order.
        a.findViewById(R.id.title_ll).performClick();
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(filter).clickOnItem(3);
        assertEquals(3, ((TextView) a.findViewById(R.id.title_tv)).getTag());
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 1, 10000));
        // Strips the order prefix so only the order number is compared.
        assertEquals("202505100003", text(row(list, 0), R.id.orderNum_tv).replace(a.getString(R.string.order), ""));
    }
}
