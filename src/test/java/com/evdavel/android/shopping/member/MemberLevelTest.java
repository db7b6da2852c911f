/*
 * Drives the member level screens under Robolectric against the local backend, which each test
 * resets before it signs a seed member in. Most tests first let the main frame refresh and check
 * the brand levels it holds, because the rights page and the level list read that list through
 * PageFrameActivity.instance. tearDown clears that static, so no frame carries into the next test.
 * Waits go through AppTestSupport.idleUntil with a time limit. The assertion after a wait repeats
 * its condition, so a timeout fails on the value instead of passing silently.
 */
package com.evdavel.android.shopping.member;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.memlevel.MemberLevelDetailActivity;
import com.evdavel.android.shopping.activity.memlevel.MemberRightActivity;
import com.evdavel.android.shopping.activity.memlevel.MemberVipActivity;
import com.evdavel.android.shopping.model.MemberOfMerchLevel;
import com.evdavel.android.util.MyGridView;
import com.evdavel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evdavel.android.shopping.member.MemberTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Levels and rights from the store: the rights cards with upgrade or renewal, the level list, one right's page. */
@RunWith(RobolectricTestRunner.class)
public class MemberLevelTest {

    static {
        // The backend is started once per class, in the static initialiser, so it is up before any
        // test method runs.
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        // Resets the backend's store before each test, so seed members start without the changes
        // an earlier test made.
        BackendServer.reset();
    }

    @After
    public void tearDown() {
        // The frame registers itself in a static field; without this a later test could read the
        // previous test's member levels.
        PageFrameActivity.instance = null;
    }

    /** The main frame holds the member's level per brand from its member refresh; they are brandId:levelId. */
    private static void levels(String... brandLevels) throws InterruptedException {
        // The refresh must finish before the loop, since the level list is only filled by the
        // frame's member refresh.
        AppTestSupport.frameRefreshed();
        List<String> held = new ArrayList<>();
        // Each level becomes "brandId:levelId"; brand 210001 at level 1 gives "210001:1".
        for (MemberOfMerchLevel level : PageFrameActivity.instance.memberLevel.getMemLevelList()) {
            held.add(level.getBrandId() + ":" + level.getLevelId());
        }
        // List equality is ordered, so the expected pairs must be given in the order the frame
        // holds them.
        assertEquals(Arrays.asList(brandLevels), held);
    }

    @Test
    public void aMemberSeesTheRightsOfTheLevelAndPaysForTheUpgrade() throws Exception {
        String memberId = signIn(PHONE_1);
        levels("210001:1", "210002:1");
        MemberRightActivity a = Robolectric.buildActivity(MemberRightActivity.class).setup().get();
        MyGridView rights = a.findViewById(R.id.vip_gridView);
        // Waits for both the two rights cells and the pay bar, because the bar is shown by a
        // separate step from the grid's filling.
        AppTestSupport.idleUntil(() -> rights.getAdapter() != null && rights.getAdapter().getCount() == 2
                && a.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE, 5000);
        assertEquals(2, rights.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_renew).getVisibility());

        a.findViewById(R.id.btn_upgrade).performClick();
        // The upgrade tap opens the payment choice as a popup window, and the application shadow
        // keeps the latest one shown.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.btn_alipay).performClick();
        // the payment stand-in answers not paid
        AppTestSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The failed payment must leave the member's store record unchanged.
        assertFalse(BackendServer.store().isVip(memberId));
    }

    @Test
    public void aVipMemberIsOfferedTheRenewal() throws Exception {
        signIn(PHONE_2);
        levels("210001:2", "210002:1");
        MemberRightActivity a = Robolectric.buildActivity(MemberRightActivity.class).setup().get();
        MyGridView rights = a.findViewById(R.id.vip_gridView);
        // The renewal bar is the signal that this member's card has loaded, so the wait is on it
        // and not on the grid.
        AppTestSupport.idleUntil(() -> a.findViewById(R.id.rl_renew).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_renew).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_bottom).getVisibility());
        // The renewing member's card shows five rights, against two on the first member's card.
        assertEquals(5, rights.getAdapter().getCount());
    }

    @Test
    public void aCardWhoseRenewalInfoFailsDoesNotKeepThePreviousCardsPayBar() throws Exception {
        signIn(PHONE_1);
        levels("210001:1", "210002:1");
        MemberRightActivity a = Robolectric.buildActivity(MemberRightActivity.class).setup().get();
        MyGridView rights = a.findViewById(R.id.vip_gridView);
        AppTestSupport.idleUntil(() -> a.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bottom).getVisibility());

        // From here on the renewal info call fails, so the next card loads without it.
        BackendServer.store().setUnavailable("member/getMemberRenewInfo", true);
        // Keeps the first card's adapter, so the wait below can tell when the grid has been
        // refilled for the next card.
        Object firstCard = rights.getAdapter();
        a.findViewById(R.id.next).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> rights.getAdapter() != firstCard, 5000));
        // Neither bar may stay visible from the first card once the renewal info for the new card
        // has failed.
        assertEquals(View.GONE, a.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_renew).getVisibility());
    }

    /** Opens the rights page and checks that its loading dialog closes. */
    private static MemberRightActivity openRightsUntilTheLoadingDialogCloses() throws InterruptedException {
        // Counts the dialogs shown so far, so the one shown while this activity is set up is found
        // at that index.
        int shown = ShadowDialog.getShownDialogs().size();
        MemberRightActivity a = Robolectric.buildActivity(MemberRightActivity.class).setup().get();
        // Precondition: the activity shows a dialog during setup, or this lookup throws
        // IndexOutOfBoundsException.
        Dialog loading = ShadowDialog.getShownDialogs().get(shown);
        AppTestSupport.idleUntil(() -> !loading.isShowing(), 5000);
        assertFalse(loading.isShowing());
        return a;
    }

    @Test
    public void aMemberWithoutLevelsIsNotLeftWaitingOnTheRightsPage() throws Exception {
        signIn(PHONE_1);
        levels("210001:1", "210002:1");
        // Empties the frame's list after the refresh, so the rights page starts with no level to
        // load.
        PageFrameActivity.instance.memberLevel.setMemLevelList(new ArrayList<MemberOfMerchLevel>());
        MemberRightActivity a = openRightsUntilTheLoadingDialogCloses();
        // With no levels the card container still holds exactly one child view.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.cardview)).getChildCount());
    }

    @Test
    public void levelsWithoutCardsLeaveTheRightsPageEmpty() throws Exception {
        signIn(PHONE_1);
        levels("210001:1", "210002:1");
        for (MemberOfMerchLevel level : PageFrameActivity.instance.memberLevel.getMemLevelList()) {
            // Every held level gets level id 9, which has no card, so the page finds nothing to
            // show.
            level.setLevelId("9");
        }
        MemberRightActivity a = openRightsUntilTheLoadingDialogCloses();
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.cardview)).getChildCount());
        // With no card the grid gets no adapter at all, not an empty one.
        assertNull(((MyGridView) a.findViewById(R.id.vip_gridView)).getAdapter());
    }

    @Test
    public void theLevelListOpensARightsPage() throws Exception {
        signIn(PHONE_1);
        levels("210001:1", "210002:1");
        MemberVipActivity vip = Robolectric.buildActivity(MemberVipActivity.class).setup().get();
        ListView list = vip.findViewById(R.id.member_vip_level_listview);
        // Waits for laid-out rows as well as the adapter count, since getChildAt(0) below needs a
        // real row view.
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2, 5000);
        assertEquals(2, list.getAdapter().getCount());
        MyGridView grid = list.getChildAt(0).findViewById(R.id.vip_gridView);
        // Builds a fresh view for the first right of the first level, because the grid's own
        // children may not be laid out, and taps its button.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.vip_grid_btn).performClick();
        Intent detail = shadowOf(vip).getNextStartedActivity();
        assertEquals(MemberLevelDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page receives the right's id; R01 belongs to the first right in the seed.
        assertEquals("R01", detail.getStringExtra("level_id"));

        MemberLevelDetailActivity page = Robolectric.buildActivity(MemberLevelDetailActivity.class,
                detail.putExtra("level_name", "积分抵现")).setup().get();
        // The content text starts empty and is filled only after the backend answers, so an empty
        // text means not loaded yet.
        AppTestSupport.idleUntil(() -> !text(page, R.id.level_content_tx).isEmpty(), 5000);
        assertEquals("消费时积分可按100:1抵扣现金。", text(page, R.id.level_content_tx));
        assertEquals("积分抵现", text(page, R.id.title_text));
    }

    @Test
    public void anUnknownRightSaysSo() throws Exception {
        signIn(PHONE_1);
        MemberLevelDetailActivity page = Robolectric.buildActivity(MemberLevelDetailActivity.class,
                new Intent().putExtra("level_id", "R99").putExtra("level_name", "")).setup().get();
        // Waits for the two-button dialog, the one that has a tv_content view, since other dialogs
        // may be shown first.
        AppTestSupport.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null, 5000);
        assertEquals("该特权对应的特权内容不存在,请检查参数!", dialogText());
        confirmDialog();
        // Confirming the dialog closes the page.
        assertEquals(true, page.isFinishing());
    }
}
