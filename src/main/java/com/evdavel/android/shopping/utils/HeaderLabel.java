/*
 * Highlights the selected tab of a two-tab header. It first resets the first count titles to gray
 * and their underlines to white, then colours the chosen tab red and swaps the two sub-images to
 * match. The listener classes for swiping and clicking both call it.
 */
package com.evdavel.android.shopping.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.android.R;

import java.util.List;

public class HeaderLabel {

    /**
     * 设置杂志头部样式
     */
    public static void setMagzineHeaderStyle(Context context, int count, int position, List<ImageView> subImgs, List<TextView> lines, List<TextView> textviews) {
        // Every list must hold at least count entries, or get throws.
        for (int i = 0; i < count; i++) {
            textviews.get(i).setTextColor(context.getResources().getColor(R.color.gray_title_tx));
            lines.get(i).setBackground(context.getResources().getDrawable(R.drawable.line_white));
        }
        // Only positions 0 and 1 are handled. Any other position leaves every tab gray and the
        // images unchanged, and subImgs needs at least two entries.
        switch (position) {
            case 0:
                textviews.get(0).setTextColor(context.getResources().getColor(R.color.red_title));
                lines.get(0).setBackground(context.getResources().getDrawable(R.drawable.line_red));

                subImgs.get(0).setImageDrawable(context.getResources().getDrawable(R.drawable.product_red_img));
                subImgs.get(1).setImageDrawable(context.getResources().getDrawable(R.drawable.discount_img));
                break;
            case 1:
                textviews.get(1).setTextColor(context.getResources().getColor(R.color.red_title));
                lines.get(1).setBackground(context.getResources().getDrawable(R.drawable.line_red));

                subImgs.get(0).setImageDrawable(context.getResources().getDrawable(R.drawable.product_img));
                subImgs.get(1).setImageDrawable(context.getResources().getDrawable(R.drawable.discount_red_img));
                break;
        }
    }
}
