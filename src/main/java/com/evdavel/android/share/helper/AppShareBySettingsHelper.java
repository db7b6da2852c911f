/*
 * Shares a configured web page to one chosen platform without showing a share board. Callers set
 * the AppShareBean and UMShareAPI first. share() then checks that the platform's app is installed,
 * picks the bean's native URL or the URL given to changeUrl(), and adds member parameters for the
 * platform. It sends the title, description, thumbnail and link through UMengShareUtils.shareWeb.
 */
package com.evdavel.android.share.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.evdavel.android.share.base.ShareType;
import com.evdavel.android.share.bean.AppShareBean;
import com.evdavel.android.share.bean.ShareBean;
import com.evdavel.android.share.util.UMengShareUtils;
import com.evdavel.android.utils.TextUtil;
import com.evdavel.android.utils.UtilMethod;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

public class AppShareBySettingsHelper {

    private static final String TAG = "AppShareBySettingsHelper";
    private AppShareBean mAppShareBean;
    private UMShareAPI mShareAPI;
    private String mTargetUrl = "";
    /**
     * Fallback link used when the bean has no native URL; it is set through changeUrl().
     */
    protected String mLoadUrl = "";

    public void setModel(AppShareBean model) {
        mAppShareBean = model;
    }
    
    public void setUMShareAPI(UMShareAPI umShareAPI) {
        mShareAPI = umShareAPI;
    }

    public void changeUrl(String url) {
        this.mLoadUrl = url;
    }
    
    /**
     * 根据配置的分享数据拼接分享链接，并跳转到分享类型对应的应用进行分享
     */
    public void share(Activity activity, 
            UMShareListener umShareListener, 
            ShareType shareType) {
        // Without a share API or an installed target app, the method returns before shareWeb is
        // reached.
        if (mShareAPI == null) {
            return;
        }
        if (!UMengShareUtils.isInstalled(mShareAPI, activity, shareType)) {
            return;
        }

        // setModel() must have run before this point, because the bean is read without a null
        // check; an empty native URL falls back to mLoadUrl.
        String targetUrl = mAppShareBean.getNativeUrl();
        targetUrl = TextUtils.isEmpty(targetUrl)?mLoadUrl:targetUrl;
        // Empty strings are passed for the UTM campaign and content.
        mTargetUrl = UtilMethod.urlOfShareWithMemberParam(activity, targetUrl, UMengShareUtils.getShareMedia(shareType), "","");
        UMengShareUtils.shareWeb(
                activity, 
                new ShareBean.ShareWebBean()
                        .setDescription(TextUtil.nav(mAppShareBean.getShareDesc()))
                        .setThumbImgUrl(TextUtil.nav(mAppShareBean.getShareImg()))
                        .setTitle(TextUtil.nav(mAppShareBean.getShareTitle()))
                        .setUrl(mTargetUrl),
                shareType,
                umShareListener);
    }
}
