package com.solrito.commons.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the rows of a network trace, one under another.
 */
public class NetTraceView extends LinearLayout {
    public NetTraceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
