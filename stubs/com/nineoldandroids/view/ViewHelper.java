// Stand-in for NineOldAndroids' com.nineoldandroids.view.ViewHelper (not served): the setters the
// app calls, handed on to the platform View properties (API 11+), which is what the library does
// on newer Android versions.
package com.nineoldandroids.view;

import android.view.View;

public final class ViewHelper {

    private ViewHelper() {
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
