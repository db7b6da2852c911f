/*
 * Tests ExpirePointsActivity, fed by a preference and intent extras, and
 * PayResultOfSocketActivity, which renders a pay result sent as JSON encrypted with
 * ApiConstants.DATA_KEY in the "dataMsg" extra. Two further tests cover CouponDynCodeActivity: a
 * socket result that arrives while it is paused, and charges at the backend's till endpoint that
 * push results to an open coupon code screen. Result fields live in the list's first row, which
 * header() renders.
 */
package com.evdavel.android.shopping.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.CouponDynCodeActivity;
import com.evdavel.android.shopping.activity.ExpirePointsActivity;
import com.evdavel.android.shopping.activity.socketpay.PayResultOfSocketActivity;
import com.evdavel.android.util.CryptoUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.backend.BackendServer;
import com.evdavel.backend.PaySocket;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The expiring-points page (opened from the member centre's tip) and the pay result pushed over the socket. */
@RunWith(RobolectricTestRunner.class)
public class ExpireAndSocketPayTest {

    static {
        AppTestSupport.startBackend();
    }

    /**
     * Only the store is reset here; tests that need a member sign in themselves.
     */
    @Before
    public void fresh() {
        BackendServer.reset();
    }

    /**
     * A null header reads the view from the activity itself.
     */
    private static String text(android.app.Activity a, View header, int id) {
        View v = header != null ? header.findViewById(id) : a.findViewById(id);
        return ((TextView) v).getText().toString();
    }

    @Test
    public void expiringPointsShowTheTipAndTheirCashWorth() {
        // The points figure shown comes from the "expirePoint" preference, not from the tip text.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("expirePoint", "1,250");
        Intent intent = new Intent().putExtra("expire_info", "您有1,250积分将于2024-12-31到期").putExtra("is_zunxiang", false);
        ExpirePointsActivity a = Robolectric.buildActivity(ExpirePointsActivity.class, intent).setup().get();
        assertEquals("到期积分", text(a, null, R.id.title_text));
        assertEquals("您有1,250积分将于2024-12-31到期", text(a, null, R.id.txt_info));
        assertEquals("1,250", text(a, null, R.id.txt_point));
        // "1,250" points are shown as a cash worth of 12.5, a hundredth of the points.
        assertEquals("12.5", text(a, null, R.id.txt_money));
    }

    private static Intent payResult(String json, String isSuccess) {
        // A null json gives an empty "dataMsg", which the screen reports as a trade error; a null
        // isSuccess leaves "mIsSuccess" out.
        Intent intent = new Intent().putExtra("dataMsg", json == null ? "" : CryptoUtils.encrypt(json, ApiConstants.DATA_KEY))
                .putExtra("isSocketFlag", false).putExtra("cardNo", CardsMember.CARD);
        return isSuccess == null ? intent : intent.putExtra("mIsSuccess", isSuccess);
    }

    private static View header(PayResultOfSocketActivity a) {
        android.widget.ListView list = a.findViewById(R.id.payListview);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void pointsPaymentShowsThePointsPaidEarnedAndLeft() {
        String json = "{\"traceType\":\"01\",\"typeName\":\"支付成功\",\"traceContent\":{\"redeemType\":\"01\","
                + "\"redeemPoint\":\"200\",\"reward_point\":\"15\",\"pointBalance\":\"1300\",\"pexUrl\":\"\"}}";
        PayResultOfSocketActivity a = Robolectric.buildActivity(PayResultOfSocketActivity.class, payResult(json, null)).setup().get();
        View h = header(a);
        assertEquals("支付成功", text(a, null, R.id.title_text));
        assertEquals("完成", text(a, null, R.id.right_title_text));
        assertEquals("支付成功", text(a, h, R.id.payResTx));
        assertEquals("200积分", text(a, h, R.id.payMonResTx));
        assertEquals("新增积分:", text(a, h, R.id.newPointTx));
        assertEquals("15积分", text(a, h, R.id.mem_new_Inte_Tx));
        assertEquals("1300积分", text(a, h, R.id.mem_inte_bala_tx));
        assertEquals(View.GONE, h.findViewById(R.id.exchangePointBtn).getVisibility());
    }

    @Test
    public void merchantPointsPaymentHidesAnUnknownBalanceAndOffersTheExchange() {
        String json = "{\"traceType\":\"01\",\"typeName\":\"支付成功\",\"traceContent\":{\"redeemType\":\"02\","
                + "\"txnAmt\":12.5,\"reward_point\":\"8\",\"pointBalance\":\"-1\",\"pexUrl\":\"\"}}";
        PayResultOfSocketActivity a = Robolectric.buildActivity(PayResultOfSocketActivity.class, payResult(json, "1")).setup().get();
        View h = header(a);
        assertEquals("支付商户积分:", text(a, h, R.id.newPointTx));
        assertEquals("8", text(a, h, R.id.mem_new_Inte_Tx));
        assertEquals(View.GONE, h.findViewById(R.id.accountPointLayout).getVisibility());
        assertEquals(View.VISIBLE, h.findViewById(R.id.exchangePointBtn).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.payMonResTx).getVisibility());
    }

    @Test
    public void couponUseShowsTheBonusAndAnEmptyMessageIsATradeError() {
        String json = "{\"traceType\":\"02\",\"typeName\":\"核销成功\",\"traceContent\":{\"bonusName\":\"满50减10券\"}}";
        PayResultOfSocketActivity a = Robolectric.buildActivity(PayResultOfSocketActivity.class, payResult(json, null)).setup().get();
        View h = header(a);
        assertEquals("核销成功", text(a, null, R.id.title_text));
        assertEquals("满50减10券", text(a, h, R.id.payMonResTx));
        assertEquals(View.INVISIBLE, h.findViewById(R.id.mem_inte_layout).getVisibility());

        // The empty message needs no view checks: the toast alone marks the trade error.
        Robolectric.buildActivity(PayResultOfSocketActivity.class, payResult(null, null)).setup();
        assertEquals("交易异常!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPayResultPushedWhileTheCouponCodeIsPausedOpensOnceWhenItResumes() throws Exception {
        Card card = CardsMember.cards(CardsMember.signIn()).get(0);
        Bundle extras = new Bundle();
        extras.putString("bonusId", "7000000101");
        extras.putString("bonusType", "C");
        extras.putString("name", "集享咖啡");
        extras.putSerializable("card", card);
        ActivityController<CouponDynCodeActivity> code = Robolectric.buildActivity(CouponDynCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponDynCodeActivity.class).putExtras(extras)).setup();
        // The event is delivered while paused; nothing may start until resume.
        code.pause();
        code.get().onSocketEvent(1, CryptoUtils.encrypt("{\"traceType\":\"02\",\"typeName\":\"核销成功\","
                + "\"traceContent\":{\"bonusName\":\"满100减10元\"}}", ApiConstants.DATA_KEY));
        assertNull(shadowOf(code.get()).getNextStartedActivity());
        code.resume();
        // The held result starts PayResultOfSocketActivity exactly once, on the first resume after
        // the event.
        assertEquals(PayResultOfSocketActivity.class.getName(), shadowOf(code.get()).getNextStartedActivity().getComponent().getClassName());
        // back on the code once more: the result is not opened again
        code.pause().resume();
        assertNull(shadowOf(code.get()).getNextStartedActivity());
        code.pause().stop().destroy();
    }

    /**
     * Posts code and amount to the backend's till/charge and returns its JSON reply; the body is
     * built by concatenation, so neither value may contain a quote.
     */
    private static JsonObject till(String code, String amount) throws Exception {
        return AppTestSupport.callBackend("till/charge", "{\"code\":\"" + code + "\",\"amount\":\"" + amount + "\"}");
    }

    @Test
    public void aCouponPayCodeChargedAtTheTillUsesTheCouponAndTheCardsCodePaysStoredValue() throws Exception {
        String token = CardsMember.signIn();
        Card card = CardsMember.cards(token).get(0);
        AbActivity host = AppTestSupport.frameRefreshed(); // the card data member/initAllData hands out: the card's pay code key
        UtilMethod.gotoCouponDynCode(host, "7000000101", "满100减10元", "C", card, "2099-12-31", "集享咖啡");
        CouponDynCodeActivity code = Robolectric.buildActivity(CouponDynCodeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ImageView cardCode = code.findViewById(R.id.cardno_barcode_portrait);
        // Waits until the backend's pay socket is awaiting CARD and the card's barcode image has
        // been drawn.
        assertTrue(AppTestSupport.idleUntil(() -> PaySocket.awaiting(CardsMember.CARD) && cardCode.getDrawable() != null, 10000));

        // The first 18 characters of the shown text are the coupon pay code; wrong flips its third
        // character between '0' and '1', and the till answers P4.
        String shown = text(code, null, R.id.barcode_text_por).substring(0, 18);
        String wrong = shown.substring(0, 2) + (shown.charAt(2) == '0' ? '1' : '0') + shown.substring(3);
        assertEquals("P4", till(wrong, "36.50").get("status").getAsString());
        // the coupon's code uses the one coupon (10 off 110.00); a second time it is used up
        assertEquals("100.00", till(shown, "110.00").getAsJsonObject("data").get("amount").getAsString());
        // The coupon use is pushed to the screen; its intent is kept as used for checking later.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(code).peekNextStartedActivity() != null, 10000));
        Intent used = shadowOf(code).getNextStartedActivity();
        // The same coupon code charged again gets status 400002.
        assertEquals("400002", till(shown, "110.00").get("status").getAsString());
        // the card's own code pays from stored value
        assertEquals("000000", till(AppTestSupport.barcode(cardCode), "36.50").get("status").getAsString());
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(code).peekNextStartedActivity() != null, 10000));

        // The second pushed result renders 36.5元 paid, 36 points earned and a balance of 12836
        // points.
        PayResultOfSocketActivity a = Robolectric.buildActivity(PayResultOfSocketActivity.class,
                shadowOf(code).getNextStartedActivity()).setup().get();
        View h = header(a);
        assertEquals("支付成功", text(a, h, R.id.payResTx));
        assertEquals("36.5元", text(a, h, R.id.payMonResTx));
        assertEquals("36积分", text(a, h, R.id.mem_new_Inte_Tx));
        assertEquals("12836积分", text(a, h, R.id.mem_inte_bala_tx));
        // The first pushed result, the coupon use, renders as 核销成功 with the coupon's name.
        PayResultOfSocketActivity u = Robolectric.buildActivity(PayResultOfSocketActivity.class, used).setup().get();
        assertEquals("核销成功", text(u, null, R.id.title_text));
        assertEquals("满100减10元", text(u, header(u), R.id.payMonResTx));
    }
}
