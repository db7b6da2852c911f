/*
 * Subscribes to the model's discount-code stream and routes each outcome to the view: a response
 * goes to getdisCode, an error message to showErrorTip, and an exit-user tip to tipExitUser.
 */
package com.evdavel.android.discode;

import com.evdavel.android.api.RxSubscriber;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.DisCode;
import com.solrito.commons.bean.DisRequest;

public class DisCodePresenter extends DisCodeContract.Presenter {

    @Override
    public void getdisCode(DisRequest disRequest) {
        RxSubscriber subscriber = new RxSubscriber<BaseRespose<DisCode>>(mContext,"",false) {

            @Override
            protected void _onNext(BaseRespose<DisCode> disCode) {
                mView.getdisCode(disCode);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }

            @Override
            public void tipExitUser(String message) {
                mView.tipExitUser(message);
            }
        };
        mModel.getdisCode(disRequest).subscribe(subscriber);
        // Registered with mRxManage so the base presenter's manager tracks this subscription.
        mRxManage.add(subscriber);
    }

}
