/*
 * Exercises the announcement screen and the "more" screen under Robolectric against the test
 * backend, which the static block starts once per class. Before each test the store and preference
 * singletons are reset and the seed member is signed in; then an activity is built. Each test
 * polls with idleUntil until the asynchronous server replies have filled the lists. The row
 * helpers turn data positions into adapter positions by skipping header views, so the assertions
 * address data rows only.
 */
package com.evdavel.android.shopping.misc;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AnnounceActivity;
import com.evdavel.android.shopping.activity.MoreActivity;
import com.evdavel.android.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Announcements by subject with their content, and the "more" grid for members and VIP members. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceAndMoreTest {

    static {
        // Runs once when the class loads, before any test, so every activity built here talks to
        // the same local server.
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        // reset runs first so that the sign-in writes its token against the fresh store and the
        // cleared preference singletons.
        LegacyMember.reset();
        LegacyMember.signIn();
    }

    private static View row(ListView list, int position) {
        // Adapter positions count header views first: with one header, data position 0 is adapter
        // position 1. A null convertView makes the adapter build a fresh row view.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static int rows(ListView list) {
        // Counts data rows only, the total minus headers and footers, and gives 0 while no adapter
        // is set yet, so the polls can start before the first reply arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void subjectsAreListedNewestFirstAndATapShowsTheContent() throws Exception {
        AnnounceActivity a = Robolectric.buildActivity(AnnounceActivity.class).setup().get();
        ListView subjects = a.findViewById(R.id.list_subject);
        // Polls for up to 10000 ms until both seeded subjects are listed; row 0 is then expected
        // to be the newest.
        assertTrue(AppTestSupport.idleUntil(() -> rows(subjects) == 2, 10000));
        View first = row(subjects, 0);
        assertEquals("端午节门店营业时间", ((TextView) first.findViewById(R.id.subject)).getText().toString());

        row(subjects, 1).performClick();
        // The tap moves the pager to page 1 straight away, while the content text arrives later;
        // that is why a poll follows.
        assertEquals(1, a.getViewPager().getCurrentItem());
        TextView title = a.getContentFragment().getView().findViewById(R.id.content);
        assertTrue(AppTestSupport.idleUntil(() -> "会员积分规则调整".contentEquals(title.getText()), 10000));
    }

    @Test
    public void openedWithAMessageIdItGoesStraightToThatAnnouncement() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnounceActivity.class);
        // With these two extras the screen opens on the content page for that message instead of
        // starting at the subject list.
        intent.putExtra("messageId", "G2002");
        intent.putExtra("pageType", 1);
        AnnounceActivity a = Robolectric.buildActivity(AnnounceActivity.class, intent).setup().get();
        assertEquals(1, a.getViewPager().getCurrentItem());
        TextView title = a.getContentFragment().getView().findViewById(R.id.content);
        assertTrue(AppTestSupport.idleUntil(() -> "端午节门店营业时间".contentEquals(title.getText()), 10000));
        // Checked again after the content has loaded, so a late reply that moved the pager back
        // would fail here.
        assertEquals(1, a.getViewPager().getCurrentItem());
        String date = ((TextView) a.getContentFragment().getView().findViewById(R.id.update_time)).getText().toString();
        // Only the leading part of the text is compared: the fa_bu_date label followed by the
        // start of the timestamp.
        assertTrue(date, date.startsWith(a.getString(R.string.fa_bu_date) + "2025-06-0"));
    }

    private static int entries(MoreActivity a, int group) {
        ListView list = a.findViewById(R.id.xlv_content);
        // Each group row holds its own GridView, and the count of that grid's adapter is the
        // number of entries in the group.
        GridView grid = row(list, group).findViewById(R.id.mgv_subtype);
        return grid.getAdapter().getCount();
    }

    @Test
    public void theMoreGridShowsTheVipEntryOnlyToVipMembers() throws Exception {
        MoreActivity member = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ListView groups = member.findViewById(R.id.xlv_content);
        assertTrue(AppTestSupport.idleUntil(() -> rows(groups) == 2, 10000));
        assertEquals("会员服务", ((TextView) row(groups, 0).findViewById(R.id.tv_type)).getText().toString());
        // A plain member sees one entry in the first group.
        assertEquals(1, entries(member, 0));

        // With zunxiangMemberStr set to Y and more_data_db emptied, a freshly built screen is
        // expected to show two entries in the first group instead of one.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("zunxiangMemberStr", "Y");
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("more_data_db", "");
        MoreActivity vip = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ListView vipGroups = vip.findViewById(R.id.xlv_content);
        // Both conditions share one poll. The && short-circuits, so entries() reads row 0 only
        // after both rows exist.
        assertTrue(AppTestSupport.idleUntil(() -> rows(vipGroups) == 2 && entries(vip, 0) == 2, 10000));
    }
}
