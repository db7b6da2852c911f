/*
 * Sizes a view from the default display's dimensions by rewriting the view's existing layout
 * params. The view must already have layout params, because they are written without a null check.
 */
package com.evdavel.android.shopping.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ImgParaCusByWinUtil {
    /**
     * 按屏幕宽度设置控件的宽与高
     *
     * @param num     屏幕宽度的等分数
     * @param widThan 宽比
     * @param heiThan 高比
     */
    public static  View viewOfHeiAndWidthMethods(Context context, View view, int num, float widThan, float heiThan) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int widths = wm.getDefaultDisplay().getWidth();
        // The height-to-width ratio. For example, widThan 16 and heiThan 9 give 0.5625.
        float than = heiThan / widThan;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Integer division. On a 1080-pixel screen with num 2, the width is 540 and the height is
        // (int) (540 * 0.5625) = 303, truncated from 303.75.
        lp.width = widths / num;
        lp.height = (int) (lp.width * than);
        view.setLayoutParams(lp);
        return view;
    }

    public static  View viewOfMap(Context context, View view, float rate) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int widths = wm.getDefaultDisplay().getWidth();
        int heidths = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = widths;
        // Full screen width, and a height that is a fraction of the screen height. For example,
        // rate 0.4 on a 1920-pixel screen gives 768.
        lp.height = (int) (heidths * rate);
        view.setLayoutParams(lp);
        return view;
    }
}
