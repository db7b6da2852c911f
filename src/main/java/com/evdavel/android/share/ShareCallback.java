/*
 * Carries a successful share's platform and the related URL to the app.
 */
package com.evdavel.android.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * @desc 分享回调接口
 */

public interface ShareCallback {
    void onResult(SHARE_MEDIA shareMedia, String uri);
}
