/*
 * Drives the daily check-in screens against the backend. Static state is cleared before and after
 * each test: the backend store and the frame instance that screens read the member's cards from.
 * open waits for the check-in day count to load. checkIn clicks the button and waits for the
 * result line, so calls can be chained across screens and days. The store's clock is moved forward
 * to reach later days. Activities launched by a click are only captured as intents, and the test
 * builds each one itself.
 */
package com.evdavel.android.shopping.coupon;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.LuckyDrawActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.SignAlertActivity;
import com.evdavel.android.shopping.activity.SignAwardsActivity;
import com.evdavel.android.shopping.activity.SignHomeActivity;
import com.evdavel.android.shopping.activity.ThirdPartyCouponsActivity;
import com.evdavel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily check-in: once a day, its points and awards, the reminder, and the award list. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    static {
        AppTestSupport.startBackend();
    }

    @Before
    @After
    public void reset() {
        // Running this after a test as well keeps its check-ins and clock changes out of other
        // test classes.
        BackendServer.reset();
        // A frame left from an earlier test would otherwise still be read as the source of the
        // member's cards.
        PageFrameActivity.instance = null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static SignHomeActivity open() throws InterruptedException {
        SignHomeActivity a = Robolectric.buildActivity(SignHomeActivity.class).setup().get();
        // The day count is empty until the member's check-in status arrives, so a non-empty count
        // means the screen has loaded.
        assertTrue(AppTestSupport.idleUntil(() -> !text(a, R.id.txt_sign_day).isEmpty(), 10000));
        return a;
    }

    private static void checkIn(SignHomeActivity a) throws InterruptedException {
        // Hiding the result line first makes the wait below pass only when this click's answer
        // shows it again, not on a message left from an earlier check-in.
        a.findViewById(R.id.txt_sign_info).setVisibility(View.GONE);
        a.findViewById(R.id.btn_alert).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> a.findViewById(R.id.txt_sign_info).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void aCheckInCountsOnceADay() throws Exception {
        CouponMember.signIn();
        // Baseline taken before the check-in, so the +5 is measured rather than assumed.
        long points = BackendServer.store().points(CouponMember.PHONE, CouponMember.CARD);
        SignHomeActivity a = open();
        assertEquals("0", text(a, R.id.txt_sign_day));
        assertTrue(a.findViewById(R.id.btn_alert).isEnabled());

        checkIn(a);
        assertEquals("1", text(a, R.id.txt_sign_day));
        assertEquals("签到成功: +5积分", text(a, R.id.txt_sign_info));
        assertFalse(a.findViewById(R.id.btn_alert).isEnabled());
        assertEquals(points + 5, BackendServer.store().points(CouponMember.PHONE, CouponMember.CARD));

        // A second check-in the same day (another screen) changes nothing.
        SignHomeActivity second = open();
        assertFalse(second.findViewById(R.id.btn_alert).isEnabled());
        // performClick calls the listener even though the button is disabled, so the request still
        // reaches the backend, which still counts one day and no extra points.
        checkIn(second);
        assertEquals("1", text(second, R.id.txt_sign_day));
        assertEquals(points + 5, BackendServer.store().points(CouponMember.PHONE, CouponMember.CARD));

        // The next day counts again.
        BackendServer.store().advanceClock(24 * 3600_000L);
        SignHomeActivity nextDay = open();
        assertTrue(nextDay.findViewById(R.id.btn_alert).isEnabled());
        checkIn(nextDay);
        assertEquals("2", text(nextDay, R.id.txt_sign_day));
    }

    @Test
    public void theReminderIsSavedAndShownOnTheCheckInPage() throws Exception {
        CouponMember.signIn();
        SignHomeActivity home = open();
        home.findViewById(R.id.ll_sign_alert).performClick();
        // The click only records the intent it would start; its extras carry the current reminder,
        // "0" before any is saved.
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SignAlertActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("0", settings.getStringExtra("remind_status"));

        SignAlertActivity alert = Robolectric.buildActivity(SignAlertActivity.class, settings).setup().get();
        // Sets the time directly instead of going through the picker dialog.
        alert.onTimeSet(0, "08:30");
        ((SwitchCompat) alert.findViewById(R.id.sign_alert)).setChecked(true);
        alert.findViewById(R.id.btn_confirm).performClick();
        // Saving is asynchronous and the screen finishes once the backend answers, so the finish
        // marks the save.
        assertTrue(AppTestSupport.idleUntil(alert::isFinishing, 10000));
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());

        // A fresh home screen reloads the reminder and passes the saved time and status "1" on to
        // the settings screen.
        SignHomeActivity again = open();
        again.findViewById(R.id.ll_sign_alert).performClick();
        Intent shown = shadowOf(again).getNextStartedActivity();
        assertEquals("08:30", shown.getStringExtra("remind_time"));
        assertEquals("1", shown.getStringExtra("remind_status"));
    }

    @Test
    public void theReminderTimePickerRecreatedAfterARotationStillSetsTheTime() throws Exception {
        ActivityController<SignAlertActivity> c = Robolectric.buildActivity(SignAlertActivity.class).setup();
        c.get().findViewById(R.id.txt_start).performClick();
        AppTestSupport.idle();
        // recreate replaces the activity as a rotation would, and c.get() then returns the new
        // instance; the picker shown afterwards is the one restored with it.
        c.recreate();
        AppTestSupport.idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The chosen 9:05 must reach the new activity's field, zero-padded as "09:05".
        assertEquals("09:05", text(c.get(), R.id.txt_start));
    }

    @Test
    public void theAwardsWonOpenTheirScreens() throws Exception {
        CouponMember.signIn();
        SignHomeActivity home = open();
        checkIn(home);
        home.findViewById(R.id.btn_awards).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SignAwardsActivity.class.getName(), next.getComponent().getClassName());

        SignAwardsActivity awards = Robolectric.buildActivity(SignAwardsActivity.class, next).setup().get();
        ListView list = awards.findViewById(R.id.list);
        // The list has a header, so its adapter is a HeaderViewListAdapter; the wrapped adapter
        // appears once the awards load.
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null, 10000));
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // Day 1 wins a lucky draw chance: the row opens the draw, which now has one more.
        list.performItemClick(null, 1, 0);
        assertEquals(LuckyDrawActivity.class.getName(), shadowOf(awards).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, BackendServer.store().drawChances(BackendServer.store().member(token())));

        // Day 7 wins a partner's coupon, shown on the third-party coupon page.
        for (int day = 2; day <= 7; day++) {
            BackendServer.store().advanceClock(24 * 3600_000L);
            checkIn(open());
        }
        // Reusing the first intent opens a fresh awards screen that loads the list again.
        SignAwardsActivity later = Robolectric.buildActivity(SignAwardsActivity.class, next).setup().get();
        ListView rows = later.findViewById(R.id.list);
        assertTrue(AppTestSupport.idleUntil(() -> rows.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter() != null, 10000));
        // The test expects the first award row now to be the day-7 coupon, which opens the
        // third-party coupon page.
        rows.performItemClick(null, 1, 0);
        Intent third = shadowOf(later).getNextStartedActivity();
        assertEquals(ThirdPartyCouponsActivity.class.getName(), third.getComponent().getClassName());
        ThirdPartyCouponsActivity page = Robolectric.buildActivity(ThirdPartyCouponsActivity.class, third).setup().get();
        assertEquals("合作商户观影券", text(page, R.id.title_text));
        assertEquals("兑换码 MOVIE-7788，请在合作影院使用", text(page, R.id.txt_des));
    }

    /**
     * Reads the token that CouponMember.signIn saved under "inhon2token", or "" when none was
     * saved.
     */
    private static String token() {
        return org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_share", android.content.Context.MODE_PRIVATE).getString("inhon2token", "");
    }
}
