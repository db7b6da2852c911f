/*
 * Exercises the older profile editor under Robolectric with the in-process backend. It signs
 * member 1 in by writing a token, phone, member id, birthday and sex into shared preferences
 * before the screen is built. One next button leads through two steps: names and email are checked
 * with toasts, then height. Only a full pass saves, finishes the screen and stores the fields on
 * the member's profile. The same test then opens the pay-password screen to show that the member
 * id is still there. A second test checks the first-name field's five-letter cap.
 */
package com.evdavel.android.shopping.login;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.PersonInfoUpdateActivity;
import com.evdavel.android.shopping.activity.setpw.PayPwActivity;
import com.evdavel.android.shopping.activity.setpw.PayPwSuccActivity;
import com.evdavel.android.shopping.fragment.MemberCenterFragment;
import com.evdavel.backend.BackendServer;
import com.google.gson.JsonObject;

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

/** The older profile screen: step one's checks, then the save stored on the member, who stays known to the next member call. */
@RunWith(RobolectricTestRunner.class)
public class LegacyProfileTest {

    /**
     * The hashed password handed to the store's passwordLogin to get a token.
     */
    private static final String PASSWORD_SHA = "69BF2CB54E1A1C26366209FEC750665329AB5934"; // 802413

    static {
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        BackendServer.reset();
        MemberCenterFragment.instance = null; // opened here without the older frame, whose member centre earlier tests leave
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void profileChecksNamesAndEmailThenSavesTheFieldsOnTheMember() throws Exception {
        // Logs in through the store, and commit writes the preferences synchronously so the screen
        // built next finds a signed-in member.
        String token = BackendServer.store().passwordLogin("13800000001", PASSWORD_SHA, "", "").get("token").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences(AbActivity.SHARED_PATH, Context.MODE_PRIVATE).edit()
                .putString("inhon2token", token).putString("inhon2phone", "13800000001").putString("inhon2memberid", "M0000001")
                .putString("inhon2birthDay", "19900520").putString("inhon2isMale", "M").commit();
        PersonInfoUpdateActivity a = Robolectric.buildActivity(PersonInfoUpdateActivity.class).setup().get();
        View next = a.findViewById(R.id.next_btn);
        // Before step one passes, the button carries the next-step label.
        assertEquals(text(R.string.next_going), ((android.widget.TextView) next).getText().toString());

        // Each click shows only the first failing check, in this order: first name, then last
        // name, then email format.
        next.performClick();
        assertEquals(text(R.string.input_first_name), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.field_first_names)).setText("张");
        next.performClick();
        assertEquals(text(R.string.input_last_name), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.field_last_names)).setText("三");
        EditText email = a.findViewById(R.id.field_email);
        email.setText("zhangsan");
        next.performClick();
        assertEquals(text(R.string.input_email_rule_no_current), ShadowToast.getTextOfLatestToast());
        email.setText("zhangsan@example.com");
        ((EditText) a.findViewById(R.id.field_nickname)).setText("小张");
        next.performClick();
        // Step two becomes visible only after the first-step fields all pass.
        assertEquals(View.VISIBLE, a.findViewById(R.id.step2_layout).getVisibility());

        EditText height = a.findViewById(R.id.height_edit);
        // A height of 350 is refused with the height error, while 175 below is accepted.
        height.setText("350");
        next.performClick();
        assertEquals(text(R.string.height_input_error), ShadowToast.getTextOfLatestToast());
        height.setText("175");
        next.performClick();
        // The save finishes the screen with result code 8 after the success toast.
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 20000));
        assertEquals(text(R.string.change_mem_info_success), ShadowToast.getTextOfLatestToast());
        assertEquals(8, shadowOf(a).getResultCode());
        // The profile stored for the phone holds the typed name, email and height as strings.
        JsonObject profile = BackendServer.store().profileOf("13800000001");
        assertEquals("张", profile.get("firstName").getAsString());
        assertEquals("zhangsan@example.com", profile.get("email").getAsString());
        assertEquals("175", profile.get("height").getAsString());

        // the member is still known: a pay password set at once is stored on the same member
        assertEquals("M0000001", a.preferences.getString("inhon2memberid", ""));
        // Opened with an empty existPayPw and isFlag true; the loop then fills the first and the
        // confirm code views in turn.
        PayPwActivity pay = Robolectric.buildActivity(PayPwActivity.class,
                new Intent().putExtra("existPayPw", "").putExtra("isFlag", true)).setup().get();
        // Each pair holds a code view and its button; the view's first child is the EditText that
        // takes the six digits.
        for (int[] step : new int[][]{{R.id.gpv_normal, R.id.payNextBtn}, {R.id.gpv_normal_again, R.id.payNextAgainBtn}}) {
            ((EditText) ((ViewGroup) pay.findViewById(step[0])).getChildAt(0)).setText("246810");
            pay.findViewById(step[1]).performClick();
        }
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still read it.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000));
        assertEquals(PayPwSuccActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // The pay password is stored under the same member id that the profile screen left in
        // preferences.
        assertNotNull(BackendServer.store().payPasswordOf("M0000001"));
    }

    @Test
    public void aNameTypedLongerThanFiveLettersIsCutToFive() {
        // Built without any sign-in, since only the field's length handling is exercised.
        PersonInfoUpdateActivity a = Robolectric.buildActivity(PersonInfoUpdateActivity.class).setup().get();
        EditText first = a.findViewById(R.id.field_first_names);
        first.requestFocus();
        first.setText("Kristina");
        // Focus and a main-looper idle let the field process the typed text, so eight letters are
        // left as their first five.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Krist", first.getText().toString());
    }
}
