/*
 * Resolves a platform string into the icon and label resource ids and the matching ShareType by
 * lowercasing it and searching ShareType.values() by name. Until a match is found the ids stay 0
 * and the type stays null, and a later call with an empty or unknown string keeps whatever an
 * earlier call set. ShareWebBean is a separate holder for the web fields of a share, and its
 * setters return the bean so calls can be chained.
 */
package com.evdavel.android.share.bean;

import android.text.TextUtils;

import com.evdavel.android.share.base.ShareType;
import com.evdavel.android.utils.Logger;

/**
 * 分享平台的实体
 */
public class ShareBean {
    private static final String TAG = "ShareBean";

    private int mIconResId;
    private int mIconTextResId;
    private ShareType mShareType;

    /**
     * 将list中的String转换成图片id、文字id
     * R.string
     * R.drawable platformStr 根据接口返回字段必须要全转成小写
     */
    public void handleStrToResId(String platform) {
        if (TextUtils.isEmpty(platform)) {
            Logger.e(TAG, "handleStrToResId: platformType is null! ");
            return;
        }

        // Lowercasing lets mixed-case input such as "Qzone" or "WeiXinFriends" match the lowercase
        // keys "qzone" and "weixinfriends".
        String platformStr = platform.toLowerCase();
        Logger.i(TAG, "handleStrToResId: platformStr = " + platformStr);
        for (ShareType shareType : ShareType.values()) {
            if (platformStr.equals(shareType.getName())) {
                mIconTextResId = shareType.getIconTextResId();
                mIconResId = shareType.getIconResId();
				mShareType = shareType;
                // Keys are distinct, so stopping at the first match loses nothing.
                break;
            }
        }
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getIconTextResId() {
        return mIconTextResId;
    }

	public ShareType getShareType() {
		return mShareType;
	}

	/**
     * 分享网页的数据
     */
    public static class ShareWebBean {
        private String url;
        private String thumbImgUrl;
        private String title;
        private String description;

        public String getUrl() {
            return url;
        }

        public ShareWebBean setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getThumbImgUrl() {
            return thumbImgUrl;
        }

        public ShareWebBean setThumbImgUrl(String thumbImgUrl) {
            this.thumbImgUrl = thumbImgUrl;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public ShareWebBean setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getDescription() {
            return description;
        }

        public ShareWebBean setDescription(String description) {
            this.description = description;
            return this;
        }
    }

}
