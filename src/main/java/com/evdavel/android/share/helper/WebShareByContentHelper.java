/*
 * Prepares a bottom share board from a ShareContent and handles taps on it. share(activity,
 * listener, content) only builds the ShareAction and its click callback. The board appears later,
 * when share(activity) is called after a ShareBoardConfig has been set through setConfig(). On a
 * platform tap, the callback either shares the content's thumbnail as an image or builds a web
 * share from the content's link, title and UTM tags. The loaded page URL and the title from
 * setWebTitle() serve as fallbacks, and a tap on the custom phone-number button goes to
 * dealSharePhone().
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
import com.evdavel.android.utils.ListUtils;
import com.evdavel.android.utils.Logger;
import com.evdavel.android.utils.UtilMethod;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

public class WebShareByContentHelper extends BaseShareHelper {

    private static final String TAG = "WebShareByContentHelper";

    /**
     * Built anew by each content share() call and kept so that share(activity) can open it; it
     * stays null until then.
     */
    private ShareAction mShareAction;

    private ShareBoardConfig mConfig;
    private String mWebTitle;


    public WebShareByContentHelper(WebView webView) {
        super(webView);
    }
 


    /**
     * 设置webView加载的title，以便在分享内容没有标题时使用；
     */
    public void setWebTitle(String webTitle) {
        this.mWebTitle = webTitle;
    }

    public void setConfig(ShareBoardConfig config) {
        this.mConfig = config;
    }

    /**
     * Opens the share board prepared by {@link #share(Activity, UMShareListener, ShareContent)},
     * using the ShareBoardConfig set with setConfig().
     */
    public void share(Activity activity) {
        // Does nothing unless the content share() has run, setConfig() has been called and an
        // activity is given.
        if (mShareAction != null && null != mConfig && null != activity) {
            mShareAction.open(mConfig); //bottom share
            InputMethodUtil.hideKeyboard(activity);
        }
    }
    
    /**
     * 当出现分享类型为图片的时候，则优先将分享图片分享出去；
     * 当不是分享为图片的时候，则进行根据本地shareContent的内容封装进行分享；
     * 自定义按钮（SnsPlatform.mKeyword）在{@link #dealSharePhone(Activity, String, SnsPlatform)}进行处理。
     */
    public void share(final Activity activity,
                      final UMShareListener umShareListener,
                      final ShareContent shareContent) {
        Logger.i(TAG, "share");
        if (null == shareContent) {
            Logger.e(TAG, "share: shareContent is null!");
            return;
        }
        final String shareType = shareContent.getShareType();
        final String title = shareContent.getTitle();
        final String description = shareContent.getShareDesc();
        final String image = shareContent.getThumImage();
        final String shareUrl = shareContent.getShareUrl();
        final String utmCampaign = shareContent.getUtm_campaign();
        final String utmMedium = shareContent.getUtm_content();

        mShareAction = new ShareAction(activity);
        List<String> mPlatformType = shareContent.getPlatformType();
        mShareAction.setDisplayList(UMengShareUtils.getShareList(mPlatformType));
        // The phone-number entry is not a platform, so it is added as a custom button keyed
        // "PhoneNo", and only when the content's platform list names it.
        if (!ListUtils.isEmpty(mPlatformType) && mPlatformType.contains("PhoneNo")){
            mShareAction.addButton("手机号码","PhoneNo","icon_share_phone","icon_share_phone");
        }
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // A null media means a custom button was tapped; the link is still built, but only
                // the "PhoneNo" keyword leads to any action.
                if(share_media == null){
                    mTargetUrl = TextUtils.isEmpty(shareUrl)?mLoadUrl:shareUrl;
                    mTargetUrl = UtilMethod.urlOfShareWithMemberParam(activity, TextUtils.isEmpty(shareUrl)?mLoadUrl:shareUrl, share_media,utmCampaign,utmMedium);
                    dealSharePhone(activity, mTargetUrl, snsPlatform);
                }else{
                    // Returns without sharing when the install check for the chosen platform
                    // fails.
                    if (!UMengShareUtils.isInstalled(mShareAPI, activity, share_media)) {
                        return;
                    }
                    // For "share_img" only the thumbnail image is shared, so no link is built and
                    // mTargetUrl keeps its earlier value.
                    if (TextUtils.equals("share_img", shareType)) {
                        UMengShareUtils.shareImage(activity, share_media, umShareListener, image);
                        return;
                    }
                    // mTargetUrl is an inherited field, so it holds the link from the most recent
                    // tap. For example, an empty shareUrl with mLoadUrl set makes mLoadUrl the
                    // base that gets the member and UTM parameters.
                    mTargetUrl = TextUtils.isEmpty(shareUrl)?mLoadUrl:shareUrl;
                    mTargetUrl = UtilMethod.urlOfShareWithMemberParam(activity, TextUtils.isEmpty(shareUrl)?mLoadUrl:shareUrl, share_media,utmCampaign,utmMedium);
                    Logger.i(TAG,"targetUrl = "+mTargetUrl);
                    beginShare(activity, UMengShareUtils.getPlatform(share_media));
                    // An empty content title is replaced with the title given to setWebTitle().
                    ShareBean.ShareWebBean shareBean = new ShareBean.ShareWebBean()
                            .setDescription(description)
                            .setThumbImgUrl(image)
                            .setTitle(TextUtils.isEmpty(title) ? mWebTitle : title)
                            .setUrl(mTargetUrl);
                    UMengShareUtils.shareWeb(activity, shareBean, share_media, umShareListener);
                }
            }
        });
    }

    /**
     * Acts only on the "PhoneNo" keyword, by calling beginShare with it; other custom keywords are
     * ignored.
     */
    private void dealSharePhone(Activity activity, String shareUrl,SnsPlatform platform) {
        if (TextUtils.equals(platform.mKeyword,"PhoneNo")) {
            beginShare(activity, "PhoneNo");
        }
    }
}
