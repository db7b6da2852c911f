/*
 * A ScrollView with fading edges turned off that stops taking over a touch gesture once the finger
 * has moved further sideways than up and down in total. This leaves mainly horizontal gestures to
 * its children. The totals restart at each ACTION_DOWN, so each gesture is judged on its own.
 */
package com.evdavel.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private GestureDetector gestureDetector;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    /**
     * Last touch position and the summed absolute movement on each axis since the last
     * ACTION_DOWN.
     */
    private float lastX = 0;
    private float lastY = 0;
    private float totalDx = 0;
    private float totalDy = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拦截子控件的点击事件.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 如果是按下
                totalDy = 0;
                totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Absolute steps are summed, so back-and-forth motion still adds up: moves of
                // (5,1) then (4,2) give totalDx 9 and totalDy 3.
                float currentDx = Math.abs(x - lastX);
                float currentDy = Math.abs(y - lastY);
                totalDx += currentDx;
                totalDy += currentDy;
                lastX = x;
                lastY = y;
                // Returning false hands a mostly sideways gesture to the children; otherwise
                // control falls through to the break and the ScrollView decides as usual.
                if (totalDx > totalDy) {
                    // 横向滑动
                    return false;
                }
            case MotionEvent.ACTION_UP:
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Reports a scroll as handled only when the vertical distance is larger than the horizontal
     * one.
     */
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        // 重写onScroll方法
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // 如果distanceY的坐标比distanceX大的话，视为上下滑动
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
