/*
 * Exercises the card loss-report screen against the in-process backend. Each test resets the
 * backend, signs the seed member in and opens ReportLossCardActivity with the member's card list
 * and the card number to report. A test types a PIN with report, confirms with confirmDialog, then
 * waits for the toast or result dialog. It finishes by counting the member's invalid cards in the
 * store. The OK click only works after a step that has opened a dialog.
 */
package com.evdavel.android.shopping.cards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.activity.ReportLossCardActivity;
import com.evdavel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 卡挂失 (from the card detail's loss row): the PIN card asks for its PIN; the report changes the card's status. */
@RunWith(RobolectricTestRunner.class)
public class ReportLossTest {

    static {
        AppTestSupport.startBackend();
    }

    /**
     * Kept from signIn so the store can look the member up when counting invalid cards.
     */
    private String token;
    private ReportLossCardActivity a;

    @Before
    public void open() throws Exception {
        // Resetting first puts the seed card back, so a card reported lost in one test is active
        // again in the next.
        BackendServer.reset();
        token = CardsMember.signIn();
        ArrayList<Card> cards = CardsMember.cards(token);
        Intent intent = new Intent().putExtra("cardList", cards).putExtra("cardNo", CardsMember.CARD);
        // setup runs create, start and resume, but the screen loads asynchronously, so the wait
        // below gives it up to 10000 ms to show the PIN row.
        a = Robolectric.buildActivity(ReportLossCardActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.findViewById(R.id.password) != null
                && a.findViewById(R.id.ll_pwd).getVisibility() == View.VISIBLE, 10000));
    }

    /**
     * Only fills the PIN and presses the title's right button; when the PIN format passes, a
     * confirmation dialog opens that the caller must click.
     */
    private void report(String pin) {
        ((EditText) a.findViewById(R.id.password)).setText(pin);
        a.findViewById(R.id.right_title_btn).performClick();
    }

    /**
     * Clicks OK on whatever dialog was shown last; if no dialog was shown, getLatestDialog gives
     * nothing and the click fails.
     */
    private static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void thePinIsCheckedBeforeTheReport() throws Exception {
        // The masked number keeps the first six and last seven digits: "910000" + "******" +
        // "0000011".
        assertEquals("9100000000000000011".substring(0, 6) + "******" + "0000011",
                ((TextView) a.findViewById(R.id.member_card_no)).getText().toString());
        // Letters fail the format check before any dialog or request, so no confirmDialog follows.
        report("12ab56");
        assertEquals("卡密码格式不正确", ShadowToast.getTextOfLatestToast());

        // Six digits pass the format check, so the confirmation dialog appears, but the backend
        // refuses this PIN and the card stays valid.
        report("000000");
        confirmDialog();
        assertTrue(AppTestSupport.idleUntil(() -> "挂失失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // still only the seeded cancelled card among the invalid ones
        assertEquals(1, BackendServer.store().invalidCards(BackendServer.store().member(token), CardsMember.PHONE).size());
    }

    @Test
    public void reportingTheLossMarksTheCardAndReturnsTheList() throws Exception {
        report("135790");
        confirmDialog();
        // The success message comes in a second dialog, so the wait reads the latest dialog's
        // content; the next confirmDialog clicks that dialog's OK.
        assertTrue(AppTestSupport.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && "挂失成功".equals(((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        }, 10000));
        confirmDialog();
        assertTrue(a.isFinishing());
        // The screen hands the updated list back with result code 1001; the reported card's status
        // is now "9".
        assertEquals(1001, shadowOf(a).getResultCode());
        ArrayList<Card> back = (ArrayList<Card>) shadowOf(a).getResultIntent().getSerializableExtra("cardList");
        assertEquals("9", back.get(0).getCardStatus());
        // the lost card is now listed with the member's invalid cards
        assertEquals(2, BackendServer.store().invalidCards(BackendServer.store().member(token), CardsMember.PHONE).size());
    }
}
