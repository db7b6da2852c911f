/*
 * Supplies TagFlowLayout's children: it holds a data list and builds one tag view per item through
 * the subclass's getView.
 */
package com.solrito.commons.weight.flow;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据适配器：每条数据生成一个标签 View。
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        // A null list counts as empty.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
