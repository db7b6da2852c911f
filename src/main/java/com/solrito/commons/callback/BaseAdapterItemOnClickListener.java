package com.solrito.commons.callback;

import android.view.View;

/**
 * 功能 列表Item被点击时回调
 *
 */

public interface BaseAdapterItemOnClickListener<T> {
    /**
     * @param tag 标识（如果是同一伪列表中，最大数量）
     * @param clickType 类型（AdapterItemClickType）
     */
    void ItemClickListener(View itemView, int tag, T bean, AdapterItemClickType clickType);
}
