/*
 * Checks the followed-stores screen against a freshly reset test backend. One test signs a member
 * in and seeds a follow directly on the backend, then waits for the list to load and checks its
 * title and row. It checks that a row tap opens the store detail with the store id. It then checks
 * that the row's follow button leads to the reason picker, whose choice removes the follow on the
 * server and leaves the empty page. The other test checks that a member with no follows sees the
 * empty page instead of the list.
 */
package com.evdavel.android.shopping.stores;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.TestMember;
import com.evdavel.android.shopping.activity.CancelStoresConcernedActivity;
import com.evdavel.android.shopping.activity.GuanzhuStoreActivity;
import com.evdavel.android.shopping.activity.ShopGuanZhuDetailActivity;
import com.evdavel.backend.BackendServer;
import com.solrito.commons.bean.LoginUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我关注的门店 (opened from the member's info page): the followed stores, and unfollowing one with a reason. */
@RunWith(RobolectricTestRunner.class)
public class FollowedStoresTest {

    static {
        AppTestSupport.startBackend();
    }

    @Before
    public void fresh() {
        // Each test starts from fresh backend data and a cleared static activity reference, so no
        // test sees an activity that a previous one left there.
        BackendServer.reset();
        GuanzhuStoreActivity.instance = null;
    }

    @Test
    public void theFollowedStoresAndUnfollowingOne() throws Exception {
        LoginUserInfo user = TestMember.signIn();
        // The follow is created on the backend for the member found by the signed-in token, so the
        // screen's first load already returns one store.
        BackendServer.store().followStore(BackendServer.store().memberOrNull(user.getToken()), "1002", "0");
        GuanzhuStoreActivity a = Robolectric.buildActivity(GuanzhuStoreActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        // A non-null adapter is taken as the sign that the list request has been answered. The
        // assertion fails if that does not happen within the 10000 limit.
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null, 10000));

        assertEquals("我关注的门店", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        // The row is built straight from the adapter with no convert view, so it is a fresh view
        // that is not attached to the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("德克士（南京东路店）", ((TextView) row.findViewById(R.id.storename_text)).getText().toString());
        assertEquals("德克士", ((TextView) row.findViewById(R.id.merchantName_text)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopGuanZhuDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("storeId"));

        // Clicking the button on this detached row still runs its listener. The reason screen is
        // started asynchronously, so the test waits with peekNextStartedActivity, which leaves the
        // intent queued for the getNextStartedActivity call that follows.
        row.findViewById(R.id.guanzhu_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        Intent why = shadowOf(a).getNextStartedActivity();
        assertEquals(CancelStoresConcernedActivity.class.getName(), why.getComponent().getClassName());
        // The reason screen is built from the exact intent the list started, so it gets the same
        // extras. Tapping the reason at position 1 completes the unfollow.
        CancelStoresConcernedActivity reasons = Robolectric.buildActivity(CancelStoresConcernedActivity.class, why).setup().get();
        shadowOf((ListView) reasons.findViewById(R.id.mlist)).performItemClick(1);

        // unfollowed: the list reloads empty
        assertTrue(AppTestSupport.idleUntil(() -> a.findViewById(R.id.null_msg_layout).getVisibility() == View.VISIBLE, 10000));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals("亲，暂无数据", ((TextView) a.findViewById(R.id.txt_view)).getText().toString());
        // The backend check confirms that the unfollow reached the server, not only the screen.
        assertFalse(BackendServer.store().follows(BackendServer.store().memberOrNull(user.getToken()), "1002"));
    }

    @Test
    public void nothingFollowedShowsTheEmptyPage() throws Exception {
        TestMember.signIn();
        GuanzhuStoreActivity a = Robolectric.buildActivity(GuanzhuStoreActivity.class).setup().get();
        // With no follow seeded, the empty layout is shown and the list view is set to GONE.
        assertTrue(AppTestSupport.idleUntil(() -> a.findViewById(R.id.null_msg_layout).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
    }
}
