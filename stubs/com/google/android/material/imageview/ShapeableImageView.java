/*
 * Stand-in for com.google.android.material.imageview.ShapeableImageView (Material Components).
 * Material is served, but its resources do not link under aapt 1 (forward @id references and
 * CoordinatorLayout attributes), so the image view the app's layouts name is this plain
 * AppCompatImageView.
 */
package com.google.android.material.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ShapeableImageView extends AppCompatImageView {

    public ShapeableImageView(Context context) {
        super(context);
    }

    public ShapeableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
