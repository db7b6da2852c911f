/*
 * Opens MyCardDetailActivity on the first card of the signed-in member's list and checks what it
 * shows and where its rows lead. Each test gets fresh backend data and a fresh card list;
 * refreshShowsWhatTheServerNowHolds changes the card in the backend store directly and then asks
 * the screen to load it again through requestCardDetail. Where the screen talks to the server, the
 * test waits with idleUntil before checking.
 */
package com.evdavel.android.shopping.cards;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.dynamic.DynamicCodeActivity;
import com.evdavel.android.shopping.activity.ManageCardPasswordActivity;
import com.evdavel.android.shopping.activity.MyCardDetailActivity;
import com.evdavel.android.shopping.activity.OverageTxnDetailActivity;
import com.evdavel.android.dynamic.model.Card;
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
import static org.robolectric.Shadows.shadowOf;

/** 集享卡详情 (opened from the card stack): the card, refreshing it from the server, default pay card, and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class CardDetailTest {

    static {
        // Runs once when the class loads; fresh resets the backend before each test.
        AppTestSupport.startBackend();
    }

    private String token;
    private ArrayList<Card> cards;

    @Before
    public void fresh() throws Exception {
        BackendServer.reset();
        token = CardsMember.signIn();
        // The card list is fetched after the reset, so it matches the backend's current data.
        cards = CardsMember.cards(token);
    }

    private MyCardDetailActivity open() {
        // currentindex 0 makes the screen show the first card of the list.
        Intent intent = new Intent().putExtra("cardList", cards).putExtra("currentindex", 0);
        return Robolectric.buildActivity(MyCardDetailActivity.class, intent).setup().get();
    }

    private static String text(MyCardDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCardAndItsBalance() {
        MyCardDetailActivity a = open();
        assertEquals("集享卡详情", text(a, R.id.title_text));
        assertEquals("集享联盟卡", text(a, R.id.card_name));
        // The 19-digit number is shown in groups of four, the last group holding three digits.
        assertEquals("9100 0000 0000 0000 011", text(a, R.id.card_no));
        assertEquals("可用", text(a, R.id.card_status));
        assertEquals("2023-05-12", text(a, R.id.card_bind_time));
        // The balance is shown with one decimal and the 元 suffix.
        assertEquals("170.0元", text(a, R.id.overage_yue));
        assertEquals(View.VISIBLE, a.findViewById(R.id.guashi_ll).getVisibility());
    }

    @Test
    public void refreshShowsWhatTheServerNowHolds() throws Exception {
        MyCardDetailActivity a = open();
        // The loss is reported in the store directly, so the screen only learns of it when it
        // loads again.
        BackendServer.store().reportLoss(BackendServer.store().member(token), CardsMember.PHONE, CardsMember.CARD, "135790", "9");
        a.requestCardDetail(false);
        assertTrue(AppTestSupport.idleUntil(() -> "已挂失".equals(text(a, R.id.card_status)), 10000));
        // For a lost card both the report-loss row and the default button are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.guashi_ll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.default_btn).getVisibility());
    }

    @Test
    public void setsTheDefaultPayCard() throws Exception {
        MyCardDetailActivity a = open();
        a.findViewById(R.id.default_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "已设为默认付款卡".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Setting the default stores the card number under the defcardno preference and hides the
        // button.
        assertEquals(CardsMember.CARD, CardsMember.pref("defcardno"));
        assertEquals(View.GONE, a.findViewById(R.id.default_btn).getVisibility());
    }

    @Test
    public void rowsOpenBalanceRecordsPinManagementAndPayCode() {
        MyCardDetailActivity a = open();
        a.findViewById(R.id.overage_layout).performClick();
        Intent balance = shadowOf(a).getNextStartedActivity();
        assertEquals(OverageTxnDetailActivity.class.getName(), balance.getComponent().getClassName());
        // The balance row opens the balance records for this card's number.
        assertEquals(CardsMember.CARD, balance.getStringExtra("cardNum"));

        a.findViewById(R.id.password_layout).performClick();
        Intent pin = shadowOf(a).getNextStartedActivity();
        assertEquals(ManageCardPasswordActivity.class.getName(), pin.getComponent().getClassName());
        // The PIN row opens PIN management on tab 1.
        assertEquals(1, pin.getIntExtra("tab", 0));

        a.findViewById(R.id.generate_barcode).performClick();
        // The barcode row opens DynamicCodeActivity.
        assertEquals(DynamicCodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
