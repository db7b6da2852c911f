/*
 * A RecyclerView that ignores the height limit it is given when measuring, so it can grow to its
 * content height.
 */
package com.evdavel.android.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewIn extends RecyclerView {
	
	 public RecyclerViewIn(Context context) {
         super(context);
     }

     public RecyclerViewIn(Context context, AttributeSet attrs) {
         super(context, attrs);
     }

     public RecyclerViewIn(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
     }

     @Override
     protected void onMeasure(int widthSpec, int heightSpec) {
         // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's 30-bit size field holds.
         // AT_MOST with it leaves the height effectively unbounded, while widthSpec passes through
         // unchanged.
         int measuredHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                 MeasureSpec.AT_MOST);
         super.onMeasure(widthSpec, measuredHeightSpec);
     }

}
