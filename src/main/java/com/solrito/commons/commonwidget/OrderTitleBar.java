/*
 * Order-screen title bar that inflates bar_order and offers setters for a title, a right text, a
 * right image and a back area. Most method names match NormalTitleBar, but here the back control
 * is a FrameLayout rather than an image and the root container is a LinearLayout. Only the
 * two-argument constructor inflates the layout and finds the child views, so the setters depend on
 * that path.
 */
package com.solrito.commons.commonwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.solrito.commons.R;

/**
 * description 订单标题头
 * <p>
 */

public class OrderTitleBar extends RelativeLayout {

    private Context context;
    private TextView tvTitle, tvRight;
    private ImageView ivRight;
    private LinearLayout rl_layout;
    private FrameLayout fl_back;

    public OrderTitleBar(Context context) {
        // No attributes and no inflation, so all child view fields remain null when this
        // constructor is used.
        super(context, null);
        this.context = context;
    }

    public OrderTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.bar_order, this);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        ivRight = findViewById(R.id.image_right);
        rl_layout = findViewById(R.id.rl_layout);
        fl_back = findViewById(R.id.fl_back);
    }

    public void setHeaderHeight() {
        // Top padding of one status bar height keeps the content clear of the status bar when the
        // bar extends under it.
        rl_layout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        rl_layout.requestLayout();
    }

    public void setNTBColor(int tempBackgroundColor, int tempTextColor, int tempLeftTextColor) {
        // Expects colour resource IDs, which are resolved here; passing an already-resolved colour
        // int would be treated as an ID.
        rl_layout.setBackgroundColor(getResources().getColor(tempBackgroundColor));
        tvRight.setTextColor(getResources().getColor(tempTextColor));
        tvTitle.setTextColor(getResources().getColor(tempLeftTextColor));
    }

    public View returnRightView() {
        return tvRight;
    }

    public void setImageBackVisibility(boolean visibility) {
        if (visibility) {
            // Hides or shows the whole back frame, so its click target goes away together with its
            // content.
            fl_back.setVisibility(VISIBLE);
        } else {
            fl_back.setVisibility(GONE);
        }
    }

    public void setMainTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setTitleVisibility(boolean visibility) {
        if (visibility) {
            tvTitle.setVisibility(VISIBLE);
        } else {
            tvTitle.setVisibility(GONE);
        }
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setTitleText(int res) {
        tvTitle.setText(res);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setRightImagVisibility(boolean visibility) {
        ivRight.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setRightImagSrc(int res) {
        // Setting the image also forces the right image visible.
        ivRight.setVisibility(VISIBLE);
        ivRight.setImageResource(res);
    }

    public View getRightImage() {
        return ivRight;
    }

    public void setRightTitleVisibility(boolean visibility) {
        tvRight.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setRightTitleColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setRightTitle(String title) {
        // A null title shows as the text "null", because it is concatenated with an empty string.
        tvRight.setText("" + title);
    }

    public void setRightTitle(int res) {
        tvRight.setText(getResources().getString(res));
    }

    public void setOnRightImagListener(OnClickListener l) {
        ivRight.setOnClickListener(l);
    }

    public void setOnRightTextListener(OnClickListener l) {
        tvRight.setOnClickListener(l);
    }

    public void setOnBackImageListener(OnClickListener l) {
        // The listener sits on the back frame itself rather than on a child view inside it.
        fl_back.setOnClickListener(l);
    }

    public void setBackGroundColor(int color) {
        rl_layout.setBackgroundColor(color);
    }

    public Drawable getBackGroundDrawable() {
        return rl_layout.getBackground();
    }
}
