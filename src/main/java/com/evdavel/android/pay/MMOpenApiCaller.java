/*
 * Opens WeChat's offline pay screen and reports the outcome as a code inside MMResult.
 */
package com.evdavel.android.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.JumpToOfflinePay;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 通过微信开放接口打开微信离线支付（付款码）页面。
 */
public class MMOpenApiCaller {

    /** 已打开微信离线支付 */
    public static final int RET_OK = 1;
    /** 微信未安装或版本不支持，未能打开 */
    public static final int RET_FAIL = 2;

    public static class MMResult {
        public int retCode;

        public MMResult(int retCode) {
            this.retCode = retCode;
        }
    }

    public static MMResult openOfflinePay(Context context, String appId, boolean checkSignature) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, checkSignature);
        // The install check comes first, so no request is sent when WeChat is absent.
        if (!api.isWXAppInstalled()) {
            return new MMResult(RET_FAIL);
        }
        JumpToOfflinePay.Req req = new JumpToOfflinePay.Req();
        // Only a true from sendReq gives RET_OK; a false gives RET_FAIL.
        return new MMResult(api.sendReq(req) ? RET_OK : RET_FAIL);
    }
}
