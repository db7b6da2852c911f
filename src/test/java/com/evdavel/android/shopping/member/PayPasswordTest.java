/*
 * Tests the pay password screens under Robolectric against the local backend: first setting,
 * changing after the old password is checked, the hub and prompt routing, and the forgotten
 * password's SMS identity check over the pay socket. PHONE_1 starts with no pay password and
 * PHONE_2 with 135790. PayPwActivity is opened with the existPayPw and isFlag extras, and a test
 * types into its first grid, taps next, then types into the second grid. Started screens are read
 * from the activity shadow's queue; each read consumes one intent, so the assertNull checks mean
 * nothing else was started. identitySms builds the SMS flow in two orders, returning from the SMS
 * composer before or after the check passes.
 */
package com.evdavel.android.shopping.member;

import android.content.Intent;
import android.view.View;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.setpw.MangerPwActivity;
import com.evdavel.android.shopping.activity.setpw.PayExistPwActivity;
import com.evdavel.android.shopping.activity.setpw.PayPwActivity;
import com.evdavel.android.shopping.activity.setpw.PayPwIndenToSmsActivity;
import com.evdavel.android.shopping.activity.setpw.PayPwPromptActivity;
import com.evdavel.android.shopping.activity.setpw.PayPwSuccActivity;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.backend.BackendServer;
import com.evdavel.backend.PaySocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evdavel.android.shopping.member.MemberTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay password: set, checked, changed, its SMS identity check; the password hub and the prompt route to the right screen. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    static {
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        // Resets the backend store before each test, so a password stored by one test is gone in
        // the next.
        BackendServer.reset();
    }

    private static PayPwActivity payPw(String existPayPw, boolean set) {
        // isFlag true means setting a first password; false with existPayPw means changing from
        // that old password.
        Intent intent = new Intent().putExtra("existPayPw", existPayPw).putExtra("isFlag", set);
        return Robolectric.buildActivity(PayPwActivity.class, intent).setup().get();
    }

    private static String nextStarted(android.app.Activity a) throws InterruptedException {
        // Waits up to 5 s without consuming the intent, since some screens are started only after
        // a backend answer.
        AppTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Null when nothing was started within the wait; otherwise returns the class name and
        // removes that intent from the queue.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aNewPayPasswordEnteredTwiceIsStored() throws Exception {
        String memberId = signIn(PHONE_1);
        PayPwActivity a = payPw("", true);

        // Types six digits into the grid's inner EditText, as the keyboard would.
        type(a, R.id.gpv_normal, "246810");
        a.findViewById(R.id.payNextBtn).performClick();
        // After a valid first entry the description switches to the second-entry prompt.
        assertEquals("请再次输入支付密码", text(a, R.id.desc01Tx));
        type(a, R.id.gpv_normal_again, "246810");
        a.findViewById(R.id.payNextAgainBtn).performClick();

        assertEquals(PayPwSuccActivity.class.getName(), nextStarted(a));
        // The backend holds the SHA-1 upper hex of the digits, not the digits themselves.
        assertEquals(sha1("246810"), BackendServer.store().payPasswordOf(memberId));
    }

    @Test
    public void theFormRefusesShortAndMismatchedEntries() throws Exception {
        String memberId = signIn(PHONE_1);
        PayPwActivity a = payPw("", true);

        // Four digits are refused with a toast, and the first grid stays on screen.
        type(a, R.id.gpv_normal, "2468");
        a.findViewById(R.id.payNextBtn).performClick();
        assertEquals("请输入6位数字支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gpv_normal).getVisibility());

        type(a, R.id.gpv_normal, "246810");
        a.findViewById(R.id.payNextBtn).performClick();
        type(a, R.id.gpv_normal_again, "246811");
        a.findViewById(R.id.payNextAgainBtn).performClick();
        assertEquals("两次输入的密码不一致，请重新输入", dialogText());
        confirmDialog();
        // back to the first entry
        assertEquals(View.VISIBLE, a.findViewById(R.id.gpv_normal).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.gpv_normal_again).getVisibility());
        // Neither the short entry nor the mismatched pair reaches the store.
        assertNull(BackendServer.store().payPasswordOf(memberId));
    }

    @Test
    public void theOldPayPasswordIsCheckedBeforeTheNewOne() throws Exception {
        signIn(PHONE_2);
        PayExistPwActivity a = Robolectric.buildActivity(PayExistPwActivity.class).setup().get();

        type(a, R.id.gpv_normal, "000000");
        a.findViewById(R.id.payNextBtn).performClick();
        // The old password is checked by the backend, so the toast appears only after its answer.
        AppTestSupport.idleUntil(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("原支付密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong old password starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());

        type(a, R.id.gpv_normal, "135790");
        a.findViewById(R.id.payNextBtn).performClick();
        AppTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PayPwActivity.class.getName(), next.getComponent().getClassName());
        // The checked old password is passed on, so the next screen can refuse it as the new one.
        assertEquals("135790", next.getStringExtra("existPayPw"));
        // The default true is given, so a missing extra would fail this check.
        assertEquals(false, next.getBooleanExtra("isFlag", true));
    }

    @Test
    public void theChangeRefusesTheOldPasswordAndStoresANewOne() throws Exception {
        String memberId = signIn(PHONE_2);
        PayPwActivity a = payPw("135790", false);

        type(a, R.id.gpv_normal, "135790");
        a.findViewById(R.id.payNextBtn).performClick();
        // The new password may not equal the old one, and this check runs before the second entry.
        assertEquals("新密码不能与原密码相同", ShadowToast.getTextOfLatestToast());

        type(a, R.id.gpv_normal, "112233");
        a.findViewById(R.id.payNextBtn).performClick();
        type(a, R.id.gpv_normal_again, "112233");
        a.findViewById(R.id.payNextAgainBtn).performClick();

        assertEquals(PayPwSuccActivity.class.getName(), nextStarted(a));
        assertEquals(sha1("112233"), BackendServer.store().payPasswordOf(memberId));
    }

    @Test
    public void theHubAndThePromptOpenTheMatchingScreen() throws Exception {
        String memberId = signIn(PHONE_1);
        MangerPwActivity hub = Robolectric.buildActivity(MangerPwActivity.class).setup().get();
        // the flag is not known yet: the pay row does nothing
        hub.findViewById(R.id.payPwLayou).performClick();
        assertNull(shadowOf(hub).getNextStartedActivity());

        // the older frame's member refresh keeps the member id and tells that no pay password is set
        AppTestSupport.frameRefreshed();
        // The member id saved under inhon2memberid must match the signed-in member.
        assertEquals(memberId, UtilMethod.getStringSP(hub, "inhon2memberid", ""));
        // The hub is built again because it reads the saved flag when it is created.
        hub = Robolectric.buildActivity(MangerPwActivity.class).setup().get();
        // With no pay password set, the pay row reads the set-up label.
        assertEquals("设置", text(hub, R.id.payPwDescTx));
        hub.findViewById(R.id.payPwLayou).performClick();
        Intent set = shadowOf(hub).getNextStartedActivity();
        assertEquals(PayPwActivity.class.getName(), set.getComponent().getClassName());
        assertTrue(set.getBooleanExtra("isFlag", false));

        // Marks the password as set, as the done screen would, so the new hub routes to the
        // prompt.
        UtilMethod.storeStringSP(hub, "pay_pw_is_set_flag", "Y");
        hub = Robolectric.buildActivity(MangerPwActivity.class).setup().get();
        hub.findViewById(R.id.payPwLayou).performClick();
        assertEquals(PayPwPromptActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        PayPwPromptActivity prompt = Robolectric.buildActivity(PayPwPromptActivity.class,
                new Intent().putExtra("isExistPayPw", "Y")).setup().get();
        prompt.findViewById(R.id.remBtn).performClick();
        // remBtn leads to the old password check.
        assertEquals(PayExistPwActivity.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        prompt.findViewById(R.id.remNotBtn).performClick();
        // remNotBtn leads to the SMS identity check.
        assertEquals(PayPwIndenToSmsActivity.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneClosesTheWholeFlowAndMarksThePasswordSet() {
        signIn(PHONE_1);
        MangerPwActivity hub = Robolectric.buildActivity(MangerPwActivity.class).setup().get();
        // The hub and the entry screen stay open behind the done screen, so the tap can be shown
        // to close all three.
        PayPwActivity entry = payPw("", true);
        org.robolectric.android.controller.ActivityController<PayPwSuccActivity> done =
                Robolectric.buildActivity(PayPwSuccActivity.class).setup();

        done.get().findViewById(R.id.paySuccBtn).performClick();
        assertTrue(hub.isFinishing());
        assertTrue(entry.isFinishing());
        assertTrue(done.get().isFinishing());
        // The flag is checked only after destroy, so it is the value stored by the time the done
        // screen is gone.
        done.destroy();
        assertEquals("Y", UtilMethod.getStringSP(hub, "pay_pw_is_set_flag", ""));
    }

    /**
     * The forgotten pay password's identity check, waiting on its socket; the tap on send opens the SMS
     * composer, whose return starts the screen's reconnects, and the SMS that reaches the service number
     * carries the code given, or another one. With passFirst the given code's check passes (one
     * PayPwActivity) while the composer is in front, and only then the user comes back.
     */
    private static PayPwIndenToSmsActivity identitySms(boolean givenCode, boolean passFirst) throws Exception {
        signIn(PHONE_2);
        PayPwIndenToSmsActivity a = Robolectric.buildActivity(PayPwIndenToSmsActivity.class).setup().get();
        // The screen's socket must be waiting for this phone before the send tap; up to 10 s is
        // allowed for it to connect.
        assertTrue(AppTestSupport.idleUntil(() -> PaySocket.awaiting(PHONE_2), 10000));
        a.findViewById(R.id.sendSmsBtn).performClick();
        // The send tap's intent is the SMS composer; its body carries the code and its address the
        // service number.
        Intent sms = shadowOf(a).getNextStartedActivity();
        if (!passFirst) {
            // Returning from the composer now, before any SMS arrives, starts the reconnects.
            shadowOf(a).receiveResult(sms, android.app.Activity.RESULT_OK, null);
            AppTestSupport.idleUntil(() -> false, 1000); // the first reconnect, at once
            // After the reconnect the socket must again be waiting for this phone before the SMS
            // is delivered.
            assertTrue(AppTestSupport.idleUntil(() -> PaySocket.awaiting(PHONE_2), 10000));
        }
        String code = sms.getStringExtra("sms_body");
        // A wrong code is the given one plus one, wrapped and padded to six digits: "123456" gives
        // "123457", and "999999" gives "000000".
        String sent = givenCode ? code : String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        // Delivers the SMS from the member's phone to the composer's address through the backend.
        AppTestSupport.callBackend("sms/receive", "{\"from\":\"" + PHONE_2 + "\",\"to\":\"" + sms.getStringExtra("address")
                + "\",\"content\":\"" + sent + "\"}");
        if (passFirst) {
            // Here the check passes while the composer is still in front, so the identity screen
            // starts one PayPwActivity.
            assertEquals(PayPwActivity.class.getName(), nextStarted(a));
            // Only now does the user come back from the composer.
            shadowOf(a).receiveResult(sms, android.app.Activity.RESULT_OK, null);
        }
        return a;
    }

    @Test
    public void theIdentitySmsWithTheGivenCodeOpensANewPayPasswordOnce() throws Exception {
        PayPwIndenToSmsActivity a = identitySms(true, false);
        // The passing check starts the new password screen once.
        assertEquals(PayPwActivity.class.getName(), nextStarted(a));
        AppTestSupport.idleUntil(() -> false, 7000); // past the next 5 s reconnect, which the pass stopped
        // No second PayPwActivity was started in the 7 s after the pass.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anIdentitySmsThatPassesBeforeTheReturnFromTheSmsAppOpensNoSecondPayPassword() throws Exception {
        PayPwIndenToSmsActivity a = identitySms(true, true);
        AppTestSupport.idleUntil(() -> false, 7000); // the return starts no reconnect that would pass again
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anIdentitySmsWithAnotherCodeIsRefused() throws Exception {
        PayPwIndenToSmsActivity a = identitySms(false, false);
        // The refusal is shown as the two-button dialog; up to 10 s is allowed for the check to
        // answer.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null, 10000));
        assertEquals("短信内容与验证码不符，身份验证未通过，请重新发送", dialogText());
        // A refused code starts no password screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
