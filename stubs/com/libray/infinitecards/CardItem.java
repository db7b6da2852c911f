/*
 * Stand-in for the InfiniteCards library (com.libray.infinitecards): one card of the stack, its
 * view, its adapter position and its drawing depth (a smaller zIndex is drawn on top).
 */
package com.libray.infinitecards;

import android.view.View;

public class CardItem {
    public View view;
    public float zIndex;
    public int adapterIndex;

    public CardItem(View view, float zIndex, int adapterIndex) {
        this.view = view;
        this.zIndex = zIndex;
        this.adapterIndex = adapterIndex;
    }
}
