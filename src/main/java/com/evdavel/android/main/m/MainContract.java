/*
 * Declares the MVP roles for fetching version information: the Presenter takes a VersionRequest,
 * the Model returns the reply as an Observable, and the View receives the
 * BaseRespose<VersionInfo>.
 */
package com.evdavel.android.main.m;

import com.solrito.commons.base.mvp.BaseModel;
import com.solrito.commons.base.mvp.BasePresenter;
import com.solrito.commons.base.mvp.BaseView;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.version.VersionInfo;
import com.solrito.commons.bean.version.VersionRequest;

import io.reactivex.Observable;

public class MainContract {

    /**
     * 版本更新相关的操作
     */
    public interface Model extends BaseModel {
        Observable<BaseRespose<VersionInfo>> getVersion(final VersionRequest versionRequest);

    }

    public interface View extends BaseView {
        /**
         * Called only for replies that reach MainPresenter's _onNext; failures reach the view
         * through showErrorTip instead.
         */
        void getVersion(BaseRespose<VersionInfo> response);
    }

    public static abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getVersion(final VersionRequest versionRequest);

    }
}
