/*
 * Drives sharing for a WebView through WebShareByContentHelper and acts as the UMShareListener for
 * shares it starts. setActivity must receive an Activity before share or onResult do anything.
 * share(model) stores the content, so getShareUrl and the success callback can report its URL.
 */
package com.evdavel.android.share;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.evdavel.android.share.bean.ShareContent;
import com.evdavel.android.share.helper.WebShareByContentHelper;
import com.evdavel.android.utils.Logger;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * @desc WebView 使用的分享功能管理器
 **/

public class WebShareByContentController implements UMShareListener {

    private static final String TAG = "WebShareByContentController";
    private WebShareByContentHelper mHelper;
    private Activity mAbActivity;
    private ShareContent mModel;
    private ShareCallback mShareCallback;

    public WebShareByContentController(WebView webView) {
        mHelper = new WebShareByContentHelper(webView);
    }

    /**
     * Null or non-Activity contexts are ignored and leave any earlier activity in place.
     */
    public void setActivity(Context context) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        mAbActivity = (Activity) context;
    }

    public void setWebTitle(String webTitle) {
        if (mHelper == null) {
            return;
        }
        mHelper.setWebTitle(webTitle);
    }

    public void setUMShareAPI(UMShareAPI UMShareAPI) {
        if (mHelper != null && UMShareAPI != null) {
            mHelper.setUMShareAPI(UMShareAPI);
        }
    }

    public void share(ShareContent model) {
        // Stored even when no activity is set, so getShareUrl reflects the latest content either
        // way.
        mModel = model;
        if (mHelper != null && mAbActivity != null) {
            mHelper.share(mAbActivity, this, model);
        }
    }

    /**
     * Leaves mModel untouched and passes no listener, so getShareUrl keeps the last model's URL,
     * or "" if there is none.
     */
    public void share() {
        if (mHelper != null && mAbActivity != null) {
            mHelper.share(mAbActivity);
        }
    }

    public void changeUrl(String url) {
        if (mHelper == null) {
            Logger.e(TAG, "changeUrl: mHelper is null!");
            return;
        }
        mHelper.changeUrl(url);
    }

    public String getShareUrl() {
        return mModel != null ? mModel.getShareUrl() : "";
    }

    public void setConfig(ShareBoardConfig mConfig) {
        if (mHelper == null) {
            return;
        }
        mHelper.setConfig(mConfig);
    }

    public void setShareCallback(ShareCallback shareCallback) {
        mShareCallback = shareCallback;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Logger.i(TAG, "onResult");
        // Without an activity, neither the helper's success handling nor the callback runs.
        if (mHelper != null && mAbActivity != null) {
            mHelper.shareSuccess(mAbActivity, share_media);
            if (mShareCallback != null) {
                mShareCallback.onResult(share_media, getShareUrl());
            }
        }
    }

    /**
     * Start, error and cancel are ignored; only success is handled.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

}
