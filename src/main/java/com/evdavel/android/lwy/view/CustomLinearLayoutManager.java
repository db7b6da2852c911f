/*
 * Subclass of LinearLayoutManager whose vertical scrolling can be turned off with
 * setScrollEnabled, while still deferring to the superclass check when it is enabled.
 */
package com.evdavel.android.lwy.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    private boolean scrollEnabled = true;

    public void setScrollEnabled(boolean flag){
        this.scrollEnabled = flag;
    }
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
