/*
 * Lets a WebView page start a share and report a successful one through the inherited
 * BaseWebEventHelper overloads. Both paths read the member id stored in shared preferences under
 * "inhon2memberid", encrypt it with RSAUtils and CommonUris.KEY_PUBLIC_SHARE, and send it along
 * with mTargetUrl. The UMShareAPI instance is only held here, and changeUrl updates mLoadUrl
 * alone.
 */
package com.evdavel.android.share.base;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evdavel.android.net.CommonUris;
import com.evdavel.android.share.util.UMengShareUtils;
import com.evdavel.android.utils.Logger;
import com.evdavel.android.utils.RSAUtils;
import com.evdavel.android.utils.UtilMethod;
import com.evdavel.android.web.BaseWebEventHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class BaseShareHelper extends BaseWebEventHelper {
    private static final String TAG = "BaseShareHelper";

    protected String mLoadUrl = "";
    /**
     * Sent as the URL argument by both beginShare and shareSuccess; changeUrl does not touch it,
     * so it stays empty unless assigned somewhere else.
     */
    protected String mTargetUrl = "";

    protected UMShareAPI mShareAPI;

    //分享的类型
    public static final String SHARE_TYPE_BONUS = "bonus"; //分享积分活动
    public static final String SHARE_TYPE_SHARE_IMG = "share_img"; //分享图片

    //分享的自定义类型
    public static final String SHARE_MEDIA_CUSTOM_PHONE = "PhoneNo"; //分享手机号
    public static final String SHARE_MEDIA_CUSTOM_PHONE_TITLE = "手机号码"; //手机号码
    public static final String SHARE_MEDIA_CUSTOM_PHONE_ICON = "icon_share_phone"; //分享手机号

    public BaseShareHelper(WebView webView) {
        super(webView);
    }

    public void changeUrl(String url) {
        mLoadUrl = url;
    }

    public void setUMShareAPI(UMShareAPI shareAPI) {
        mShareAPI = shareAPI;
    }

    /**
     * When shareType is null or empty it returns before the member id is read or encrypted, so
     * nothing reaches the three-argument overload.
     */
    protected void beginShare(Activity activity, String shareType) {
        Logger.i(TAG, "beginShare");
        if (TextUtils.isEmpty(shareType)) {
            Logger.e(TAG, "beginShare: shareType is null!");
            return;
        }

        // A missing member id falls back to an empty string, which is still encrypted and passed
        // on.
        String memberId = UtilMethod.getStringSP(activity, "inhon2memberid", "");
        String encryptMemberId = RSAUtils.encryptByPublicKey(memberId, CommonUris.KEY_PUBLIC_SHARE);

        beginShare(mTargetUrl, shareType, encryptMemberId);
    }

    /**
     * 分享成功回调
     *
     * @param platform 分享成功的平台
     */
    public void shareSuccess(Activity activity, SHARE_MEDIA platform) {
        Logger.i(TAG, "shareSuccess");

        String memberId = UtilMethod.getStringSP(activity, "inhon2memberid", "");
        String encryptMemberId = RSAUtils.encryptByPublicKey(memberId, CommonUris.KEY_PUBLIC_SHARE);

        // Converts the platform enum into the name string that the inherited three-argument
        // shareSuccess takes.
        String name = UMengShareUtils.getPlatform(platform);
        shareSuccess(mTargetUrl, name, encryptMemberId);
    }
}
