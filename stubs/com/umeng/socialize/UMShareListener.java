// Stand-in for the UMeng share SDK (com.umeng.socialize), which is not served: share callbacks.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    /** Older callers (shopping MoreFragment) were written before this callback existed. */
    default void onStart(SHARE_MEDIA share_media) {
    }

    void onResult(SHARE_MEDIA share_media);

    void onError(SHARE_MEDIA share_media, Throwable throwable);

    void onCancel(SHARE_MEDIA share_media);
}
