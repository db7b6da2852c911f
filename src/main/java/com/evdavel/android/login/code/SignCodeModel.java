/*
 * Serves as the network side of the sign-in screen, and SignCodePresenter subscribes to each
 * Observable it returns. The methods read and write no fields, so each call is independent of the
 * others and they may be called in any order.
 */
package com.evdavel.android.login.code;

import com.solrito.commons.api.Api;
import com.solrito.commons.api.HostType;
import com.solrito.commons.base.rx.RxSchedulers;
import com.solrito.commons.basebean.BaseEmptyBean;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.CodeRequest;
import com.solrito.commons.bean.GetCaptchaImageBean;
import com.solrito.commons.bean.GetCaptchaImageReqeust;
import com.solrito.commons.bean.LoginCodeRequest;
import com.solrito.commons.bean.LoginUserInfo;
import com.solrito.commons.commonutils.JsonUtils;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Each call serializes its request with the shared Gson instance into a JSON body, posts it
 * through Api.getDefault(HostType.TYPE_JAVA) and composes the Observable with io_main before returning it.
 */
public class SignCodeModel implements SignCodeContract.Model {

    @Override
    public Observable<BaseRespose<LoginUserInfo>> loginRequest(LoginCodeRequest loginRequest) {
        // The media type is parsed again on every call; its charset=utf-8 parameter makes OkHttp
        // encode the JSON string as UTF-8.
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, JsonUtils.getInstance().getGson().toJson(loginRequest));
        // io_main is applied here, so callers get an Observable whose schedulers are already set
        // and need not choose threads themselves.
        return Api.getDefault(HostType.TYPE_JAVA).requestLoginCodeRegister(body)
                .compose(RxSchedulers.<BaseRespose<LoginUserInfo>>io_main());
    }

    @Override
    public Observable<BaseRespose<LoginUserInfo>> loginOneKeyRequest(LoginCodeRequest loginRequest) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, JsonUtils.getInstance().getGson().toJson(loginRequest));
        // The body is built exactly as in loginRequest and only the endpoint, loginOneKey,
        // differs, so any change to how LoginCodeRequest serializes affects both logins.
        return Api.getDefault(HostType.TYPE_JAVA).loginOneKey(body)
                .compose(RxSchedulers.<BaseRespose<LoginUserInfo>>io_main());
    }

    @Override
    public Observable<BaseRespose<BaseEmptyBean>> getCodeResult(CodeRequest codeRequest) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, JsonUtils.getInstance().getGson().toJson(codeRequest));
        // The reply is typed BaseRespose<BaseEmptyBean>, so a success carries nothing beyond the
        // wrapper itself.
        return Api.getDefault(HostType.TYPE_JAVA).getLoginCode(body)
                .compose(RxSchedulers.<BaseRespose<BaseEmptyBean>>io_main());
    }

    @Override
    public Observable<BaseRespose<GetCaptchaImageBean>> getCaptchaImage(String phone) {
        // Unlike the other methods, this one gets a bare phone string and wraps it in a
        // GetCaptchaImageReqeust itself, so the JSON sent is that object's serialized fields
        // rather than the raw string.
        GetCaptchaImageReqeust getCaptchaImageRequest =new GetCaptchaImageReqeust(phone);
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, JsonUtils.getInstance().getGson().toJson(getCaptchaImageRequest));
        return Api.getDefault(HostType.TYPE_JAVA).getCaptchaImage(body)
                .compose(RxSchedulers.<BaseRespose<GetCaptchaImageBean>>io_main());
    }


}
