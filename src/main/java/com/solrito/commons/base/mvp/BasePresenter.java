/*
 * Base presenter that holds a view of type T, a model of type E and an RxManager for its
 * subscriptions. setVM stores both and then calls the onStart hook, so that hook sees them already
 * set. onDestroy disposes the subscriptions and detachVM drops the view and model references.
 */
package com.solrito.commons.base.mvp;

import android.app.Activity;

import com.solrito.commons.base.rx.RxManager;

/**
 * 功能 逻辑类基类（ Presenter ）
 *
 */

public abstract class BasePresenter<T, E> {
    public Activity mContext;
    public E mModel;
    public T mView;
    public RxManager mRxManage = new RxManager();

    //T：继承于某个实体所实现的接口，E：某个实体
    public void setVM(T v, E m) {
        this.mView = v;
        this.mModel = m;
        this.onStart();
    }

    /**
     * 在onDestroy中统一取消网络访问
     */
    public void onDestroy() {
        mRxManage.clear();
    }

    public void onStart() {
    }

    public void detachVM() {
        this.mView = null;
        this.mModel = null;
    }
}
