/*
 * Opens several result and detail screens against the reset backend and reads their texts. Only
 * the trade-record and pay-result screens load data, so only those waits are needed. The trade
 * screen takes its title and record type from the intent. The premium pay result is checked for an
 * order created directly in the store. The failed-exchange and rights-detail screens are filled
 * during setup from the intent or their own rows, so they are asserted without waiting.
 */
package com.evdavel.android.shopping.cards;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.MemberRightDetailActivity;
import com.evdavel.android.shopping.activity.PayResultActivity;
import com.evdavel.android.shopping.activity.TradeDetailActivity;
import com.evdavel.android.shopping.activity.socketpay.PayErrorResultOfSocketActivity;
import com.evdavel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Trade records (from the member centre), the premium pay result, the failed exchange result, the right's use detail. */
@RunWith(RobolectricTestRunner.class)
public class TradeAndPayResultTest {

    static {
        // Starts the backend once when the class loads; each test's @Before then resets it.
        AppTestSupport.startBackend();
    }

    @Before
    public void fresh() {
        BackendServer.reset();
        // Signing in stores the member for the screens; the returned token is not needed here.
        CardsMember.signIn();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh view of the row (null convertView), so rows can be read without
     * laying the list out.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void tradeRecordsOfPointsAndOfMoney() throws Exception {
        // The title is shown as given, and trade_type picks the record kind: "P" rows carry the
        // unit "分" and "M" rows the unit "元".
        Intent points = new Intent().putExtra("trade_title", "积分明细").putExtra("trade_type", "P");
        TradeDetailActivity p = Robolectric.buildActivity(TradeDetailActivity.class, points).setup().get();
        ListView list = p.findViewById(R.id.overage_txn_detail_list);
        // The adapter is set only after the records arrive, so its presence marks the end of
        // loading.
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null, 10000));
        assertEquals("积分明细", text(p, R.id.title_text));
        assertEquals(3, list.getAdapter().getCount());
        // Amounts carry a sign: points are whole numbers ("-30", "+50"), while money has two
        // decimals ("-50.50", "+220.00").
        assertEquals("-30", row(list, 0, R.id.trans_amt));
        assertEquals("+50", row(list, 1, R.id.trans_amt));
        assertEquals("分", row(list, 1, R.id.unit_text));
        assertEquals("2024-03-10 12:15:00", row(list, 1, R.id.trans_date_time));

        Intent money = new Intent().putExtra("trade_title", "储值明细").putExtra("trade_type", "M");
        TradeDetailActivity m = Robolectric.buildActivity(TradeDetailActivity.class, money).setup().get();
        ListView list2 = m.findViewById(R.id.overage_txn_detail_list);
        assertTrue(AppTestSupport.idleUntil(() -> list2.getAdapter() != null, 10000));
        assertEquals(3, list2.getAdapter().getCount());
        assertEquals("-50.50", row(list2, 1, R.id.trans_amt));
        assertEquals("+220.00", row(list2, 2, R.id.trans_amt));
        assertEquals("元", row(list2, 2, R.id.unit_text));
    }

    @Test
    public void anUnpaidPremiumOrderShowsTheFailure() throws Exception {
        // an order made through the premium page's createOrder; the pay SDK stand-ins leave it unpaid
        String orderNo = BackendServer.store().vipOrder(BackendServer.store().memberById(CardsMember.MEMBER_ID), "alipay_app",
                "99.00", "99.00", "尊享会员").get("orderNo").getAsString();
        Intent intent = new Intent().putExtra("order_no", orderNo).putExtra("pay_type", 0)
                .putExtra("brand_id", "310001").putExtra("re_new_type", "1");
        PayResultActivity a = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        // The result text stays empty until the order query returns.
        assertTrue(AppTestSupport.idleUntil(() -> !text(a, R.id.txt_result).isEmpty(), 10000));
        assertEquals("支付未完成", text(a, R.id.txt_result));
        assertEquals("您所支付的金额将会退回到原账户", text(a, R.id.txt_info));
        // On this unpaid result the ll_no row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_no).getVisibility());
        a.findViewById(R.id.btn_confirm).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aFailedExchangeShowsItsMessage() {
        // The message is split at its hyphen: "积分不足" becomes the title and "请重新选择支付方式" the body
        // text.
        Intent intent = new Intent().putExtra("message", "积分不足-请重新选择支付方式");
        PayErrorResultOfSocketActivity a = Robolectric.buildActivity(PayErrorResultOfSocketActivity.class, intent).setup().get();
        assertEquals("积分不足", text(a, R.id.title_text));
        assertEquals("请重新选择支付方式", text(a, R.id.payMonResTx));
        assertEquals("完成", text(a, R.id.right_title_text));
        a.findViewById(R.id.againPayBtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theRightsUseDetailListsItsRows() {
        // Built without an intent, and its six rows are there right after setup, so no wait is
        // needed.
        MemberRightDetailActivity a = Robolectric.buildActivity(MemberRightDetailActivity.class).setup().get();
        assertEquals("使用详情", text(a, R.id.title_text));
        assertEquals(6, ((ListView) a.findViewById(R.id.list_right)).getAdapter().getCount());
    }
}
