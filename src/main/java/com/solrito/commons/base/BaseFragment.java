/*
 * Builds the fragment's view once and reuses it. The first onCreateView inflates a layout or takes
 * the supplied view, creates an RxManager, fills the presenter and model from TUtil and gives the
 * presenter the host activity. It then calls initPresenter and initView. onDestroy releases the
 * presenter and clears the RxManager before the superclass runs.
 */
package com.solrito.commons.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrito.commons.base.mvp.BaseModel;
import com.solrito.commons.base.mvp.BasePresenter;
import com.solrito.commons.base.rx.RxManager;
import com.solrito.commons.commonutils.TUtil;

public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends CommonFragment {
    public RxManager mRxManager;
    public T mPresenter;
    public E mModel;
    protected View rootView;
    protected Context mContext;

    public abstract void initPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is a field that outlives view destruction. After a return from the back stack,
        // the same view and presenter are handed back and initView does not run again.
        if (null == rootView) {
            mContext = getActivity();
            View rootView = getLayoutView(inflater, container);
            if (null != rootView) {
                this.rootView = rootView;
            } else {
                this.rootView = inflater.inflate(getLayoutResource(), container, false);
            }
            mRxManager = new RxManager();
            this.mPresenter = TUtil.getT(this, 0);
            this.mModel = TUtil.getT(this, 1);
            if (null != this.mPresenter) {
                this.mPresenter.mContext = this.getActivity();
            }
            this.initPresenter();
            this.initView();
            return this.rootView;
        }
        return this.rootView;
    }

    protected abstract void initView();
    @Override
    public void onDestroy() {
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
        mRxManager.clear();
        super.onDestroy();
    }

    protected int getLayoutResource() {
        return 0;
    }
    protected View getLayoutView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }
}
