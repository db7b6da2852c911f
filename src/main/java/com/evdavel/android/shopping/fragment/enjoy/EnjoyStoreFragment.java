/*
 * Shows a store list made of recommendation blocks, nearby coupons and paged nearby stores, with a
 * district/service filter panel and a map shortcut. IndexPresenter delivers location, index and
 * store-page results into the IndexDataView callbacks. DistrictPresenter feeds refreshes into the
 * same flow. showIndexData rebuilds the item list and ends it with a data item, which
 * showStoreList fills or extends page by page. requestStores builds each page request from the
 * singleton FilterSelection, the codes from showDistrictFilter and the stored coordinates, and
 * writes those values to PreferenceHelper, which onDestroy clears.
 */
package com.evdavel.android.shopping.fragment.enjoy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import anet.channel.util.StringUtils;

import com.baidu.location.BDLocation;
import com.filter.listener.OnFilterListener;
import com.filter.typeview.DoubleListView;
import com.evdavel.android.R;
import com.evdavel.android.lwy.theme.ThemeUtil;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.fragment.enjoy.activity.CouponMapActivity;
import com.evdavel.android.shopping.fragment.enjoy.presenter.IndexPresenter;
import com.evdavel.android.shopping.fragment.enjoy.presenter.DistrictPresenter;
import com.evdavel.android.shopping.fragment.enjoy.presenter.view.IndexDataView;
import com.evdavel.android.shopping.fragment.enjoy.presenter.view.DistrictDataView;
import com.evdavel.android.shopping.fragment.enjoy.bean.DistrictAroundBean;
import com.evdavel.android.shopping.fragment.enjoy.bean.EnjoyIndexBean;
import com.evdavel.android.shopping.fragment.enjoy.bean.StoreAroundListBean;
import com.evdavel.android.shopping.fragment.enjoy.multitype.enjoytype.EnjoyItem;
import com.evdavel.android.shopping.fragment.enjoy.multitype.enjoytype.EnjoyStoreTypeAdapter;
import com.evdavel.android.shopping.fragment.enjoy.util.EnjoyBaseFragment;
import com.evdavel.android.shopping.fragment.enjoy.util.StickyTitleListener;
import com.evdavel.android.shopping.fragment.enjoy.weight.filter.FilterPanel;
import com.evdavel.android.shopping.fragment.enjoy.weight.filter.model.FilterItem;
import com.evdavel.android.shopping.fragment.enjoy.weight.filter.model.FilterSelection;
import com.evdavel.android.shopping.fragment.enjoy.weight.filter.betterDoubleGrid.BetterDoubleGridView;
import com.evdavel.android.shopping.utils.ToastUtil;
import com.evdavel.android.shopping.utils.DialogUtil;
import com.evdavel.android.util.PreferenceHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.d;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * 最会享乐-门店
 */

public class EnjoyStoreFragment extends EnjoyBaseFragment implements View.OnClickListener, OnFilterListener, IndexDataView, DistrictDataView {
    private RecyclerView recycler;
    private LinearLayout filterLayout;
    private ExpandableLayout expandableLayout;
    private SmartRefreshLayout refreshLayout;
    private RadioGroup filterGroup;
    private RadioButton nearButton, filterButton, mapButton;
    private BetterDoubleGridView gridView;
    private DoubleListView<FilterItem, String> doubleListView;

    private EnjoyStoreTypeAdapter adapter;
    private List<EnjoyItem> items;
    /**
     * Last item of the list built by showIndexData; showStoreList puts page one into it. It is
     * null until the first index result arrives.
     */
    private EnjoyItem dataItem;
    private LinearLayoutManager layoutManager;

    private String latitude = "";
    private String longitude = "";
    /**
     * Page sent with each store request: 1 after a refresh or an empty list, otherwise one more
     * than the last page.
     */
    private int pageNo = 1;
    /**
     * Ids sent with every store request; cleared on page one and refilled from each store
     * response.
     */
    private List<String> foldedBrandIds = new ArrayList<>();

    /**
     * Set by a non-map tab switch so that the next idle scroll state shows the filter bar.
     */
    private boolean pendingScroll;
    private View scrollTabView;
    /**
     * Holds the RecyclerView that already has the scroll listener, so repeated calls to
     * attachScrollListener add no second listener.
     */
    private RecyclerView scrollListenerTarget;
    /**
     * True between the first failed request and the retry it triggers; allows one automatic retry
     * in a row.
     */
    private boolean retryingStores;

    /**
     * District filter data; while null, showFilterBar asks for it instead of opening the panel.
     */
    private DistrictAroundBean.BizData bizData;
    /**
     * provinceCode and cityCode are blank-safe copies from the district data and become the
     * default codes in requestStores.
     */
    private String provinceCode;
    private String cityCode;

    public PreferenceHelper cache;

    private IndexPresenter indexPresenter;
    private DistrictPresenter districtPresenter;

    private FilterPanel filterPanel;

    /**
     * Builds the view and wires the radio buttons to onClick.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enjoy_stroe, container, false);
        // The cache and both presenters are created before setupContent, because setupContent
        // calls indexPresenter.init() and its callbacks use cache and districtPresenter.
        // initFilter runs last and creates filterPanel, which showDistrictFilter needs.
        cache = PreferenceHelper.getInstance(getContext());
        indexPresenter = new IndexPresenter((BaseActivity) getActivity(), this);
        districtPresenter = new DistrictPresenter((BaseActivity) getActivity(), this);
        recycler = (RecyclerView) view.findViewById(R.id.recyclerView);
        filterLayout = (LinearLayout) view.findViewById(R.id.layout_filter);
        expandableLayout = (ExpandableLayout) view.findViewById(R.id.expandableLayout);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_layout);
        filterGroup = (RadioGroup) view.findViewById(R.id.rg_filter_title);
        nearButton = (RadioButton) view.findViewById(R.id.rb_near);
        filterButton = (RadioButton) view.findViewById(R.id.rb_filter);
        mapButton = (RadioButton) view.findViewById(R.id.rb_map);
        nearButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);

        setupContent();
        initFilter(view);
        return view;
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        refreshLayout.p();
    }

    @Override
    protected void onUserVisible(boolean isVisible) {
        super.onUserVisible(isVisible);
        // Example: a request stored at 1,000,000 ms and a visible page at 1,700,000 ms differ by
        // 700,000 ms, which exceeds 600,000 ms, so the branch below runs.
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        long cacheTimeMillis = cache.getLong("enjoy_store_request_time");
        // refresh again once the last request is more than ten minutes old
        if (isVisible && currentTimeMillis - cacheTimeMillis > 10 * 60 * 1000) {
            refreshLayout.p();
        }
    }

    /**
     * Creates the backing list and adapter, attaches the scroll listener with no tab view yet, and
     * registers the refresh callbacks.
     */
    private void setupContent() {
        items = new ArrayList<>();
        adapter = new EnjoyStoreTypeAdapter(this, items);
        layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        attachScrollListener(null);
        refreshLayout.a(true);

        indexPresenter.init();
        refreshLayout.a(new StickyTitleListener(filterGroup));
        // In this callback object, b stamps the request time and refreshes district data, and a
        // asks for the next store page.
        refreshLayout.a(new d() {
            @Override
            public void b(h refreshLayout) {
                // The timestamp is written before the refresh starts, so onUserVisible measures
                // its ten minutes from the start of the last refresh.
                cache.putValue("enjoy_store_request_time", Calendar.getInstance().getTimeInMillis(), true);
                districtPresenter.refresh();
            }

            @Override
            public void a(h refreshLayout) {
                requestStores(false);
            }
        });
    }

    /**
     * Both list tabs use switchTab with the clicked view as scroll anchor and tab. The map tab
     * leaves for the map screen, and a tap on the filter layout closes the panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_near:
            case R.id.rb_filter:
                switchTab(v, v, false);
                break;
            case R.id.rb_map:
                switchTab(v, v, true);
                break;
            case R.id.layout_filter:
                hideFilterPanel();
                break;
        }
    }

    /**
     * Re-themes the grid, the list items and the two list tabs; it does nothing before initFilter
     * has found the grid.
     */
    public void applyTheme() {
        if (gridView != null) {
            gridView.setThemeColor(getContext());
            adapter.notifyDataSetChanged();
            ThemeUtil.setRadioButtonTheme(getContext(), nearButton, filterButton);
        }
    }

    /**
     * Makes the filter layout close the panel when clicked, looks up the two filter views and
     * creates the FilterPanel that binds data into them.
     */
    private void initFilter(View v) {
        filterLayout.setOnClickListener(this);
        expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.b() {
            @Override
            public void a(float v, int i) {
                if (i == 0) {
                    hideFilterPanel();
                }
            }
        });
        doubleListView = (DoubleListView<FilterItem, String>) v.findViewById(R.id.filter_doublelist);
        gridView = (BetterDoubleGridView) v.findViewById(R.id.filter_grid);
        filterPanel = new FilterPanel(getContext(), this);
    }

    /**
     * view is the scroll anchor and filter-bar trigger, and view2 picks which tab gets checked. A
     * map switch touches no list state.
     */
    public void switchTab(final View view, final View view2, boolean toMap) {
        if (toMap) {
            CouponMapActivity.start(getContext());
        } else {
            pendingScroll = true;
            adapter.setFullScreen(true);
            // The 200 ms delay lets the full-screen change apply before the scroll, filter bar and
            // tab update run on the handler's thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recycler.a(0, view.getTop());
                    showFilterBar(view);
                    attachScrollListener(view);
                    updateTabs(view2);
                }
            }, 200);
        }
    }

    /**
     * The near tab shows the district double list and the filter tab shows the service grid, never
     * both. The adapter's filter state is set to match, and the grid is refreshed before it
     * appears.
     */
    private void updateTabs(View v) {
        switch (v.getId()) {
            case R.id.rb_near:
                if (gridView.getVisibility() == View.VISIBLE) {
                    expandableLayout.c();
                }
                doubleListView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                nearButton.setChecked(true);
                adapter.setFilterState(EnjoyStoreTypeAdapter.FilterState.STATE_NEAR);
                break;
            case R.id.rb_filter:
                if (doubleListView.getVisibility() == View.VISIBLE) {
                    expandableLayout.c();
                }
                doubleListView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                gridView.refresh();
                filterButton.setChecked(true);
                adapter.setFilterState(EnjoyStoreTypeAdapter.FilterState.STATE_FILER);
                break;
        }
    }

    /**
     * Always stores the newest tab view, because the listener reads scrollTabView when scrolling
     * stops.
     */
    private void attachScrollListener(final View view) {
        scrollTabView = view;
        if (scrollListenerTarget == recycler) {
            return;
        }
        scrollListenerTarget = recycler;
        recycler.a(new RecyclerView.n() {
            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
                super.a(recyclerView, dx, dy);
                if (adapter != null) {
                    // Example: with a filter position of 4, the sticky filterGroup shows once
                    // firstVisible reaches 4 and hides at 3. A position of -1 keeps it hidden.
                    int firstVisible = layoutManager.o();
                    int filterPosition = adapter.getFilterPosition();
                    filterGroup.setVisibility(firstVisible >= filterPosition && filterPosition != -1 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void a(RecyclerView recyclerView, int newState) {
                super.a(recyclerView, newState);
                // 0: scroll idle
                if (pendingScroll && newState == 0) {
                    // Cleared before the call so that one tab switch opens the filter bar at most
                    // once.
                    pendingScroll = false;
                    showFilterBar(scrollTabView);
                }
                // 1: dragged by the user
                if (1 == newState && EnjoyStoreTypeAdapter.isFullScreen) {
                    // A user drag cancels the pending opening and leaves full-screen mode.
                    pendingScroll = false;
                    adapter.setFullScreen(false);

                }
            }
        });
    }

    /**
     * Acts only when the anchor view sits at top 0. Without district data it requests them, and
     * showDistrictFilter later opens the panel; with the data present it opens the panel directly.
     */
    public void showFilterBar(View view) {
        if (view != null) {
            if (view.getTop() == 0) {
                if (bizData == null) {
                    indexPresenter.requestDistrict(longitude, latitude);
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                    expandableLayout.b();
                }
            }
        }
    }

    /**
     * Hides the layout and both filter views, then collapses the expandable layout.
     */
    public void hideFilterPanel() {
        filterLayout.setVisibility(View.GONE);
        doubleListView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        expandableLayout.d();
    }

    @Override
    public void showLoading() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    /**
     * Besides closing the dialog, ends the refresh layout's pending states, so every presenter
     * call that finishes stops the indicators.
     */
    @Override
    public void hideLoading() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
        refreshLayout.m();
        refreshLayout.l();
    }

    /**
     * Coordinates are stored as decimal strings, e.g. 31.2 becomes "31.2", and reused by every
     * later store request.
     */
    @Override
    public void onLocationReceived(BDLocation location) {
        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
        indexPresenter.requestIndex(latitude, longitude);
    }

    /**
     * Without a fix, the index is requested with the coordinates stored earlier, which are the
     * initial empty strings if no fix came yet.
     */
    @Override
    public void onLocationError(String error) {
        indexPresenter.requestIndex(latitude, longitude);
    }

    /**
     * Confirm opens this app's system settings page with request code 1000, and cancel loads the
     * index with the stored coordinates.
     */
    @Override
    public void showPermissionDialog() {
        refreshLayout.l();
        DialogUtil.showDialog(getActivity(), "温馨提示", "门店信息需要您授权定位服务", "确定", "取消", true, true,
                new DialogUtil.DialogListener() {
                    @Override
                    public void onConfirm() {
                        Intent localIntent = new Intent();
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.parse("package:com.evdavel.android"));
                        startActivityForResult(localIntent, 1000);
                    }

                    @Override
                    public void onCancel() {
                        indexPresenter.requestIndex(latitude, longitude);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the code used when the settings page was opened.
        if (requestCode == 1000) {
            refreshLayout.l();
        }
    }

    /**
     * Rebuilds the list in a fixed order. Example: recommend types "1","2" plus coupons give view
     * types 0, 1, 2, 1, 3, 4, 5. Recommend types other than "1" and "2" add nothing.
     */
    @Override
    public void showIndexData(EnjoyIndexBean.BizData bizData, boolean needRequestStore) {
        refreshLayout.l();
        dataItem = null;
        items.clear();
        refreshLayout.d(false);
        refreshLayout.a(true);
        List<EnjoyIndexBean.BizData.RecommendBean> recommendList = bizData.getRecommendList();
        List aroundCoupons = bizData.getAroundCouponList();
        if (recommendList != null && recommendList.size() > 0) {
            for (EnjoyIndexBean.BizData.RecommendBean item : recommendList) {
                switch (item.getRecommendType()) {
                    case "1":
                        items.add(new EnjoyItem(0, item.getRecommendDetailList()));
                        break;
                    case "2":
                        // Type-2 recommendations and the coupon block each get a type-1 header
                        // item before their content, with 1000 and 1001 as their second value.
                        items.add(new EnjoyItem(1, 1000, item));
                        items.add(new EnjoyItem(2, item.getRecommendDetailList()));
                        break;
                }
            }
        }
        if (aroundCoupons !=null && aroundCoupons.size() > 0){
            items.add(new EnjoyItem(1, 1001, aroundCoupons));
            items.add(new EnjoyItem(3, aroundCoupons));
        }
        items.add(new EnjoyItem(4));
        // The final item starts with an empty list; showStoreList fills it when the first page
        // arrives.
        dataItem = new EnjoyItem<>(5, new ArrayList());
        items.add(dataItem);
        adapter.setItems(items);
        adapter.setDataLoaded(true);
        // Asks for store page one here when needRequestStore is false.
        if (!needRequestStore) {
            requestStores(true);
        }
    }

    /**
     * Applies one store page. Page one replaces the content of the data item, later pages are
     * appended, and the folded ids are replaced by those in the response.
     */
    @Override
    public void showStoreList(StoreAroundListBean.BizData bizData) {
        retryingStores = false;
        if (adapter != null) {
            foldedBrandIds.clear();
            // Drops the type-6 item left by the last short page before new rows come in.
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (adapter.getItemViewType(i) == 6) {
                    adapter.removeItem(i);
                }
            }
            if (pageNo == 1) {
                adapter.clearContentList();
                if (dataItem != null) {
                    dataItem.setData(bizData.getList());
                }
                foldedBrandIds.addAll(bizData.getFoldedBrandIdList());
                adapter.notifyDataSetChanged();
            } else {
                foldedBrandIds.addAll(bizData.getFoldedBrandIdList());
                adapter.appendStores(bizData.getList());
            }
            refreshLayout.m();
            // A page with fewer than 30 entries, e.g. 12, adds a type-6 item at the end. A full
            // page of 30 adds none, so the list can still request more.
            if (bizData.getCurrentPageCount() < 30 && dataItem != null) {
                refreshLayout.d(true);
                adapter.addItem(new EnjoyItem<>(6));
            }
        }
    }

    /**
     * Stores the district data, binds the district list and service grid into the filter panel,
     * and shows the filter layout.
     */
    @Override
    public void showDistrictFilter(DistrictAroundBean.BizData bizData, List<FilterItem> contentList) {
        this.bizData = bizData;
        // Blank codes become "", so requestStores never sends null codes.
        provinceCode = StringUtils.isNotBlank(bizData.getProvinceCode()) ? bizData.getProvinceCode() : "";
        cityCode = StringUtils.isNotBlank(bizData.getCityCode()) ? bizData.getCityCode() : "";
        filterPanel.bindDistrictList(doubleListView, contentList);
        filterPanel.bindServiceGrid(gridView, this, bizData.getServiceItemList().getDiscountsList(), bizData.getServiceItemList().getServiceList());
        filterLayout.setVisibility(View.VISIBLE);
        expandableLayout.c();
    }

    @Override
    public void onRequestFailed(int requestType, String tag, String message) {
        // After a failed request, the first store page is reloaded once and the filter panel is
        // closed.
        if (!retryingStores) {
            // Example: a first failure sets the flag and reloads page one. If that also fails the
            // flag is cleared with no reload, and a success clears it in showStoreList.
            retryingStores = true;
            requestStores(true);
        } else {
            retryingStores = false;
        }
        refreshLayout.d(false);
        hideFilterPanel();
    }

    /**
     * Builds one store-page request from the current filters. isRefresh, a missing data item or an
     * empty store list restart at page one.
     */
    public void requestStores(boolean isRefresh) {
        String districtName = "";
        String districtCode = "";
        // The province and city codes fill the serviceCode and businessDistrict arguments by
        // default.
        String serviceCode = provinceCode;
        String businessDistrict = cityCode;
        String serviceCodeList = StringUtils.isNotBlank(FilterSelection.getInstance().serviceCode) ? FilterSelection.getInstance().serviceCode : "";
        if (FilterSelection.getInstance().district != null) {
            districtName = FilterSelection.getInstance().district.getDistrictName();
            districtCode = FilterSelection.getInstance().district.getDistrictCode();
        }
        String distance = "";
        // When the chosen district has the name compared here and a distance is set, the province,
        // city and district codes are sent empty, leaving distance and coordinates to limit the
        // search.
        if (districtName.equals("附近")) {
            distance = FilterSelection.getInstance().distance;
            if (StringUtils.isNotBlank(distance)) {
                serviceCode = "";
                businessDistrict = "";
                districtCode = "";
            }
        }
        // Example: with 30 stores loaded and isRefresh false, pageNo goes from 1 to 2 and the
        // folded ids are kept for the request.
        if (isRefresh || dataItem == null || adapter.getStoreList() == null || adapter.getStoreList().size() <= 0) {
            pageNo = 1;
            foldedBrandIds.clear();
        } else {
            pageNo++;
        }
        // The stored values are exactly those sent with this request, keyed by the parameter names
        // of saveLocation.
        saveLocation(latitude, longitude, serviceCode, businessDistrict, districtCode, distance, serviceCodeList);
        indexPresenter.requestStoreList(latitude, longitude, serviceCode, businessDistrict, districtCode, distance, serviceCodeList + "", pageNo + "", foldedBrandIds);
    }

    /**
     * Clears the stored request values and the shared filter selection so a new fragment starts
     * unfiltered, then stops district work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearLocation();
        FilterSelection.getInstance().reset();
        districtPresenter.cancel();
        districtPresenter.destroy();
    }

    /**
     * Writes the last request's coordinates and filters into preferences; clearLocation blanks the
     * same seven keys.
     */
    private void saveLocation(String latitude, String longitude, String provinceCode, String cityCode, String districtCode, String distance, String serviceCodeList) {
        cache.putString("latitude", latitude);
        cache.putString("longitude", longitude);
        cache.putString("provinceCode", provinceCode);
        cache.putString("cityCode", cityCode);
        cache.putString("districtCode", districtCode);
        cache.putString("distance", distance);
        cache.putString("serviceCodeList", serviceCodeList);
    }

    private void clearLocation() {
        cache.putString("latitude", "");
        cache.putString("longitude", "");
        cache.putString("provinceCode", "");
        cache.putString("cityCode", "");
        cache.putString("districtCode", "");
        cache.putString("distance", "");
        cache.putString("serviceCodeList", "");
    }
}
