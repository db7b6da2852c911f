/*
 * Shares a web page to one given platform from a WebViewShareModel set via setModel(), without
 * showing a share board. It first checks for the share API and that the platform's app is
 * installed. For the "share_img" type it shares the model's thumbnail as an image. Otherwise it
 * takes the model's URL or the inherited mLoadUrl, adds member and UTM parameters, calls
 * beginShare and sends a web share with the model's title and description.
 */
package com.evdavel.android.share.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evdavel.android.share.base.BaseShareHelper;
import com.evdavel.android.share.base.ShareType;
import com.evdavel.android.share.bean.ShareBean;
import com.evdavel.android.share.dao.WebViewShareModel;
import com.evdavel.android.share.util.UMengShareUtils;
import com.evdavel.android.utils.Logger;
import com.evdavel.android.utils.UtilMethod;
import com.umeng.socialize.UMShareListener;

public class WebShareBySettingsHelper extends BaseShareHelper {

    private static final String TAG = "WebShareBySettingsHelper";

    private WebViewShareModel mWebViewShareModel;

    public WebShareBySettingsHelper(WebView webView) {
        super(webView);
    }

    public void setModel(WebViewShareModel model) {
        mWebViewShareModel = model;
    }

    /**
     * 根据配置的分享数据进行分享：图片类型直接分享图片，否则拼接分享链接，并跳转到分享类型对应的应用进行分享
     */
    public void share(Activity activity,
                      UMShareListener umShareListener,
                      ShareType shareType) {
        Logger.i(TAG, "share");
        // A missing share API is logged and the share ends here.
        if (mShareAPI == null) {
            Logger.e(TAG, "shareBySettings: UMShareAPI is null!");
            return;
        }
        if (!UMengShareUtils.isInstalled(mShareAPI, activity, shareType)) {
            return;
        }

        String shareTypeStr = null;
        String shareThumImageStr = null;
        // Without a model the type and thumbnail stay null, so the image branch below is skipped.
        if (null != mWebViewShareModel) {
            shareTypeStr = WebViewShareModel.getShareType(mWebViewShareModel);
            shareThumImageStr = WebViewShareModel.getThumbImgUrl(mWebViewShareModel);
        }
        if (TextUtils.equals("share_img", shareTypeStr)) {
            UMengShareUtils.shareImage(activity, shareType, umShareListener, shareThumImageStr);
            return;
        }


        String targetUrl = WebViewShareModel.getShareUrl(mWebViewShareModel);
        Logger.i(TAG, "share: original url = " + targetUrl);
        // An empty model URL falls back to the inherited mLoadUrl before the parameters are added.
        targetUrl = TextUtils.isEmpty(targetUrl) ? mLoadUrl : targetUrl;
        Logger.i(TAG, "share: url = " + targetUrl);

        // The UTM campaign and content come from the model, so they are tagged on the link
        // together with the platform's member parameters.
        mTargetUrl = UtilMethod.urlOfShareWithMemberParam(
                activity,
                targetUrl,
                UMengShareUtils.getShareMedia(shareType),
                WebViewShareModel.getUtm_campaign(mWebViewShareModel),
                WebViewShareModel.getUtm_content(mWebViewShareModel));
        // beginShare receives the ShareType's platform name before the web share is sent.
        beginShare(activity, shareType.getPlatformName());
        ShareBean.ShareWebBean shareBean = new ShareBean.ShareWebBean()
                .setDescription(WebViewShareModel.getDescription(mWebViewShareModel))
                .setThumbImgUrl(shareThumImageStr)
                .setTitle(WebViewShareModel.getTitle(mWebViewShareModel))
                .setUrl(mTargetUrl);
        Logger.i(TAG, "share: final url = " + mTargetUrl);
        UMengShareUtils.shareWeb(activity, shareBean, shareType, umShareListener);

    }
}
