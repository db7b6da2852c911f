/*
 * Exercises the shop screens (product details, cart, checkout, order details and address list and
 * edit) under Robolectric against the in-process backend Store. Tests seed data through store(),
 * drive the activities' views, wait with AppTestSupport.idleUntil, then check both what the screen
 * shows and what the store now holds. setUp resets the backend, clears the cached instance fields
 * of PreferenceHelper and SharedPreferenceUtil, and writes MEMBER_ID and a login flag into the
 * app's shared preferences before any activity is built. The helpers shown, rows and cartStores
 * read message dialogs, list rows and the member's cart grouped by store.
 */
package com.evdavel.android.shopping.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.AddaddressActivity;
import com.evdavel.android.shopping.activity.AddressListActivity;
import com.evdavel.android.shopping.activity.CheckOutSuccessActivity;
import com.evdavel.android.shopping.activity.CheckoutActivity;
import com.evdavel.android.shopping.activity.OrderDetailsActivity;
import com.evdavel.android.shopping.activity.ProductDetailsActivity;
import com.evdavel.android.shopping.activity.ShopcarActivity;
import com.evdavel.android.shopping.model.AddressListBean;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.evdavel.backend.BackendServer;
import com.evdavel.backend.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older shop: product detail, cart, checkout, order detail, addresses. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    static {
        AppTestSupport.startBackend();
    }

    /**
     * Written into preferences in setUp and used for every store lookup here, so the screens and
     * the assertions read the same member's cart, orders and addresses.
     */
    static final String MEMBER_ID = "M0000001";

    @Before
    public void setUp() {
        // Resets the backend before each test, so carts, orders and addresses seeded or changed in
        // one test do not carry into the next.
        BackendServer.reset();
        // Clears the static instance fields by reflection, so a helper held from an earlier test
        // is not reused with its old state.
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(SharedPreferenceUtil.class, "instance", null);
        // commit() writes synchronously, so the member id and login flag are in place before any
        // activity in the test reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(AbActivity.SHARED_PATH, Context.MODE_PRIVATE).edit()
                .putString("inhon2memberid", MEMBER_ID).putBoolean("inhon2Login", true).commit();
    }

    private static Store store() {
        return BackendServer.store();
    }

    /**
     * setup() runs create, start and resume, so the screen is visible and its first requests have
     * begun when the activity is returned.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a message dialog (not the loading one) has shown this text. */
    private static boolean shown(String message) {
        // Checks every dialog shown so far rather than only the latest, because a later dialog may
        // already cover the message; ProgressDialog is excluded since it is itself an AlertDialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && !(d instanceof android.app.ProgressDialog)
                    && message.equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same counting as in the other list helpers: a null adapter counts as zero, and header and
     * footer views are not counted.
     */
    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Each element is one store's block, holding its storeId and a skuList of lines.
     */
    private static JsonArray cartStores() {
        return store().shopCart(MEMBER_ID).getAsJsonArray("shopcarInfo");
    }

    @Test
    public void aProductShowsItsColoursAndSizesAndASizeGoesIntoTheCart() throws Exception {
        Intent i = intent(ProductDetailsActivity.class).putExtra("storeId", "1001").putExtra("productId", "P4001");
        ProductDetailsActivity a = start(ProductDetailsActivity.class, i);
        assertTrue(AppTestSupport.idleUntil(() -> "鲜煮咖啡".equals(text(a, R.id.productName_text)), 10000));
        // The cart counter ends in "(0)" before anything is added, so the "(1)" below comes from
        // this add alone.
        assertTrue(text(a, R.id.shopcarNum_tv).endsWith("(0)"));
        ViewGroup sizes = a.findViewById(R.id.property2Layout);
        assertEquals("大杯", ((TextView) sizes.getChildAt(0).findViewById(R.id.nameTv2)).getText().toString());

        // Choosing the first size ("大杯") must set the price to ¥10.00 and make the added line sku
        // "P4001-H-L" in store 1001.
        sizes.getChildAt(0).findViewById(R.id.layout2).performClick();
        assertEquals("¥10.00", text(a, R.id.price_text));
        a.findViewById(R.id.addShopCar_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> text(a, R.id.shopcarNum_tv).endsWith("(1)"), 10000));
        JsonObject line = cartStores().get(0).getAsJsonObject().getAsJsonArray("skuList").get(0).getAsJsonObject();
        assertEquals("P4001-H-L", line.get("sku").getAsString());
        assertEquals("1001", cartStores().get(0).getAsJsonObject().get("storeId").getAsString());

        a.findViewById(R.id.shopcarNum_tv).performClick();
        // Clicking the cart counter must open the cart screen.
        assertEquals(ShopcarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheProductTheHighlightedFirstColoursSizeGoesIntoTheCart() throws Exception {
        Intent i = intent(ProductDetailsActivity.class).putExtra("storeId", "1001").putExtra("productId", "P4001");
        org.robolectric.android.controller.ActivityController<ProductDetailsActivity> c =
                Robolectric.buildActivity(ProductDetailsActivity.class, i).setup();
        ProductDetailsActivity a = c.get();
        ViewGroup colours = a.findViewById(R.id.propertyLayout);
        assertTrue(AppTestSupport.idleUntil(() -> colours.getChildCount() > 0, 10000));
        colours.getChildAt(0).findViewById(R.id.layout2).performClick(); // the second colour
        assertEquals("¥9.00", text(a, R.id.price_text));

        // back from another page the details are shown again, the first colour highlighted
        View shown = colours.getChildAt(0);
        // Pause and resume stand in for coming back from another screen; the wait ends when the
        // colour row is a new view instance, after which the first colour's price ¥8.00 and its
        // sku "P4001-H-M" must apply, not the colour picked before.
        c.pause().resume();
        assertTrue(AppTestSupport.idleUntil(() -> colours.getChildAt(0) != shown, 10000));
        assertEquals("¥8.00", text(a, R.id.price_text));
        a.findViewById(R.id.addShopCar_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> text(a, R.id.shopcarNum_tv).endsWith("(1)"), 10000));
        JsonObject line = cartStores().get(0).getAsJsonObject().getAsJsonArray("skuList").get(0).getAsJsonObject();
        assertEquals("P4001-H-M", line.get("sku").getAsString());
    }

    @Test
    public void theCartTotalsItsLinesByStoreAndALineCanBeRemoved() throws Exception {
        // Both lines are in store 1001, so the cart must show a single store row whose name text
        // includes the total ¥28.50 and which holds two product lines.
        store().shopAddToCart(MEMBER_ID, "P4001-H-M", "1001", 2);
        store().shopAddToCart(MEMBER_ID, "P4002-T", "1001", 1);
        ShopcarActivity a = start(ShopcarActivity.class, intent(ShopcarActivity.class));
        ListView list = a.findViewById(R.id.listview);
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 1, 10000));
        // The title's right text is clicked before a line's buttons are used here, and clicked
        // again before the store row is submitted.
        a.findViewById(R.id.right_title_text).performClick();
        View storeRow = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) storeRow.findViewById(R.id.storename_text)).getText().toString().contains("¥28.50"));
        ViewGroup lines = storeRow.findViewById(R.id.productlist_ll);
        assertEquals(2, lines.getChildCount());
        assertTrue(((TextView) lines.getChildAt(0).findViewById(R.id.price_text)).getText().toString().startsWith("金额：￥"));

        // Deleting the first line must show the delete-success message and leave only the
        // "P4002-T" line in the store.
        lines.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shown(a.getString(R.string.product_delte_success)), 10000));
        JsonArray left = cartStores().get(0).getAsJsonObject().getAsJsonArray("skuList");
        assertEquals(1, left.size());
        assertEquals("P4002-T", left.get(0).getAsJsonObject().get("sku").getAsString());

        a.findViewById(R.id.right_title_text).performClick();
        // Built again after the delete, so the submit click acts on the current data; it must
        // start checkout.
        View after = list.getAdapter().getView(0, null, list);
        after.findViewById(R.id.submit_btn).performClick();
        Intent checkout = shadowOf(a).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
    }

    @Test
    public void anEmptiedQuantityIsAnsweredWithTheMinimumCountReminder() throws Exception {
        store().shopAddToCart(MEMBER_ID, "P4001-H-M", "1001", 2);
        ShopcarActivity a = start(ShopcarActivity.class, intent(ShopcarActivity.class));
        ListView list = a.findViewById(R.id.listview);
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 1, 10000));
        a.findViewById(R.id.right_title_text).performClick();
        ViewGroup lines = list.getAdapter().getView(0, null, list).findViewById(R.id.productlist_ll);
        // Opens the line's quantity dialog; confirming an emptied field must show the at-least-one
        // reminder and put "1" back into the field.
        lines.getChildAt(0).findViewById(R.id.layout2).performClick();
        Dialog sku = ShadowDialog.getLatestDialog();
        TextView num = sku.findViewById(R.id.shopcarNumEdt);
        num.setText("");
        sku.findViewById(R.id.confirm_btn).performClick();
        assertTrue(shown(a.getString(R.string.pay_count_more_one)));
        assertEquals("1", num.getText().toString());
    }

    @Test
    public void aCartStoreOpensItsOwnDetail() throws Exception {
        store().shopAddToCart(MEMBER_ID, "P4003-5", "1001", 1);
        ShopcarActivity a = start(ShopcarActivity.class, intent(ShopcarActivity.class));
        ListView list = a.findViewById(R.id.listview);
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 1, 10000));
        // Clicking the store header must start a screen carrying that store's id "1001".
        list.getAdapter().getView(0, null, list).findViewById(R.id.storeRlt).performClick();
        assertEquals("1001", shadowOf(a).getNextStartedActivity().getStringExtra("storeId"));
    }

    /**
     * Opens the cart, waits for exactly one store row and presses its submit, returning the intent
     * it started; callers must seed a cart line first, or the wait fails after 10000 ms.
     */
    private Intent checkoutIntent() throws Exception {
        ShopcarActivity cart = start(ShopcarActivity.class, intent(ShopcarActivity.class));
        ListView list = cart.findViewById(R.id.listview);
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) == 1, 10000));
        list.getAdapter().getView(0, null, list).findViewById(R.id.submit_btn).performClick();
        return shadowOf(cart).getNextStartedActivity();
    }

    @Test
    public void checkoutTurnsTheStoresCartIntoAnOrderWithItsAddressAndTime() throws Exception {
        store().shopAddToCart(MEMBER_ID, "P4003-5", "1001", 2);
        CheckoutActivity a = start(CheckoutActivity.class, checkoutIntent());
        assertTrue(AppTestSupport.idleUntil(() -> text(a, R.id.addres_tv).contains("人民大道100号"), 10000));
        // Keeps the delivery time shown by default, so the order detail can be checked against it
        // later.
        String time = text(a, R.id.sendTime_tv);
        ((EditText) a.findViewById(R.id.remark_edt)).setText("放门卫");
        a.findViewById(R.id.checkout_ly).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still returns it.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals(CheckOutSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(a.isFinishing());
        String orderId = done.getStringExtra("orderId");
        // The new order must be in state "1" and the member's cart must hold no store blocks
        // afterwards.
        assertEquals("1", store().shopOrderStatus(orderId));
        assertEquals(0, cartStores().size());

        OrderDetailsActivity detail = start(OrderDetailsActivity.class, intent(OrderDetailsActivity.class).putExtra("orderId", orderId));
        assertTrue(AppTestSupport.idleUntil(() -> text(detail, R.id.address_text).contains("人民大道100号"), 10000));
        assertTrue(text(detail, R.id.sendTime_text).contains(time));
        assertTrue(text(detail, R.id.remark_text).contains("放门卫"));
        // For 2 of "P4003-5" the detail must show the total 12.00, along with the address, time
        // and remark entered on checkout.
        assertTrue(text(detail, R.id.total_price).contains("12.00"));
    }

    @Test
    public void aPickedDeliveryTimeStaysAfterTheAddressListIsOpenedAndLeft() throws Exception {
        store().shopAddToCart(MEMBER_ID, "P4003-5", "1001", 2);
        // The controller is kept so the lifecycle can be replayed below after the address list is
        // opened.
        ActivityController<CheckoutActivity> screen = Robolectric.buildActivity(CheckoutActivity.class, checkoutIntent()).setup();
        CheckoutActivity a = screen.get();
        a.findViewById(R.id.sendTimeLayout).performClick();
        AlertDialog slots = ShadowAlertDialog.getLatestAlertDialog();
        // Reads the third slot's text before clicking it, so it can be compared once the screen
        // comes back.
        String picked = shadowOf(slots).getItems()[2].toString();
        shadowOf(slots).clickOnItem(2);
        assertEquals(picked, text(a, R.id.sendTime_tv));

        a.findViewById(R.id.addresslayout).performClick();
        assertEquals(AddressListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Replays leaving for the address list and returning; the chosen time must still be shown,
        // not the default one.
        screen.pause().stop().restart().start().resume();
        assertEquals(picked, text(a, R.id.sendTime_tv));
    }

    @Test
    public void anEmptiedCartIsRefusedAtCheckout() throws Exception {
        store().shopAddToCart(MEMBER_ID, "P4003-5", "1001", 1);
        CheckoutActivity a = start(CheckoutActivity.class, checkoutIntent());
        assertTrue(AppTestSupport.idleUntil(() -> text(a, R.id.addres_tv).contains("人民大道100号"), 10000));

        // the cart is emptied elsewhere (another device) before the order is sent
        String line = cartStores().get(0).getAsJsonObject().getAsJsonArray("skuList").get(0).getAsJsonObject().get("id").getAsString();
        // A second cart screen removes the only line through deleteProduct with the line id read
        // from the store, emptying the cart behind the open checkout.
        ShopcarActivity other = start(ShopcarActivity.class, intent(ShopcarActivity.class));
        assertTrue(AppTestSupport.idleUntil(() -> rows(other.findViewById(R.id.listview)) == 1, 10000));
        other.deleteProduct(line);
        assertTrue(AppTestSupport.idleUntil(() -> cartStores().size() == 0, 10000));

        // Submitting must show the empty-cart message, start no screen and keep checkout open.
        a.findViewById(R.id.checkout_ly).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shown("购物车中没有该门店的商品"), 10000));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void theSuccessScreenOpensTheOrderWhichTheMemberCompletes() throws Exception {
        // Opens the success screen for the existing order O100002; its order-detail button must
        // start the order details screen.
        CheckOutSuccessActivity success = start(CheckOutSuccessActivity.class,
                intent(CheckOutSuccessActivity.class).putExtra("orderId", "O100002").putExtra("shopId", "1001"));
        success.findViewById(R.id.orderdetail_btn).performClick();
        Intent open = shadowOf(success).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());

        OrderDetailsActivity a = start(OrderDetailsActivity.class, open);
        assertTrue(AppTestSupport.idleUntil(() -> text(a, R.id.orderNum_text).contains("202505200002"), 10000));
        // This order offers complete_order, and clicking it must move the order to state "2" in
        // the store.
        assertEquals(a.getString(R.string.complete_order), text(a, R.id.cancel_btn));
        a.findViewById(R.id.cancel_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "2".equals(store().shopOrderStatus("O100002")), 10000));
    }

    @Test
    public void addressesAreListedPickedEditedAndDeleted() throws Exception {
        // With type 1 a row click sets the result instead of opening an editor; the picked address
        // must be A11.
        AddressListActivity list = start(AddressListActivity.class, intent(AddressListActivity.class).putExtra("type", 1));
        ListView rowsView = list.findViewById(R.id.listview);
        assertTrue(AppTestSupport.idleUntil(() -> rows(rowsView) == 1, 10000));
        // No row view is passed, only position and id 0.
        rowsView.performItemClick(null, 0, 0);
        AddressListBean.AddressList picked = (AddressListBean.AddressList) shadowOf(list).getResultIntent().getSerializableExtra("addressBean");
        assertEquals("A11", picked.getAddressId());

        // Saving the edited detail must finish the screen with result code 1002 and store the new
        // detail.
        AddaddressActivity edit = start(AddaddressActivity.class, intent(AddaddressActivity.class).putExtra("type", 1).putExtra("address", picked));
        ((EditText) edit.findViewById(R.id.address_edit)).setText("人民大道200号");
        edit.findViewById(R.id.right_title_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(edit::isFinishing, 10000));
        assertEquals(1002, shadowOf(edit).getResultCode());
        JsonObject saved = store().shopAddresses(MEMBER_ID).getAsJsonArray("addressList").get(0).getAsJsonObject();
        assertEquals("人民大道200号", saved.get("detail").getAsString());

        // A fresh edit screen is needed because the previous one has finished; deleting must leave
        // the member with no addresses.
        AddaddressActivity delete = start(AddaddressActivity.class, intent(AddaddressActivity.class).putExtra("type", 1).putExtra("address", picked));
        delete.findViewById(R.id.del_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> store().shopAddresses(MEMBER_ID).getAsJsonArray("addressList").size() == 0, 10000));
    }

    @Test
    public void anAddressWithABadPhoneNumberIsNotSent() throws Exception {
        // The phone is only seven digits, so saving must show the phone-rule toast, leave the
        // screen open after idling and keep the store at one address.
        AddaddressActivity a = start(AddaddressActivity.class, intent(AddaddressActivity.class));
        ((EditText) a.findViewById(R.id.name_edit)).setText("李四");
        ((EditText) a.findViewById(R.id.phone_edit)).setText("1380013");
        ((EditText) a.findViewById(R.id.address_edit)).setText("南京西路1号");
        a.findViewById(R.id.right_title_btn).performClick();
        assertEquals(a.getString(R.string.phone_input_no_rule_again), ShadowToast.getTextOfLatestToast());
        AppTestSupport.idle();
        assertFalse(a.isFinishing());
        assertEquals(1, store().shopAddresses(MEMBER_ID).getAsJsonArray("addressList").size());
    }
}
