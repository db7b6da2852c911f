/*
 * Opens destinations outside the current screen: arbitrary URIs, the phone dialer, location
 * settings, the in-app web screen and mini programs. It extends ActivityUtils to reuse its static
 * startActivity helpers. A mini program launch may first ask for consent in a dialog, then sends
 * its request through the shared API object in JXBlocApplication.
 */
package com.evdavel.android.utils.commonjump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.utils.DialogUtils;
import com.evdavel.android.utils.UtilMethod;
import com.evdavel.android.web2.WebActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.solrito.commons.commonutils.ToastUtils;

public class CommonJumpUtils extends ActivityUtils {

    /**
     * Lets the system choose a handler for the URI; with no handler installed, startActivity
     * throws.
     */
    public static void openUri(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));//Url 就是你要打开的网址
        context.startActivity(intent);

    }

    /**
     * 呼叫联系我们
     */
    public static void openCallMineActivity(Context context) {
        // ACTION_DIAL only fills the dialer with the number; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:400-000-0000");
        intent.setData(data);
        context.startActivity(intent);
    }


    /**
     * 打开定位设置界面
     */
    public static void openSystemAddress(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 跳转web页面
     *
     * @param context
     * @param title   标题
     * @param url     跳转地址
     */
    public static void openWebViewActivity(Context context, String title, String url) {
        // Defaults to no top bar and isTabFrom -1.
        openWebViewActivity(context, title, url, false, -1);
    }

    public static void openWebViewActivity(Context context, String title, String url, boolean showTopBar, int isTabFrom) {
        Bundle mbundle = new Bundle();
        mbundle.putString("title", title);
        mbundle.putString("url", url);
        mbundle.putBoolean("showTopBar", showTopBar);
        mbundle.putInt("isTabFrom", isTabFrom);
        // The left close control is always requested; the other values come from the caller.
        mbundle.putBoolean("showLeftClose", true);
        startActivity(context, WebActivity.class, mbundle);
    }


    public static void openLocalActivity(Context mContent, CommonJumpBean commonJumpBean, Bundle mBundle) {
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        commonJumpBean.getPageId();
    }


    public static void intentToAPP(Context context, String url){
        Uri outUri;
        try {
            outUri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(outUri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            context.startActivity(intent);
        } catch (Exception ex) {
            ToastUtils.showToast("抱歉，当前手机未安装此活动应用！");
        }
    }

    public static void openWXApplet(Context context, MiniProgramBean miniProgramBean){
        boolean accredited = UtilMethod.isAccreditApplet(context, miniProgramBean.getUserName());
        if (accredited) {
            startApplet(miniProgramBean);
        } else {
            // The dialog needs an Activity; with any other Context the launch goes ahead without
            // asking and nothing is stored.
            if (context instanceof Activity) {
                DialogUtils.createTwoButton((Activity) context, "", "即将离开示例应用打开“微信”", "允许", "取消", true, true, new DialogUtils.TwoButtonDialogListenner() {
                    @Override
                    public void onConfirm() {
                        // Stores 1 under the mini program's user name, the same key passed to
                        // isAccreditApplet above, then launches.
                        UtilMethod.storeIntSP(context, miniProgramBean.getUserName(), 1);
                        startApplet(miniProgramBean);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }else {
                startApplet(miniProgramBean);
            }
        }
    }

    private static void startApplet(MiniProgramBean miniProgramBean){
        // A blank user name is reported by toast and nothing is sent; the path falls back to empty
        // and a null program type to 0.
        if (!TextUtils.isEmpty(miniProgramBean.getUserName())) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = TextUtils.isEmpty(miniProgramBean.getUserName()) ? "" : miniProgramBean.getUserName();
            req.path = !TextUtils.isEmpty(miniProgramBean.getPath()) ? miniProgramBean.getPath() : "";
            req.miniprogramType = miniProgramBean.getMiniProgramType() == null ? 0 : miniProgramBean.getMiniProgramType();
            // A false result from sendReq shows a failure toast; success gives no feedback here.
            if (!JXBlocApplication.iwxapi.sendReq(req)) {
                ToastUtils.showToast("调起小程序失败！");
            }
        } else {
            ToastUtils.showToast("调起小程序参数有误！");
        }
    }
}
