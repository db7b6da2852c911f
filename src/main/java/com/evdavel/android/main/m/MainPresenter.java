/*
 * Requests version information through MainModel and forwards the outcome: a reply goes to
 * mView.getVersion, an error message to showErrorTip, and tipExitUser reaches the view unchanged.
 * The subscriber is handed to mRxManage after it has been subscribed.
 */
package com.evdavel.android.main.m;

import com.evdavel.android.api.RxSubscriber;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.version.VersionInfo;
import com.solrito.commons.bean.version.VersionRequest;

public class MainPresenter extends MainContract.Presenter {

    @Override
    public void getVersion(VersionRequest versionRequest) {

        RxSubscriber subscriber = new RxSubscriber<BaseRespose<VersionInfo>>(mContext, "", false) {
            @Override

            protected void _onNext(BaseRespose<VersionInfo> versionInfo) {
                mView.getVersion(versionInfo);
            }

            @Override
            protected void _onError(String message) {
                // On failure the view gets only the message, and getVersion is not called for this
                // request.
                mView.showErrorTip(message);
            }

            @Override
            public void tipExitUser(String message) {
                mView.tipExitUser(message);
            }
        };

        mModel.getVersion(versionRequest).subscribe(subscriber);
        mRxManage.add(subscriber);
    }
}
