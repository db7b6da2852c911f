package com.evdavel.android.view;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    
    /**
     * 返回项目数
     * @return 项目数
     */
    int getItemsCount();
    
    /**
  *通过索引返回项
     * @param index 项目索引
     */
    String getItem(int index);
    
    /**
     * 返回最大项目长度
     * @return 最大项目长度或-1
     */
    int getMaximumLength();
}
