/*
 * Robolectric tests of the card list screen and the invalid-cards screen, run against the
 * in-process backend. Each test resets the backend, signs the seed member in and reads that
 * member's cards from the store. open() then hands those cards to CardListActivity as the
 * "cardList" extra. Row text is read by rendering rows through the private cardAdapter field, and
 * active() asks the store directly, so one test can compare what the screen shows with what the
 * server now holds.
 */
package com.evdavel.android.shopping.cards;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.card.MyCardActivity;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.activity.BindCardActivity;
import com.evdavel.android.shopping.activity.CardListActivity;
import com.evdavel.android.shopping.activity.member.MemberOfInvalidCards;
import com.evdavel.backend.BackendServer;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的电子卡 (from the member's info page with its card list): the card stack, activating a card, binding, all cards; 已失效集享卡. */
@RunWith(RobolectricTestRunner.class)
public class CardListTest {

    static {
        // Runs once per class, before any test, so every request the activities make has a backend
        // to answer it.
        AppTestSupport.startBackend();
    }

    private String token;
    private ArrayList<Card> cards;

    /**
     * The order is needed: reset first, so the sign-in code and token belong to the fresh store,
     * and cards() then reads that member's seeded card area.
     */
    @Before
    public void fresh() throws Exception {
        BackendServer.reset();
        token = CardsMember.signIn();
        cards = CardsMember.cards(token);
    }

    private CardListActivity open() {
        // Both boolean extras are true in every test here, and the card list is the one read from
        // the backend rather than built by hand.
        Intent intent = new Intent().putExtra("cardList", cards).putExtra("isFlagActivation", true).putExtra("isToJiXiang", true);
        return Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
    }

    /**
     * Renders the row anew with a null convertView under card_view, so it works for rows the
     * ListView has not laid out; the text of view id in that row is returned.
     */
    private static String cell(CardListActivity a, int position, int id) {
        BaseAdapter adapter = ReflectionHelpers.getField(a, "cardAdapter");
        View row = adapter.getView(position, null, (ViewGroup) a.findViewById(R.id.card_view));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Scans the signed-in member's cardArea in the store and returns whether isActive is 1; an
     * unknown card number throws an AssertionError carrying that number, so a missing card fails
     * the test instead of reading as inactive.
     */
    private boolean active(String cardNo) {
        for (JsonElement e : BackendServer.store().cardBalance(BackendServer.store().member(token)).getAsJsonArray("cardArea")) {
            if (e.getAsJsonObject().get("cardNo").getAsString().equals(cardNo)) return e.getAsJsonObject().get("isActive").getAsInt() == 1;
        }
        throw new AssertionError(cardNo);
    }

    @Test
    public void showsTheStackWithBalances() {
        // With two cards the first row's index reads "1 / 2"; its stored balance is shown with one
        // decimal, 170.0.
        CardListActivity a = open();
        assertEquals("我的电子卡", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        assertEquals("集享联盟卡", cell(a, 0, R.id.txt_title));
        assertEquals("储值余额：¥170.0", cell(a, 0, R.id.overage));
        assertEquals("1 / 2", cell(a, 0, R.id.txt_index));
        // the card without stored value (SSV 0) comes last
        assertEquals("优选联名卡", cell(a, 1, R.id.txt_title));
    }

    @Test
    public void activatesACard() throws Exception {
        CardListActivity a = open();
        BaseAdapter adapter = ReflectionHelpers.getField(a, "cardAdapter");
        // Row 1 is NEW_CARD, the card that is not activated yet; clicking its txt_active starts
        // the activation request.
        adapter.getView(1, null, (ViewGroup) a.findViewById(R.id.card_view)).findViewById(R.id.txt_active).performClick();
        // Each wait polls for up to 10 s: first the store marks the card active, then the activity
        // swaps in a new adapter.
        assertTrue(AppTestSupport.idleUntil(() -> active(CardsMember.NEW_CARD), 10000));
        // This is a reference comparison with the adapter captured before the click, so only a
        // replaced adapter passes, not a refreshed one.
        assertTrue(AppTestSupport.idleUntil(() -> ReflectionHelpers.getField(a, "cardAdapter") != adapter, 10000));
        assertTrue(AppTestSupport.idleUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 10000)); // 加载中… closes
    }

    @Test
    public void opensBindingAllCardsAndReturnsTheListOnBack() {
        CardListActivity a = open();
        a.findViewById(R.id.right_title_text).performClick();
        // getNextStartedActivity consumes the recorded intent, so the check after the img_all
        // click sees only that click's start.
        Intent bind = shadowOf(a).getNextStartedActivity();
        assertEquals(BindCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(CardsMember.PHONE, bind.getStringExtra("phoneNum"));

        a.findViewById(R.id.img_all).performClick();
        assertEquals(MyCardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Back returns result code 9 with the same two-card list in "cardList".
        a.onBackPressed();
        assertEquals(9, shadowOf(a).getResultCode());
        assertEquals(2, ((ArrayList<?>) shadowOf(a).getResultIntent().getSerializableExtra("cardList")).size());
    }

    @Test
    public void listsTheInvalidCards() throws Exception {
        // The invalid-cards screen is built with no extras and loads its rows from the backend, so
        // the test waits for the adapter to fill.
        MemberOfInvalidCards a = Robolectric.buildActivity(MemberOfInvalidCards.class).setup().get();
        ListView list = a.findViewById(R.id.mem_card_invalid_list);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getCount() > 0, 10000));
        assertEquals("已失效集享卡", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("集享旧版会员卡", ((TextView) row.findViewById(R.id.card_pro)).getText().toString());
        // The card number is shown in full after the "卡号：" prefix.
        assertEquals("卡号：9100000000000000060", ((TextView) row.findViewById(R.id.card_no)).getText().toString());
    }
}
