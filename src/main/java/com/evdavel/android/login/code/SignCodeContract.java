/*
 * Declares the MVP roles for signing in with a code. The Model returns each server reply as an
 * Observable of BaseRespose. The Presenter takes the same requests and passes each outcome to a
 * matching View callback. Four operations are covered: code login, one-key login, requesting a
 * code, and fetching a captcha image for a phone number.
 */
package com.evdavel.android.login.code;

import com.solrito.commons.base.mvp.BaseModel;
import com.solrito.commons.base.mvp.BasePresenter;
import com.solrito.commons.base.mvp.BaseView;
import com.solrito.commons.basebean.BaseEmptyBean;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.CodeRequest;
import com.solrito.commons.bean.GetCaptchaImageBean;
import com.solrito.commons.bean.LoginCodeRequest;
import com.solrito.commons.bean.LoginUserInfo;

import io.reactivex.Observable;

public class SignCodeContract {

    /**
     * 登录相关的操作
     */
    public interface Model extends BaseModel {
        /**
         * loginRequest and loginOneKeyRequest take the same LoginCodeRequest and yield the same
         * LoginUserInfo result; they differ only in which endpoint SignCodeModel posts to.
         */
        Observable<BaseRespose<LoginUserInfo>> loginRequest(LoginCodeRequest loginRequest);

        Observable<BaseRespose<LoginUserInfo>> loginOneKeyRequest(LoginCodeRequest loginRequest);

        Observable<BaseRespose<BaseEmptyBean>> getCodeResult(CodeRequest codeRequest);

        Observable<BaseRespose<GetCaptchaImageBean>> getCaptchaImage(String phone);

    }

    public interface View extends BaseView {
        void loginCodeResult(BaseRespose<LoginUserInfo> loginResult);

        void loginOneKeyResult(BaseRespose<LoginUserInfo> loginResult);

        void getCode(BaseRespose<BaseEmptyBean> codeResult);

        /**
         * This is the only View callback with no payload; SignCodePresenter calls it just before
         * showErrorTip when requesting a code fails.
         */
        void getCodeFail();

        void getCaptchaImage(BaseRespose<GetCaptchaImageBean> respose);

    }

    public static abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void loginRequest(LoginCodeRequest loginRequest);

        public abstract void loginOneKeyRequest(LoginCodeRequest loginRequest);

        public abstract void getCodeResult(CodeRequest codeRequest);

        public abstract void getCaptchaImage(String phone);

    }
}
