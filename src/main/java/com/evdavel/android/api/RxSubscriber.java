package com.evdavel.android.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrito.commons.R;
import com.solrito.commons.base.BaseApplication;
import com.solrito.commons.basebean.BaseRespose;

import java.io.IOException;

import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * 订阅者基类：既是 Observer 也是 Disposable（订阅后交给 RxManager 统一取消）。
 * 可选显示加载框；错误统一转成提示文字交给 _onError，登录失效（32:8010）交给 tipExitUser。
 */
public abstract class RxSubscriber<T> extends DisposableObserver<T> {

    /** 登录失效或已在其他终端登录 */
    public static final String STATUS_TOKEN_INVALID = "32:8010";

    private final Context mContext;
    private final String msg;
    private final boolean showDialog;
    private ProgressDialog dialog;

    public RxSubscriber(Context context, String msg, boolean showDialog) {
        this.mContext = context;
        this.msg = msg;
        this.showDialog = showDialog;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showDialog && mContext != null) {
            try {
                dialog = ProgressDialog.show(mContext, null, msg, true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onComplete() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        Context app = BaseApplication.getAppContext();
        if (e instanceof HttpException) {
            BaseRespose<?> body = errorBody((HttpException) e);
            if (body != null && STATUS_TOKEN_INVALID.equals(body.getStatus())) {
                tipExitUser(body.getMessage());
            } else if (body != null && !TextUtils.isEmpty(body.getMessage())) {
                _onError(body.getMessage());
            } else {
                _onError(app == null ? e.getMessage() : app.getString(R.string.other_errror));
            }
        } else if (app != null && e instanceof IOException) {
            _onError(app.getString(R.string.no_net));
        } else {
            _onError(app == null ? e.getMessage() : app.getString(R.string.other_errror));
        }
    }

    /**
     * 提示其他终端用户已登录（登录失效）
     */
    public void tipExitUser(String message) {
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private static BaseRespose<?> errorBody(HttpException e) {
        try {
            ResponseBody body = e.response().errorBody();
            return body == null ? null : new Gson().fromJson(body.string(), BaseRespose.class);
        } catch (Exception ex) {
            return null;
        }
    }
}
