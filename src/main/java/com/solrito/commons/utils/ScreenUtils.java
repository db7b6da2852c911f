/*
 * Reads the screen size in pixels from a Context's display metrics. It also judges whether a
 * navigation bar is shown by comparing a display's full height with its usable height.
 */
package com.solrito.commons.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕宽高
 */
public class ScreenUtils {

    public static int getWight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 是否显示了虚拟导航栏：屏幕真实高度大于可用高度
     */
    public static boolean isNavigationBarShow(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // Any height difference counts: a real height of 2400 against a usable 2280 gives true.
        return realSize.y != size.y;
    }
}
