/*
 * Three WheelViews for year, month and day, each followed by a unit label, laid out in one
 * horizontal row. Wheel indices map to values by offset: year is 1900 plus the index, month and
 * day are the index plus one. Every wheel change goes through one shared listener, where a year or
 * month change first rebuilds the day wheel for that month's length before the date is reported.
 */
package com.evdavel.android.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.android.view.OnWheelChangedListener;
import com.evdavel.android.view.WheelAdapter;
import com.evdavel.android.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 年/月/日三列滚轮日期选择，每列后面是“年”“月”“日”标记；月份按 1-12 回调。设置方法可链式调用。
 */
public class DatePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Year value at index 0 of the year wheel.
     */
    private static final int START_YEAR = 1900;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final TextView[] flags = new TextView[3];
    private OnDateChangedListener onDateChangedListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        yearWheel = addWheel(0, "年");
        monthWheel = addWheel(1, "月");
        dayWheel = addWheel(2, "日");
        // Years run from 1900 to ten years past the current year, both ends included.
        final int endYear = Calendar.getInstance().get(Calendar.YEAR) + 10;
        yearWheel.setAdapter(new NumberAdapter(START_YEAR, endYear));
        monthWheel.setAdapter(new NumberAdapter(1, 12));
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel != dayWheel) {
                    updateDays();
                }
                notifyDateChanged();
            }
        };
        // Called before the wheel listeners are attached, so building the picker triggers no
        // updateDays or date report.
        setDate(new Date());
        yearWheel.addChangingListener(listener);
        monthWheel.addChangingListener(listener);
        dayWheel.addChangingListener(listener);
    }

    private WheelView addWheel(int index, String flag) {
        WheelView wheel = new WheelView(getContext());
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView flagView = new TextView(getContext());
        flagView.setText(flag);
        flags[index] = flagView;
        addView(flagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return wheel;
    }

    private int getYear() {
        return START_YEAR + yearWheel.getCurrentItem();
    }

    private int getMonth() {
        return monthWheel.getCurrentItem() + 1;
    }

    private int getDay() {
        return dayWheel.getCurrentItem() + 1;
    }

    /**
     * Day 1 is set so the month cannot roll over while finding its length. The day is clamped,
     * e.g. 31 January moved to a 28-day February becomes 28; when the clamp changes the index, the
     * day wheel's own change also reports the date.
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.set(getYear(), getMonth() - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(getDay(), max);
        dayWheel.setAdapter(new NumberAdapter(1, max));
        dayWheel.setCurrentItem(day - 1);
    }

    private void notifyDateChanged() {
        if (onDateChangedListener != null) {
            onDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDay());
        }
    }

    public DatePicker setDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // A year outside the wheel's range is ignored by the non-cyclic wheel, leaving the year
        // unchanged.
        yearWheel.setCurrentItem(c.get(Calendar.YEAR) - START_YEAR);
        // Calendar.MONTH is zero-based, which matches the month wheel index directly.
        monthWheel.setCurrentItem(c.get(Calendar.MONTH));
        dayWheel.setAdapter(new NumberAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        dayWheel.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        return this;
    }

    public DatePicker setTextColor(int color) {
        yearWheel.setTextColor(color);
        monthWheel.setTextColor(color);
        dayWheel.setTextColor(color);
        return this;
    }

    /**
     * Sizes are in pixels and change each wheel's row height, hence the layout request.
     */
    public DatePicker setTextSize(int size) {
        yearWheel.TEXT_SIZE = size;
        monthWheel.TEXT_SIZE = size;
        dayWheel.TEXT_SIZE = size;
        requestLayout();
        return this;
    }

    public DatePicker setFlagTextColor(int color) {
        for (TextView flag : flags) {
            flag.setTextColor(color);
        }
        return this;
    }

    /**
     * Size is applied in pixels rather than scaled units.
     */
    public DatePicker setFlagTextSize(int size) {
        for (TextView flag : flags) {
            flag.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
        }
        return this;
    }

    public DatePicker setOnDateChangedListener(OnDateChangedListener listener) {
        this.onDateChangedListener = listener;
        return this;
    }

    /**
     * Inclusive range of integers, e.g. (1, 12) gives 12 items "1" to "12"; an out-of-range index
     * yields an empty string.
     */
    private static class NumberAdapter implements WheelAdapter {
        private final int min;
        private final int max;

        NumberAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            return index >= 0 && index < getItemsCount() ? String.valueOf(min + index) : "";
        }

        @Override
        public int getMaximumLength() {
            return String.valueOf(max).length();
        }
    }
}
