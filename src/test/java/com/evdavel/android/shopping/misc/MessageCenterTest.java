/*
 * Tests the message center, the message detail screen, the page frame's message tab and badge, and
 * the push dialog, all against the test backend. Before each test the store is reset,
 * SystemMessageFragment.instance is cleared and the seed member is signed in; tearDown resets the
 * store again. open() builds MessageCenterActivity with a typeBundle holding the message type and
 * the title. The row helpers skip list headers and footers. Read counts are checked through
 * LegacyMember.unread(), which asks the store directly, so a test can show that opening a message
 * changes the server's count.
 */
package com.evdavel.android.shopping.misc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.ActDetailActivity;
import com.evdavel.android.shopping.activity.CustomUmengDiolagActivity;
import com.evdavel.android.shopping.activity.MessageCenterActivity;
import com.evdavel.android.shopping.activity.MessageDetailsActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.fragment.SystemMessageFragment;
import com.evdavel.android.shopping.view.YListView;
import com.evdavel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message center's notice list, reading a notice, deleting one, a type with no messages, and a store's news from the frame. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    static {
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        LegacyMember.reset();
        // Clears the static fragment reference so that a fragment left by an earlier test is not
        // reused.
        SystemMessageFragment.instance = null;
        LegacyMember.signIn();
    }

    @After
    public void tearDown() {
        // Resets again after each test, so that messages deleted or added here do not carry over.
        BackendServer.reset();
    }

    private static MessageCenterActivity open(String type, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("title", title);
        // The type and title travel inside this bundle, not as plain extras.
        intent.putExtra("typeBundle", bundle);
        return Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
    }

    private static YListView list(MessageCenterActivity a) {
        return (YListView) a.findViewById(R.id.list);
    }

    private static int rows(MessageCenterActivity a) {
        ListAdapter adapter = list(a).getAdapter();
        // Counts data rows only, and gives 0 before an adapter exists, so polls can start at once.
        return adapter == null ? 0 : adapter.getCount() - list(a).getHeaderViewsCount() - list(a).getFooterViewsCount();
    }

    private static View row(MessageCenterActivity a, int position) {
        YListView list = list(a);
        // Looks a row up past the headers, with a null convertView so the adapter builds a fresh
        // view.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static MessageDetailsActivity read(Intent opened) throws InterruptedException {
        MessageDetailsActivity detail = Robolectric.buildActivity(MessageDetailsActivity.class, opened).setup().get();
        TextView title = detail.findViewById(R.id.titleName_text);
        // Waits for the detail title, which comes from the server. The expected title is that of
        // the seeded notice every caller opens.
        assertTrue(AppTestSupport.idleUntil(() -> "积分到账通知".contentEquals(title.getText()), 10000));
        return detail;
    }

    @Test
    public void noticesAreListedNewestFirstAndReadingOneTwiceCountsOnce() throws Exception {
        MessageCenterActivity a = open("2", "系统消息");
        // The type "2" list holds the two seeded notices, newest first.
        assertTrue(AppTestSupport.idleUntil(() -> rows(a) == 2, 10000));
        assertEquals(View.VISIBLE, list(a).getVisibility());
        View first = row(a, 0);
        assertEquals("积分到账通知", ((TextView) first.findViewById(R.id.systemConTx)).getText().toString());
        assertEquals("服务协议更新", ((TextView) row(a, 1).findViewById(R.id.systemConTx)).getText().toString());

        // Read from the store before the tap, so the later drop by one can be checked.
        int unread = LegacyMember.unread();
        first.findViewById(R.id.systemWatchLayout).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The watch button passes the message id to the detail screen.
        assertEquals("N1001", opened.getStringExtra("messageId"));

        MessageDetailsActivity detail = read(opened);
        assertEquals("发布时间：2025-06-01 15:30:00", ((TextView) detail.findViewById(R.id.time_texts)).getText().toString());
        // Opening the detail marks the notice read on the server.
        assertEquals(unread - 1, LegacyMember.unread());
        // Reading the same notice a second time leaves unread at one less, not two.
        read(opened);
        assertEquals(unread - 1, LegacyMember.unread());
    }

    @Test
    public void deletingANoticeRemovesItHereAndOnTheServer() throws Exception {
        MessageCenterActivity a = open("2", "系统消息");
        assertTrue(AppTestSupport.idleUntil(() -> rows(a) == 2, 10000));
        // Deletes the older row; the poll then waits for the list to shrink to one row.
        row(a, 1).findViewById(R.id.deteleMsgLayout).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> rows(a) == 1, 10000));
        // On the server only the newer notice remains.
        assertEquals(1, LegacyMember.messages("2").size());
        assertEquals("N1001", LegacyMember.messages("2").get(0).get("messageId").getAsString());
    }

    @Test
    public void aTypeWithoutMessagesShowsTheEmptyView() throws Exception {
        // Replaces the token and member id that setUp stored for the seed member.
        LegacyMember.signIn("13800000002", "M0000002"); // a member without messages
        MessageCenterActivity a = open("7", "消费消息");
        View empty = a.findViewById(R.id.null_ll);
        // A poll that never succeeds. It only lets the screen run for 1500 ms before the empty
        // state is checked, and its result is ignored.
        AppTestSupport.idleUntil(() -> false, 1500);
        assertEquals(0, rows(a));
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty view is shown and the list is hidden, with the no-data text in place.
        assertEquals(View.GONE, list(a).getVisibility());
        assertEquals(a.getString(R.string.dear_no_datas), ((TextView) a.findViewById(R.id.txt_view)).getText().toString());
    }

    @Test
    public void storeNewsLeftBeforeItsEmptyReplyComesCloseQuietly() throws Exception {
        LegacyMember.signIn("13800000002", "M0000002"); // a member without messages
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "4");
        bundle.putString("title", "门店快讯");
        intent.putExtra("typeBundle", bundle);
        synchronized (BackendServer.store()) { // the reply waits until the screen is gone
            // Created, paused, stopped and destroyed in one chain, all before the block releases
            // the store.
            Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().pause().stop().destroy();
        }
        // Gives the late reply 1500 ms to reach the destroyed screen; the test passes as long as
        // nothing throws.
        AppTestSupport.idleUntil(() -> false, 1500);
    }

    @Test
    public void rowsShowTheirTimeAndAnActivityMessageOpensItsActivity() throws Exception {
        MessageCenterActivity acts = open("5", "活动消息");
        assertTrue(AppTestSupport.idleUntil(() -> rows(acts) == 1, 10000));
        View act = row(acts, 0);
        // Each message type has its own row layout and time view id; the time is shown as the
        // server gives it.
        assertEquals("2025-06-02 19:05:00", ((TextView) act.findViewById(R.id.activityTimeTx)).getText().toString());
        // An activity row opens ActDetailActivity rather than the message detail screen.
        act.findViewById(R.id.activityWatchLayout).performClick();
        Intent opened = shadowOf(acts).getNextStartedActivity();
        assertEquals(ActDetailActivity.class.getName(), opened.getComponent().getClassName());
        ActDetailActivity detail = Robolectric.buildActivity(ActDetailActivity.class, opened).setup().get();
        TextView name = detail.findViewById(R.id.actname_text);
        assertTrue(AppTestSupport.idleUntil(() -> "全国会员日9折".contentEquals(name.getText()), 10000));

        MessageCenterActivity consumed = open("7", "消费消息");
        assertTrue(AppTestSupport.idleUntil(() -> rows(consumed) == 1, 10000));
        View paid = row(consumed, 0);
        assertEquals("2024-03-10 12:15:00", ((TextView) paid.findViewById(R.id.consTimeTx)).getText().toString());
        // The amount is checked only as a contained substring, spacing included, because the row
        // content holds more text around it.
        assertTrue(((TextView) paid.findViewById(R.id.cusContentTx)).getText().toString().contains("消费金额 :  50.50"));

        MessageCenterActivity reminders = open("8", "提醒消息");
        assertTrue(AppTestSupport.idleUntil(() -> rows(reminders) == 1, 10000));
        // Reminder rows of type "8" show their time in a view of their own.
        assertEquals("2025-05-20 08:00:00", ((TextView) row(reminders, 0).findViewById(R.id.remindTimeTx)).getText().toString());
    }

    @Test
    public void aSeventhActivityMessageIsReachedThroughTheSecondPage() throws Exception {
        // Reaches the store's private message list by reflection, so the test can add messages
        // directly.
        java.util.List<com.google.gson.JsonObject> all = org.robolectric.util.ReflectionHelpers.getField(BackendServer.store(), "messages");
        com.google.gson.JsonObject act = LegacyMember.messages("5").get(0);
        for (int i = 1; i <= 6; i++) { // older ones, 7 in all at 6 a page
            com.google.gson.JsonObject m = act.deepCopy();
            // Each copy gets its own id, N1901 to N1906, and a time older than the original's, so
            // the original stays first.
            m.addProperty("messageId", "N190" + i);
            m.addProperty("time", "2025-05-0" + i + " 10:00:00");
            all.add(m);
        }
        MessageCenterActivity a = open("5", "活动消息");
        // The first page shows 6 of the 7 messages.
        assertTrue(AppTestSupport.idleUntil(() -> rows(a) == 6, 10000));
        // The last adapter item is the footer TextView that serves as the "more" button.
        TextView more = (TextView) list(a).getAdapter().getView(list(a).getAdapter().getCount() - 1, null, list(a));
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("查看更多", more.getText().toString());
        more.performClick();
        // The tap loads the second page, bringing the count to 7, and the footer hides because
        // nothing is left to load.
        assertTrue(AppTestSupport.idleUntil(() -> rows(a) == 7, 10000));
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void theFramesMessagePageOpensStoreNewsAndAStoreMessageShowsWithItsStore() throws Exception {
        PageFrameActivity frame = Robolectric.buildActivity(PageFrameActivity.class).setup().get();
        shadowOf(frame).clearNextStartedActivities(); // the gesture set-up that a signed-in start opens
        frame.findViewById(R.id.message).performClick();
        LinearLayout types = frame.findViewById(R.id.ll_message_types);
        // Once loaded, the message tab shows five type entries.
        assertTrue(AppTestSupport.idleUntil(() -> types.getChildCount() == 5, 5000));
        // The fourth entry, index 3, starts the list whose title is checked next.
        types.getChildAt(3).performClick();
        Intent opened = shadowOf(frame).getNextStartedActivity();
        assertEquals("门店快讯", opened.getBundleExtra("typeBundle").getString("title"));

        MessageCenterActivity news = Robolectric.buildActivity(MessageCenterActivity.class, opened).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> rows(news) == 1, 10000));
        View first = row(news, 0);
        assertEquals("全家便利店（人民广场店）", ((TextView) first.findViewById(R.id.storeTx)).getText().toString());
        first.findViewById(R.id.systemWatchLayout).performClick();
        Intent detail = shadowOf(news).getNextStartedActivity();
        // A store message passes its store id to the detail screen.
        assertEquals("1001", detail.getStringExtra("storeId"));

        int unread = LegacyMember.unread();
        MessageDetailsActivity d = Robolectric.buildActivity(MessageDetailsActivity.class, detail).setup().get();
        TextView title = d.findViewById(R.id.titleName_text);
        assertTrue(AppTestSupport.idleUntil(() -> "人民广场店早餐上新".contentEquals(title.getText()), 10000));
        assertEquals("全家便利店（人民广场店）", ((TextView) d.findViewById(R.id.storeName_text)).getText().toString());
        // Reading a store message also lowers the server's unread count by one.
        assertEquals(unread - 1, LegacyMember.unread());
    }

    @Test
    public void aSignedInFrameShowsTheUnreadCountAlsoWhenTheMemberReplyComesBeforeItsHomePage() throws Exception {
        // Only create() runs here, so the frame's member request is under way before its home page
        // exists.
        ActivityController<PageFrameActivity> start = Robolectric.buildActivity(PageFrameActivity.class).create();
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_share", 0);
        assertTrue(AppTestSupport.idleUntil(() -> prefs.contains("inhon2cardarea"), 10000)); // the member reply is in
        // The rest of the lifecycle runs only after that reply, so the reply arrives before the
        // home page is set up.
        PageFrameActivity frame = start.start().postCreate(null).resume().visible().get();
        TextView badge = frame.findViewById(R.id.txt_msg);
        // The badge must end up showing the store's unread count.
        assertTrue(AppTestSupport.idleUntil(() -> String.valueOf(LegacyMember.unread()).contentEquals(badge.getText()), 10000));
    }

    @Test
    public void aFrameBroughtToTheFrontFinishesAndLeavesTheRunningFrameInPlace() throws Exception {
        // Cleared so that the sameness check below compares against this test's frame.
        PageFrameActivity.instance = null;
        PageFrameActivity frame = Robolectric.buildActivity(PageFrameActivity.class).setup().get();
        Intent front = new Intent(RuntimeEnvironment.getApplication(), PageFrameActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ActivityController<PageFrameActivity> again = Robolectric.buildActivity(PageFrameActivity.class, front).create();
        // A second frame started with FLAG_ACTIVITY_BROUGHT_TO_FRONT is already finishing once
        // create() returns.
        assertTrue(again.get().isFinishing());
        // Destroying that second frame must not replace the static instance held by the running
        // frame.
        again.destroy();
        assertSame(frame, PageFrameActivity.instance);
    }

    /**
     * Builds the push dialog from the bundle keys it reads: message, KT, KV and KID.
     */
    private static CustomUmengDiolagActivity pushDialog(String text, String kt, String kv, String kid) {
        Bundle bundle = new Bundle();
        bundle.putString("message", text);
        bundle.putString("KV", kv);
        bundle.putString("KT", kt);
        bundle.putString("KID", kid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomUmengDiolagActivity.class);
        intent.putExtra("typeBundle", bundle);
        return Robolectric.buildActivity(CustomUmengDiolagActivity.class, intent).setup().get();
    }

    @Test
    public void aPushedMessageIsShownAndItsButtonOpensTheMessage() throws Exception {
        // KT "3", with KV and KID both naming the seeded notice.
        CustomUmengDiolagActivity a = pushDialog("您有一条新消息", "3", "N1001", "N1001");
        assertEquals("您有一条新消息", ((TextView) a.findViewById(R.id.contentTx)).getText().toString());
        int unread = LegacyMember.unread();

        // The sure button starts the detail screen and finishes the dialog. The read is recorded
        // on the server afterwards, which is why a poll follows.
        a.findViewById(R.id.sureText).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("N1001", opened.getStringExtra("messageId"));
        assertTrue(a.isFinishing());
        assertTrue(AppTestSupport.idleUntil(() -> LegacyMember.unread() == unread - 1, 10000));

        // With KT "2", the cancel button only finishes the dialog, and no activity is started.
        CustomUmengDiolagActivity reminder = pushDialog("您有优惠券即将过期", "2", "8", "N1003");
        reminder.findViewById(R.id.cancelText).performClick();
        assertTrue(reminder.isFinishing());
        assertEquals(null, shadowOf(reminder).getNextStartedActivity());
    }
}
