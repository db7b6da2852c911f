/*
 * Vertical picker that draws adapter strings around one highlighted current row and keeps a pixel
 * offset for the partial scroll between rows. Drags from the GestureDetector and Scroller-driven
 * flings both feed doScroll, which turns the accumulated offset into whole-row steps through
 * setCurrentItem and leaves the remainder in scrollingOffset for onDraw. When a drag or fling
 * ends, justify snaps to the nearest row and zeroes the offset. Listeners hear every change of
 * currentItem through setCurrentItem, including each row crossed during a drag.
 */
package com.evdavel.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示 VISIBLE_ITEMS 行，中间一行为当前项；上下拖动或甩动切换，停下后对齐到整行。
 * 当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends View {

    /** 文字大小（像素），调用方按屏幕宽度设置 */
    public int TEXT_SIZE = 24;

    private static final int VISIBLE_ITEMS = 5;
    private static final int ITEM_PADDING_DP = 10;

    private WheelAdapter adapter;
    private boolean isCyclic = false;
    /**
     * Index into the adapter; stays at 0 while the adapter is empty.
     */
    private int currentItem = 0;
    /** 当前偏移（像素），正数为向下拖 */
    private int scrollingOffset;
    /**
     * Set on the first drag step and cleared by justify; onDown uses it to stop a running fling
     * when a new touch lands.
     */
    private boolean isScrolling;
    private int textColor = Color.parseColor("#333333");

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller position at the previous fling frame, so each frame scrolls only by the difference.
     */
    private int lastScrollY;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (isScrolling) {
                    scroller.forceFinished(true);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is old minus new position, so negating it makes a downward drag
                // positive, matching the sign of scrollingOffset.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling starts from an absolute position of currentItem rows plus the offset;
                // velocity is negated and halved, and a cyclic wheel gets Integer.MAX_VALUE bounds
                // both ways while a non-cyclic one is bounded by 0 and count rows.
                lastScrollY = currentItem * getItemHeight() + scrollingOffset;
                int maxY = isCyclic ? 0x7FFFFFFF : getItemsCount() * getItemHeight();
                int minY = isCyclic ? -maxY : 0;
                scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
                postOnAnimation(flingRunnable);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(dp(1));
    }

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                // Position grows toward later items while a positive offset means earlier ones,
                // hence old minus new; e.g. moving from 640 to 700 scrolls by -60.
                int delta = lastScrollY - y;
                lastScrollY = y;
                if (delta != 0) {
                    doScroll(delta);
                }
                // Re-posts itself every frame until the scroller ends, then snaps to a row.
                postOnAnimation(this);
            } else {
                justify();
            }
        }
    };

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * currentItem is left unchanged here; DatePicker follows each day adapter swap with
     * setCurrentItem to keep the index valid.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    /** 当前项文字颜色 */
    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indices wrap on a cyclic wheel, e.g. count 12: -1 becomes 11 and 13 becomes 1;
     * a non-cyclic wheel ignores them. Listeners are told only when the index really changes, but
     * the offset is always zeroed.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        scrollingOffset = 0;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy so a listener may add listeners during the callback.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Text size plus 10 dp above and below; e.g. TEXT_SIZE 24 at density 2 gives 24 + 40 = 64 px.
     */
    private int getItemHeight() {
        return TEXT_SIZE + 2 * dp(ITEM_PADDING_DP);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
        }
    }

    private void finishScrolling() {
        if (isScrolling) {
            isScrolling = false;
        }
        invalidate();
    }

    /** 拖动 delta 像素，越过整行时切换当前项 */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        // Saved because setCurrentItem resets scrollingOffset to zero.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - steps * itemHeight;
        if (!isCyclic) {
            // 到头后不能继续拖出半行以上
            int limit = itemHeight / 2;
            if (currentItem == 0 && scrollingOffset > limit) {
                scrollingOffset = limit;
            }
            if (currentItem == count - 1 && scrollingOffset < -limit) {
                scrollingOffset = -limit;
            }
        }
        invalidate();
    }

    /** 对齐到最近的整行 */
    private void justify() {
        int itemHeight = getItemHeight();
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
        }
        scrollingOffset = 0;
        finishScrolling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) {
            return true;
        }
        // A release that ends no fling snaps at once; after a fling, flingRunnable snaps when the
        // scroller finishes.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            if (scroller.isFinished()) {
                justify();
            }
        }
        // Stops a scrolling parent from taking over the drag.
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /**
     * Natural height is five rows, e.g. 64 * 5 = 320 px; an exact parent size replaces it and an
     * at-most size caps it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight() * VISIBLE_ITEMS;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        int centerY = getHeight() / 2;
        float cx = getWidth() / 2f;
        itemPaint.setTextSize(TEXT_SIZE);
        itemPaint.setColor(Color.parseColor("#999999"));
        itemPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(TEXT_SIZE);
        valuePaint.setColor(textColor);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        // Two lines frame the center row holding the current item.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        // half is 3, so rows -3..3 are drawn, one beyond the visible five on each side, letting
        // partly scrolled rows show at the edges.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row center plus the drag offset; the baseline shift below centers the glyphs on it,
            // since ascent is negative.
            float y = centerY + i * itemHeight + scrollingOffset;
            Paint paint = i == 0 ? valuePaint : itemPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, cx, baseline, paint);
        }
    }
}
