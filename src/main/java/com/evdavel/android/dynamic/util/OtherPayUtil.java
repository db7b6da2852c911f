/*
 * Opens third-party payment apps: Alipay through its alipayqr URL scheme, and WeChat through its
 * launcher screen plus the WeChat open SDK's offline pay call. When the target app is not found, a
 * reminder dialog is shown through dialogOpenBtn. With no Activity, a toast is shown instead.
 */
package com.evdavel.android.dynamic.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.evdavel.android.R;
import com.evdavel.android.pay.MMOpenApiCaller;
import com.evdavel.android.utils.DialogUtils;
import com.evdavel.android.utils.UtilMethod;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class OtherPayUtil {
    private static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";

    public static void startAliPay(Activity mActivity){
        String data ;
        if (mActivity != null) {
            // The scheme link is fired only after confirming that the Alipay package exists, so
            // startActivity is not reached for a missing app.
            if (UtilMethod.hasPackage(mActivity, "com.eg.android.AlipayGphone")) {
                data = "alipayqr://platformapi/startapp?saId=20000056";
                Uri uri = Uri.parse(data);
                Intent payAlipayIntent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(payAlipayIntent);
            } else {
                dialogOpenBtn(mActivity, mActivity.getResources().getString(R.string.reminder),
                        mActivity.getResources().getString(R.string.open_pay_apliay_fail));
            }
        }else {
            ToastUtils.showShort("支付宝打开失败");
        }
    }

    public static void startWechatPay(Activity mActivity){
        if (mActivity != null) {
            // On Android 10 and later, WeChat's launcher activity is started first in a new task.
            // A failure there only shows a toast, and the offline-pay call below still runs on
            // every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //android 10及以上版本：以 LAUNCHER / NEW_TASK 方式直接打开微信
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("微信打开失败");
                }
            }
            //通过微信开放接口打开离线支付
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, WECHAT_APPID);
            // The app id is registered before openOfflinePay is called with the same id.
            api.registerApp(WECHAT_APPID);
            MMOpenApiCaller.MMResult result = MMOpenApiCaller.openOfflinePay(mActivity, WECHAT_APPID, true);
            // Any return code other than 1, 3 or 9 leads to the install check. The dialog appears
            // only when the WeChat package is absent, so other failure codes with WeChat installed
            // show nothing.
            if(result.retCode != 1 && result.retCode != 3 && result.retCode != 9){
                //微信客户端可能未安装，提示用户
                if(!UtilMethod.hasPackage(mActivity, "com.tencent.mm")) {
                    dialogOpenBtn(mActivity, mActivity.getResources().getString(R.string.reminder),
                            mActivity.getResources().getString(R.string.open_pay_weixin_fail));
                }
            }
        }else {
            ToastUtils.showShort("微信打开失败");
        }

    }

    public static void dialogOpenBtn(Activity mActivity, String title, String content){
        if (mActivity != null) {
            DialogUtils.createTwoButton(mActivity,
                    title,
                    content,
                    "", "", true, false, null);
        }else {
            // Without an Activity no dialog can be built, so the content is toasted, or an empty
            // string when the content is empty.
            ToastUtils.showShort(TextUtils.isEmpty(content) ? "" : content);
        }
    }
}
