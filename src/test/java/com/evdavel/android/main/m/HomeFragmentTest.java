/*
 * Robolectric tests of the home page inside MainActivity. Each starts the screen and waits until
 * the floor list has items and its goods grid is filled. Floors are told apart by adapter view
 * type: 17 is the member floor with the points text, and 3 holds the goods grid. The tests check
 * each floor's bound views, reloads by pull-to-refresh or by the login-status event, brand
 * switching through the top-left popup, and where taps lead with and without a login. The floor
 * helper scrolls and lays the list out so a position's view holder exists. The backend is reset
 * before and after each test.
 */
package com.evdavel.android.main.m;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.card.MyCardActivity;
import com.evdavel.android.login.code.SigninCodeActivity;
import com.evdavel.android.main.m.home.cms.elevator.AloneImageView;
import com.evdavel.android.main.m.home.cms.elevator.DTNavView;
import com.evdavel.android.main.m.home.cms.elevator.DTNavView2;
import com.evdavel.android.main.m.home.cms.top.HomePopController;
import com.evdavel.android.net.NewUrls;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.evdavel.android.web2.WebActivity;
import com.evdavel.backend.BackendServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solrito.commons.base.eventBus.EventBusUtil;
import com.solrito.commons.base.eventBus.EventT;
import com.solrito.commons.bean.Brand;
import com.solrito.xcloud.lib_xbanner.XBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.evdavel.android.main.m.HomeTestSupport.next;
import static com.evdavel.android.main.m.HomeTestSupport.nextScreen;
import static com.evdavel.android.main.m.HomeTestSupport.signIn;
import static com.evdavel.android.main.m.HomeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page: brands, CMS floors and SKUs from the stand-in, reloads, and the floors' taps. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    static {
        // Starts the backend once at class load, before any screen sends a request.
        AppTestSupport.startBackend();
    }

    /**
     * Set by startHome, or directly in the single-brand test; floors stays null until startHome
     * runs.
     */
    private MainActivity main;
    private RecyclerView floors;

    @Before
    public void seed() {
        // Reset on both sides so each test starts from, and leaves, the backend's initial data,
        // including availability flags and sign-ins.
        BackendServer.reset();
    }

    @After
    public void clear() {
        BackendServer.reset();
    }

    /** Starts the main screen and waits until the home page shows its floors with their goods. */
    private void startHome() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        floors = main.findViewById(R.id.mRecyclerView);
        // Both the floors and the goods arrive asynchronously; the wait ends only when the goods
        // grid is filled.
        assertTrue(AppTestSupport.idleUntil(() -> floors.getAdapter().getItemCount() > 0 && goodsShown(), 20000));
    }

    private boolean goodsShown() {
        // Only the first floor of type 3 is checked; with no such floor, or an empty grid, the
        // result is false.
        for (int i = 0; i < floors.getAdapter().getItemCount(); i++) {
            if (floors.getAdapter().getItemViewType(i) == 3) {
                View goods = floor(i);
                RecyclerView grid = goods.findViewById(R.id.recyclerView);
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
            }
        }
        return false;
    }

    private List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < floors.getAdapter().getItemCount(); i++) types.add(floors.getAdapter().getItemViewType(i));
        return types;
    }

    /** The floor's view, scrolled into place. */
    private View floor(int position) {
        // scrollToPosition takes effect on the next layout, so the list is measured and laid out
        // at a fixed 320×2000; a position that still is not laid out gives a null holder and
        // fails.
        floors.scrollToPosition(position);
        floors.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        floors.layout(0, 0, 320, 2000);
        return floors.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String memberPoints() {
        // indexOf gives -1 when no member floor is present, and floor(-1) then fails.
        return text(floor(types().indexOf(17)), R.id.tv_jifen);
    }

    private void awaitPoints(String points) throws InterruptedException {
        // The points text changes only after a reload finishes, so this polls until it equals the
        // expected value.
        assertTrue(AppTestSupport.idleUntil(() -> points.equals(memberPoints()), 20000));
    }

    private String opened() {
        Intent intent = next(main);
        // Every web link opens WebActivity with its address in the "url" extra.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    private static View visiblePage(XBanner banner) {
        ViewPager pager = null;
        // Picks the banner's ViewPager child, then the page whose left edge equals the pager's
        // scroll offset, which is the page in view.
        for (int i = 0; i < banner.getChildCount(); i++) if (banner.getChildAt(i) instanceof ViewPager) pager = (ViewPager) banner.getChildAt(i);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page in view");
    }

    @Test
    public void loadsBrandsThenTheFirstBrandsFloorsThenTheirGoods() throws Exception {
        startHome();
        assertEquals(Arrays.asList(0, 2, 17, 3), types()); // the ended banner floor is not sent
        // The banner floor holds two pages, and the nav floor uses its dtnav_cms form with four
        // items.
        assertEquals(2, ((XBanner) floor(0).findViewById(R.id.item_home_banner)).getRealCount());
        View nav = floor(1);
        assertEquals(View.VISIBLE, nav.findViewById(R.id.dtnav_cms).getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.dtnav_cms2).getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.al_images).getVisibility());
        assertEquals(4, ((RecyclerView) nav.findViewById(R.id.dtnav_cms).findViewById(R.id.rvDtnav)).getAdapter().getItemCount());
        View member = floor(2);
        assertEquals("查看会员权益 >", text(member, R.id.tv_detail));
        // Logged out, the member floor shows the login prompt instead of points, and
        // zunxiangMemberStr is stored as "N".
        assertEquals("登录后查看", text(member, R.id.tv_jifen));
        assertEquals("N", SharedPreferenceUtil.getInstance(main).loadStrPrefer("zunxiangMemberStr"));

        RecyclerView grid = floor(3).findViewById(R.id.recyclerView);
        // Three goods; the first shows price, struck-through original price (the paint-flag bit
        // test) and a tag, and the second's tag is INVISIBLE.
        assertEquals(3, grid.getAdapter().getItemCount());
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("精选咖啡豆 500g", text(first, R.id.tv_name));
        assertEquals("89.00", text(first, R.id.tv_price));
        TextView vice = first.findViewById(R.id.tv_orign_price);
        assertEquals("￥109.00", vice.getText().toString());
        assertTrue((vice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tag).getVisibility());
        assertEquals("满减", text(first, R.id.tv_tag));
        assertEquals(View.INVISIBLE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tag).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsTheFloors() throws Exception {
        startHome();
        signIn("13800000001");
        SmartRefreshLayout refresh = main.findViewById(R.id.srl_layout);
        // autoRefresh starts the pull-to-refresh, and two seconds of looper time let its reload
        // start; after sign-in the member floor then shows 12800 points.
        refresh.autoRefresh();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        awaitPoints("12800"); // the member floor now carries the signed-in member's points
    }

    @Test
    public void refreshWithoutNetworkSaysSoAndSendsNothing() throws Exception {
        startHome();
        signIn("13800000001");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the refresh report no network with a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((SmartRefreshLayout) main.findViewById(R.id.srl_layout)).autoRefresh();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("刷新失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // A predicate that is never true just idles 800 ms, giving any request time to land; the
        // points must still show the logged-out text.
        AppTestSupport.idleUntil(() -> false, 800);
        assertEquals("登录后查看", memberPoints());
    }

    @Test
    public void loginStatusEventReloadsWithTheMembersLevel() throws Exception {
        startHome();
        signIn("13800000002");
        // Posting update_login_status by hand reloads the page as the second member: 56000 points,
        // one brand, detail text in ARGB 0xFF86492B, and "Y" stored.
        EventBusUtil.sendEvent(new EventT<>("update_login_status"));
        awaitPoints("56000");
        View member = floor(types().indexOf(17));
        assertEquals(1, ((RecyclerView) member.findViewById(R.id.rv_brands)).getAdapter().getItemCount());
        assertEquals(0xFF86492B, ((TextView) member.findViewById(R.id.tv_detail)).getCurrentTextColor());
        assertEquals("Y", SharedPreferenceUtil.getInstance(main).loadStrPrefer("zunxiangMemberStr"));
    }

    @Test
    public void brandMenuSwitchesToTheOtherBrandsFloors() throws Exception {
        startHome();
        tap(main.findViewById(R.id.iv_topnav_iconleft));
        // The popup is read from the application's shadow, which records the latest PopupWindow
        // shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        RecyclerView brands = menu.getContentView().findViewById(R.id.mRecyclerview);
        assertEquals(2, brands.getAdapter().getItemCount());
        // The brand list inside the popup is laid out so the holder at position 1 exists to be
        // tapped.
        brands.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        brands.layout(0, 0, 320, 400);
        tap(brands.findViewHolderForAdapterPosition(1).itemView);
        assertFalse(menu.isShowing());
        // The second brand's page has two type-2 floors then goods; the first uses al_images, the
        // second dtnav_cms2.
        assertTrue(AppTestSupport.idleUntil(() -> types().equals(Arrays.asList(2, 2, 3)) && goodsShown(), 20000));
        View one = floor(0);
        assertEquals(View.VISIBLE, one.findViewById(R.id.al_images).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.dtnav_cms).getVisibility());
        View two = floor(1);
        assertEquals(View.VISIBLE, two.findViewById(R.id.dtnav_cms2).getVisibility());
        assertEquals(View.GONE, two.findViewById(R.id.al_images).getVisibility());
        RecyclerView grid = floor(2).findViewById(R.id.recyclerView);
        assertEquals("坚果礼盒", text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
    }

    @Test
    public void brandMenuDoesNotOpenForASingleBrand() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built directly with a one-element list and a no-op listener; showBrandPop then shows
        // nothing, so no popup window is recorded.
        HomePopController controller = new HomePopController(main);
        Brand only = new Brand();
        controller.initBrandPop(Collections.singletonList(only), (position, brand) -> { });
        controller.showBrandPop(main.findViewById(R.id.iv_topnav_iconleft));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void floorTapsAskForLoginFirst() throws Exception {
        startHome();
        // Logged out, both the banner page and the member floor's card entry start the login
        // screen.
        tap(visiblePage(floor(0).findViewById(R.id.item_home_banner)));
        assertEquals(SigninCodeActivity.class.getName(), nextScreen(main));
        tap(floor(2).findViewById(R.id.ll_bottom));
        assertEquals(SigninCodeActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void floorTapsOpenTheirPagesOnceLoggedIn() throws Exception {
        // Signed in before the screen is built, so the first page load already has the session.
        signIn("13800000001");
        startHome();
        // The H5 links are built from the backend's base URL.
        String h5 = BackendServer.baseUrl() + "h5/";
        tap(visiblePage(floor(0).findViewById(R.id.item_home_banner)));
        assertEquals(h5 + "pages/cms/index?code=newgift", opened());

        RecyclerView nav = floor(1).findViewById(R.id.dtnav_cms).findViewById(R.id.rvDtnav);
        // Tapping nav item 2, the points view and the card entry leads to the store page, the
        // points page and MyCardActivity respectively.
        tap(nav.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(h5 + "pages/store/index", opened());

        View member = floor(2);
        tap(member.findViewById(R.id.common_viewPoint));
        assertEquals(h5 + "pages/points/index", opened());
        tap(member.findViewById(R.id.ll_bottom));
        assertEquals(MyCardActivity.class.getName(), nextScreen(main));

        RecyclerView grid = floor(3).findViewById(R.id.recyclerView);
        tap(grid.findViewHolderForAdapterPosition(1).itemView);
        // The second goods item opens its detail page, built with getApiUrl from the SKU id.
        assertEquals(NewUrls.INSTANCE.getApiUrl("pages/goods/detail?sid=SKU1002"), opened());
    }

    @Test
    public void topBarLinksAreLoginGated() throws Exception {
        startHome();
        // Search is gated while logged out; after sign-in, search and messages open getApiUrl
        // addresses and customer service opens kefu_url as is.
        tap(main.findViewById(R.id.ll_search));
        assertEquals(SigninCodeActivity.class.getName(), nextScreen(main));

        signIn("13800000001");
        tap(main.findViewById(R.id.ll_search));
        assertEquals(NewUrls.INSTANCE.getApiUrl(NewUrls.search_url), opened());
        tap(main.findViewById(R.id.rl_custom_service));
        assertEquals(NewUrls.kefu_url, opened());
        tap(main.findViewById(R.id.rl_title_msg));
        assertEquals(NewUrls.INSTANCE.getApiUrl(NewUrls.message_url), opened());
    }
}
