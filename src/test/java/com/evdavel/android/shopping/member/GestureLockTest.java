/*
 * Tests the gesture unlock and gesture quick-login screens under Robolectric. setUp resets the
 * backend, signs member 1 in, and stores a SHA-1 of the pattern 01258 with the login flag and two
 * gesture flags set true. Patterns are drawn on each screen's lock view with
 * CreateGesturePasswordTest.draw, which takes row and column pairs. The saved pattern unlocks the
 * screen, or signs in again with a new token. Five wrong patterns clear the token, start the login
 * check and finish the screen. A pattern of fewer than four cells only shows a toast.
 */
package com.evdavel.android.shopping.member;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.pattern.QuickLoginGesturePasswordActivity;
import com.evdavel.android.pattern.UnlockGesturePasswordActivity;
import com.evdavel.android.shopping.activity.LoginCheckActivity;
import com.evdavel.android.shopping.utils.GestureUtils;
import com.evdavel.android.view.LockPatternView;
import com.evdavel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evdavel.android.pattern.CreateGesturePasswordTest.draw;
import static com.evdavel.android.shopping.member.MemberTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gesture lock: the saved pattern unlocks or signs in quickly; five wrong patterns sign the member out; short ones do not count. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /** Top row, then down the right column: cells 0 1 2 5 8. */
    private static final int[] SAVED = {0, 0, 0, 1, 0, 2, 1, 2, 2, 2};
    /**
     * Pairs (0,0) (1,0) (2,0) (2,1) (2,2), that is cells 0 3 6 7 8, down the left column and along
     * the bottom: five cells, so it counts as a wrong try.
     */
    private static final int[] WRONG = {0, 0, 1, 0, 2, 0, 2, 1, 2, 2};

    static {
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        signIn(PHONE_1);
        // The pattern is saved as sha1 of its cell digits, matching SAVED; commit makes it visible
        // before any screen is built.
        prefs().edit().putBoolean("inhon2Login", true).putString("gesturePattern", sha1("01258"))
                .putBoolean("inhon2gesturepw", true).putBoolean("inhon2opengesturepw", true).commit();
    }

    private static SharedPreferences prefs() {
        // Reads the app_share file, where setUp and the screens keep the token and gesture keys.
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_share", Context.MODE_PRIVATE);
    }

    @Test
    public void theSavedPatternUnlocks() {
        UnlockGesturePasswordActivity a = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        draw(a.findViewById(R.id.gesturepwd_unlock_lockview), SAVED);
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // Read with a default of true, so the assertion passes only if the unlock wrote false.
        assertFalse(prefs().getBoolean("inhon2showgesture", true));
    }

    @Test
    public void fiveWrongPatternsSignOutButShortOnesDoNotCount() {
        UnlockGesturePasswordActivity a = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        LockPatternView lock = a.findViewById(R.id.gesturepwd_unlock_lockview);

        // Three cells, (0,0) (1,1) (2,2), below the four-cell minimum; it is not counted, so the
        // first wrong pattern below still leaves four tries.
        draw(lock, 0, 0, 1, 1, 2, 2);
        assertEquals("至少连接4个点，请重新绘制", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 4; i++) {
            draw(lock, WRONG);
            // After try i, 5 - i tries remain: 4 after the first, down to 1 after the fourth.
            assertEquals("密码错误，还可以再输入" + (5 - i) + "次", text(a, R.id.gesturepwd_unlock_text));
        }
        // Four wrong tries leave the screen open; the fifth ends it.
        assertFalse(a.isFinishing());
        draw(lock, WRONG);
        assertEquals("您已连续5次输错手势密码，请重新登录", ShadowToast.getTextOfLatestToast());
        AppTestSupport.idle();
        // The sign-out removes the token from preferences.
        assertNull(prefs().getString("inhon2token", null));
        assertEquals(LoginCheckActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theSavedPatternSignsInQuickly() throws Exception {
        // Kept to show that quick login replaces the token instead of keeping the old one.
        String oldToken = prefs().getString("inhon2token", null);
        QuickLoginGesturePasswordActivity a = Robolectric.buildActivity(QuickLoginGesturePasswordActivity.class).setup().get();
        draw(a.findViewById(R.id.gesturepwd_unlock_lockview), SAVED);
        // Quick login waits on the backend, so the test waits for the screen to finish instead of
        // asserting at once.
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 10000));
        String token = prefs().getString("inhon2token", null);
        assertNotNull(token);
        assertNotEquals(oldToken, token);
        assertEquals("M0000001", prefs().getString("inhon2memberid", null));
        assertTrue(prefs().getBoolean("inhon2Login", false));
    }

    @Test
    public void quickLoginSendsToTheLoginCheckAfterFiveWrongPatterns() {
        // The goType and goValue extras must be passed on to the login check started after five
        // failures.
        Intent intent = new Intent().putExtra("goType", 3).putExtra("goValue", "x");
        QuickLoginGesturePasswordActivity a = Robolectric.buildActivity(QuickLoginGesturePasswordActivity.class, intent).setup().get();
        assertEquals("快捷登录", text(a, R.id.title_text));
        LockPatternView lock = a.findViewById(R.id.gesturepwd_unlock_lockview);
        for (int i = 0; i < 5; i++) draw(lock, WRONG);

        AppTestSupport.idle();
        assertEquals("您已连续5次输错手势密码，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginCheckActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("goType", -1));
        // The five failures also delete the saved pattern and the token.
        assertFalse(GestureUtils.savedPatternExists(a));
        assertNull(prefs().getString("inhon2token", null));
        assertTrue(a.isFinishing());
    }
}
