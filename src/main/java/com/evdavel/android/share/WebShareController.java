/*
 * Thin controller that owns a WebShareHelper built from a WebView and a share board config,
 * forwards share requests and URL changes to it, and acts as the UMShareListener for those shares.
 * setActivity must be given an Activity before share or onResult do anything. The ShareContent
 * passed to share is kept so that onResult can report its share URL to the optional ShareCallback.
 */
package com.evdavel.android.share;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.evdavel.android.share.bean.ShareContent;
import com.evdavel.android.share.helper.WebShareHelper;
import com.evdavel.android.utils.Logger;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * Web分享控制器：与WebShareHelper构成分享大模块
 */
public class WebShareController implements UMShareListener {
    private static final String TAG = "WebShareController";
    private WebShareHelper mHelper;
    private ShareCallback mShareCallback;
    private Activity mAbActivity;
    private ShareContent mModel;

    /**
     * 构造函数
     *
     * @param webView          WebView
     * @param shareBoardConfig ShareBoardConfig
     */
    public WebShareController(WebView webView, ShareBoardConfig shareBoardConfig) {
        mHelper = new WebShareHelper(webView, shareBoardConfig);
    }

    /**
     * Null or non-Activity contexts are ignored, so a previously stored Activity stays in place.
     */
    public void setActivity(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            mAbActivity = (Activity) context;
            return;
        }
    }

    /**
     * 分享
     *
     * @param model ShareContent
     */
    public void share(ShareContent model) {
        // The content is stored before the checks, so getShareUrl reflects it even when no share
        // was dispatched.
        mModel = model;
        if (mHelper != null && mAbActivity != null) {
            mHelper.share(mAbActivity, this, model);
        }
    }

    public void setUMShareAPI(UMShareAPI api) {
        if (mHelper == null) return;
        // A null API is ignored, keeping whatever the helper already has.
        if (api == null) return;
        mHelper.setUMShareAPI(api);
    }

    /**
     * 设置ShareCallback
     */
    public void setShareCallback(ShareCallback shareCallback) {
        this.mShareCallback = shareCallback;
    }

    /**
     * 改变分享信息URL
     *
     * @param url 新的分享URL
     */
    public void changeUrl(String url) {
        if (mHelper == null) {
            Logger.e(TAG, "changeUrl: mHelper is null!");
            return;
        }
        mHelper.changeUrl(url);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Logger.i(TAG, "onResult");
        if (mHelper == null) return;
        // Without an Activity, neither the helper nor the callback hears about the success.
        if (mAbActivity == null) return;
        mHelper.shareSuccess(mAbActivity, share_media);
        if (mShareCallback != null) {
            mShareCallback.onResult(share_media, getShareUrl());
        }
    }

    /**
     * Returns an empty string until share has been called with non-null content.
     */
    public String getShareUrl() {
        if (mModel != null) {
            return mModel.getShareUrl();
        }
        return "";
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
