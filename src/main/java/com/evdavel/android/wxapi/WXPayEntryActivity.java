/*
 * Receives WeChat's callback intent, passes it to the app-wide WeChat API object, and finishes.
 * That object calls onResp for responses. A pay response is reported to the statically registered
 * listener as 0 for success or 1 otherwise, together with the raw error code.
 */
package com.evdavel.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdavel.android.base.JXBlocApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调页（微信按 包名.wxapi.WXPayEntryActivity 启动）：把支付结果交给登记的监听后关闭。
 * 结果 0 为支付成功，1 为失败或取消；第二个参数为微信返回的 errCode。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface WxPayListener {
        void onPayResult(int result, String payResult);
    }

    /**
     * The listener is static, so it outlives the activity, and whichever one was registered last
     * gets each result.
     */
    private static WxPayListener wxPayListener;

    public static void setWxPayListener(WxPayListener listener) {
        wxPayListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the API object is missing or the intent is not one it handles, the activity closes
        // with nothing reported.
        if (JXBlocApplication.iwxapi == null || !JXBlocApplication.iwxapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this latest intent and not the one that first started
        // the activity.
        setIntent(intent);
        if (JXBlocApplication.iwxapi == null || !JXBlocApplication.iwxapi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are ignored. A non-OK code gives 1 and its number as text, for
        // example errCode -1 gives (1, "-1").
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && wxPayListener != null) {
            wxPayListener.onPayResult(resp.errCode == BaseResp.ErrCode.ERR_OK ? 0 : 1, String.valueOf(resp.errCode));
        }
        finish();
    }
}
