package com.evdavel.android.util.overlay;

/**
 * 地图上可整体移除的路线
 */
public interface RouteController {

    /** 从地图上移除本路线 */
    void removeFromMap();
}
