/*
 * Robolectric tests that drive the SMS login screen against the backend served by BackendServer.
 * Each test opens SigninCodeActivity and waits for its captcha bitmap. It reads the issued captcha
 * and SMS code back from the backend Store, then asserts on hints, toasts, enabled state, stored
 * preferences and the next activity started. The static block starts the backend when the class
 * loads, and setUp resets it before each test so codes issued in one test are not visible to the
 * next. Taps are paced 600 ms apart in real time, and asynchronous results are awaited for up to
 * 20 s.
 */
package com.evdavel.android.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.card.MyCardActivity;
import com.evdavel.android.dynamic.DynamicCodeActivity;
import com.evdavel.android.login.code.SigninCodeActivity;
import com.evdavel.android.login.task_login.LoginValid;
import com.evdavel.android.login.task_login.SingleCall;
import com.evdavel.android.main.m.MainActivity;
import com.evdavel.android.utils.UtilMethod;
import com.evdavel.android.view.textview.ClearEditText;
import com.evdavel.backend.BackendServer;
import com.evdavel.backend.Store;
import com.solrito.commons.base.eventBus.EventT;
import com.solrito.commons.commonutils.BaseSPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS login through the login gate, its error messages, the one-key fallback and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static {
        // Runs at class load, before Robolectric builds any activity, so the screen's first
        // requests find the backend up.
        AppTestSupport.startBackend();
    }

    /**
     * The one number typed, used for code lookups, and shown grouped as 3-4-4 digits once fully
     * typed.
     */
    private static final String PHONE = "13800000001";
    /**
     * Filled by onEvent only while this instance is registered on EventBus; JUnit makes a new
     * instance per test, so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Puts the backend back to its initial data so captchas and SMS codes from an earlier test
        // cannot match here.
        BackendServer.reset();
    }

    /**
     * EventBus calls this for every posted EventT while the test is registered; only the event
     * code is kept, for the check that login posted update_login_status.
     */
    @Subscribe
    public void onEvent(EventT<?> event) {
        events.add(event.getCode());
    }

    private static Store store() {
        return BackendServer.store();
    }

    /**
     * setup() takes the screen through create to resume; the captcha image arrives asynchronously,
     * so a BitmapDrawable in iv_img_code shows that request has returned, and the test fails if it
     * takes over 20 s.
     */
    private static SigninCodeActivity openLogin(Intent intent) throws Exception {
        SigninCodeActivity login = Robolectric.buildActivity(SigninCodeActivity.class, intent).setup().get();
        ImageView captcha = login.findViewById(R.id.iv_img_code);
        assertTrue("captcha image", AppTestSupport.idleUntil(() -> captcha.getDrawable() instanceof BitmapDrawable, 20000));
        return login;
    }

    /** A finger's tap more than half a second after the last (the screen drops faster taps). */
    private static void click(Activity activity, int id) {
        // Thread.sleep spends wall-clock time rather than advancing Robolectric's clock; an
        // interrupt becomes a test failure.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        AppTestSupport.tap(activity.findViewById(id));
    }

    private static String toastAfter(Runnable action) throws Exception {
        // Clearing the shadow's latest toast first keeps an older toast from ending the wait at
        // once.
        ShadowToast.reset();
        action.run();
        // The wait's result is ignored: with no toast in 20 s this returns null and the caller's
        // assertEquals fails showing the expected text.
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String hint(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getHint());
    }

    private static String next(Activity activity) {
        // Consumes the recorded intent; if nothing was started the null dereference fails the
        // test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void clickCardEntry(MainActivity main) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // All floors laid out at once (the list is taller than Robolectric's screen).
        RecyclerView floors = main.findViewById(R.id.mRecyclerView);
        // Exactly 1080 wide and unbounded in height, so the list measures tall enough to bind
        // every floor, then is laid out at that full height.
        floors.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        floors.layout(0, 0, 1080, floors.getMeasuredHeight());
        // performClick skips the tap helper's touch path; the member floor's ll_bottom is reached
        // through its container member_info_cms.
        floors.findViewById(R.id.member_info_cms).findViewById(R.id.ll_bottom).performClick();
    }

    private static String deviceId() {
        // The backend keys issued captchas by this id, read from BaseSPUtils under "blackbox";
        // empty if never written.
        return BaseSPUtils.get("blackbox", "");
    }

    /** Phone and captcha typed, "get code" tapped: the SMS code is sent. */
    private static void requestCode(SigninCodeActivity login) throws Exception {
        type(login, R.id.phoneNo, PHONE);
        // The expected answer comes from the backend by device id, not from the image, so it
        // matches what was issued to this screen.
        type(login, R.id.edit_img_code, store().captchaOf(deviceId()));
        assertEquals("验证码已发送，请注意查收", toastAfter(() -> click(login, R.id.txt_code)));
    }

    @Test
    public void gatedJumpOpensSmsLoginThenTheJump() throws Exception {
        // A bare Activity stands in as the caller whose startActivity the shadow records.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element array so the lambda can write to it; 0 means the action has not run.
        int[] ran = {0};
        // Logged out, LoginValid holds back the action and starts the login screen; the action is
        // expected to run with 7 only after login succeeds.
        SingleCall.getInstance().addAction(type -> ran[0] = type).addValid(new LoginValid(host)).doCall(7);
        Intent toLogin = shadowOf(host).getNextStartedActivity();
        assertEquals(SigninCodeActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(0, ran[0]);

        SigninCodeActivity login = openLogin(toLogin);
        // The SMS controls are on screen with their words.
        assertEquals("请输入手机号", hint(login, R.id.phoneNo));
        assertEquals("请输入图形验证码", hint(login, R.id.edit_img_code));
        assertEquals("请输入短信验证码", hint(login, R.id.edit_code));
        assertEquals("获取验证码", text(login, R.id.txt_code));
        assertEquals("登录", text(login, R.id.btn_login));
        ClearEditText phone = login.findViewById(R.id.phoneNo);
        View button = login.findViewById(R.id.btn_login);
        // Ten digits come back grouped 3-4-3, and the login button stays disabled; after
        // requestCode types all eleven, the field reads "138 0000 0001" and the button is enabled.
        phone.setText("1380000000");
        assertEquals("138 0000 000", phone.getText().toString());
        assertFalse(button.isEnabled());
        requestCode(login);
        assertEquals("138 0000 0001", phone.getText().toString());
        assertTrue(button.isEnabled());
        TextView txtCode = login.findViewById(R.id.txt_code);
        // Once the code is sent, the get-code button shows a 60-second countdown and is disabled.
        assertEquals("重新发送60s", txtCode.getText().toString());
        assertFalse(txtCode.isEnabled());

        type(login, R.id.edit_code, store().lastSmsCode(PHONE));
        // A correct SMS code without the agreement box ticked gives the agreement toast and the
        // screen stays open.
        assertEquals("请勾选同意《星辰俱乐部会员服务协议》与《隐私政策》", toastAfter(() -> click(login, R.id.btn_login)));
        assertFalse(login.isFinishing());

        // Registered only around the successful login, so events holds what that login posts;
        // finally unregisters even on a failed assert, since the default bus is process-wide.
        EventBus.getDefault().register(this);
        try {
            click(login, R.id.cb_rules);
            assertTrue(((CheckBox) login.findViewById(R.id.cb_rules)).isChecked());
            click(login, R.id.btn_login);
            assertTrue(AppTestSupport.idleUntil(login::isFinishing, 20000));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Success leaves a session, the member id, and member detail containing "集享会员" in
        // preferences, plus the status event and the held-back action run with 7.
        assertTrue(UtilMethod.isLogin(login));
        assertEquals("M0000001", UtilMethod.getStringSP(login, "inhon2memberid", ""));
        assertTrue(UtilMethod.getStringSP(login, "UserMemberDetail", "").contains("集享会员"));
        assertTrue(events.contains("update_login_status"));
        assertEquals(7, ran[0]);

        // Logged in, the next gated jump runs at once.
        SingleCall.getInstance().addAction(type -> ran[0] = type).addValid(new LoginValid(host)).doCall(8);
        assertEquals(8, ran[0]);
        // No second login screen was started for the gated call.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void emptyPhoneWrongCaptchaAndWrongCodeShowTheirMessages() throws Exception {
        SigninCodeActivity login = openLogin(new Intent());
        // Tapping get-code with the phone empty gives the phone-number toast.
        assertEquals("请输入正确的手机号", toastAfter(() -> click(login, R.id.txt_code)));

        type(login, R.id.phoneNo, PHONE);
        String captcha = store().captchaOf(deviceId());
        // Chooses a value that cannot equal the issued captcha: "1111" when it is "0000",
        // otherwise "0000".
        type(login, R.id.edit_img_code, captcha.equals("0000") ? "1111" : "0000");
        assertEquals("图形验证码错误，请重新输入", toastAfter(() -> click(login, R.id.txt_code)));
        // A wrong captcha leaves the get-code button enabled for another try.
        assertTrue(login.findViewById(R.id.txt_code).isEnabled());

        // A tap on the image draws a new captcha; with it the code is sent.
        ImageView image = login.findViewById(R.id.iv_img_code);
        // Clearing the drawable makes the wait below see only the newly loaded image, not the old
        // one still in place.
        image.setImageDrawable(null);
        click(login, R.id.iv_img_code);
        assertTrue(AppTestSupport.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable, 20000));
        requestCode(login);

        String code = store().lastSmsCode(PHONE);
        // The same trick with six digits gives an SMS code sure to be wrong.
        type(login, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        ((CheckBox) login.findViewById(R.id.cb_rules)).setChecked(true);
        // A wrong code gives the expired-or-wrong toast and leaves the user logged out on the same
        // screen.
        assertEquals("验证码错误或已失效", toastAfter(() -> click(login, R.id.btn_login)));
        assertFalse(login.isFinishing());
        assertFalse(UtilMethod.isLogin(login));
    }

    @Test
    public void bothAgreementNamesAreRed() throws Exception {
        SigninCodeActivity login = openLogin(new Intent());
        Spanned rules = (Spanned) ((TextView) login.findViewById(R.id.txt_rules)).getText();
        List<String> red = new ArrayList<>();
        // Each ForegroundColorSpan in the agreement text marks a coloured run; the covered
        // substrings are collected.
        for (ForegroundColorSpan span : rules.getSpans(0, rules.length(), ForegroundColorSpan.class)) {
            red.add(rules.subSequence(rules.getSpanStart(span), rules.getSpanEnd(span)).toString());
        }
        // The list is the failure message, showing which runs were coloured.
        assertTrue(red.toString(), red.contains("《星辰俱乐部会员协议书》") && red.contains("《隐私政策》"));
    }

    @Test
    public void oneKeyLoginIsUnavailableSoTheScreenStaysOnSms() throws Exception {
        SigninCodeActivity login = openLogin(new Intent());
        // At start the SMS group is shown and the one-key group hidden.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_codeLogin_layout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_onekeylogin_layout).getVisibility());
        // Tapping the login-type switch gives the unsupported toast, and the visibility of both
        // groups is unchanged.
        assertEquals("当前网络环境不支持一键登录，请使用验证码登录",
                toastAfter(() -> click(login, R.id.iv_change_loginType)));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_codeLogin_layout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_onekeylogin_layout).getVisibility());
        // each group holds its own controls
        assertTrue(login.findViewById(R.id.btn_login).isShown());
        assertFalse(login.findViewById(R.id.btn_login_onekey).isShown());
    }

    @Test
    public void logoutClearsTheSessionAndThePayCodeAndCardListAskForLoginAgain() throws Exception {
        SigninCodeActivity login = openLogin(new Intent());
        requestCode(login);
        type(login, R.id.edit_code, store().lastSmsCode(PHONE));
        ((CheckBox) login.findViewById(R.id.cb_rules)).setChecked(true);
        click(login, R.id.btn_login);
        assertTrue(AppTestSupport.idleUntil(login::isFinishing, 20000));

        // Logged in, the pay-code tab and the member floor's card entry open at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView floors = main.findViewById(R.id.mRecyclerView);
        // At least three floors must be bound before the card entry on the member floor can be
        // found.
        assertTrue("home floors", AppTestSupport.idleUntil(() -> floors.getAdapter() != null && floors.getAdapter().getItemCount() >= 3, 20000));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        click(main, R.id.ll_dyn_code);
        assertEquals(DynamicCodeActivity.class.getName(), next(main));
        clickCardEntry(main);
        assertEquals(MyCardActivity.class.getName(), next(main));

        // cleanLogin drops the session, the member detail and the member id.
        UtilMethod.cleanLogin(main);
        assertFalse(UtilMethod.isLogin(main));
        assertEquals("", UtilMethod.getStringSP(main, "UserMemberDetail", ""));
        assertEquals("", UtilMethod.getStringSP(main, "inhon2memberid", ""));
        // After logout the pay-code tab and the card entry both start the login screen.
        click(main, R.id.ll_dyn_code);
        assertEquals(SigninCodeActivity.class.getName(), next(main));
        clickCardEntry(main);
        assertEquals(SigninCodeActivity.class.getName(), next(main));
    }
}
