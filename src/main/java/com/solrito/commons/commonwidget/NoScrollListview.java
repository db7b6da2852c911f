/*
 * List view that reports the full height of all its rows, so a ScrollView can hold it and the list
 * scrolls with the parent rather than by itself.
 */
package com.solrito.commons.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * description 可以嵌套到scrollview 不滚动的ListView
 * <p>
 */

public class NoScrollListview extends ListView {
    //需要一个参数的构造函数
    public NoScrollListview(Context context) {
        super(context);
    }

    //需要两个参数的构造函数
    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the same oversized AT_MOST height as NoScrollGridView, while the width spec passes
        // through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
