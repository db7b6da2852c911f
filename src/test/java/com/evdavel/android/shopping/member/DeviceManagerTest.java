/*
 * Drives the device list screen under Robolectric, signing member 1 in through MemberTestSupport
 * and opening the screen visible so its rows are laid out and can take touches. The store lists
 * three devices for the member, this phone first. The tests remove others by swiping a row to
 * reveal its delete button, or by checking rows in edit mode and pressing the title button. After
 * each removal they wait for the adapter count to drop and compare the device ids left in the
 * store, showing that this phone is not removed.
 */
package com.evdavel.android.shopping.member;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.DeviceManagerActivity;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.evdavel.android.shopping.member.MemberTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login devices: listed with this phone marked, removed by a swipe or by several in edit mode; this phone stays. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    /**
     * The two other device ids expected for member 1 after this phone; the tests compare ids in
     * the store, not rows.
     */
    private static final String HUAWEI = "a1f0c3d2-0000-4000-8000-000000000001";
    private static final String IPHONE = "a1f0c3d2-0000-4000-8000-000000000002";

    static {
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        BackendServer.reset();
    }

    private static DeviceManagerActivity open() throws InterruptedException {
        // visible() attaches the window, so rows get laid out; getChildAt, getTop and touch
        // dispatch all need that.
        DeviceManagerActivity a = Robolectric.buildActivity(DeviceManagerActivity.class).setup().visible().get();
        ListView list = a.findViewById(R.id.slv_content);
        // Needs three adapter items and three child views, since child views exist only after
        // layout; a timeout is not asserted here and shows up in the callers' checks.
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3, 5000);
        return a;
    }

    /** Swipes the row to the left and taps its delete button. */
    private static void swipeDelete(ListView list, int position) {
        View row = list.getChildAt(position);
        // Touches at the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Moves from 80 to 50 to 20 percent of the list width over 100 ms, a swipe to the left;
        // with a width of 1000 that is x 800, then 500, then 200.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() * 0.8f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, list.getWidth() * 0.5f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, list.getWidth() * 0.2f, y, 0));
        // The row's second child is its menu, which must be visible after the swipe before its
        // first child, the delete button, is clicked.
        ViewGroup menu = (ViewGroup) ((ViewGroup) row).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(0).performClick();
    }

    @Test
    public void listsTheDevicesAndRemovesOneBySwipe() throws Exception {
        String memberId = signIn(PHONE_1);
        DeviceManagerActivity a = open();
        ListView list = a.findViewById(R.id.slv_content);
        // this phone was recorded by the request and comes first, marked
        String local = UtilMethod.getDeviceId(a);
        assertEquals(Arrays.asList(local, HUAWEI, IPHONE), BackendServer.store().deviceIdsOf(memberId));
        // Only row 0 shows the local-device marker, and row 1 holds the first other device.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.txt_device_local).getVisibility());
        assertEquals("HUAWEI P40", rowText(list.getChildAt(1), R.id.txt_device_name));

        swipeDelete(list, 1);
        // Waits for the adapter to drop to two before reading the store.
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 2, 5000);
        assertEquals(Arrays.asList(local, IPHONE), BackendServer.store().deviceIdsOf(memberId));

        // this phone cannot be removed
        swipeDelete(list, 0);
        AppTestSupport.idle();
        // Deleting this phone only shows a toast that the device in use cannot be deleted, and the
        // store still holds two ids.
        assertEquals("不能删除当前使用的设备", ShadowToast.getTextOfLatestToast());
        assertEquals(2, BackendServer.store().deviceIdsOf(memberId).size());
    }

    @Test
    public void editModeRemovesTheSelectedDevices() throws Exception {
        String memberId = signIn(PHONE_1);
        DeviceManagerActivity a = open();
        ListView list = a.findViewById(R.id.slv_content);
        View title = a.findViewById(R.id.right_title_text);
        assertEquals("编辑", text(a, R.id.right_title_text));

        // Entering edit mode turns the title from "编辑" to "取消".
        title.performClick();
        assertEquals("取消", text(a, R.id.right_title_text));
        AppTestSupport.idle();
        // The row for this phone has no checkbox, so it cannot be selected.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.cb_device).getVisibility());
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_device)).setChecked(true);
        ((CheckBox) list.getChildAt(2).findViewById(R.id.cb_device)).setChecked(true);
        // Once rows are checked, the title button reads "删除" and will remove them.
        assertEquals("删除", text(a, R.id.right_title_text));

        title.performClick();
        // Both checked devices go at once, leaving only this phone's id in the store.
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 1, 5000);
        List<String> left = BackendServer.store().deviceIdsOf(memberId);
        assertEquals(Arrays.asList(UtilMethod.getDeviceId(a)), left);
        assertFalse(left.contains(HUAWEI));
        assertTrue(a.findViewById(R.id.slv_content).isShown());
    }

    @Test
    public void afterRemovingTheSelectedDevicesTheTitleButtonCancelsAgain() throws Exception {
        signIn(PHONE_1);
        DeviceManagerActivity a = open();
        ListView list = a.findViewById(R.id.slv_content);
        View title = a.findViewById(R.id.right_title_text);
        title.performClick();
        AppTestSupport.idle();
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_device)).setChecked(true);
        ((CheckBox) list.getChildAt(2).findViewById(R.id.cb_device)).setChecked(true);
        title.performClick();
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 1, 5000);

        // nothing is selected any more, so the next tap leaves edit mode instead of removing nothing
        assertEquals("取消", text(a, R.id.right_title_text));
        // A tap while nothing is selected leaves edit mode, and the title returns to "编辑".
        title.performClick();
        assertEquals("编辑", text(a, R.id.right_title_text));
    }

    private static String rowText(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
