/*
 * Builds an MVP screen on top of CommonActivity. initFrameWork, which CommonActivity.onCreate
 * calls, sets the content view and fills the presenter and model from TUtil. It gives the
 * presenter this activity as its context, then runs initPresenter before initView, so views find a
 * wired presenter. onDestroy passes the end of life on to the presenter.
 */
package com.solrito.commons.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solrito.commons.base.mvp.BaseModel;
import com.solrito.commons.base.mvp.BasePresenter;
import com.solrito.commons.commonutils.TUtil;

public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends CommonActivity {
    public Context mContext;
    public T mPresenter;
    public E mModel;

    public abstract void initPresenter();

    @Override
    void initFrameWork(Bundle savedInstanceState) {
        // A view from getLayoutView wins over getLayoutId; a subclass must override one of them,
        // or the default id 0 is passed.
        View rootView = getLayoutView();
        if (null != rootView) {
            setContentView(rootView);
        } else {
            setContentView(getLayoutId());
        }
        this.mContext = this;
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (this.mPresenter != null) {
            this.mPresenter.mContext = this;
        }
        this.initPresenter();
        this.initView(savedInstanceState);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
    }


    public abstract void initView(Bundle savedInstanceState);
    public int getLayoutId() {
        return 0;
    }
    public View getLayoutView() {
        return null;
    }
}
