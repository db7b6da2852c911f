package com.evdavel.android.dynamic;

import java.io.Serializable;

/**
 * 启动二维码
 */

public enum DynCodeViewEnterType implements Serializable {
    /**
     * 首页左滑
     */
    HOME_LEFT,
    /**
     * 首页右滑
     */
    HOME_RIGHT,
    /**
     * 首页下拉
     */
    HOME_DOWN_TO_UP,
    /**
     * 首页上滑
     */
    HOME_UP_TO_DOWN,
    /**
     * 自动出码
     */
    HOME_AUTO,
    /**
     * 摇一摇出码
     */
    HOME_SHAKE,
    /**
     * 品牌模式
     */
    BRAND_MODE,
    /**
     * 其它
     */
    OTHER;
}
