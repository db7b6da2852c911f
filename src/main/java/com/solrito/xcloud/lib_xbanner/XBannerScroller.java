/*
 * Forces every scroll started on this Scroller to last the fixed duration given at construction,
 * so page changes animate at one steady speed.
 */
package com.solrito.xcloud.lib_xbanner;

import android.content.Context;
import android.widget.Scroller;

public class XBannerScroller extends Scroller {

    private int mDuration;

    XBannerScroller(Context context, int duration) {
        super(context);
        this.mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is ignored in favour of mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
