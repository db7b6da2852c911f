/*
 * Title bar that inflates bar_normal and offers setters and click hooks for a title, a right text,
 * a right image, two back images and a two-label tab area. Colours come either as resource IDs
 * through setNTBColor or as resolved colour ints through the other colour setters. Only the
 * two-argument constructor inflates the layout and finds the child views, so the setters rely on
 * the bar being created from XML or through that constructor.
 */
package com.solrito.commons.commonwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.solrito.commons.R;

/**
 * description 普通标题头
 * <p>
 */

public class NormalTitleBar extends RelativeLayout {

    private Context context;
    private TextView tvTitle, tvRight,labelLeftTx,labelRightTx;
    private ImageView ivRight, iv_back, iv_back2;
    private RelativeLayout rl_layout;
    private LinearLayout labelLayout;

    public NormalTitleBar(Context context) {
        // Passes null attributes and does not inflate bar_normal, so every child view field stays
        // null on this path.
        super(context, null);
        this.context = context;
    }

    public NormalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attaches the inflated views directly as children of this layout, which is what lets the
        // findViewById calls below find them.
        View.inflate(context, R.layout.bar_normal, this);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        ivRight = findViewById(R.id.image_right);
        iv_back = findViewById(R.id.iv_back);
        iv_back2 = findViewById(R.id.iv_back2);
        rl_layout = findViewById(R.id.rl_layout);
        labelLeftTx=findViewById(R.id.tv_tab_left);
        labelRightTx=findViewById(R.id.tv_tab_right);
        labelLayout =findViewById(R.id.labelLayout);
    }

    public void setHeaderHeight() {
        // Adds top padding equal to the status bar height, moving the content below the status bar
        // when the bar is drawn behind it; the background still fills the padded strip.
        rl_layout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        rl_layout.requestLayout();
    }

    public void setNTBColor(int tempBackgroundColor, int tempTextColor, int tempLeftTextColor) {
        // All three arguments are colour resource IDs resolved through getResources;
        // already-resolved ARGB values go to setBackGroundColor, setTitleColor or
        // setRightTitleColor instead.
        rl_layout.setBackgroundColor(getResources().getColor(tempBackgroundColor));
        tvRight.setTextColor(getResources().getColor(tempTextColor));
        tvTitle.setTextColor(getResources().getColor(tempLeftTextColor));
    }

    /**
     * Returns the same view that setRightTitle and setOnRightTextListener act on.
     */
    public View returnRightView() {
        return tvRight;
    }

    public void setImageBackVisibility(boolean visibility) {
        if (visibility) {
            iv_back.setVisibility(VISIBLE);
        } else {
            iv_back.setVisibility(GONE);
        }
    }

    public void setImageBackleftVisibility(boolean visibility) {
        if (visibility) {
            iv_back2.setVisibility(VISIBLE);
        } else {
            iv_back2.setVisibility(GONE);
        }
    }

    public void setMainTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setTitleVisibility(boolean visibility) {
        // The plain title and the label area are shown in turn: hiding the title shows the two tab
        // labels, and showing it hides them.
        if (visibility) {
            tvTitle.setVisibility(VISIBLE);
            labelLayout.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(GONE);
            labelLayout.setVisibility(VISIBLE);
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
        // Setting an image also makes the right image visible, so no separate visibility call is
        // needed.
        ivRight.setVisibility(VISIBLE);
        ivRight.setImageResource(res);
    }

    public void setImagSrc(int res) {
        // Likewise makes the second back image visible whenever its image is set.
        iv_back2.setVisibility(VISIBLE);
        iv_back2.setImageResource(res);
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
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // clearing the view.
        tvRight.setText("" + title);
    }

    public void setRightTitle(int res) {
        tvRight.setText(getResources().getString(res));
    }
    /*
     * 修改左侧文字
     */
    public void setlabelLeftTitle(String title) {
        labelLeftTx.setText("" + title);
    }

    /*
     *修改右侧文字
     */
    public void setlabelRightTitle(String title) {
        labelRightTx.setText("" + title);
    }

    public void setlabelLeftTitleOnListener(OnClickListener l) {
        labelLeftTx.setOnClickListener(l);
    }

    public void setlabelRigthTitleOnListener(OnClickListener l) {
        labelRightTx.setOnClickListener(l);
    }

    public void setOnBackImageListener(OnClickListener l) {
        iv_back.setOnClickListener(l);
    }

    public void setOnBackLeftImageListener(OnClickListener l) {
        iv_back2.setOnClickListener(l);
    }

    public void setOnRightImagListener(OnClickListener l) {
        ivRight.setOnClickListener(l);
    }

    public void setOnRightTextListener(OnClickListener l) {
        tvRight.setOnClickListener(l);
    }

    public void setBackGroundColor(int color) {
        rl_layout.setBackgroundColor(color);
    }

    public Drawable getBackGroundDrawable() {
        return rl_layout.getBackground();
    }
}
