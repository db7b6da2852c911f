/*
 * Provides one share-panel cell: a FrameLayout that inflates R.layout.layout_share into itself on
 * construction. It can resize its width so that a given number of cells split the screen width,
 * capped at MAX_NUM cells per row.
 */
package com.evdavel.android.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evdavel.android.R;
import com.evdavel.android.utils.Logger;
import com.evdavel.android.utils.ScreenUtils;

public class ShareItemView extends FrameLayout {

    private static final String TAG = "ShareItemView";
    /**
     * Upper bound on cells per row used by changeWidth. Counts above it still give each cell a
     * quarter of the screen width.
     */
    public static final int MAX_NUM = 4;


    public ShareItemView(Context context) {
        this(context, null);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_share, this);
    }



    /**
     * For num from 1 to 3 the width is screen width divided by num, for example 1080 / 3 = 360.
     * For num of 4 or more it is 1080 / 4 = 270. A zero or negative num leaves the layout
     * unchanged, so the division never sees zero.
     */
    public void changeWidth(int num) {
        if(num < MAX_NUM && num > 0) {
            int width = ScreenUtils.getScreenWidth(getContext());
            ViewGroup.LayoutParams params = getLayoutParams();
            if(null != params) {
                params.width = width/num;
            } else {
                params = new ViewGroup.LayoutParams(width/num, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            Logger.i(TAG, "changeWidth:  num =" + num +" width =" +params.width);
            setLayoutParams(params);
        } else if(num >= MAX_NUM) {
            int width = ScreenUtils.getScreenWidth(getContext());
            ViewGroup.LayoutParams params = getLayoutParams();
            if(null != params) {
                params.width = width/MAX_NUM;
            } else {
                params = new ViewGroup.LayoutParams(width/MAX_NUM, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            Logger.i(TAG, "changeWidth:  num =" + num +" width =" +params.width);
            setLayoutParams(params);
        }

    }




}
