/*
 * Robolectric tests drive the scratch-card draw screen against an in-process backend and check
 * what it shows against the backend store's points for the member's phone and card. Each test
 * signs a member in and builds a frame with a card before opening the screen. `open` waits for one
 * of three result panels. `draw` clicks and waits for the remaining-chances count. `history` opens
 * the history screen from the title button and reads its rows back as draw objects. Backend state
 * and the static frame instance are cleared around every test, so no test sees another test's
 * draws or points.
 */
package com.evdavel.android.shopping.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.LuckyDrawActivity;
import com.evdavel.android.shopping.activity.LuckyDrawHistoryActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.socketpay.SocketPayManager;
import com.evdavel.android.shopping.model.LuckyDarwInfo;
import com.evdavel.android.shopping.view.YListView;
import com.evdavel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scratch-card draw: chances from the store, a drawn prize recorded in the history, no draw without chances. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawTest {

    static {
        // Runs once when the class loads, before any test, so every request the screens send
        // during a test reaches a running backend.
        AppTestSupport.startBackend();
    }

    /**
     * Running on both sides of each test clears the store and the static frame instance. A frame
     * left behind by one test would otherwise be seen by the next, because the field is static.
     */
    @Before
    @After
    public void reset() {
        BackendServer.reset();
        PageFrameActivity.instance = null;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean visible(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The chance count loads asynchronously after setup, so this idles up to 10000 ms until the
     * chances, no-chance or error panel is visible. The assertion fails if none of them appears in
     * time.
     */
    private static LuckyDrawActivity open() throws InterruptedException {
        LuckyDrawActivity a = Robolectric.buildActivity(LuckyDrawActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> visible(a, R.id.ll_chances) || visible(a, R.id.ll_no_chance)
                || visible(a, R.id.ll_error), 10000));
        return a;
    }

    /**
     * `leftAfter` is the count expected once the draw reply is handled: from "2", one draw passes
     * "1". Waiting for that text shows the reply has been applied before the caller checks
     * anything else.
     */
    private static void draw(LuckyDrawActivity a, String leftAfter) throws InterruptedException {
        a.findViewById(R.id.txt_click_draw).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> text(a, R.id.draw_num).equals(leftAfter), 10000));
    }

    /**
     * Robolectric records the started intent instead of launching it, so the history activity is
     * built by hand from that intent. Its list wraps the real adapter with a header adapter, so
     * the helper waits until the wrapped adapter is set, then casts each row.
     */
    private static LuckyDarwInfo.LuckyDraw[] history(LuckyDrawActivity a) throws InterruptedException {
        a.findViewById(R.id.right_title_text).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LuckyDrawHistoryActivity.class.getName(), next.getComponent().getClassName());
        LuckyDrawHistoryActivity h = Robolectric.buildActivity(LuckyDrawHistoryActivity.class, next).setup().get();
        YListView list = h.findViewById(R.id.list);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null, 10000));
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        LuckyDarwInfo.LuckyDraw[] out = new LuckyDarwInfo.LuckyDraw[rows.getCount()];
        for (int i = 0; i < out.length; i++) out[i] = (LuckyDarwInfo.LuckyDraw) rows.getItem(i);
        return out;
    }

    @Test
    public void aDrawShowsThePrizeAddsItsPointsAndTheHistoryListsIt() throws Exception {
        CouponMember.signIn();
        CouponMember.frameWithCard();
        long before = BackendServer.store().points(CouponMember.PHONE, CouponMember.CARD);
        LuckyDrawActivity a = open();
        // The seeded member starts with two chances.
        assertEquals("2", text(a, R.id.draw_num));

        draw(a, "1");
        assertTrue(visible(a, R.id.txt_draw_again));
        LuckyDarwInfo.LuckyDraw[] drawn = history(a);
        assertEquals(1, drawn.length);
        // An award type of "1" is a points prize. The label shows the quantity plus the points
        // suffix, and the store gains that quantity; a quantity of "50" means `before` + 50. Any
        // other type shows the award name and leaves points unchanged.
        boolean points = "1".equals(drawn[0].getAwardType());
        assertEquals(points ? drawn[0].getAwardQty() + "积分" : drawn[0].getAwardName(), text(a, R.id.txt_present_name));
        assertEquals(before + (points ? Long.parseLong(drawn[0].getAwardQty()) : 0),
                BackendServer.store().points(CouponMember.PHONE, CouponMember.CARD));
    }

    @Test
    public void socketProgressBeforeTheFirstDrawLeavesTheCardInPlaceAndRevealsItAfter() throws Exception {
        CouponMember.signIn();
        CouponMember.frameWithCard();
        LuckyDrawActivity a = open();
        // A progress status arriving while the first card is still unscratched must leave the card
        // frame visible. The same status sent after a draw hides it.
        SocketPayManager.sendStatus(SocketPayManager.TYPE_PROGRESS, 100);
        AppTestSupport.idle();
        assertTrue(visible(a, R.id.fl_guaka));

        draw(a, "1");
        SocketPayManager.sendStatus(SocketPayManager.TYPE_PROGRESS, 100);
        AppTestSupport.idle();
        assertEquals(View.GONE, a.findViewById(R.id.fl_guaka).getVisibility());
    }

    @Test
    public void noDrawIsMadeOnceTheChancesAreUsedUp() throws Exception {
        CouponMember.signIn();
        CouponMember.frameWithCard();
        LuckyDrawActivity a = open();
        draw(a, "1");
        // Draw-again resets the card for the second chance. After that draw the count reaches "0"
        // and draw-again is hidden.
        a.findViewById(R.id.txt_draw_again).performClick();
        AppTestSupport.idle();
        draw(a, "0");
        assertEquals(View.GONE, a.findViewById(R.id.txt_draw_again).getVisibility());
        long points = BackendServer.store().points(CouponMember.PHONE, CouponMember.CARD);

        // A fresh screen fetches the count again, so it reflects the two used chances.
        LuckyDrawActivity again = open();
        assertTrue(visible(again, R.id.ll_no_chance));
        assertEquals(View.GONE, again.findViewById(R.id.rl_draw_area).getVisibility());
        // A draw asked for anyway is refused: nothing drawn, nothing added.
        again.findViewById(R.id.txt_click_draw).performClick();
        // Waits for the latest dialog to be dismissed, which marks the refused request as
        // finished. The history should still hold two draws and the points should be unchanged.
        assertTrue(AppTestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(2, history(again).length);
        assertEquals(points, BackendServer.store().points(CouponMember.PHONE, CouponMember.CARD));
    }
}
