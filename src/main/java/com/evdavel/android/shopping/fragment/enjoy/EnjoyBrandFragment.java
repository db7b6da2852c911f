/*
 * Shows a paged list of brands in a RecyclerView inside a SmartRefreshLayout, requesting pages
 * from a BrandPresenter that answers through the BrandView callbacks below. pageIndex is the state
 * they share: the two listener callbacks set or advance it before each request, showBrandList
 * reads it to choose between replacing and appending, and showNetError steps it back after a
 * failed later page. Two inflated placeholder views become the adapter's empty view on empty data
 * or network error, and tapping either calls refreshLayout.p(), as onPageShow does.
 */
package com.evdavel.android.shopping.fragment.enjoy;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.fragment.enjoy.adapter.BrandAdapter;
import com.evdavel.android.shopping.fragment.enjoy.presenter.BrandPresenter;
import com.evdavel.android.shopping.fragment.enjoy.presenter.view.BrandView;
import com.evdavel.android.shopping.fragment.enjoy.bean.BrandListBean;
import com.evdavel.android.shopping.fragment.enjoy.util.EnjoyBaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.d;

import java.util.ArrayList;
import java.util.Collection;

public class EnjoyBrandFragment extends EnjoyBaseFragment implements BrandView {

    private BrandAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Names the page currently requested, starting at 1; it is changed before each request is
     * sent.
     */
    private int pageIndex = 1;
    private BrandPresenter presenter;
    private View emptyView;
    private View emptyNetView;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view       = LayoutInflater.from(getContext()).inflate(R.layout.fragment_enjoy_brand, container, false);
        // The hosting activity is cast to BaseActivity, so hosting this fragment in any other
        // activity throws ClassCastException.
        presenter = new BrandPresenter((BaseActivity) getActivity(),this);
        refreshLayout   = (SmartRefreshLayout) view.findViewById(R.id.srl_layout);
        recyclerView    = (RecyclerView) view.findViewById(R.id.rv_content);
        // Inflated against the RecyclerView's parent for layout params but not attached; they only
        // appear once passed to adapter.setEmptyView.
        emptyView       = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        emptyNetView    = LayoutInflater.from(getContext()).inflate(R.layout.empty_net_view, (ViewGroup) recyclerView.getParent(), false);
        //数据为空 再刷新
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                refreshLayout.p();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //网络错误 再刷新
        emptyNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                refreshLayout.p();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Must come after the findViewById calls, because setupList uses both refreshLayout and
        // recyclerView.
        setupList();
        return view;
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        refreshLayout.p();
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BrandAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        refreshLayout.a(new d() {
            @Override
            public void b(h refreshLayout) {
                // Going back to page 1 makes showBrandList replace the adapter data instead of
                // appending to it.
                pageIndex = 1;
                presenter.loadBrandList(pageIndex);
                // Passes false to d here, the opposite of the d(true) that showBrandList issues
                // after a short page.
                EnjoyBrandFragment.this.refreshLayout.d(false);
            }

            @Override
            public void a(h refreshLayout) {
                // Advanced before the request; if it fails, showNetError decrements it, so going
                // from page 2 to 3 and failing leaves 2, and the next attempt asks for 3 again.
                pageIndex++;
                presenter.loadBrandList(pageIndex);
            }
        });
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        refreshLayout.l();
        refreshLayout.m();
    }

    @Override
    public void showNetError(String s) {
        // Keeps pageIndex at 1 or above, so a failed first page still stays at 1.
        if( pageIndex > 1 ) {
            pageIndex--;
        }
        // Skips the call when setupList has not yet created the adapter.
        if( null != adapter ) {
            adapter.setEmptyView(emptyNetView);
        }
    }

    @Override
    public void showEmpty() {
        if( null != adapter ) {
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void showBrandList(BrandListBean.BizData listBean) {
        if( pageIndex == 1 ) {
            // Page 1 replaces the list and later pages are appended, which is why pageIndex must
            // name the page that was requested.
            adapter.setNewData(listBean.getList());
        }else {
            adapter.addData((Collection) listBean.getList());
        }
        refreshLayout.m();
        // A null list counts as zero items, so 14 items or a null list lead to d(true), while
        // exactly 15 do not.
        int number = null == listBean.getList() ? 0 : listBean.getList().size();
        // fewer than 15 items means this was the last page
        if( number < 15 ) {
            refreshLayout .d(true);
        }
    }

}
