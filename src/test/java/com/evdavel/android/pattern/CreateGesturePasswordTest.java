/*
 * Tests CreateGesturePasswordActivity by drawing on its LockPatternView with synthetic touch
 * events through draw. A first pattern of at least four cells asks for a repeat, and a matching
 * repeat sets both gesture flags in app_share, shows a toast and finishes with RESULT_OK. A short
 * or different pattern only changes the tip text.
 */
package com.evdavel.android.pattern;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.view.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating the gesture password: the same pattern drawn twice is kept; too short or different is refused. */
@RunWith(RobolectricTestRunner.class)
public class CreateGesturePasswordTest {

    static {
        // The static block starts the backend once when the class loads, before the activity is
        // built.
        AppTestSupport.startBackend();
    }

    /** Draws through the given cells (row, column pairs) with real touch events. */
    public static void draw(LockPatternView view, int... cells) {
        // A view that was never laid out has width 0, so it is measured and laid out at 600 by
        // 600, giving a 3 by 3 grid of 200-pixel cells.
        if (view.getWidth() == 0) {
            view.measure(600, 600);
            view.layout(0, 0, 600, 600);
        }
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i += 2) {
            // Aim at a cell's centre: with 600 px, column 2 gives 600 / 6 × 5 = 500 and row 0
            // gives 100.
            float x = view.getWidth() / 6f * (2 * cells[i + 1] + 1);
            float y = view.getHeight() / 6f * (2 * cells[i] + 1);
            // The first cell starts the gesture with DOWN, later cells are MOVEs, and UP is sent
            // at the last cell. Every event carries the same time t.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == cells.length - 2) {
                view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_share", Context.MODE_PRIVATE);
    }

    @Test
    public void samePatternTwiceIsSavedAndReturnsOk() {
        CreateGesturePasswordActivity a = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        LockPatternView lock = a.findViewById(R.id.gesturepwd_create_lockview);
        TextView tip = a.findViewById(R.id.gesturepwd_create_text);

        // Five cells, the top row and then the right column, drawn twice the same way.
        draw(lock, 0, 0, 0, 1, 0, 2, 1, 2, 2, 2);
        assertEquals("请再次绘制解锁图案", tip.getText().toString());
        draw(lock, 0, 0, 0, 1, 0, 2, 1, 2, 2, 2);

        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(prefs().getBoolean("inhon2gesturepw", false));
        assertTrue(prefs().getBoolean("inhon2opengesturepw", false));
    }

    @Test
    public void shortOrDifferentPatternIsRefused() {
        CreateGesturePasswordActivity a = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        LockPatternView lock = a.findViewById(R.id.gesturepwd_create_lockview);
        TextView tip = a.findViewById(R.id.gesturepwd_create_text);

        // Three diagonal cells are fewer than the four required, so the tip asks for a redraw.
        draw(lock, 0, 0, 1, 1, 2, 2);
        assertEquals("至少连接4个点，请重新绘制", tip.getText().toString());

        // 0,0 to 0,2 passes over 0,1, which is taken in as well
        draw(lock, 0, 0, 0, 2, 1, 2, 2, 2);
        // The bottom row and then up does not match the first pattern, so nothing is saved and the
        // activity stays open.
        draw(lock, 2, 0, 2, 1, 2, 2, 1, 2);
        assertEquals("与上次绘制不一致，请重新绘制", tip.getText().toString());
        assertFalse(a.isFinishing());
        assertFalse(prefs().getBoolean("inhon2gesturepw", false));
    }
}
