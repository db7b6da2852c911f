package com.evdavel.android.view;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {

    /**
     * 滚动轮时调用。
     * @param wheel 滚动轮子视图
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 在滚动轮停止时调用。
     * @param wheel 停止滚动轮子视图
     */
    void onScrollingFinished(WheelView wheel);
}
