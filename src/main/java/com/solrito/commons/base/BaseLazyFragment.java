/*
 * Defers data loading until the view exists and the fragment is shown. initDataLazy runs from
 * lazyLoad, which both onCreateView and onVisible call. It runs only when the fragment is prepared
 * and visible, and only once per created view unless setForceLoad(true) was called since.
 * Visibility comes from setUserVisibleHint or from onHiddenChanged. Unlike BaseFragment, the view,
 * presenter and model are rebuilt on every onCreateView, and onDestroyView releases the presenter.
 */
package com.solrito.commons.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrito.commons.base.mvp.BaseModel;
import com.solrito.commons.base.mvp.BasePresenter;
import com.solrito.commons.commonutils.TUtil;

public abstract class BaseLazyFragment<T extends BasePresenter, E extends BaseModel> extends CommonFragment {
    public T mPresenter;
    /**
     * Fragment当前状态是否可见
     */
    private boolean isFragmentVisible;
    protected View rootView;
    protected Context mContext;
    public E mModel;
    public String fragmentTitle;

    /**
     * 是否是第一次加载数据
     */
    private boolean isFirstLoad = true;
    private boolean forceLoad = false;
    /**
     * 是否预加载完成
     */
    private boolean isPrepared;

    public abstract void initPresenter();

    /**
     * Called from onCreate only when the arguments are present and non-empty, before any view
     * exists.
     */
    public void initVariables(Bundle bundle) {
    }

    protected abstract void initDataLazy();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            if (bundle.size() > 0) {
                initVariables(bundle);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset for each new view, so a fragment whose view was destroyed and recreated loads its
        // data again.
        isFirstLoad = true;
        if (null == rootView) {
            mContext = getActivity();
        }
        View rootView = getLayoutView(inflater, container);
        if (null != rootView) {
            this.rootView = rootView;
        } else {
            this.rootView = inflater.inflate(getLayoutResource(), container, false);
        }

        this.mPresenter = TUtil.getT(this, 0);
        this.mModel = TUtil.getT(this, 1);
        if (null != this.mPresenter) {
            this.mPresenter.mContext = this.getActivity();
        }
        this.initPresenter();
        //初始化的时候去加载数据
        isPrepared = true;
        // Covers a fragment that is already visible when its view is created, also one simply
        // added, which gets no visibility hint or hidden change. Otherwise the load waits for
        // onVisible.
        isFragmentVisible = getUserVisibleHint() && !isHidden();
        lazyLoad();
        return this.rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        isFragmentVisible = true;
        lazyLoad();
    }

    protected void onInvisible() {
        isFragmentVisible = false;
    }


    protected void lazyLoad() {
        // Example: a hidden tab is created with isFirstLoad true and returns at the visibility
        // check. When it is shown, onVisible sets the flag and initDataLazy runs. Showing it again
        // returns at the third check unless forceLoad was set, and forceLoad is cleared once used.
        if (!isPrepared() || !isFragmentVisible() || (!forceLoad && !isFirstLoad())) {
            return;
        }
        forceLoad = false;
        isFirstLoad = false;
        initDataLazy();
        //在这里实现Fragment数据的缓加载
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a visibility change after the view is gone does not start a load into a
        // missing view.
        isPrepared = false;
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
    }


    protected int getLayoutResource() {
        return 0;
    }

    protected View getLayoutView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }
}
