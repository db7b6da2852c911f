/*
 * Exercises the older activities screens against the test backend: the activity list, its filter
 * and city picker, the detail screens, and the old home frame with its section data. Each screen
 * is built with Robolectric, and the test waits with idleUntil until the server's data arrives
 * before reading rows through the adapter. Results between screens are passed by hand: the intent
 * taken from getNextStartedActivityForResult builds the child screen, and the child's result code
 * and intent go back to the parent through receiveResult. Location and home-frame state live in
 * static fields, so setUp clears them before every test.
 */
package com.evdavel.android.shopping.acts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.lwy.model.HomeDataManager;
import com.evdavel.android.shopping.activity.ActDetailActivity;
import com.evdavel.android.shopping.activity.ActFilterActivity;
import com.evdavel.android.shopping.activity.AllActivityListAcitivity;
import com.evdavel.android.shopping.activity.AdvDetailActivity;
import com.evdavel.android.shopping.activity.CityListActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.common.ShoppingActivity;
import com.evdavel.android.shopping.model.Advertisement;
import com.evdavel.android.shopping.model.HomeNewBase;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.shopping.view.PinnedHeaderListView;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older activities screens: the list (city, position, brand), the filter, the city picker, the details. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    static {
        // Runs once when the class loads; setUp resets the backend's data before each test.
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        BackendServer.reset();
        // LocationHolder is static and outlives a test, so position and city go back to 0, 0 and
        // null; a test that wants a position sets it before opening the list, and with 0, 0 the
        // list title becomes 全国.
        LocationHolder.latitude = 0;
        LocationHolder.longitude = 0;
        LocationHolder.city = null;
        // the old main frame keeps its home fragment and itself in statics
        HomeFragment.homeInstance = null;
        PageFrameActivity.instance = null;
    }

    /**
     * Builds the list from the given intent and waits up to 5000 ms until either an adapter is set
     * or the empty-message layout shows, since a load ends in one of the two; the wait's result is
     * not asserted here, so a timeout only shows up in the caller's checks.
     */
    private static AllActivityListAcitivity openList(Intent intent) throws InterruptedException {
        AllActivityListAcitivity list = Robolectric.buildActivity(AllActivityListAcitivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.xlv_actlistview);
        AppTestSupport.idleUntil(() -> rows.getAdapter() != null || list.findViewById(R.id.null_msg_layout).getVisibility() == View.VISIBLE, 5000);
        return list;
    }

    /**
     * Builds each row with getView and a null convertView instead of reading laid-out children, so
     * every adapter row counts; with no adapter the list is empty.
     */
    private static List<String> names(Activity screen) {
        ListView rows = screen.findViewById(R.id.xlv_actlistview);
        List<String> out = new ArrayList<>();
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            out.add(((TextView) row.findViewById(R.id.activityName_text)).getText().toString());
        }
        return out;
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void theListNearShanghaiShowsItsRunningActivitiesHotFirstAndARowOpensItsDetails() throws Exception {
        // A position in Shanghai, which is why the title below is 上海 and Shanghai's rows come
        // first.
        LocationHolder.latitude = 31.2;
        LocationHolder.longitude = 121.5;
        AllActivityListAcitivity list = openList(new Intent());

        assertEquals("上海", title(list));
        // Shanghai's two (both hot) first, then the nationwide ones; Beijing's and the ended one are left out
        assertEquals(List.of("上海门店满100减20", "上海双倍积分周", "全国会员日9折", "全国储值满200送30"), names(list));

        ListView rows = list.findViewById(R.id.xlv_actlistview);
        // Clicking position 0 is expected to open ActDetailActivity with the first row's id,
        // A1001, as activityId.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ActDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A1001", next.getStringExtra("activityId"));
    }

    @Test
    public void withoutAPositionFixTheListIsNationwideAndABrandKeepsOnlyItsOwn() throws Exception {
        // the location stand-in reports no position: the list falls back to all cities
        AllActivityListAcitivity all = openList(new Intent());
        assertEquals("全国", title(all));
        // Five rows nationwide: Shanghai's two, the two nationwide ones and Beijing's one, with
        // the ended one still left out.
        assertEquals(5, names(all).size());

        // The brand 210002 with an empty isHot keeps only two of those five.
        AllActivityListAcitivity brand = openList(new Intent().putExtra("brandId", "210002").putExtra("isHot", ""));
        assertEquals(List.of("上海双倍积分周", "全国会员日9折"), names(brand));
    }

    @Test
    public void theFilterReturnsTheChosenTypeAndTheListShowsOnlyThatType() throws Exception {
        AllActivityListAcitivity list = openList(new Intent());
        // The right title button opens the filter for a result.
        list.findViewById(R.id.right_title_btn).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ActFilterActivity.class.getName(), asked.intent.getComponent().getClassName());

        // The filter is built from the intent the list started, so it sees the same extras.
        ActFilterActivity filter = Robolectric.buildActivity(ActFilterActivity.class, asked.intent).setup().get();
        android.view.ViewGroup types = filter.findViewById(R.id.acttype_flowlayout);
        // The type chips come from the server, so the test waits for the first one.
        AppTestSupport.idleUntil(() -> types.getChildCount() > 0, 5000);
        // 不限, 满减, 折扣, 积分兑换
        assertEquals(4, types.getChildCount());
        // Child 2 is the third of the four chips listed above.
        TextView discount = types.getChildAt(2).findViewById(R.id.text);
        assertEquals("折扣", discount.getText().toString());
        discount.performClick();
        filter.findViewById(R.id.submit_btn).performClick();

        // The filter answers with 1002; picking child 2 comes back as activityType "2" and
        // acttypeTag 1.
        assertEquals(1002, shadowOf(filter).getResultCode());
        Intent chosen = shadowOf(filter).getResultIntent();
        assertEquals("2", chosen.getStringExtra("activityType"));
        assertEquals(1, chosen.getIntExtra("acttypeTag", -1));

        // The result goes back to the list with the original request intent, and the list reloads
        // to the two rows of that type.
        shadowOf(list).receiveResult(asked.intent, 1002, chosen);
        AppTestSupport.idleUntil(() -> names(list).size() == 2, 5000);
        assertEquals(List.of("上海双倍积分周", "全国会员日9折"), names(list));
    }

    @Test
    public void aFilterReopenedWithAChoiceCanBeConfirmedBeforeItsTypesArriveAndThenReturnsThatChoice() throws Exception {
        // Extras of a filter reopened with a choice already made: type tag 1, no card or points
        // choice (-1), heat tag 0.
        Intent again = new Intent().putExtra("acttypeTag", 1).putExtra("cardtypeTag", -1).putExtra("jifenTag", -1).putExtra("actheatTag", 0);
        ActFilterActivity filter = Robolectric.buildActivity(ActFilterActivity.class, again).setup().get();
        // The first submit runs before any type chips exist; the test only needs it to pass
        // without error, then waits for the types and submits again.
        filter.findViewById(R.id.submit_btn).performClick();
        android.view.ViewGroup types = filter.findViewById(R.id.acttype_flowlayout);
        AppTestSupport.idleUntil(() -> types.getChildCount() > 0, 5000);
        filter.findViewById(R.id.submit_btn).performClick();
        assertEquals(1002, shadowOf(filter).getResultCode());
        // The reopened choice, tag 1, comes back as activityType "2", the same as choosing that
        // chip by hand.
        assertEquals("2", shadowOf(filter).getResultIntent().getStringExtra("activityType"));
    }

    @Test
    public void aCityPickedInThePickerComesBackAndTheListShowsThatCity() throws Exception {
        AllActivityListAcitivity list = openList(new Intent());
        // The title button opens the city picker for a result.
        list.findViewById(R.id.title_btn).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CityListActivity.class.getName(), asked.intent.getComponent().getClassName());

        CityListActivity picker = Robolectric.buildActivity(CityListActivity.class, asked.intent).setup().get();
        PinnedHeaderListView cities = picker.findViewById(R.id.cityListView);
        // City rows come from the server, so the test waits for the adapter before reading rows.
        AppTestSupport.idleUntil(() -> cities.getAdapter() != null, 5000);
        List<String> shown = new ArrayList<>();
        View beijing = null, noFix = null;
        // Each row is built through getView, its name collected, and the Beijing and no-position
        // rows kept for the clicks below.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            View row = cities.getAdapter().getView(i, null, cities);
            String name = ((TextView) row.findViewById(R.id.city_item_name)).getText().toString();
            shown.add(name);
            if (name.equals("北京")) beijing = row;
            if (name.equals("定位失败")) noFix = row;
        }
        // containsAll checks presence only, not order.
        assertTrue(shown.toString(), shown.containsAll(List.of("全国", "定位失败", "北京", "上海", "深圳")));

        // the "no position" row keeps the picker open
        noFix.findViewById(R.id.city_item_info).performClick();
        // Still open after the no-position row is clicked.
        assertTrue(!picker.isFinishing());
        beijing.findViewById(R.id.city_item_info).performClick();
        // A real city closes the picker with result code 1003 and that city's id, 110100 for
        // Beijing.
        assertTrue(picker.isFinishing());
        assertEquals(1003, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals("110100", chosen.getStringExtra("cityId"));

        // The picked city goes back to the list, which waits until Beijing's own row appears.
        shadowOf(list).receiveResult(asked.intent, 1003, chosen);
        AppTestSupport.idleUntil(() -> names(list).contains("北京积分兑好礼"), 5000);
        assertEquals("北京", title(list));
        // Beijing's list is the nationwide rows plus Beijing's one, in the order the server gives.
        assertEquals(List.of("全国会员日9折", "北京积分兑好礼", "全国储值满200送30"), names(list));
    }

    @Test
    public void theDetailsShowTheActivityAndAnUnknownOneShowsTheServerMessage() throws Exception {
        ActDetailActivity detail = Robolectric.buildActivity(ActDetailActivity.class,
                new Intent().putExtra("activityId", "A1001")).setup().get();
        TextView name = detail.findViewById(R.id.actname_text);
        // The detail loads from the server, so the test waits until the name is filled.
        AppTestSupport.idleUntil(() -> name.getText().length() > 0, 5000);
        assertEquals("上海门店满100减20", name.getText().toString());
        TextView button = detail.findViewById(R.id.button);
        assertEquals(View.VISIBLE, button.getVisibility());
        // For a known activity the bottom button is shown with this label.
        assertEquals("查看更多活动", button.getText().toString());

        // X9 does not exist on the backend, so the server's message is expected in an alert
        // dialog.
        Robolectric.buildActivity(ActDetailActivity.class, new Intent().putExtra("activityId", "X9")).setup().get();
        // The condition checks both that a dialog exists and that its message matches, since an
        // earlier dialog could be the latest one; the timeout is 20000 ms.
        AppTestSupport.idleUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && "活动不存在或已下线".equals(String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000);
        assertEquals("活动不存在或已下线", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anAdvertShowsItsTitleDatesAddressContentAndRule() {
        // Timestamp.valueOf reads the text as local time and getTime gives epoch milliseconds,
        // which the JSON then carries as strings.
        long on = java.sql.Timestamp.valueOf("2026-12-01 10:00:00").getTime();
        long off = java.sql.Timestamp.valueOf("2026-12-31 10:00:00").getTime();
        // Gson fills Advertisement from the JSON, as the server's data would.
        Advertisement ad = new com.google.gson.Gson().fromJson("{\"title\":\"周年庆全场满减活动火热进行中\",\"onShelfTime\":\"" + on
                + "\",\"offShelfTime\":\"" + off + "\",\"address\":\"上海市黄浦区南京东路1号\",\"content\":\"全场满200减50\","
                + "\"rule\":\"每人限用一次\"}", Advertisement.class);
        AdvDetailActivity screen = Robolectric.buildActivity(AdvDetailActivity.class,
                new Intent().putExtra("advertisement", ad)).setup().get();

        // Both times are shown as day only, joined by 至; the 10:00:00 clock part is dropped.
        assertEquals("2026-12-01至2026-12-31", ((TextView) screen.findViewById(R.id.activity_time)).getText().toString());
        assertEquals("上海市黄浦区南京东路1号", ((TextView) screen.findViewById(R.id.activity_address)).getText().toString());
        assertEquals("全场满200减50", ((TextView) screen.findViewById(R.id.activity_content)).getText().toString());
        assertEquals("每人限用一次", ((TextView) screen.findViewById(R.id.activity_rule)).getText().toString());
    }

    @Test
    public void theOldHomeShowsAnExchangeSectionWithoutAGrid() throws Exception {
        // State 10000 with only a slider and an exchange section, with no grid.
        String json = "{\"state\":10000,\"data\":{\"slider\":{\"list\":[{\"image\":\"a.png\"}]},"
                + "\"exchange\":{\"list\":[{\"title\":\"积分兑换\"}]}}}";
        List<HomeNewBase> sections = HomeDataManager.getHomeData(PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()), json);
        // Two sections in the JSON's order, with no grid section added.
        assertEquals(2, sections.size());
        assertEquals("slider", sections.get(0).getDescName());
        assertEquals("exchange", sections.get(1).getDescName());
    }

    @Test
    public void theOldHomeOpensTheActivitiesOfABrandAndTheShopInTheCurrentShopScreen() throws Exception {
        PageFrameActivity frame = Robolectric.buildActivity(PageFrameActivity.class).setup().get();
        // setUp cleared homeInstance, so this waits for the one the new frame sets.
        AppTestSupport.idleUntil(() -> HomeFragment.homeInstance != null, 5000);
        HomeFragment home = HomeFragment.homeInstance;

        // back on the home tab it locates again and loads its sections; a grid entry opens its brand's activities
        frame.findViewById(R.id.shop).performClick();
        // Going to the shop tab and back to the first tab makes the home tab locate again and
        // reload.
        frame.findViewById(R.id.first).performClick();
        ListView sections = frame.findViewById(R.id.homeListView);
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter and the
        // section count is read from the wrapped adapter.
        assertTrue(AppTestSupport.idleUntil(() -> sections.getAdapter() != null
                && ((android.widget.HeaderViewListAdapter) sections.getAdapter()).getWrappedAdapter().getCount() == 2, 10000));
        // Section 1 is the grid; its first child is the heading and its second holds the entries.
        android.view.ViewGroup grid = (android.view.ViewGroup) ((android.widget.HeaderViewListAdapter) sections.getAdapter())
                .getWrappedAdapter().getView(1, null, sections);
        assertEquals("精选入口", ((TextView) grid.getChildAt(0)).getText().toString());
        ((android.view.ViewGroup) ((android.view.ViewGroup) grid.getChildAt(1)).getChildAt(0)).getChildAt(1).performClick();
        Intent list = shadowOf(frame).getNextStartedActivity();
        assertEquals(AllActivityListAcitivity.class.getName(), list.getComponent().getClassName());
        assertEquals("310002", list.getStringExtra("brandId"));

        // Page type "6" with empty arguments is expected to open ShoppingActivity on a URL
        // starting with SHOP_MAIL_URL.
        home.openPageByType("6", "", "", false, "", "", "");
        Intent shop = shadowOf(frame).getNextStartedActivity();
        assertEquals(ShoppingActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getStringExtra("url"), shop.getStringExtra("url").startsWith(com.evdavel.android.net.CommonUris.SHOP_MAIL_URL));
    }
}
