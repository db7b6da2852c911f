/*
 * Drives BindCardActivity for a member signed in through CardsMember, with that member's current
 * cards passed in the intent. fill types the card number, the PIN and the captcha, which is looked
 * up in the backend store by the image id the screen saved in preferences, then presses the
 * title-bar confirm button. Outcomes are checked on screen and in the backend's card list, which
 * starts at 2 cards.
 */
package com.evdavel.android.shopping.cards;

import android.content.Intent;
import android.widget.EditText;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.discode.DisCodeTest;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.activity.BindCardActivity;
import com.evdavel.android.shopping.activity.ScanActivity;
import com.evdavel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 绑定新卡 (the card stack's "+"): the card number form check, binding a card nobody holds, and scanning its number. */
@RunWith(RobolectricTestRunner.class)
public class BindCardTest {

    static {
        // Runs once when the class loads; open resets the backend before each test.
        AppTestSupport.startBackend();
    }

    private String token;
    private BindCardActivity a;

    @Before
    public void open() throws Exception {
        // Reset comes before sign-in so each test starts with the same member and cards.
        BackendServer.reset();
        token = CardsMember.signIn();
        Intent intent = new Intent().putExtra("phoneNum", CardsMember.PHONE).putExtra("cardList", CardsMember.cards(token));
        a = Robolectric.buildActivity(BindCardActivity.class, intent).setup().get();
        // A stored verifyimgid means the captcha image request has finished; fill needs that id to
        // find the answer.
        assertTrue(AppTestSupport.idleUntil(() -> a.findViewById(R.id.cardNum) != null && CardsMember.pref("verifyimgid") != null, 10000));
    }

    private void fill(String cardNo, String pin) {
        ((EditText) a.findViewById(R.id.cardNum)).setText(cardNo);
        ((EditText) a.findViewById(R.id.userPwd)).setText(pin);
        ((EditText) a.findViewById(R.id.imgCode)).setText(BackendServer.store().captchaOf("img:" + CardsMember.pref("verifyimgid")));
        // The right title button submits the form; the checks run after it.
        a.findViewById(R.id.right_title_btn).performClick();
    }

    @Test
    public void aCardNumberWithLettersIsRefused() {
        fill("91000000000000000ab", "246810");
        // Letters in the number give a toast and an error on the number field, and no card is
        // added, so the count stays 2.
        assertEquals("请完整填写信息", ShadowToast.getTextOfLatestToast());
        assertEquals("卡号长度不正确", String.valueOf(((EditText) a.findViewById(R.id.cardNum)).getError()));
        assertEquals(2, BackendServer.store().cardBalance(BackendServer.store().member(token)).getAsJsonArray("cardArea").size());
    }

    @Test
    public void bindsTheCardToTheMember() throws Exception {
        // A 19-digit number that nobody holds yet.
        fill("9100000000000000052", "246810");
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 10000));
        // Success closes the screen with result code 5 and the new Card in the "card" extra, and
        // the member now has 3 cards.
        assertEquals(5, shadowOf(a).getResultCode());
        assertEquals("9100000000000000052", ((Card) shadowOf(a).getResultIntent().getSerializableExtra("card")).getCardNo());
        assertEquals(3, BackendServer.store().cardBalance(BackendServer.store().member(token)).getAsJsonArray("cardArea").size());
    }

    @Test
    public void aScannedCardNumberFillsTheForm() throws Exception {
        // The barcode button starts ScanActivity for a result.
        a.findViewById(R.id.barcode_btn).performClick();
        ShadowActivity.IntentForResult scanning = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scanning.intent.getComponent().getClassName());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanning.intent).setup().get();
        // A QR image of the card number is fed to the scan screen's camera path; decoding takes up
        // to 20000 ms.
        DisCodeTest.takePhoto(scan, DisCodeTest.qr("9100000000000000052"));
        assertTrue(AppTestSupport.idleUntil(scan::isFinishing, 20000));
        // The scan's own result code and intent go back to the bind screen, which puts the number
        // in the card field.
        shadowOf(a).receiveResult(scanning.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("9100000000000000052", ((EditText) a.findViewById(R.id.cardNum)).getText().toString());
    }
}
