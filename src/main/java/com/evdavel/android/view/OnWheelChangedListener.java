package com.evdavel.android.view;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {

    /**
     * 值改变时调用。
     * 
     * @param wheel 轮子视图，其值已改变
     * @param oldValue 选择的旧值
     * @param newValue 新选定的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
