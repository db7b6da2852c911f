/*
 * Tests the stored-value and points record screens for card 0, which has transactions, and card 1,
 * which has none. extras() builds the intent a card screen expects, and row() renders adapter rows
 * for reading. The spinner tests check two things: switching back to a card shows the records
 * loaded before, and a late reply for a card already left behind does not replace the chosen
 * card's list.
 */
package com.evdavel.android.shopping.cards;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.activity.OverageTxnDetailActivity;
import com.evdavel.android.shopping.activity.PointTxnDetailActivity;
import com.evdavel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A card's stored-value and points records (opened from the card detail / card list with the card's index). */
@RunWith(RobolectricTestRunner.class)
public class CardTransactionsTest {

    static {
        AppTestSupport.startBackend();
    }

    private ArrayList<Card> cards;

    /**
     * Reset comes before sign-in so the cards read belong to the fresh store.
     */
    @Before
    public void fresh() throws Exception {
        BackendServer.reset();
        cards = CardsMember.cards(CardsMember.signIn());
    }

    /**
     * index picks the card, and cardNum must be that same card's number; cardNoArray is built from
     * the same list in the same order.
     */
    private Intent extras(int index) {
        return new Intent().putExtra("cardList", cards).putExtra("cardNoArray", CardsMember.cardNoArray(cards))
                .putExtra("index", index).putExtra("cardNum", cards.get(index).getCardNo()).putExtra("isChange", true);
    }

    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void storedValueRecordsShowRechargesAndRefunds() throws Exception {
        OverageTxnDetailActivity a = Robolectric.buildActivity(OverageTxnDetailActivity.class, extras(0)).setup().get();
        ListView list = a.findViewById(R.id.overage_txn_detail_list);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getCount() > 0, 10000));
        // The header count "20" is not the row count: the list keeps only the 2 records of this
        // screen's kinds.
        assertEquals("20", ((TextView) a.findViewById(R.id.trace_count)).getText().toString());
        // consumption (7206) and points redemption (7216) are not stored-value records of this screen
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("集享广场店", row(list, 0, R.id.trans_shop));
        // Date and time are joined by two spaces.
        assertEquals("2024-03-12  19:30:15", row(list, 0, R.id.trans_date_time));
        assertEquals("+30.0", row(list, 0, R.id.trans_amt));
        assertEquals("流水号：L000000104", row(list, 0, R.id.trans_index));
        // Amounts carry a sign and one decimal: +30.0 is the first row, +200.0 the second.
        assertEquals("+200.0", row(list, 1, R.id.trans_amt));
    }

    @Test
    public void storedValueRecordsShowAgainWhenTheirCardIsChosenAgain() throws Exception {
        OverageTxnDetailActivity a = Robolectric.buildActivity(OverageTxnDetailActivity.class, extras(0)).setup().get();
        ListView list = a.findViewById(R.id.overage_txn_detail_list);
        Spinner spinner = a.findViewById(R.id.spinner);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getCount() > 0, 10000));
        // Card 1 has no records, so choosing it hides the list.
        spinner.setSelection(1);
        assertTrue(AppTestSupport.idleUntil(() -> list.getVisibility() == View.GONE, 10000));
        // the first card's records come from what was loaded before
        spinner.setSelection(0);
        // The wait ends once the list holds card 0's two rows again.
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 2, 10000));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.null_msg_ll).getVisibility());
    }

    @Test
    public void aLateReplyForTheCardLeftBehindLeavesTheChosenCardsRecords() throws Exception {
        OverageTxnDetailActivity a = Robolectric.buildActivity(OverageTxnDetailActivity.class, extras(0)).setup().get();
        ListView list = a.findViewById(R.id.overage_txn_detail_list);
        Spinner spinner = a.findViewById(R.id.spinner);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getCount() > 0, 10000));
        // Both selections are made before any idling, so the reply for card 1 can only arrive
        // after card 0 is chosen again.
        spinner.setSelection(1); // its records are asked for
        spinner.setSelection(0); // and the first card is chosen again before they come
        // The condition never holds, so this simply idles for the full 1.5 s and lets the late
        // reply arrive; its result is ignored.
        AppTestSupport.idleUntil(() -> false, 1500);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void pointsRecordsShowEachPointsLineWithItsSign() throws Exception {
        PointTxnDetailActivity a = Robolectric.buildActivity(PointTxnDetailActivity.class, extras(0)).setup().get();
        ListView list = a.findViewById(R.id.overage_txn_detail_list);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getCount() > 0, 10000));
        // Points rows are signed whole numbers with the unit "分", and row 1 is a 积分赠送 line.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("-30", row(list, 0, R.id.trans_amt));
        assertEquals("+50", row(list, 1, R.id.trans_amt));
        assertEquals("积分赠送", row(list, 1, R.id.trans_type));
        assertEquals("-500", row(list, 2, R.id.trans_amt));
        assertEquals("分", row(list, 2, R.id.unit_text));
    }

    @Test
    public void aCardWithoutRecordsShowsTheEmptyPage() throws Exception {
        PointTxnDetailActivity a = Robolectric.buildActivity(PointTxnDetailActivity.class, extras(1)).setup().get();
        // Card 1 has no points records, so the screen shows a toast and the empty page and hides
        // the list.
        assertTrue(AppTestSupport.idleUntil(() -> "暂无交易数据".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.null_msg_ll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.overage_txn_detail_list).getVisibility());
    }
}
