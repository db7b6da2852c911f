/*
 * Draws a thin gray line under each RecyclerView item except the last. getItemOffsets reserves a
 * gap at the bottom of every item, and onDraw paints a rectangle into that gap, spanning the
 * parent's width between its left and right padding.
 */
package com.evdavel.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavel.android.R;
import com.solrito.commons.commonutils.DisplayUtil;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight = 1;//分割线高度，默认为1
    private Paint dividerPaint;//分割线画笔
    private Context context;

    public SimpleDividerDecoration(Context context) {
        this.context = context;
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.gray_ddd));//分割线颜色
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Here dividerHeight is read as dp and converted to pixels, and the gap is reserved under
        // every item, the last one included.
        outRect.bottom = DisplayUtil.dip2px(dividerHeight);//下面为分割线留出1dp的位置
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 分隔线画在Item的下方
        int childCount = parent.getChildCount();
        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();
        // The loop stops at childCount-1, so no line is drawn under the last attached child; with
        // zero or one child it never runs.
        for (int i = 0; i < childCount-1; i++){
            View child = parent.getChildAt(i);
            int dividerTop = child.getBottom();
            // Here dividerHeight is added as raw pixels, so the drawn rectangle is 1 px tall and
            // starts at the child's bottom edge.
            int dividerBottom = dividerTop + dividerHeight;
            c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
        }
    }
}
