/*
 * Shows a bottom share board for web content and shares to the platform the user taps. The
 * ShareBoardConfig is fixed in the constructor. share(activity, listener, content) builds a new
 * ShareAction, opens it at once and hides the keyboard, while share(activity) reopens the last
 * board that was built. On a platform tap, the callback checks that the app is installed and calls
 * rtnShare() for the "bonus" type. It then shares either the thumbnail image for "share_img" or a
 * web link built from the content, falling back to mLoadUrl. The custom phone-number button goes
 * to dealSharePhone().
 */
package com.evdavel.android.share.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evdavel.android.share.base.BaseShareHelper;
import com.evdavel.android.share.bean.ShareBean;
import com.evdavel.android.share.bean.ShareContent;
import com.evdavel.android.share.util.UMengShareUtils;
import com.evdavel.android.utils.InputMethodUtil;
import com.evdavel.android.utils.Logger;
import com.evdavel.android.utils.UtilMethod;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class WebShareHelper extends BaseShareHelper {

    private static final String TAG = "WebShareHelper";

    /**
     * Replaced on every content share() call; it is null until the first call, which
     * share(activity) checks for.
     */
    private ShareAction mShareInnerAction;

    private ShareBoardConfig mConfig;


    /**
     * The config is kept for every later opening of the board.
     */
    public WebShareHelper(WebView webView, ShareBoardConfig shareBoardConfig) {
        super(webView);
        this.mConfig = shareBoardConfig;
    }



    /**
     * Reopens the share board prepared by {@link #share(Activity, UMShareListener, ShareContent)}.
     */
    public void share(Activity activity) {
        // Needs both an activity and a prepared board with a config; otherwise the call only logs
        // an error.
        if (activity == null) {
            Logger.e(TAG, "share: activity is null!");
            return;
        }

        if (mShareInnerAction == null || mConfig == null) {
            Logger.e(TAG, "share: mShareInnerAction is null or mConfig is null!");
            return;
        }

        mShareInnerAction.open(mConfig); //bottom share
        InputMethodUtil.hideKeyboard(activity);
    }


    /**
     * 当出现分享类型为图片的时候，则优先将分享图片分享出去；
     * 当不是分享为图片的时候，则进行根据本地shareContent的内容封装进行分享；
     * 自定义按钮（SnsPlatform.mKeyword）在{@link #dealSharePhone(Activity, String, SnsPlatform)}进行处理。
     */
    public void share(final Activity activity, final UMShareListener umShareListener, final ShareContent shareInfo) {
        Logger.i(TAG, "share");

        if (shareInfo == null) {
            Logger.e(TAG, "share: shareInfo is null!");
            return;
        }

        final String shareType = shareInfo.getShareType();

        mShareInnerAction = new ShareAction(activity);

        //share by share board
        mShareInnerAction.setDisplayList(UMengShareUtils.getShareList(shareInfo.getPlatformType()));

        // Adds the custom "PhoneNo" button only when the platform list is non-empty and contains
        // it; a null list skips the button.
        if (shareInfo.getPlatformType() != null
                && shareInfo.getPlatformType().size() > 0
                && shareInfo.getPlatformType().contains("PhoneNo")) {
            mShareInnerAction.addButton("手机号码","PhoneNo","icon_share_phone","icon_share_phone");
        }
        mShareInnerAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // A null media marks a custom button tap; the link is built from the content URL
                // or mLoadUrl, but dealSharePhone acts only on "PhoneNo".
                if (share_media == null) {
                    mTargetUrl = TextUtils.isEmpty(shareInfo.getShareUrl())?mLoadUrl:shareInfo.getShareUrl();
                    mTargetUrl = UtilMethod.urlOfShareWithMemberParam(activity,
                            TextUtils.isEmpty(shareInfo.getShareUrl())?mLoadUrl:shareInfo.getShareUrl(),
                            share_media,
                            shareInfo.getUtm_campaign(),
                            shareInfo.getUtm_content());
                    dealSharePhone(activity, mTargetUrl, snsPlatform);
                } else {
                    if (!UMengShareUtils.isInstalled(mShareAPI, activity, share_media)) {
                        return;
                    }

                    //分享的积分
                    if (TextUtils.equals("bonus", shareType)) {
                        rtnShare();
                    }

                    //分享图片类型
                    if (TextUtils.equals("share_img", shareType)) {
                        UMengShareUtils.shareImage(activity, share_media, umShareListener, shareInfo.getThumImage());
                        return;
                    }

                    // Example: with an empty content URL and mLoadUrl set, mLoadUrl plus the
                    // member and UTM parameters becomes mTargetUrl.
                    mTargetUrl = TextUtils.isEmpty(shareInfo.getShareUrl())?mLoadUrl:shareInfo.getShareUrl();
                    mTargetUrl = UtilMethod.urlOfShareWithMemberParam(activity,
                            TextUtils.isEmpty(shareInfo.getShareUrl())?mLoadUrl:shareInfo.getShareUrl(),
                            share_media,
                            shareInfo.getUtm_campaign(),
                            shareInfo.getUtm_content());
                    Logger.i(TAG,"targetUrl = "+mTargetUrl);
                    beginShare(activity, UMengShareUtils.getPlatform(share_media));
                    // The title is taken from the content as it is, with no fallback when it is
                    // empty.
                    ShareBean.ShareWebBean shareBean = new ShareBean.ShareWebBean()
                            .setDescription(shareInfo.getShareDesc())
                            .setThumbImgUrl(shareInfo.getThumImage())
                            .setTitle(shareInfo.getTitle())
                            .setUrl(mTargetUrl);
                    UMengShareUtils.shareWeb(activity, shareBean, share_media, umShareListener);

                }
            }
        });
        // The board opens as soon as it is built, so callers need not call share(activity) for the
        // first display.
        mShareInnerAction.open(mConfig); //bottom share
        InputMethodUtil.hideKeyboard(activity);
    }

    /**
     * Calls beginShare with "PhoneNo" only for that keyword; other custom keywords are ignored.
     */
    private void dealSharePhone(Activity activity, String shareUrl,SnsPlatform platform) {
        if (TextUtils.equals(platform.mKeyword,"PhoneNo")) {
            beginShare(activity, "PhoneNo");
        }
    }
}
