/*
 * Tests the member's coupon and voucher-code screens against the reset backend. Most tests sign
 * the seed member in, build a card in memory or take one from the refreshed main frame, and launch
 * a screen through the intent its caller would start. They then wait for the asynchronous lists
 * and read rows through rows, which skips header and footer rows. The backend store is also
 * changed directly: codes are redeemed, seed vouchers added, endpoints made unavailable. The
 * cash-tab tests attach a CashFragment to a coupon screen opened with no cards and drive its
 * pull-to-refresh.
 */
package com.evdavel.android.shopping.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.Coupon;
import com.evdavel.android.shopping.activity.CouponDynCodeActivity;
import com.evdavel.android.shopping.activity.MyCouponActivity;
import com.evdavel.android.shopping.activity.MyCouponDetailsActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.SharedAwardsActivity;
import com.evdavel.android.shopping.activity.ThirdPartyCouponsActivity;
import com.evdavel.android.shopping.activity.coupon.CashFragment;
import com.evdavel.android.shopping.activity.coupon.CouponActivity;
import com.evdavel.android.shopping.activity.coupon.CouponUsedActivity;
import com.evdavel.android.shopping.activity.coupon.CreatBarcodeByDisCodeActivity;
import com.evdavel.android.shopping.activity.coupon.DisCodeToUseSuccessActivity;
import com.evdavel.android.shopping.activity.coupon.DiscountUsedActivity;
import com.evdavel.android.shopping.adapter.MemberCenterProCouponListAdapter;
import com.evdavel.android.shopping.model.BarCode;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member's coupons: used codes and used coupons, a coupon's details and code, shared awards. */
@RunWith(RobolectricTestRunner.class)
public class CouponScreensTest {

    static {
        AppTestSupport.startBackend();
    }

    @Before
    @After
    public void reset() {
        // Both static instances are cleared, since a frame or coupon screen left by another test
        // would be read instead of the one built here.
        BackendServer.reset();
        PageFrameActivity.instance = null;
        CouponActivity.instance = null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the wrapped adapter when the list has headers or footers, so counts and positions
     * cover data rows only; before loading it can return null, which callers check first.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void theCouponScreenListsTheCardsCouponsTheCampaignCouponsAndTheUnusedCodes() throws Exception {
        CouponMember.signIn();
        Card card = new Card();
        card.setCardNo(CouponMember.CARD);
        card.setCardStatus("1");
        // The card holds types "C" and "P"; the screen adds the member's campaign coupons, so
        // three types are expected.
        card.setCouponList(new ArrayList<>(Arrays.asList(coupon("C"), coupon("P"))));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only fires an intent from the host; the test captures it and builds the coupon
        // screen from it.
        CouponActivity.start(host, new ArrayList<>(Arrays.asList(card)), false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();

        ListView products = a.findViewById(R.id.pro_coupon_list);
        assertTrue(AppTestSupport.idleUntil(() -> rows(products) != null && rows(products).getCount() == 3, 10000));
        java.util.Set<String> types = new java.util.HashSet<>();
        for (int i = 0; i < rows(products).getCount(); i++) types.add(((Coupon) rows(products).getItem(i)).getCouponType());
        // The ended Q2 campaign coupon is not held any more.
        assertEquals(new java.util.HashSet<>(Arrays.asList("C", "P", "Q1")), types);

        // Switching to the discount tab starts loading the unused codes.
        a.findViewById(R.id.discountLayout).performClick();
        ListView codes = a.findViewById(R.id.dis_coupon_list);
        assertTrue(AppTestSupport.idleUntil(() -> rows(codes) != null && rows(codes).getCount() == 3, 10000));
        // The expired code is in neither list.
        assertEquals("JX20250001", ((BarCode) rows(codes).getItem(0)).getVoucherCode());

        // a points code (type 4) is used right from the list, and the success page says what it gave
        int points = -1;
        // Keeps the last index whose voucher type is "4"; if none matched, points stays -1 and
        // getView below fails.
        for (int i = 0; i < rows(codes).getCount(); i++) if ("4".equals(((BarCode) rows(codes).getItem(i)).getVoucherType())) points = i;
        long before = BackendServer.store().points(CouponMember.PHONE, CouponMember.CARD);
        // The click goes to a freshly built row view for that position; using the code removes it,
        // so the list drops from 3 to 2.
        rows(codes).getView(points, null, codes).findViewById(R.id.to_use_layout).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> rows(codes).getCount() == 2, 10000));
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals(DisCodeToUseSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("200积分兑换券", done.getStringExtra("exchangeProduct"));
        assertEquals(CouponMember.CARD, done.getStringExtra("cardNo"));
        // The points code adds 200 points to the card in the store.
        assertEquals(before + 200, BackendServer.store().points(CouponMember.PHONE, CouponMember.CARD));
    }

    @Test
    public void theUnusedCodesLoadTheirNextPage() throws Exception {
        CouponMember.signIn();
        // 50 more unused codes: the first page (50 a page) is full and the second holds the rest
        JsonArray vouchers = ((JsonObject) ReflectionHelpers.getField(BackendServer.store(), "seed")).getAsJsonArray("memberVouchers");
        for (int i = 10; i < 60; i++) {
            JsonObject v = vouchers.get(0).getAsJsonObject().deepCopy();
            v.addProperty("voucher_code", "JX202511" + i);
            vouchers.add(v);
        }
        Card card = new Card();
        card.setCardNo(CouponMember.CARD);
        card.setCardStatus("1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CouponActivity.start(host, new ArrayList<>(Arrays.asList(card)), false);
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.discountLayout).performClick();
        ListView codes = a.findViewById(R.id.dis_coupon_list);
        // The first page holds 50 codes, although 53 are unused (3 seeded + 50 added).
        assertTrue(AppTestSupport.idleUntil(() -> rows(codes) != null && rows(codes).getCount() == 50, 10000));

        // The last position of the full adapter is the footer, the "more" text that asks for the
        // next page.
        TextView more = (TextView) codes.getAdapter().getView(codes.getAdapter().getCount() - 1, null, codes);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The second page adds the remaining 3 codes.
        assertTrue(AppTestSupport.idleUntil(() -> rows(codes).getCount() == 53, 10000));
    }

    @Test
    public void aCardsCouponsListAndItsUsedCouponsComeFromItsTransactions() throws Exception {
        CouponMember.signIn();
        Card card = unionCard(CouponMember.CARD, coupon("C"), coupon("P"));
        ThirdPartyCouponsActivity host = Robolectric.buildActivity(ThirdPartyCouponsActivity.class).setup().get();
        // Launches the coupon list for card index 0 the way the caller screens do; only the intent
        // is captured.
        UtilMethod.startNewActivityWithCardIndexS(host, new ArrayList<>(Arrays.asList(card)), MyCouponActivity.class, 0, card.getCardNo());
        Intent intent = shadowOf(host).getNextStartedActivity();
        MyCouponActivity a = Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.coupon_list);
        // The two coupons come from the card itself, so they are listed right after setup without
        // waiting.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("集享联盟卡", text(a, R.id.title_text));

        // The card's transactions hold no coupon use (7217): the used filter shows none.
        a.findViewById(R.id.radio_coupon_used).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> a.findViewById(R.id.nothingLayout).getVisibility() == View.VISIBLE, 10000));
        assertEquals("亲，你还没有已使用的优惠券哦！", text(a, R.id.dear_no_coupon_tx));

        // A card without any transaction (D3): the used filter says so and lists nothing.
        card.setCardNo("9100000000000000029");
        UtilMethod.startNewActivityWithCardIndexS(host, new ArrayList<>(Arrays.asList(card)), MyCouponActivity.class, 0, card.getCardNo());
        MyCouponActivity empty = Robolectric.buildActivity(MyCouponActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        empty.findViewById(R.id.radio_coupon_used).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "暂无交易数据".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(0, ((ListView) empty.findViewById(R.id.coupon_list)).getAdapter().getCount());
    }

    @Test
    public void aCardChosenOnTheCouponScreenGetsItsOwnUsedCoupons() throws Exception {
        CouponMember.signIn();
        Card card = unionCard(CouponMember.CARD, coupon("C"));
        Card other = unionCard("9100000000000000029");
        ThirdPartyCouponsActivity host = Robolectric.buildActivity(ThirdPartyCouponsActivity.class).setup().get();
        UtilMethod.startNewActivityWithCardIndexS(host, new ArrayList<>(Arrays.asList(card, other)), MyCouponActivity.class, 0, card.getCardNo());
        MyCouponActivity a = Robolectric.buildActivity(MyCouponActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.radio_coupon_used).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> a.findViewById(R.id.nothingLayout).getVisibility() == View.VISIBLE, 10000));

        // The second card has no transaction (D3): its own history is asked for, not the first card's.
        shadowOf(a).callOnActivityResult(0, 1001, new Intent().putExtra("index", 1).putExtra("card", other));
        a.findViewById(R.id.radio_coupon_used).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "暂无交易数据".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void sharedAwardsShowTheFriendsRewards() throws Exception {
        CouponMember.signIn();
        SharedAwardsActivity a = Robolectric.buildActivity(SharedAwardsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        // The header numbers come with the list: 100 points, 1 coupon and 2 shared friends.
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) != null && rows(list).getCount() == 2, 10000));
        assertEquals("100", text(a, R.id.txt_points));
        assertEquals("1", text(a, R.id.txt_coupon));
        assertEquals("分享好友数：2人", text(a, R.id.txt_shared_people));
    }

    @Test
    public void aRedeemedCodeMovesToTheUsedCodes() throws Exception {
        String token = CouponMember.signIn();
        DiscountUsedActivity before = Robolectric.buildActivity(DiscountUsedActivity.class).setup().get();
        // Before any redeem the used-codes screen shows its empty layout.
        assertTrue(AppTestSupport.idleUntil(() -> before.findViewById(R.id.used_dis_nothing_Layout).getVisibility() == View.VISIBLE, 10000));

        // Redeeming in the store makes the code used without going through the app's screens.
        BackendServer.store().redeem(BackendServer.store().member(token), "JX20250002");
        DiscountUsedActivity after = Robolectric.buildActivity(DiscountUsedActivity.class).setup().get();
        ListView list = after.findViewById(R.id.used_dis_coupon_list);
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) != null && rows(list).getCount() == 1, 10000));
        assertEquals("JX20250002", ((BarCode) rows(list).getItem(0)).getVoucherCode());
    }

    @Test
    public void usedCodesOpenedOfflineLoadWhenPulledOnceOnline() throws Exception {
        String token = CouponMember.signIn();
        BackendServer.store().redeem(BackendServer.store().member(token), "JX20250002");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the screen see no connection, so its first load stops
        // with the network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        DiscountUsedActivity a = Robolectric.buildActivity(DiscountUsedActivity.class).setup().get();
        AppTestSupport.idle();
        assertEquals("加载失败,请检查网络配置!", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        ListView list = a.findViewById(R.id.used_dis_coupon_list);
        long t = SystemClock.uptimeMillis();
        // A drag from y=10 to y=400 over 100 ms pulls the list down; with the network back, this
        // pull reloads it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(AppTestSupport.idleUntil(() -> rows(list) != null && rows(list).getCount() == 1, 10000));
        assertEquals("JX20250002", ((BarCode) rows(list).getItem(0)).getVoucherCode());
    }

    @Test
    public void usedCouponsListTheCouponsOfTheMembersTrades() throws Exception {
        CouponMember.signIn();
        CouponUsedActivity a = Robolectric.buildActivity(CouponUsedActivity.class).setup().get();
        ListView list = a.findViewById(R.id.used_cou_coupon_list);
        assertTrue(AppTestSupport.idleUntil(() -> rows(list).getCount() == 1, 10000));
        Coupon used = (Coupon) rows(list).getItem(0);
        assertEquals("满50减5元现金券", used.getBonusFullName());
        assertEquals("集享咖啡", used.getMerchantName());
    }

    @Test
    public void couponDetailsOpenTheCouponsPayCodeDrawnWithTheCardsKey() throws Exception {
        CouponMember.signIn();
        // frameRefreshed returns the main frame after the member data refresh; the card's first
        // product coupon has a pay code.
        Card card = AppTestSupport.frameRefreshed().cards.get(0);
        Coupon coupon = card.getProductCouponList().get(0); // 咖啡兑换券, with a pay code (cSVC SVC)
        Intent intent = new Intent().putExtra("type", 0).putExtra("card", card).putExtra("coupon", coupon);
        MyCouponDetailsActivity a = Robolectric.buildActivity(MyCouponDetailsActivity.class,
                intent.setClassName("com.evdavel.android", MyCouponDetailsActivity.class.getName())).setup().get();
        assertEquals("咖啡兑换券", text(a, R.id.title_text));
        assertEquals("1张", text(a, R.id.couCountTx));
        assertEquals(View.VISIBLE, a.findViewById(R.id.couponCodelayout).getVisibility());

        a.findViewById(R.id.btn_coupon_code).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CouponDynCodeActivity.class.getName(), next.getComponent().getClassName());
        // The code button passes the coupon's bonus id to the dynamic code screen.
        assertEquals("7000000102", next.getStringExtra("bonusId"));

        // the card key from the member refresh opens: key version 1, the 8-digit code, the card's last 8 digits
        org.robolectric.android.controller.ActivityController<CouponDynCodeActivity> code = Robolectric.buildActivity(CouponDynCodeActivity.class, next).setup();
        ImageView barcode = code.get().findViewById(R.id.barcode_portrait);
        assertTrue(AppTestSupport.idleUntil(() -> barcode.getDrawable() != null, 10000));
        String shown = text(code.get(), R.id.barcode_text_por);
        // Expected text: "11", eight digits, the card's last eight digits (substring(11) of the
        // 19-digit number gives "00000011"), then "(1)".
        assertTrue(shown, shown.matches("11\\d{8}" + CouponMember.CARD.substring(11) + "\\(1\\)"));
        code.pause().stop().destroy();
    }

    @Test
    public void theMemberCentresCouponsListTheCardsCouponsOnTheProductTab() throws Exception {
        CouponMember.signIn();
        PageFrameActivity frame = AppTestSupport.frameRefreshed();
        // Goes through the member centre tab to its coupon entry; the coupon screen is built from
        // the captured intent.
        frame.findViewById(R.id.memcenter).performClick();
        frame.findViewById(R.id.ll_coupon).performClick();
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class, shadowOf(frame).getNextStartedActivity()).setup().get();
        ListView products = a.findViewById(R.id.pro_coupon_list);
        assertTrue(AppTestSupport.idleUntil(() -> rows(products) != null && rows(products).getCount() == 3, 10000));
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (int i = 0; i < rows(products).getCount(); i++) ids.add(((Coupon) rows(products).getItem(i)).getBonusId());
        // The two card coupon ids plus the campaign coupon's id.
        assertEquals(new java.util.HashSet<>(Arrays.asList("7000000101", "7000000102", "Q100001")), ids);
    }

    @Test
    public void aCodeIsShownAsBarcodeAndTheRedeemAsSuccess() {
        Intent intent = new Intent().putExtra("disCode", "JX20250001").putExtra("disCodeName", "集享咖啡兑换券")
                .putExtra("disMerName", "集享咖啡").putExtra("disCodeRules", "限门店使用");
        CreatBarcodeByDisCodeActivity code = Robolectric.buildActivity(CreatBarcodeByDisCodeActivity.class, intent).setup().get();
        // Each character of the code is followed by two spaces.
        assertEquals("J  X  2  0  2  5  0  0  0  1  ", text(code, R.id.codeTx));
        assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.bar_code_Img)).getDrawable()).getBitmap());

        Intent done = new Intent().putExtra("cardNo", CouponMember.CARD).putExtra("exchangeProduct", "拿铁咖啡");
        DisCodeToUseSuccessActivity success = Robolectric.buildActivity(DisCodeToUseSuccessActivity.class, done).setup().get();
        assertEquals("拿铁咖啡", text(success, R.id.dis_code_name_Tx));
    }

    /** The cash coupons tab on the coupon screen, opened with no cards yet. */
    private static CashFragment cashTab() {
        // An empty card list leaves the cash tab with no rows until a pull fetches the cards.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CouponActivity.start(host, new ArrayList<Card>(), false);
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppTestSupport.idle();
        CashFragment cash = new CashFragment();
        // commitNow attaches the fragment at once, so its view exists when the caller reads it.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cash).commitNow();
        return cash;
    }

    @Test
    public void aPulledCashTabListsTheCardsCashCoupons() throws Exception {
        CouponMember.signIn();
        CashFragment cash = cashTab();
        ListView list = cash.getView().findViewById(R.id.cash_coupon_list);
        assertEquals(0, rows(list).getCount());

        cash.onRefresh();
        // the fetched cards wait for the main thread: the rows under the list do not change off it
        android.os.Handler answers = ReflectionHelpers.getField(cash, "refreshHandler");
        long end = System.currentTimeMillis() + 10000;
        while (!answers.hasMessages(0) && System.currentTimeMillis() < end) Thread.sleep(20);
        // The fetched data is still queued, so the rows cannot have changed yet; idleUntil then
        // runs the looper, and the one cash coupon appears.
        assertEquals(0, rows(list).getCount());
        assertTrue(AppTestSupport.idleUntil(() -> rows(list).getCount() == 1, 10000));
        assertEquals("7000000101", ((Coupon) rows(list).getItem(0)).getBonusId());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aCashTabPullWhoseRequestFailsEndsAndTheTabCanBePulledAgain() throws Exception {
        CouponMember.signIn();
        CashFragment cash = cashTab();
        ListView list = cash.getView().findViewById(R.id.cash_coupon_list);
        // The failing endpoint makes the pull end with the login_fail toast; turning it back on
        // shows that the next pull still runs and loads the row.
        BackendServer.store().setUnavailable("member/initAllData", true);
        cash.onRefresh();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());

        BackendServer.store().setUnavailable("member/initAllData", false);
        cash.onRefresh();
        assertTrue(AppTestSupport.idleUntil(() -> rows(list).getCount() == 1, 10000));
    }

    @Test
    public void aCashTabPullThatFailsAfterTheTabIsGoneIsStillAnswered() throws Exception {
        CouponMember.signIn();
        CashFragment cash = cashTab();
        BackendServer.store().setUnavailable("member/initAllData", true);
        cash.onRefresh();
        // The fragment is removed before the failure arrives, and the failure toast must still
        // appear.
        cash.getParentFragmentManager().beginTransaction().remove(cash).commitNow();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyCouponsOfTheProductAndCashTypesAreListed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Card card = new Card();
        card.setCardNo(CouponMember.CARD);
        card.setCardStatus("1");
        // Of types "C", "", "Q1" and "1", the adapter keeps only "C" and "Q1".
        card.setCouponList(new ArrayList<>(Arrays.asList(coupon("C"), coupon(""), coupon("Q1"), coupon("1"))));
        MemberCenterProCouponListAdapter adapter = new MemberCenterProCouponListAdapter(host, new ArrayList<>(Arrays.asList(card)));
        java.util.Set<String> types = new java.util.HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) types.add(((Coupon) adapter.getItem(i)).getCouponType());
        assertEquals(new java.util.HashSet<>(Arrays.asList("C", "Q1")), types);
    }

    /** An active 集享联盟卡 without stored value, holding the given coupons. */
    private static Card unionCard(String cardNo, Coupon... coupons) {
        Card card = new Card();
        card.setCardNo(cardNo);
        card.setCardProduct("集享联盟卡");
        card.setCardStatus("1");
        // "NSVC" on surpportVC gives a card without stored value.
        card.setSurpportVC("NSVC");
        card.setCouponList(new ArrayList<>(Arrays.asList(coupons)));
        return card;
    }

    private static Coupon coupon(String type) {
        Coupon c = new Coupon();
        c.setCouponType(type);
        c.setQty("1");
        // An end date in 2099 keeps the coupon from being treated as expired.
        c.setEndDate("20991231");
        return c;
    }
}
