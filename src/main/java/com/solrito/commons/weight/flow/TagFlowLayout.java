/*
 * A FlowLayout whose children come from a TagAdapter and are built at the moment the adapter is
 * set.
 */
package com.solrito.commons.weight.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 由 TagAdapter 提供子 View 的流式布局。
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Existing children are removed first, so the layout holds one view per item in adapter
        // order. Later data changes show only after setAdapter is called again, and the adapter
        // must not be null.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            addView(tagView);
        }
    }
}
