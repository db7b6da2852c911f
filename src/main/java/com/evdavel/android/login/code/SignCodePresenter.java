/*
 * Connects the sign-in view to SignCodeModel. Each public method builds an RxSubscriber whose
 * callbacks forward the outcome to mView, subscribes it to the matching model Observable, then
 * passes it to mRxManage. Results go to a per-operation View method, error messages go to
 * showErrorTip, and tipExitUser is forwarded unchanged. mContext, mView, mModel and mRxManage come
 * from BasePresenter and are used without null checks, so they must be set before any method here
 * runs.
 */
package com.evdavel.android.login.code;

import com.evdavel.android.api.RxSubscriber;
import com.solrito.commons.basebean.BaseEmptyBean;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.CodeRequest;
import com.solrito.commons.bean.GetCaptchaImageBean;
import com.solrito.commons.bean.LoginCodeRequest;
import com.solrito.commons.bean.LoginUserInfo;

public class SignCodePresenter extends SignCodeContract.Presenter {

    @Override
    public void loginRequest(LoginCodeRequest loginRequest) {

        // Both login methods pass true as the third RxSubscriber argument, while getCodeResult and
        // getCaptchaImage pass false.
        RxSubscriber subscriber = new RxSubscriber<BaseRespose<LoginUserInfo>>(mContext, "", true) {
            @Override

            protected void _onNext(BaseRespose<LoginUserInfo> loginResult) {
                mView.loginCodeResult(loginResult);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }

            @Override
            public void tipExitUser(String message) {
                // tipExitUser is public, unlike the protected _onNext and _onError, and every
                // subscriber in this class forwards its message to the view unchanged.
                mView.tipExitUser(message);
            }
        };

        // The subscriber is subscribed first and only then handed to mRxManage; mRxManage receives
        // the subscriber object itself.
        mModel.loginRequest(loginRequest).subscribe(subscriber);
        mRxManage.add(subscriber);
    }

    @Override
    public void loginOneKeyRequest(LoginCodeRequest loginRequest) {

        RxSubscriber subscriber = new RxSubscriber<BaseRespose<LoginUserInfo>>(mContext, "", true) {
            @Override

            protected void _onNext(BaseRespose<LoginUserInfo> loginResult) {
                mView.loginOneKeyResult(loginResult);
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

        mModel.loginOneKeyRequest(loginRequest).subscribe(subscriber);
        mRxManage.add(subscriber);
    }

    @Override
    public void getCodeResult(CodeRequest codeRequest) {

        RxSubscriber mSubscriber = new RxSubscriber<BaseRespose<BaseEmptyBean>>(mContext, "", false) {
            @Override

            protected void _onNext(BaseRespose<BaseEmptyBean> codeResult) {
                mView.getCode(codeResult);
            }

            @Override
            protected void _onError(String message) {
                // getCodeFail runs before the tip because this failure path has no BaseRespose to
                // hand the view; the login and captcha error paths show only the tip.
                mView.getCodeFail();
                mView.showErrorTip(message);
            }

            @Override
            public void tipExitUser(String message) {
                mView.tipExitUser(message);
            }
        };

        mModel.getCodeResult(codeRequest).subscribe(mSubscriber);
        mRxManage.add(mSubscriber);
    }

    @Override
    public void getCaptchaImage(String phone) {

        // Only the phone string is passed on, because SignCodeModel.getCaptchaImage builds the
        // request object itself.
        RxSubscriber mSubscriber = new RxSubscriber<BaseRespose<GetCaptchaImageBean>>(mContext, "", false) {
            @Override

            protected void _onNext(BaseRespose<GetCaptchaImageBean> respose) {
                mView.getCaptchaImage(respose);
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

        mModel.getCaptchaImage(phone).subscribe(mSubscriber);
        mRxManage.add(mSubscriber);
    }


}
