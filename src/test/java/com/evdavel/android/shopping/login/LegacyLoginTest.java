/*
 * Drives the older sign-in activities under Robolectric against an in-process backend. The backend
 * is started once in the static block and reset before each test. Each test types into views and
 * clicks buttons, then polls with AppTestSupport.idleUntil until the backend's reply has shown a
 * toast, started an activity or finished the screen. It then checks the store directly. imageCode
 * reads the captcha issued for the image id the screen saved, as a user reading the picture would.
 * signIn writes a token and phone into shared preferences, so screens that need a member open
 * already signed in.
 */
package com.evdavel.android.shopping.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.login.code.SigninCodeActivity;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.BindCardActivity;
import com.evdavel.android.shopping.activity.ChangeMemPasswordActivity;
import com.evdavel.android.shopping.activity.LoginCheckActivity;
import com.evdavel.android.shopping.activity.LoginStartActivity;
import com.evdavel.android.shopping.activity.RegistActivity;
import com.evdavel.android.shopping.activity.RegisterSuccessActivity;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older sign-in screens: phone check, password sign-in, registration, password change and card binding. */
@RunWith(RobolectricTestRunner.class)
public class LegacyLoginTest {

    /**
     * Passed to the store's passwordLogin as an already hashed password; signIn uses it to get a
     * token without going through any screen.
     */
    private static final String PASSWORD_SHA = "69BF2CB54E1A1C26366209FEC750665329AB5934"; // 802413

    static {
        // A static initialiser runs once when the class loads, so the backend is up before
        // Robolectric builds the first activity.
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        // Runs before each test so that store assertions depend only on the calls made by that
        // test.
        BackendServer.reset();
    }

    private static String toast(int id) {
        // Resolves the app's own string resource, so toast checks follow the app text rather than
        // a copy held in the test.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void waitForToast(String text) throws Exception {
        // Polls for up to 20 seconds until the latest toast equals the expected text.
        boolean shown = AppTestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
        // The failure message joins the expected text with the last toast seen, so a timeout shows
        // what appeared instead.
        assertTrue(text + " / " + ShadowToast.getTextOfLatestToast(), shown);
    }

    /** The image code the screen loaded, as the user reads it off the picture. */
    private static String imageCode(AbActivity a) throws Exception {
        // Waits until UtilMethod.isNotNull accepts the image id that the screen saved, which only
        // happens after its image request has returned.
        assertTrue(AppTestSupport.idleUntil(() -> UtilMethod.isNotNull(UtilMethod.getSPIMGID(a)), 20000));
        // The store keys captchas by "img:" plus the image id, so the answer belongs to exactly
        // the picture now on screen.
        return BackendServer.store().captchaOf("img:" + UtilMethod.getSPIMGID(a));
    }

    @Test
    public void phoneCheckRefusesABadNumberAndSendsEachPhoneToItsScreen() throws Exception {
        LoginCheckActivity check = Robolectric.buildActivity(LoginCheckActivity.class).setup().get();
        // Checked synchronously: an empty field gives the missing-phone toast, and the seven-digit
        // number below fails the format check, before any request is sent.
        check.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.phoneNo)).setText("1381234");
        check.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        // Each row pairs a phone with the activity the check must open for it; the loop asserts
        // that class and that the phone travels on as the mobile extra.
        String[][] cases = {{"13800000001", LoginStartActivity.class.getName()},
                {"13800000002", SigninCodeActivity.class.getName()}, {"13912345678", RegistActivity.class.getName()}};
        for (String[] c : cases) {
            // A fresh activity for each phone, so an intent queued by one case cannot satisfy the
            // next.
            LoginCheckActivity a = Robolectric.buildActivity(LoginCheckActivity.class).setup().get();
            ((EditText) a.findViewById(R.id.phoneNo)).setText(c[0]);
            a.findViewById(R.id.btn_next).performClick();
            // A one-element array lets the lambda keep the intent it dequeues;
            // getNextStartedActivity removes it from the queue, so it cannot be fetched a second
            // time.
            Intent[] next = new Intent[1];
            assertTrue(AppTestSupport.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 20000));
            assertEquals(c[1], next[0].getComponent().getClassName());
            assertEquals(c[0], next[0].getStringExtra("mobile"));
        }
    }

    @Test
    public void passwordSignInRefusesAWrongPasswordAndAfterThreeSignsInWithTheImageCode() throws Exception {
        // Opened as the phone check would open it, with the phone in the mobile extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginStartActivity.class).putExtra("mobile", "13800000001");
        LoginStartActivity a = Robolectric.buildActivity(LoginStartActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.phoneNo)).setText("13800000001");
        EditText password = a.findViewById(R.id.password);

        // Waits for the first image code, so the image id captured in the loop is already set.
        imageCode(a);
        for (int failed = 0; failed < 3; failed++) {
            // Captured before the click, so the wait below can tell that a new image id has
            // replaced it.
            String imageId = UtilMethod.getSPIMGID(a);
            password.setText("135790");
            a.findViewById(R.id.loginBtn).performClick();
            // each refusal loads a new image code
            assertTrue(AppTestSupport.idleUntil(() -> !imageId.equals(UtilMethod.getSPIMGID(a)), 20000));
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        }
        // from the third, the form and the server ask for the image code, and its row shows
        assertEquals(View.VISIBLE, a.findViewById(R.id.verify_imgCode).getVisibility());

        // imageCode is read only after the third refusal, so it matches the picture that is
        // current now.
        password.setText("802413");
        ((EditText) a.findViewById(R.id.imgCode)).setText(imageCode(a));
        a.findViewById(R.id.loginBtn).performClick();
        // Success finishes the screen, and the token it saved must map to a member in the store.
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 20000));
        assertNotNull(BackendServer.store().memberOrNull(UtilMethod.getSPToken(a)));
    }

    @Test
    public void registrationChecksTheFormAndTheSmsCodeThenStoresTheMember() throws Exception {
        String phone = "13912345678";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class).putExtra("mobile", phone);
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
        // An empty form gives the missing-information toast without any request.
        a.findViewById(R.id.registry_btn).performClick();
        assertEquals(toast(R.string.error_lack_info), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.imgCode)).setText(imageCode(a));
        // Requesting the SMS code uses the image code typed above; the wait needs both a code in
        // the store and digits on the button.
        a.findViewById(R.id.img_sms).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> BackendServer.store().lastSmsCode(phone) != null
                && ((TextView) a.findViewById(R.id.img_sms)).getText().toString().matches("\\d+"), 20000)); // counting down

        ((EditText) a.findViewById(R.id.field_first_name)).setText("张");
        ((EditText) a.findViewById(R.id.field_last_name)).setText("三");
        ((ToggleButton) a.findViewById(R.id.radio_btn_male)).setChecked(true);
        ((TextView) a.findViewById(R.id.field_birthday)).setText("1990-05-20");
        EditText confirm = a.findViewById(R.id.confirm_password);
        ((EditText) a.findViewById(R.id.password)).setText("112233");
        // A mismatched confirmation sets an error on the confirm field rather than a toast, so
        // getError is checked.
        confirm.setText("112234");
        a.findViewById(R.id.registry_btn).performClick();
        assertNotNull(confirm.getError());

        confirm.setText("112233");
        EditText sms = a.findViewById(R.id.smsCode);
        // Picks a code that surely differs from the one sent: 111111 if the sent code happens to
        // be 000000, otherwise 000000, so the wrong-code path never passes by chance.
        sms.setText("000000".equals(BackendServer.store().lastSmsCode(phone)) ? "111111" : "000000");
        a.findViewById(R.id.registry_btn).performClick();
        // The wrong code gives the registration SMS error toast, and the store then holds state
        // "28" for the phone.
        waitForToast(toast(R.string.smsCode_registered_error));
        assertEquals("28", BackendServer.store().phoneState(phone));

        // Retyping the code that was really sent completes registration, which the store records
        // as state "R5".
        sms.setText(BackendServer.store().lastSmsCode(phone));
        a.findViewById(R.id.registry_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "R5".equals(BackendServer.store().phoneState(phone)), 20000));
    }

    @Test
    public void theRegistrationSuccessPageShowsWhatTheServerRecommends() throws Exception {
        // The page gets the member id and card number only as extras; it loads its recommendations
        // itself and shows their section once they arrive.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterSuccessActivity.class)
                .putExtra("memberId", "M0000001").putExtra("cardNo", "9100000000000000011");
        RegisterSuccessActivity a = Robolectric.buildActivity(RegisterSuccessActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.findViewById(R.id.ll_recommend).getVisibility() == View.VISIBLE, 10000));
        // Exactly one recommended entry reaches the list adapter.
        assertEquals(1, ((android.widget.ListView) a.findViewById(R.id.list_act)).getAdapter().getCount());
    }

    /** Signs member 1 in (password 802413) as the sign-in screen leaves it. */
    private static void signIn(String phone) {
        // Signs in directly through the store, with the hashed password and two empty arguments,
        // and takes the token from the JSON reply.
        String token = BackendServer.store().passwordLogin(phone, PASSWORD_SHA, "", "").get("token").getAsString();
        // commit writes synchronously, so the activity built next already reads the token and
        // phone under the keys the screens use.
        RuntimeEnvironment.getApplication().getSharedPreferences(AbActivity.SHARED_PATH, Context.MODE_PRIVATE).edit()
                .putString("inhon2token", token).putString("inhon2phone", phone).commit();
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        // Gives the change screen a token before it is built.
        signIn("13800000001");
        ChangeMemPasswordActivity a = Robolectric.buildActivity(ChangeMemPasswordActivity.class).setup().get();
        EditText old = a.findViewById(R.id.old_user_pwd);
        ((EditText) a.findViewById(R.id.new_user_pwd)).setText("newpass88");
        ((EditText) a.findViewById(R.id.ensure_new_user_pwd)).setText("newpass88");

        old.setText("999999");
        a.findViewById(R.id.change_pwd_btn).performClick();
        // A wrong old password only shows the old-password error.
        waitForToast(toast(R.string.old_password_error));

        old.setText("802413");
        a.findViewById(R.id.change_pwd_btn).performClick();
        // Once the right old password is given, the change succeeds and the store records state
        // "R5" for the phone.
        waitForToast(toast(R.string.change_mem_pwd_success));
        assertEquals("R5", BackendServer.store().phoneState("13800000001"));
        // Hashing the new password with the app's own PasswordEncryptor gives a value the store
        // now accepts for this phone.
        assertNotNull(BackendServer.store().passwordLogin("13800000001",
                new com.evdavel.android.shopping.salf.PasswordEncryptor().encrypt("newpass88"), "", ""));
    }

    @Test
    public void bindingAddsAFreeCardToTheMember() throws Exception {
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindCardActivity.class).putExtra("phoneNum", "13800000001");
        BindCardActivity a = Robolectric.buildActivity(BindCardActivity.class, intent).setup().get();
        // Lets the screen finish its start-up work before the empty-form click is checked.
        AppTestSupport.idle();
        a.findViewById(R.id.bindBtn).performClick();
        assertEquals(toast(R.string.error_lack_info), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.cardNum)).setText("9100000000000000052");
        ((EditText) a.findViewById(R.id.userPwd)).setText("246810");
        ((EditText) a.findViewById(R.id.imgCode)).setText(imageCode(a));
        // A card number, its password and the current image code finish the screen with result
        // code 5.
        a.findViewById(R.id.bindBtn).performClick();
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 20000));
        assertEquals(5, shadowOf(a).getResultCode());
        // The member found through the saved token then lists the bound card in cardArea.
        assertTrue(BackendServer.store().memberData(BackendServer.store().memberOrNull(UtilMethod.getSPToken(a)))
                .get("cardArea").getAsString().contains("9100000000000000052"));
    }
}
