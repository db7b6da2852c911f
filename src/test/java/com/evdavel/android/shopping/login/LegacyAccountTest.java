/*
 * Robolectric tests drive the older password-reset and phone-change screens, each a two-page
 * pager, against an in-process backend whose store is cleared before every test. `imageCode` waits
 * until the screen saves a new image id and reads the matching captcha from the store. `smsStep`
 * types that captcha, taps the SMS button, waits until the backend has issued a code and the
 * button is counting down, then types the code. `signIn` puts a real login token into the
 * preferences that the phone-change screen reads. The tests check form validation messages, that
 * the backend refuses a wrong SMS code, the saved password after a reset and each phone's backend
 * state after a change.
 */
package com.evdavel.android.shopping.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.ChangePhoneActivity;
import com.evdavel.android.shopping.activity.ResetMemPasswordActivity;
import com.evdavel.android.shopping.fragment.NewPhoneNoFragment;
import com.evdavel.android.shopping.fragment.OldPhoneNoFragment;
import com.evdavel.android.shopping.fragment.ResetMemPasswordFragment;
import com.evdavel.android.shopping.salf.PasswordEncryptor;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.evdavel.android.AppTestSupport.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older password reset and phone change screens, each a two-page pager. */
@RunWith(RobolectricTestRunner.class)
public class LegacyAccountTest {

    /**
     * Passed as-is to the backend's password login, which checks it against the seeded members'
     * stored hash.
     */
    private static final String PASSWORD_SHA = "69BF2CB54E1A1C26366209FEC750665329AB5934"; // 802413

    static {
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        BackendServer.reset();
    }

    /**
     * Resolves a string resource, so assertions compare against the same text the screens show
     * rather than a copied literal.
     */
    private static String toast(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Waits up to 20000 ms. On timeout the failure message shows both the expected text and the
     * latest toast.
     */
    private static void waitForToast(String text) throws Exception {
        boolean shown = AppTestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertTrue(text + " / " + ShadowToast.getTextOfLatestToast(), shown);
    }

    /** The image code the screen loaded last, as the user reads it off the picture. */
    private static String imageCode(AbActivity a, String used) throws Exception {
        // `used` is null on the first step. The second step passes the first step's id, so this
        // waits for a newly loaded image instead of reading a captcha already spent. The store
        // keys captchas by "img:" plus the id.
        assertTrue(AppTestSupport.idleUntil(() -> UtilMethod.isNotNull(UtilMethod.getSPIMGID(a))
                && !UtilMethod.getSPIMGID(a).equals(used), 20000));
        AppTestSupport.idle();
        return BackendServer.store().captchaOf("img:" + UtilMethod.getSPIMGID(a));
    }

    private static void signIn(String phone) {
        // The login reply is a JSON object whose token is stored with the phone under the keys the
        // screens read. `commit` writes synchronously, so an activity built right after sees both
        // values.
        String token = BackendServer.store().passwordLogin(phone, PASSWORD_SHA, "", "").get("token").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences(AbActivity.SHARED_PATH, Context.MODE_PRIVATE).edit()
                .putString("inhon2token", token).putString("inhon2phone", phone).commit();
    }

    /**
     * Needs the fragment's view to exist, which is the case only after activity setup and an idle.
     */
    private static EditText edit(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** Types a fresh image code (not the one the step before used), asks for an SMS code for phone and enters it. */
    /** Passes the old number's step of a phone change and sends the SMS code for newPhone on the next step. */
    private static NewPhoneNoFragment throughTheOldPhoneStepToTheNewPhonesSms(ChangePhoneActivity a, String newPhone) throws Exception {
        // Idles first so the pager has attached its fragments before they are looked up.
        AppTestSupport.idle();
        OldPhoneNoFragment first = fragment(a, OldPhoneNoFragment.class);
        smsStep(a, first, "13800000001", null);
        // Captured before moving on, so the new-phone step waits for a different image id.
        String usedImgId = UtilMethod.getSPIMGID(a);
        first.getView().findViewById(R.id.nextBtn).performClick();

        NewPhoneNoFragment second = fragment(a, NewPhoneNoFragment.class);
        edit(second, R.id.phoneNo).setText(newPhone);
        smsStep(a, second, newPhone, usedImgId);
        return second;
    }

    /**
     * `usedImgId` is forwarded to `imageCode` and is null when no earlier step has loaded an
     * image.
     */
    private static void smsStep(AbActivity a, Fragment f, String phone, String usedImgId) throws Exception {
        edit(f, R.id.imgCode).setText(imageCode(a, usedImgId));
        f.getView().findViewById(R.id.img_sms).performClick();
        // sent once the reply is handled: the button counts down
        assertTrue(AppTestSupport.idleUntil(() -> BackendServer.store().lastSmsCode(phone) != null
                && ((TextView) f.getView().findViewById(R.id.img_sms)).getText().toString().matches("\\d+"), 20000));
        edit(f, R.id.smsCode).setText(BackendServer.store().lastSmsCode(phone));
    }

    @Test
    public void passwordResetChecksTheFormAndTheSmsCodeThenSetsTheNewPassword() throws Exception {
        String phone = "13800000001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetMemPasswordActivity.class).putExtra("mobile", phone);
        ResetMemPasswordActivity a = Robolectric.buildActivity(ResetMemPasswordActivity.class, intent).setup().get();
        AppTestSupport.idle();
        OldPhoneNoFragment first = a.getPhoneFragment();
        assertEquals(phone, edit(first, R.id.phoneNo).getText().toString());

        // With the image code still empty, the SMS tap gives the lack-info toast and does not
        // request a code.
        first.getView().findViewById(R.id.img_sms).performClick();
        assertEquals(toast(R.string.error_lack_info), ShadowToast.getTextOfLatestToast());
        smsStep(a, first, phone, null);
        String code = BackendServer.store().lastSmsCode(phone);
        first.getView().findViewById(R.id.nextBtn).performClick();
        // A completed first step moves the pager to page 1.
        assertEquals(1, a.getViewPager().getCurrentItem());

        ResetMemPasswordFragment second = fragment(a, ResetMemPasswordFragment.class);
        EditText password = edit(second, R.id.password);
        EditText confirm = edit(second, R.id.confirm_password);
        // A five-character password sets an error on the password field and shows the lack-info
        // toast. Matching passwords of that length still fail.
        password.setText("24680");
        confirm.setText("24680");
        second.getView().findViewById(R.id.commitBtn).performClick();
        assertNotNull(password.getError());
        assertEquals(toast(R.string.error_lack_info), ShadowToast.getTextOfLatestToast());

        // Passwords of valid length that differ put the error on the confirm field instead.
        password.setText("246801");
        confirm.setText("246802");
        second.getView().findViewById(R.id.commitBtn).performClick();
        assertNotNull(confirm.getError());

        // A wrong SMS code is refused by the backend and the password stays.
        confirm.setText("246801");
        EditText sms = edit(first, R.id.smsCode);
        // Picks a code certain to differ from the real one: if the real code is "000000", "111111"
        // is used.
        sms.setText("000000".equals(code) ? "111111" : "000000");
        // Returns to page 0 and calls next-step and submit directly, so the SMS field's current
        // text is what the backend checks.
        a.getViewPager().setCurrentItem(0);
        first.goToNextStep();
        second.submit();
        waitForToast(toast(R.string.reset_member_password_fail));
        // The old password still logs in, so the refused reset changed nothing.
        assertNotNull(BackendServer.store().passwordLogin(phone, PASSWORD_SHA, "", ""));

        sms.setText(code);
        first.goToNextStep();
        second.submit();
        waitForToast(toast(R.string.reset_password_success));
        assertTrue(a.isFinishing());
        // The new password is accepted by the backend when hashed with the same encryptor the
        // screen uses.
        assertNotNull(BackendServer.store().passwordLogin(phone, new PasswordEncryptor().encrypt("246801"), "", ""));
        // The new password is not kept in plain text on the device.
        assertFalse(a.sharedPreferences.getAll().containsValue("246801"));
    }

    @Test
    public void passwordResetRecreatedAfterARotationStillStepsThroughItsTitleButton() throws Exception {
        String phone = "13800000001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetMemPasswordActivity.class).putExtra("mobile", phone);
        ActivityController<ResetMemPasswordActivity> c = Robolectric.buildActivity(ResetMemPasswordActivity.class, intent).setup();
        // Recreating after setup mimics a rotation. The fragments found afterwards must still
        // respond to the title button.
        c.recreate();
        ResetMemPasswordActivity a = c.get();
        AppTestSupport.idle();
        OldPhoneNoFragment first = fragment(a, OldPhoneNoFragment.class);
        assertEquals(phone, edit(first, R.id.phoneNo).getText().toString());
        smsStep(a, first, phone, null);
        // The title button advances the pager like next on page 0, and submits on page 1.
        a.findViewById(R.id.right_title_btn).performClick();
        assertEquals(1, a.getViewPager().getCurrentItem());

        ResetMemPasswordFragment second = fragment(a, ResetMemPasswordFragment.class);
        edit(second, R.id.password).setText("246801");
        edit(second, R.id.confirm_password).setText("246801");
        a.findViewById(R.id.right_title_btn).performClick();
        waitForToast(toast(R.string.reset_password_success));
        assertNotNull(BackendServer.store().passwordLogin(phone, new PasswordEncryptor().encrypt("246801"), "", ""));
    }

    @Test
    public void phoneChangeChecksBothSmsCodesAndMovesTheMember() throws Exception {
        signIn("13800000001");
        String newPhone = "13912345670";
        ChangePhoneActivity a = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        AppTestSupport.idle();
        OldPhoneNoFragment first = fragment(a, OldPhoneNoFragment.class);
        assertEquals("13800000001", edit(first, R.id.phoneNo).getText().toString());
        // Next with an empty image code puts an error on that field.
        first.getView().findViewById(R.id.nextBtn).performClick();
        assertNotNull(edit(first, R.id.imgCode).getError());

        smsStep(a, first, "13800000001", null);
        String usedImgId = UtilMethod.getSPIMGID(a);
        first.getView().findViewById(R.id.nextBtn).performClick();
        assertEquals(1, a.getViewPager().getCurrentItem());

        NewPhoneNoFragment second = fragment(a, NewPhoneNoFragment.class);
        edit(second, R.id.phoneNo).setText(newPhone);
        // Next without a sent SMS code gives the lack-info toast.
        second.getView().findViewById(R.id.nextBtn).performClick();
        assertEquals(toast(R.string.error_lack_info), ShadowToast.getTextOfLatestToast());
        smsStep(a, second, newPhone, usedImgId);
        second.getView().findViewById(R.id.nextBtn).performClick();
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 20000));
        // The activity finishes with result code 6 for its caller.
        assertEquals(6, shadowOf(a).getResultCode());
        // After the change the two phones hold the same two states the refusal test expects,
        // swapped, which shows the member moved to the new number.
        assertEquals("R5", BackendServer.store().phoneState(newPhone));
        assertEquals("28", BackendServer.store().phoneState("13800000001"));
        // The saved phone in preferences now holds the new number.
        assertEquals(newPhone, a.preferences.getString("inhon2phone", null));
    }

    @Test
    public void phoneChangeRecreatedAfterARotationStillSendsTheOldPhonesProof() throws Exception {
        signIn("13800000001");
        String newPhone = "13912345670";
        ActivityController<ChangePhoneActivity> c = Robolectric.buildActivity(ChangePhoneActivity.class).setup();
        c.recreate();
        ChangePhoneActivity a = c.get();
        // The helper runs the old-phone step and the new phone's SMS step on the recreated
        // activity.
        NewPhoneNoFragment second = throughTheOldPhoneStepToTheNewPhonesSms(a, newPhone);
        second.getView().findViewById(R.id.nextBtn).performClick();
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 20000));
        assertEquals("R5", BackendServer.store().phoneState(newPhone));
    }

    @Test
    public void phoneChangeRefusesAWrongSmsCodeForTheNewPhone() throws Exception {
        signIn("13800000001");
        String newPhone = "13912345670";
        ChangePhoneActivity a = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        NewPhoneNoFragment second = throughTheOldPhoneStepToTheNewPhonesSms(a, newPhone);
        String code = BackendServer.store().lastSmsCode(newPhone);
        // A code certain to differ from the one just sent.
        edit(second, R.id.smsCode).setText("000000".equals(code) ? "111111" : "000000");
        second.getView().findViewById(R.id.nextBtn).performClick();
        waitForToast(toast(R.string.smsCode_registered_error));
        // After the refusal, neither phone's state has moved.
        assertEquals("28", BackendServer.store().phoneState(newPhone));
        assertEquals("R5", BackendServer.store().phoneState("13800000001"));
    }
}
