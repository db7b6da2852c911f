/*
 * Drives a multi-view-type list for a store page. The constructor passes view types 0 to 6, each
 * with a layout, to a(int, int), and the overridden a(c_2, EnjoyItem) sends each row to a bind
 * method chosen by its view type. Banner, title, grid and incentive rows are rebuilt from their
 * EnjoyItem on every bind. Filter and content rows leave references in fields: the three tab
 * views, filterPosition, layoutView and contentAdapter. The public methods below act on those
 * fields, so appendStores, getStoreList, setFullScreen and setFilterState do nothing or return
 * defaults until the matching row has been bound.
 */
package com.evdavel.android.shopping.fragment.enjoy.multitype.enjoytype;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.b.a.a.a.a_2;
import com.b.a.a.a.c_2;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.lwy.utils.ThemeUtil;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.shopping.fragment.enjoy.EnjoyStoreFragment;
import com.evdavel.android.shopping.fragment.enjoy.activity.MoreCouponActivity;
import com.evdavel.android.shopping.fragment.enjoy.bean.EnjoyIndexBean;
import com.evdavel.android.shopping.fragment.enjoy.bean.StoreListBean;
import com.evdavel.android.shopping.fragment.enjoy.weight.DrawableCenterTextView;
import com.evdavel.android.shopping.utils.ImageLoadUtils;
import com.evdavel.android.shopping.utils.ViewSizeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 享受门店页 - 多类型列表适配器
 */
public class EnjoyStoreTypeAdapter extends a_2<EnjoyItem, c_2> {

    /**
     * Picks which tab setFilterState checks; each value maps to one of the views captured by
     * bindFilter, and the map tab has no value here.
     */
    public static enum FilterState {
        STATE_NEAR,// 附近切换
        STATE_FILER,// 筛选产品状态切换
    }

    // fullScreenFlag为false时, 正常数据; fullScreenFlag为true时, 铺满全屏
    public static boolean fullScreenFlag = false;
    /**
     * Set on each filter-row bind and null before the first one, which is why setFilterState
     * null-checks them; they always refer to the filter row that was bound last.
     */
    DrawableCenterTextView nearView;
    DrawableCenterTextView filterView;
    DrawableCenterTextView mapView;

    /**
     * The last view found by bindContentList; setFullScreen resizes it and does nothing while it
     * is null.
     */
    View layoutView;

    /**
     * One instance shared across binds; appendStores, getStoreList and clearContentList all act on
     * it.
     */
    public StoreListAdapter contentAdapter;// 内容区域的adapter
    /**
     * -1 until a filter row is bound, then the adapter position that row had at its latest bind.
     */
    private int filterPosition = -1;

    private EnjoyStoreFragment fragment;

    /**
     * Keeps the fragment so filter-tab clicks can reach it; the layouts go in type order: banner,
     * title, grid, near incentive, filter, store list, list end.
     */
    public EnjoyStoreTypeAdapter(EnjoyStoreFragment fragment, List<EnjoyItem> data) {
        super(data);
        this.fragment = fragment;
        // 绑定不同View刷新
        a(0, R.layout.type_enjoy_banner);
        a(1, R.layout.type_enjoy_title);
        a(2, R.layout.type_enjoy_grid_store);
        a(3, R.layout.type_enjoy_near_incentive);
        a(4, R.layout.type_enjoy_filter);
        a(5, R.layout.type_enjoy_store_list);
        a(6, R.layout.type_enjoy_store_list_end);
    }

    /**
     * Type 6 and any unlisted type match no case, so their layout is shown without data binding
     * here.
     */
    @Override
    protected void a(c_2 helper, EnjoyItem item) {
        switch (helper.getItemViewType()) {
            case 0:// banner
                bindBanner(helper, item);
                break;
            case 1:// title
                bindTitle(helper, item);
                break;
            case 2:// grid
                bindGrid(helper, item);
                break;
            case 3:// 附近激励
                bindNearIncentive(helper, item);
                break;
            case 4:// 筛选
                bindFilter(helper, item);
                break;
            case 5:// 内容
                bindContentList(helper, item);
                break;
        }
    }

    /**
     * 绑定顶部banner
     *
     * @param helper
     * @param item
     */
    private void bindBanner(c_2 helper, EnjoyItem item) {
        // Returns early on a null item or an empty list, leaving a recycled banner with whatever
        // it showed before.
        if (item == null) {
            return;
        }

        List<EnjoyIndexBean.BizData.RecommendBean.RecommendDetailBean> bannerList = item.getList();

        if (bannerList == null || bannerList.size() <= 0) {
            return;
        }

        // A new banner adapter and delegate are set on every bind, not only the first.
        BGABanner banner = helper.a(R.id.banner_content);

        //设置Banner显示数据的方式
        banner.setAdapter(new BGABanner.Adapter<ImageView, EnjoyIndexBean.BizData.RecommendBean.RecommendDetailBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, EnjoyIndexBean.BizData.RecommendBean.RecommendDetailBean data, int position) {

                // 轮播每一项的Bean
                if (data != null && StringUtils.isNotBlank(data.getContentImage())) {
                    // 用fitxy模式加载
                    itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // 加载轮播图片
                    ImageLoadUtils.loadImage(b_4, itemView, data.getContentImage());
                }
            }
        });

        // The same list backs the click delegate, whose model argument is cast back to
        // RecommendDetailBean.
        banner.setData(bannerList, null);
        float bannerRatio = Float.valueOf("2.7");
        ViewSizeUtils.setSizeByRatio(b_4, banner, 1, bannerRatio, 1);

        //设置点击事件的监听
        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // The cast holds because setData received only RecommendDetailBean entries.
                EnjoyIndexBean.BizData.RecommendBean.RecommendDetailBean bean = (EnjoyIndexBean.BizData.RecommendBean.RecommendDetailBean) model;
                // Clicks are dropped while the static HomeFragment.jumpHandler is null; only
                // jumpType and jumpUrl come from the bean, and the other arguments are fixed empty
                // strings or false.
                if (bean != null && HomeFragment.jumpHandler != null) {
                    HomeFragment.jumpHandler.jump(bean.getJumpType(), bean.getJumpUrl(), "", false, "", "", "");
                }
            }
        });

        // 进行大数据上报记录images
        List<String> idList = new ArrayList<>();
        // One id per banner entry, in banner order, so a null recommendDetailId still takes its
        // slot.
        for (int i = 0; i < bannerList.size(); i++) {
            idList.add(bannerList.get(i).getRecommendDetailId());
        }
        // Exposure tracking is attached to the banner's ViewPager again on every bind.
        com.evdavel.android.shopping.utils.stat.ExposureReporter.track(banner.getViewPager(), idList);
    }

    /**
     * 绑定Title布局
     *
     * @param helper
     * @param item
     */
    private void bindTitle(c_2 helper, EnjoyItem item) {
        if (item == null) {
            return;
        }

        TextView tvMore = helper.a(R.id.tv_info);
        // Clears any listener left by an earlier bind, because only the 1001 branch sets a new one
        // and the view may be recycled.
        helper.a(R.id.ll_title_layout).setOnClickListener(null);
        // 1000 takes its text from the item's data cast to RecommendBean, 1001 shows a fixed title
        // with a visible more link, and any other value shows an empty title.
        if (item.getTitleType() == 1000) {
            // 自定义title
            EnjoyIndexBean.BizData.RecommendBean data = (EnjoyIndexBean.BizData.RecommendBean) item.getData();
            // When data is null, the title text and the more-link visibility keep the values left
            // on a recycled view.
            if (data != null) {
                helper.a(R.id.tv_title, data.getRecommendName() + "");

                // 默认不需要查看更多的按钮
                tvMore.setVisibility(View.GONE);
            }
        } else if (item.getTitleType() == 1001) {
            helper.a(R.id.tv_title, "附近优惠");

            tvMore.setText("更多优惠");
            tvMore.setVisibility(View.VISIBLE);

            // 点击事件
            helper.a(R.id.ll_title_layout).setOnClickListener(new View.OnClickListener() {
                       @Override
                       @Instrumented
                       public void onClick(View v) {
                           // The enter and exit tracing calls bracket the click work, so any new
                           // click logic belongs between them.
                           NBSEventTraceEngine.onClickEventEnter(v, this);
                           VdsAgent.onClick(this, v);
                           MoreCouponActivity.start(b_4);
                           NBSEventTraceEngine.onClickEventExit();
                       }
                   }
            );
        } else {
            // 默认data
            helper.a(R.id.tv_title, "");

            // 默认不需要查看更多的按钮
            tvMore.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定三个选择簇
     *
     * @param helper
     * @param item
     */
    private void bindGrid(c_2 helper, EnjoyItem item) {
        if (item == null) {
            return;
        }

        List<EnjoyIndexBean.BizData.RecommendBean.RecommendDetailBean> dataList = item.getList();
        // Pads the item's own list in place with empty beans while it has three or fewer entries;
        // because the same list object is kept, later binds find it already padded.
        while (dataList.size() <= 3) {
            dataList.add(new EnjoyIndexBean.BizData.RecommendBean.RecommendDetailBean());
        }

        RecyclerView rvGrid = helper.a(R.id.rv_layout);
        // A new three-column layout manager and adapter are built on every bind rather than
        // reused.
        GridLayoutManager manager = new GridLayoutManager(b_4, 3);
        EnjoyGridAdapter adapter = new EnjoyGridAdapter(dataList);
        rvGrid.setLayoutManager(manager);
        rvGrid.setAdapter(adapter);

    }

    /**
     * 绑定附近激励
     *
     * @param helper
     * @param item
     */
    private void bindNearIncentive(c_2 helper, EnjoyItem item) {
        if (item == null) {
            return;
        }

        // Unlike bindGrid, the list goes to NearIncentiveAdapter without padding.
        List<EnjoyIndexBean.BizData.RecommendBean.RecommendDetailBean> dataList = item.getList();

        RecyclerView rvGrid = helper.a(R.id.rv_near_incentive);
        GridLayoutManager manager = new GridLayoutManager(b_4, 3);
        NearIncentiveAdapter adapter = new NearIncentiveAdapter(dataList);
        rvGrid.setLayoutManager(manager);
        rvGrid.setAdapter(adapter);
    }

    /**
     * 绑定筛选
     *
     * @param helper
     * @param item
     */
    private void bindFilter(c_2 helper, EnjoyItem item) {
        // Taken at bind time and not updated if rows above shift without this row being bound
        // again.
        filterPosition = helper.getAdapterPosition();

        nearView = helper.a(R.id.rb_near);
        filterView = helper.a(R.id.rb_filter);
        mapView = helper.a(R.id.rb_map);

        //设置类型字体
        ThemeUtil.setTypeface(b_4, nearView, filterView);

        // One listener serves all three tabs; it passes the filter row's itemView, the clicked
        // view and a map flag to fragment.switchTab.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);

                // Without a fragment, a click is only traced and no tab switch happens.
                if (fragment != null) {
                    // 统计切换到map的btn
                    boolean mapBtn = false;
                    // Compares ids rather than instances, so the check still holds after another
                    // bind of the same layout reassigns mapView.
                    if (v.getId() == mapView.getId()) {
                        mapBtn = true;
                    }
                    fragment.switchTab(helper.itemView, v, mapBtn);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };

        nearView.setOnClickListener(onClickListener);
        filterView.setOnClickListener(onClickListener);
        mapView.setOnClickListener(onClickListener);
    }

    /**
     * 绑定内容
     *
     * @param helper
     * @param item
     */
    private void bindContentList(c_2 helper, EnjoyItem item) {
        layoutView = helper.a(R.id.v_layout);
        // Built once. Later binds refresh layoutView, attach the existing adapter to a new view,
        // and ignore the item's list until clearContentList drops the adapter.
        RecyclerView rvContent = helper.a(R.id.rv_content);
        if (contentAdapter == null) {
            List<StoreListBean> contentList = item.getList();
            rvContent.setLayoutManager(new LinearLayoutManager(b_4));
            contentAdapter = new StoreListAdapter(contentList, true);
            rvContent.setAdapter(contentAdapter);
        } else if (rvContent.getAdapter() != contentAdapter) {
            if (rvContent.getLayoutManager() == null) {
                rvContent.setLayoutManager(new LinearLayoutManager(b_4));
            }
            rvContent.setAdapter(contentAdapter);
        }
    }

    /**
     * 增加更多门店
     *
     * @param list
     */
    public void appendStores(List<StoreListBean> list) {
        // Ignored while no content row has built the adapter or when list is null; the raw
        // Collection cast passes the list to contentAdapter.a as is.
        if (contentAdapter != null && list != null) {
            contentAdapter.a((Collection) list);
        }
    }

    /**
     * 清空内容列表
     */
    public void clearContentList() {
        // Drops only the reference; the RecyclerView keeps showing the old adapter until the next
        // content bind builds a new one from that item's list.
        if (contentAdapter != null) {
            contentAdapter = null;
        }
    }

    public List<StoreListBean> getStoreList() {
        if (contentAdapter != null) {
            // Returns contentAdapter.g() unchanged, or null when no adapter exists, so callers
            // must handle null.
            return contentAdapter.g();
        }
        return null;
    }

    public void setFullScreen(boolean fullScreen) {
        // Before any content row is bound this does nothing and leaves fullScreenFlag unchanged.
        if (layoutView != null) {
            if (fullScreen) {
                WindowManager windowManager = (WindowManager) b_4.getSystemService(Context.WINDOW_SERVICE);
                // Uses the full display height regardless of what sits above the view; on a
                // display 1920 px tall, layoutView becomes 1920 px tall.
                int height = windowManager.getDefaultDisplay().getHeight();

                // Fresh params replace the view's old ones, discarding any margins or rules from
                // the layout file.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                layoutView.setLayoutParams(params);

                fullScreenFlag = true;
            } else {
                // Turning full screen off sets the height to 0, which collapses layoutView rather
                // than restoring its layout-file size.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
                layoutView.setLayoutParams(params);

                fullScreenFlag = false;
            }
        }
    }

    public int getFilterPosition() {
        return filterPosition;
    }

    /**
     * 设置状态
     *
     * @param state
     */
    public void setFilterState(FilterState state) {
        // Checks only the chosen view and unchecks nothing here; it does nothing while that view
        // is null, that is, before any filter row has been bound.
        switch (state) {
            case STATE_NEAR:
                if (nearView != null) {
                    nearView.setChecked(true);
                }
                break;
            case STATE_FILER:
                if (filterView != null) {
                    filterView.setChecked(true);
                }
                break;
        }
    }
}
