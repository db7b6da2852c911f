/*
 * Converts dp to pixels using the system display density, and finds a view's width even before
 * layout.
 */
package com.solrito.commons.commonutils;

import android.content.res.Resources;
import android.view.View;

/**
 * 尺寸转换：dp 与 px 按系统显示密度换算
 */
public class DisplayUtil {

    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // The result is rounded to the nearest pixel. For example, at density 2.75, 10dp gives
        // (int)(27.5 + 0.5) = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 控件宽度（未布局时先测量）
     */
    public static int getViewWidth(View view) {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        // An UNSPECIFIED spec lets the view report the width it wants, without a limit from a
        // parent.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }
}
