/*
 * Checks the older settings screen, the screens it opens and the version prompt, under Robolectric
 * with the in-process backend reset before each test. The version test publishes a release to the
 * store, opens the page frame and waits for a dialog built with the version content view. An
 * update that is offered can be dismissed, while one published next hides its cancel button and
 * ignores back. The settings test shows the safety entry going to sign-in until a member is
 * written to preferences, and the pointTx marker hiding once safety opens. The last test covers
 * the about text, the rules page and a contact screen with an empty service link.
 */
package com.evdavel.android.shopping.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.setting.SafeSettingsActivity;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.AboutActivity;
import com.evdavel.android.shopping.activity.ContactActivity;
import com.evdavel.android.shopping.activity.LoginCheckActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.RulesActivity;
import com.evdavel.android.shopping.activity.SettingsActivity;
import com.evdavel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older "more" screen and the about and contact screens it opens; the older frame's version check. */
@RunWith(RobolectricTestRunner.class)
public class LegacySettingsTest {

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
    }

    @Test
    public void theOlderFrameOffersANewerVersionAndSettingsFindsARequiredOne() throws Exception {
        // With 1.1.0 and 0.9.0 the test expects an offer that can be put off, and with 2.0.0 and
        // 1.5.0 below, one that cannot.
        BackendServer.store().publishVersion("1.1.0", "0.9.0");
        // The static instance survives between tests, so it is cleared before a fresh frame is
        // built.
        PageFrameActivity.instance = null;
        Robolectric.buildActivity(PageFrameActivity.class).setup();
        // Only a dialog holding tv_content counts, so any other dialog shown first is not taken
        // for the offer.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null, 10000));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，优化了会员码与首页体验。", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        offer.findViewById(R.id.btn_cancle).performClick(); // an update that is offered can be put off
        assertFalse(offer.isShowing());

        BackendServer.store().publishVersion("2.0.0", "1.5.0");
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.version_update).performClick();
        // The dismissed offer can still be the latest dialog, so the wait requires a different
        // dialog.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != offer
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null, 10000));
        Dialog required = ShadowDialog.getLatestDialog();
        // The required prompt hides its cancel button, and a back press leaves it showing.
        assertEquals(View.GONE, required.findViewById(R.id.btn_cancle).getVisibility());
        required.onBackPressed();
        assertTrue(required.isShowing());
    }

    @Test
    public void settingsOpensAboutContactAndSafetyOnlyForASignedInMember() throws Exception {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The marker shows before any member is signed in.
        assertEquals(View.VISIBLE, a.findViewById(R.id.pointTx).getVisibility());
        // Signed out, the safety entry asks for sign-in and the dot stays.
        a.findViewById(R.id.safeLayout).performClick();
        assertEquals(LoginCheckActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pointTx).getVisibility());
        // The store token is written along with the phone and inhon2Login set true, and the same
        // activity is reused so its later clicks see a signed-in member.
        String token = BackendServer.store().passwordLogin("13800000001", PASSWORD_SHA, "", "").get("token").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences(AbActivity.SHARED_PATH, Context.MODE_PRIVATE).edit()
                .putString("inhon2token", token).putString("inhon2phone", "13800000001").putBoolean("inhon2Login", true).commit();

        a.findViewById(R.id.about_us).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.connect_us).performClick();
        assertEquals(ContactActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.safeLayout).performClick();
        // Signed in, the safety entry opens the safety screen with isVisiableLayout true and hides
        // the marker.
        Intent safe = shadowOf(a).getNextStartedActivity();
        assertEquals(SafeSettingsActivity.class.getName(), safe.getComponent().getClassName());
        assertTrue(safe.getBooleanExtra("isVisiableLayout", false));
        assertEquals(View.GONE, a.findViewById(R.id.pointTx).getVisibility());
    }

    @Test
    public void aboutShowsTheVersionAndTextRulesShowTheirPageAndContactWithoutAServiceLinkOpensNothing() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AppTestSupport.idle();
        // The expected text is a space, "v" and the package's versionName, so the test follows
        // whatever version the build sets.
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        assertEquals(" v" + version, ((TextView) about.findViewById(R.id.app_ver_text)).getText().toString());
        TextView desc = about.findViewById(R.id.tv_desc);
        // The description arrives asynchronously, so the test polls until the backend's text
        // replaces whatever was shown before.
        assertTrue(AppTestSupport.idleUntil(() -> desc.getText().toString().equals("集享联盟会员服务：积分、卡券与会员权益。"), 20000));

        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
        android.webkit.WebView page = rules.findViewById(R.id.text);
        // The rules screen fills a WebView through loadDataWithBaseURL; the shadow records the
        // last call, and its data must contain the rules heading.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 20000));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("会员规则"));

        // With kfUrl stored empty, pressing the copy button on the contact screen starts no
        // activity.
        com.evdavel.android.util.PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("kfUrl", "");
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        contact.findViewById(R.id.copy_ercode_btn).performClick();
        assertNull(shadowOf(contact).getNextStartedActivity());
    }
}
