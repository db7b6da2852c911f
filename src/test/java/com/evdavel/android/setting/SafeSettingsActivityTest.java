/*
 * Tests SafeSettingsActivity under Robolectric: the note shown only on the first visit, and the
 * push and hidden switches with what they store through SharedPreferenceUtil. It also covers the
 * login check on those switches, the timed image-cache clearing and the camera permission row.
 * setUp resets the store, drops the preference helper's static instance and initialises
 * SoulPermission with this test's application before any activity opens.
 */
package com.evdavel.android.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.TestMember;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.evdavel.backend.BackendServer;
import com.qw.soul.permission.SoulPermission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Security settings: the first-visit note, the two switches, clearing the image cache, the permission rows. */
@RunWith(RobolectricTestRunner.class)
public class SafeSettingsActivityTest {

    static {
        // The static block starts the backend once when the class loads, before setUp runs.
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        BackendServer.reset();
        // the app keeps one preference helper for its lifetime; each test has a fresh app
        ReflectionHelpers.setStaticField(SharedPreferenceUtil.class, "instance", null);
        // SoulPermission is initialised with the current application, so the permission rows are
        // checked against this test's grants.
        SoulPermission.init(RuntimeEnvironment.getApplication());
    }

    private static SafeSettingsActivity open() {
        return Robolectric.buildActivity(SafeSettingsActivity.class).setup().get();
    }

    private static SwitchCompat sw(SafeSettingsActivity a, int id) {
        return a.findViewById(id);
    }

    private static String prefs(String key) {
        return SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).loadStrPrefer(key);
    }

    @Test
    public void signedInTheSwitchesAreSavedAndShownAgainOnTheNextVisit() {
        // TestMember.signIn runs before the first open, so the switches take the signed-in path.
        TestMember.signIn();
        SafeSettingsActivity first = open();
        // The note is visible on the first open and gone on the second, so the activity must
        // record the first visit in preferences.
        assertEquals(View.VISIBLE, first.findViewById(R.id.textView3).getVisibility());
        assertTrue(sw(first, R.id.msghindenHandTraView).isChecked()); // push on until switched off
        assertEquals("1", prefs("msgPush"));
        assertTrue(sw(first, R.id.hindenHandTraView).isChecked());

        // setChecked fires the change listeners at once. Turning push off stores "0" under
        // msgPush, while turning the hidden switch off stores true under isOpenHindden, the
        // opposite of what the switch shows.
        sw(first, R.id.msghindenHandTraView).setChecked(false);
        sw(first, R.id.hindenHandTraView).setChecked(false);
        assertEquals("0", prefs("msgPush"));
        assertTrue(SharedPreferenceUtil.getInstance(first).loadBooleanPrefer("isOpenHindden"));

        // The second open reads those stored values back, so both switches come up off.
        SafeSettingsActivity again = open();
        assertEquals(View.GONE, again.findViewById(R.id.textView3).getVisibility());
        assertFalse(sw(again, R.id.msghindenHandTraView).isChecked());
        assertFalse(sw(again, R.id.hindenHandTraView).isChecked());
    }

    @Test
    public void signedOutTheSwitchesAskForLogin() {
        SafeSettingsActivity activity = open();
        sw(activity, R.id.msghindenHandTraView).setChecked(true);
        // The login check runs on a main-looper turn: after idling, the switch is set back off, a
        // toast is shown and msgPush reads back empty because nothing was written.
        ShadowLooper.idleMainLooper();
        assertFalse(sw(activity, R.id.msghindenHandTraView).isChecked());
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs("msgPush"));
    }

    @Test
    public void clearingTheImageCacheShowsProgressThenConfirms() {
        SafeSettingsActivity activity = open();
        activity.findViewById(R.id.clearLayout).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The cache clearing finishes on a delay, so six seconds of main-looper time are idled
        // before the progress dialog must be gone and the success toast shown.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(progress.isShowing());
        assertEquals("缓存清理成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionRowsShowTheirStateAndOpenTheAppsSystemSettings() {
        ActivityController<SafeSettingsActivity> controller = Robolectric.buildActivity(SafeSettingsActivity.class).setup();
        SafeSettingsActivity activity = controller.get();
        TextView camera = activity.findViewById(R.id.txt_camera_state);
        assertEquals("去开启", camera.getText().toString());
        // Camera access is granted before the row is tapped, while the label still shows the
        // not-granted text. The row only opens the app's details page in system settings, with a
        // package: URI for this package.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.ll_camera).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        controller.pause().stop().restart().start().resume(); // back from the system settings
        // The label is refreshed on the way back to resumed, so it now shows the granted text.
        assertEquals("已授权", camera.getText().toString());

        // The title bar's left image finishes the activity.
        activity.findViewById(R.id.iv_left_img).performClick();
        assertTrue(activity.isFinishing());
    }
}
