package com.solrito.commons.commonutils;

import android.view.View;

import com.solrito.commons.base.BaseApplication;

/**
 * 尺寸换算工具
 */
public class DisplayUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(float dpValue) {
        final float scale = BaseApplication.getAppResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 测量 View 的宽度（未布局时先按内容测量）
     */
    public static int getViewWidth(View view) {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }
}
