/*
 * Stand-in for com.animation.view.ViewTransforms (a view-property helper for old Android
 * versions): sets the property on the view itself.
 */
package com.animation.view;

import android.view.View;

public final class ViewTransforms {

    private ViewTransforms() {
    }

    public static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
