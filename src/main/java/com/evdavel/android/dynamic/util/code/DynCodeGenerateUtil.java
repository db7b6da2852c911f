/*
 * Fetches a dynamic payment code from the server, optionally on a repeating timer, renders it as a
 * barcode and a QR bitmap, and reports each outcome through a DynCodeGenerateCallback.
 * setDynCodeGenerateListener must be called first, since it creates the PayWayRequest without
 * which generateDynCodeFromServer returns at once. openTimedRefresh schedules a TimerTask whose
 * runs are posted to the shared Handler, so timed fetches start on that handler's thread. A
 * success leaves the timer running for the next fresh code; every reported error, and server
 * status 32:8010, cancels it through closeTimedRefresh.
 */
package com.evdavel.android.dynamic.util.code;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.PointMerchant;
import com.evdavel.android.dynamic.payway.logic.PayWayRequest;
import com.evdavel.android.utils.BitmapUtils;
import com.evdavel.android.utils.UtilMethod;
import com.solrito.commons.R;
import com.solrito.commons.base.BaseApplication;
import com.solrito.commons.base.eventBus.EventBusUtil;
import com.solrito.commons.base.eventBus.EventT;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.DynamicCode;

import io.reactivex.observers.DisposableObserver;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * 作用:用以生成动态码
 */

public class DynCodeGenerateUtil {
    private static final String TAG = "DynCodeGenerateUtil";

    private PayWayRequest payWayRequest;
    private DynCodeGenerateCallback dynCodeGenerateCallback = null;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Built without a looper argument, so it binds to the looper of the thread that loads this
     * class; timer ticks are posted here rather than run on the Timer's thread.
     */
    private static final Handler HANDLER = new Handler();

    public DynCodeGenerateUtil() {

    }

    /**
     * 设置回调接口
     */
    public void setDynCodeGenerateListener(DynCodeGenerateCallback dynCodeGenerateCallback) {
        this.dynCodeGenerateCallback = dynCodeGenerateCallback;
        // The request object is created only here, so generateDynCodeFromServer does nothing until
        // a listener has been set.
        payWayRequest = new PayWayRequest();
    }

    /**
     * @param autoRefreshRate 生成码的间隔 ,单位毫秒时间
     */
    public Timer openTimedRefresh(final Activity abActivity, final PointMerchant merchant, final Card card, int autoRefreshRate, final int payWayID) {
        // Stops any earlier timer first, so at most one refresh loop runs per instance.
        closeTimedRefresh();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (abActivity != null) {
                            generateDynCodeFromServer(abActivity, card, payWayID);
                        }
                    }
                });
            }
        };
        mTimer = new Timer();
        // A delay of 0 runs the first fetch at once, then one every autoRefreshRate milliseconds,
        // e.g. 60000 gives one fetch per minute; java.util.Timer rejects a rate of zero or less
        // with IllegalArgumentException.
        mTimer.schedule(mTimerTask, 0, autoRefreshRate);

        return mTimer;
    }

    /**
     * 关闭定时刷新
     */
    public void closeTimedRefresh() {
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so both fields are cleared and
            // openTimedRefresh always builds a fresh Timer.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 生成动态码
     */

    public void generateDynCodeFromServer(Activity abActivity, Card card, int payWayID) {
        // Returns without any callback when no listener is set or the activity is gone or closing,
        // so a tick arriving after the screen closed does nothing.
        if (dynCodeGenerateCallback == null || payWayRequest == null || abActivity == null
                || abActivity.isFinishing() || abActivity.isDestroyed()) {
            return;
        }
        final String temPayWayID = payWayID + "";
        dynCodeGenerateCallback.startGenerate();

        DisposableObserver disposableObserver = new DisposableObserver<BaseRespose<DynamicCode>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are sorted first by whether the device is online: offline always yields
                // NETWORK_ERROR, while online only an HttpException has its error body read.
                if (UtilMethod.isNetConnect(BaseApplication.getAppContext())) {
                    if (e instanceof HttpException) {
                        try {
                            HttpException exception = (HttpException) e;
                            ResponseBody body = exception.response().errorBody();
                            String s = body.string(); // 服务器返回的报错消息
                            BaseRespose baseRespose = new Gson().fromJson(s, BaseRespose.class);
                            // Only status 32:8010 is acted on here; it broadcasts a
                            // dynamic_token_invalid event and stops refreshing without calling
                            // errorGenerate. Other HTTP statuses, or a body that fails to parse,
                            // report nothing and leave the timer running.
                            if (Objects.equals(baseRespose.getStatus(), "32:8010")) {//动态码已被解绑或者已被后台清理
                                EventT eventT = new EventT<String>("dynamic_token_invalid");
                                EventBusUtil.sendEvent(eventT);
                                closeTimedRefresh();//关闭定时刷新
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            String errorMessage = BaseApplication.getAppContext().getString(R.string.other_errror);
                        }

                    } else {
                        dynCodeGenerateCallback.errorGenerate(payWayID, DynCodeGenerateCallback.DynCodeError.NETWORK_ERROR, "网络异常");
                        closeTimedRefresh();
                        return;
                    }
                } else {
                    dynCodeGenerateCallback.errorGenerate(payWayID, DynCodeGenerateCallback.DynCodeError.NETWORK_ERROR, "网络异常");
                    closeTimedRefresh();
                }

            }

            @Override
            public void onNext(BaseRespose<DynamicCode> response) {
                // A null response or null data counts as a server error. Otherwise the status
                // picks the outcome: 000000 renders the code, 380003 means the payment agreement
                // is closed, and anything else is a server error.
                if (response != null && response.getData() != null) {
                    switch (response.getStatus()) {
                        case "000000":
                            String memberDyCode = response.getData().getMemberDyCode();
                            if (TextUtils.isEmpty(memberDyCode)) {
                                dynCodeGenerateCallback.errorGenerate(payWayID, DynCodeGenerateCallback.DynCodeError.CREATE_DYN_CODE_ERROR, "server端异常");
                                closeTimedRefresh();
                            } else {
                                // The timer is left running on success, so the next tick fetches
                                // and renders a new code.
                                generateDynCodeBitmap(memberDyCode, payWayID, response.getData());
                            }
                            break;
                        case "380003"://动态码协议关闭或解绑 不能进行支付
                            dynCodeGenerateCallback.errorGenerate(payWayID, DynCodeGenerateCallback.DynCodeError.PROCOTOL_CLOSED_ERROR, "支付协议关闭");
                            closeTimedRefresh();
                            break;
                        default:
                            dynCodeGenerateCallback.errorGenerate(payWayID, DynCodeGenerateCallback.DynCodeError.CREATE_DYN_CODE_ERROR, "server端异常");
                            closeTimedRefresh();
                            break;
                    }
                } else {

                    dynCodeGenerateCallback.errorGenerate(payWayID, DynCodeGenerateCallback.DynCodeError.CREATE_DYN_CODE_ERROR, "server端异常");
                    closeTimedRefresh();
                }
            }
        };
        // A null card or an empty card number sends an empty string.
        String cardNo = "";
        if (card != null) {
            if (!TextUtils.isEmpty(card.getCardNo())) {
                cardNo = card.getCardNo();
            }
        }
        payWayRequest.getDynamicCode(temPayWayID, cardNo).subscribe(disposableObserver);
    }

    /**
     * @param dynCode    动态码内容
     * @param payWayID   支付方式
     */
    private void generateDynCodeBitmap(String dynCode, int payWayID, DynamicCode dynamicBen) {
        // Both bitmaps encode the same dynCode: index 0 comes from UtilMethod.createBarCode and
        // index 1 from BitmapUtils.createQRCode, in that order for the listener.
        Bitmap[] bitmaps = new Bitmap[2];
        try {
            if (!TextUtils.isEmpty(dynCode)) {
                //条形码
                bitmaps[0] = UtilMethod.createBarCode(dynCode);
                bitmaps[1] = BitmapUtils.createQRCode(dynCode);

                if (dynCodeGenerateCallback != null) {
                    dynCodeGenerateCallback.successGenerate(payWayID, dynCode, bitmaps, dynamicBen);
                }

            } else {
                if (dynCodeGenerateCallback != null) {
                    dynCodeGenerateCallback.errorGenerate(payWayID, DynCodeGenerateCallback.DynCodeError.CREATE_DYN_CODE_ERROR, "动态码生成失败");
                }

                closeTimedRefresh();
            }

        } catch (
                WriterException e) {
            // A WriterException from either builder is reported as CREATE_DYN_CODE_BITMAP_ERROR,
            // apart from a bad code, and stops the refresh.
            e.printStackTrace();

            if (dynCodeGenerateCallback != null) {
                dynCodeGenerateCallback.errorGenerate(payWayID, DynCodeGenerateCallback.DynCodeError.CREATE_DYN_CODE_BITMAP_ERROR, "动态码bitmap创建失败");

            }
            closeTimedRefresh();
        }
    }
}
