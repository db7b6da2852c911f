/*
 * Drives MyCardActivity against the in-process BackendServer. Each test starts from a reset
 * backend, usually signs in through TestMember, builds the screen and polls with
 * AppTestSupport.idleUntil until the card fragment's ListView exists. A reload is detected by
 * object identity: the screen adds a newer MyCardListFragment, so list() returns a different
 * ListView than the one captured before the click. The static controller is written by
 * openSignedIn and reused by the restart test, so it always points at the most recently opened
 * screen.
 */
package com.evdavel.android.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.TestMember;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.utils.UtilMethod;
import com.evdavel.android.web2.WebActivity;
import com.evdavel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My cards: the list from getCardAndBalance, 激活 / 设为默认 with a reload, row taps, 绑定新卡. */
@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {

    static {
        // Runs once, when the class loads, before the first test.
        AppTestSupport.startBackend();
    }

    /**
     * The assertions need the signed-in member to hold exactly these two numbers, with CARD1 in
     * row 0 as the default card and CARD2 needing activation.
     */
    private static final String CARD1 = "9100000000000000011", CARD2 = "9100000000000000029";

    @Before
    public void reset() {
        // Clears the backend between tests, so one test's activation, default change or clock jump
        // does not reach the next.
        BackendServer.reset();
        // The blankj helpers need the current application before the screen uses them.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    /** Starts the screen the way the home page's member panel does (no extras) and waits for the list. */
    private static ActivityController<MyCardActivity> controller;

    private static MyCardActivity openSignedIn() throws Exception {
        // Signing in first makes the card request carry a login; without it the list request is
        // refused, as the last test shows.
        TestMember.signIn();
        controller = Robolectric.buildActivity(MyCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCardActivity.class)).setup();
        MyCardActivity activity = controller.get();
        // The list only appears after the network answer arrives, so the test polls for up to 20 s
        // instead of reading it right away.
        assertTrue(AppTestSupport.idleUntil(() -> list(activity) != null, 20000));
        return activity;
    }

    /** The list of the newest card fragment (each reload adds one on top). */
    private static ListView list(MyCardActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("MyCardListFragment");
        // Returns null while the fragment is missing or its view is not yet inflated; callers poll
        // on that null.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.card_list);
    }

    private static View row(MyCardActivity activity, int i) {
        ListView list = list(activity);
        // Builds a fresh row from the adapter with no convertView. Its click listeners act like
        // the on-screen row's, but it has no layout, so position checks use the list's children
        // instead.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Whether the row's text lies on its card picture, within the list's bounds. */
    private static boolean onTheCard(ListView list, View row, int id) {
        // Both rects start in each view's own coordinates and are mapped into the list's
        // coordinates before comparing. For example, a picture at 0..300 and text at 40..80 inside
        // a list 600 high passes; text at 280..320 fails contains.
        View text = row.findViewById(id), img = row.findViewById(R.id.card_img);
        Rect t = new Rect(), c = new Rect();
        text.getDrawingRect(t);
        list.offsetDescendantRectToMyCoords(text, t);
        img.getDrawingRect(c);
        list.offsetDescendantRectToMyCoords(img, c);
        return c.contains(t) && t.bottom <= list.getHeight();
    }

    /** Waits until the toast shows and a newer list has replaced the old one. */
    private static void awaitReload(MyCardActivity activity, ListView before, String toast) throws Exception {
        // Comparing against the old list is what makes this wait for the reload; the toast alone
        // could already be showing while the old list is still in place. The wait gives up after 5
        // s.
        assertTrue(AppTestSupport.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast())
                && list(activity) != null && list(activity) != before, 5000));
    }

    @Test
    public void listsTheMembersCardsThenActivatesAndSetsDefaultReloadingEachTime() throws Exception {
        MyCardActivity activity = openSignedIn();
        // The backend's member has exactly two cards.
        assertEquals(2, list(activity).getAdapter().getCount());
        View first = row(activity, 0), second = row(activity, 1);
        assertEquals("集享联盟卡", text(first, R.id.tx_card_name));
        // The spacing between the number and the balance is part of the expected text and must
        // match character for character.
        assertEquals("卡号：" + CARD1 + "          储值金：¥12800", text(first, R.id.tv_cardMessage));
        assertEquals("默认", text(first, R.id.tv_default));
        assertTrue(shown(second, R.id.activitionTx));
        // The screen stores the card numbers in SharedPreferences under "inhon2cardarea"; only
        // CARD2's presence is checked.
        assertTrue(UtilMethod.getStringSP(activity, "inhon2cardarea", "").contains(CARD2));
        ListView shownList = list(activity);
        for (int id : new int[]{R.id.tx_card_name, R.id.tv_cardMessage, R.id.tv_default}) {
            // getChildAt gives the laid-out rows, so their positions relative to the card picture
            // are real.
            assertTrue(onTheCard(shownList, shownList.getChildAt(0), id));
        }
        assertTrue(onTheCard(shownList, shownList.getChildAt(1), R.id.activitionTx));

        ListView before = list(activity);
        // The click goes to a row built from the old adapter; its listener still sends the
        // activation request.
        second.findViewById(R.id.activitionTx).performClick();
        awaitReload(activity, before, "激活卡成功！");
        // Rows must be rebuilt from the new list, because the old row shows the state from before
        // the reload.
        second = row(activity, 1);
        assertTrue(shown(second, R.id.tv_default));
        assertEquals("设为默认", text(second, R.id.tv_default));

        before = list(activity);
        second.findViewById(R.id.tv_default).performClick();
        awaitReload(activity, before, "设置成功！");
        // Setting CARD2 as the default moves the 默认 label from row 0 to row 1.
        assertEquals("默认", text(row(activity, 1), R.id.tv_default));
        assertEquals("设为默认", text(row(activity, 0), R.id.tv_default));
    }

    @Test
    public void rowTapRunsTheCardsCmsJumpAndBindNewCardOpensTheBindPage() throws Exception {
        MyCardActivity activity = openSignedIn();
        // A card with a CMS link opens WebActivity on the backend's H5 CMS page with the card's
        // code.
        row(activity, 0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(BackendServer.baseUrl() + "h5/pages/cms/index?code=jxcard"));
        row(activity, 1).performClick(); // no link on this card: nothing opens
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // 绑定新卡 opens the gift-card bind page inside WebActivity.
        activity.findViewById(R.id.ll_addnewcard).performClick();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getStringExtra("url").contains("/vue3/bindGiftCard"));
        // back from the bind page: the list is fetched again
        ListView before = list(activity);
        // Going through the stop and restart steps stands in for returning from the bind page; the
        // screen fetches the list again on that path, which yields a new ListView.
        controller.pause().stop().restart().start().resume();
        assertTrue(AppTestSupport.idleUntil(() -> list(activity) != before, 20000));
    }

    @Test
    public void openedWithTheCardListFromThePayCodeARowTapReturnsThatCard() {
        // No sign-in is needed here: the cards come from the intent extras, so the screen asks the
        // backend for nothing.
        ArrayList<Card> cards = new ArrayList<>();
        for (String no : new String[]{CARD1, CARD2}) {
            Card card = new Card();
            card.setCardNo(no);
            card.setCardProduct("集享联盟卡");
            card.setIsActive(1);
            card.setIsDefault(no.equals(CARD1) ? 1 : 0);
            cards.add(card);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCardActivity.class)
                .putExtra("cardList", cards).putExtra("type", 6).putExtra("isFlagActivation", true);
        MyCardActivity activity = Robolectric.buildActivity(MyCardActivity.class, intent).setup().get();
        row(activity, 1).performClick();
        // A row tap in this mode finishes the screen and hands the tapped card back under
        // "cardInfo".
        assertTrue(activity.isFinishing());
        Card picked = (Card) shadowOf(activity).getResultIntent().getSerializableExtra("cardInfo");
        assertNotNull(picked);
        assertEquals(CARD2, picked.getCardNo());
        // The screen pairs the card with RESULT_CANCELED, and the test pins that code.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void openedWithExtrasButNoCardListFetchesTheCards() throws Exception {
        TestMember.signIn();
        // Extras other than the card list still lead to a fetch, which yields the member's two
        // cards.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCardActivity.class).putExtra("isToJiXiang", true);
        MyCardActivity activity = Robolectric.buildActivity(MyCardActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> list(activity) != null, 20000));
        assertEquals(2, list(activity).getAdapter().getCount());
    }

    @Test
    public void failedRequestsShowTheAppsMessages() throws Exception {
        // not signed in: the list request is refused
        MyCardActivity out = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> "获取卡列表失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // On failure no card fragment is added, so list() stays null.
        assertEquals(null, list(out));

        // the login runs out before the card is activated
        MyCardActivity activity = openSignedIn();
        // 8 × 24 × 3,600,000 ms is 691,200,000 ms, eight days on the backend's clock.
        BackendServer.store().advanceClock(8L * 24 * 3600_000L);
        row(activity, 1).findViewById(R.id.activitionTx).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "激活卡失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()), 20000));
    }
}
