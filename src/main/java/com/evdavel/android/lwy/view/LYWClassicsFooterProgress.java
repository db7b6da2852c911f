/*
 * Builds a pull-up loading footer in code: a centered title with an arrow and a progress bar
 * placed beside it, sized and colored from styled attributes. The RefreshState method swaps the
 * title among the static label texts and rotates or hides the arrow. One method shows the spinning
 * progress bar; another stops and hides it, shows a complete or failed label and returns a delay.
 * When noMoreData is true, all of these updates are skipped, and onMeasure drops or restores the
 * padding remembered during setup.
 */
package com.evdavel.android.lwy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.a.b;
import com.scwang.smartrefresh.layout.c.a_2;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 上拉刷新加载框
 */
public class LYWClassicsFooterProgress extends RelativeLayout implements d{
    /**
     * These labels are static and mutable, so assigning one affects every instance, and the change
     * shows only the next time a text is set.
     */
    public static String pullUpText = "上拉加载更多";
    public static String releaseToLoadText = "释放立即加载";
    public static String loadingText = "正在加载...";
    public static String refreshingText = "正在刷新...";
    public static String loadCompleteText = "加载完成";
    public static String loadFailedText = "加载失败";
    public static String noMoreDataText = "全部加载完成";

    /**
     * Replaced in initView by the attribute at index 1, which is read as an ordinal of
     * SpinnerStyle.
     */
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    protected ImageView arrowView;
    protected ProgressBar progressView;
    protected TextView titleText;

    /**
     * Created only when no arrow drawable attribute is given. Otherwise it stays null, and
     * setContentColor then leaves the arrow uncolored.
     */
    protected b arrowDrawable;
    /**
     * When null, the start and finish methods fall back to rotating progressView with view
     * property animations.
     */
    protected a_2 loadingAnimator;
    /**
     * Milliseconds returned by the finish method after a load; it defaults to 500 and can be
     * overridden by attribute index 8.
     */
    protected int finishDuration = 500;
    /**
     * Kept so that a color set before the kernel is attached is still pushed to it when the kernel
     * arrives.
     */
    protected int backgroundColor = 0;
    protected g refreshKernel;
    protected boolean noMoreData = false;

    /**
     * Remembered vertical padding. onMeasure zeroes the real padding in exact-height mode, so
     * these fields are the only record to restore from.
     */
    protected int footerPaddingTop = 20;
    protected int footerPaddingBottom = 20;

    /**
     * Only this constructor exists, so initView always runs with null attributes and style 0.
     */
    public LYWClassicsFooterProgress(Context context) {
        super(context);
        this.initView(context, (AttributeSet)null, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        com.scwang.smartrefresh.layout.e.b densityUtil = new com.scwang.smartrefresh.layout.e.b();
        this.titleText = new TextView(context);
        // The title gets the id widget_frame so that the arrow and progress rules can anchor to
        // it; both size arguments are wrap_content.
        this.titleText.setId(android.R.id.widget_frame);
        this.titleText.setTextColor(-10066330);
        this.titleText.setText(pullUpText);
        LayoutParams lpTitle = new LayoutParams(-2, -2);
        lpTitle.addRule(13);
        this.addView(this.titleText, lpTitle);
        final LayoutParams lpArrow = new LayoutParams(densityUtil.c(20.0F), densityUtil.c(20.0F));
        lpArrow.addRule(15);
        lpArrow.addRule(0, android.R.id.widget_frame);
        this.arrowView = new ImageView(context);
        this.addView(this.arrowView, lpArrow);
        // The progress bar copies the arrow's params, so both start at the same size before the
        // attributes adjust them.
        LayoutParams lpProgress = new LayoutParams((ViewGroup.LayoutParams)lpArrow);
        lpProgress.addRule(15);
        lpProgress.addRule(0, android.R.id.widget_frame);
        this.progressView = new ProgressBar(context);
        this.addView(this.progressView, lpProgress);
        // In the layout editor the progress bar is shown instead of the arrow; at runtime the bar
        // stays hidden until loading.
        if (!this.isInEditMode()) {
            this.progressView.setVisibility(View.GONE);
        } else {
            this.arrowView.setVisibility(View.GONE);
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, com.scwang.smartrefresh.layout.a_2.a.ClassicsFooter);
        lpProgress.rightMargin = ta.getDimensionPixelSize(4, densityUtil.c(20.0F));
        lpArrow.rightMargin = lpProgress.rightMargin;
        // Index 7 is read after indexes 3 and 6 and, when present, overrides the sizes of both
        // views. For example, if index 3 gives 24 and index 7 gives 30, the arrow ends at 30.
        lpArrow.width = ta.getLayoutDimension(3, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(3, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(6, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(6, lpProgress.height);
        lpArrow.width = ta.getLayoutDimension(7, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(7, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(7, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(7, lpProgress.height);
        this.finishDuration = ta.getInt(8, this.finishDuration);
        // The stored integer must be a valid ordinal, or the array access throws
        // ArrayIndexOutOfBoundsException; without the attribute, Translate is kept.
        this.spinnerStyle = SpinnerStyle.values()[ta.getInt(1, this.spinnerStyle.ordinal())];
        if (ta.hasValue(2)) {
            this.arrowView.setImageDrawable(ta.getDrawable(2));
        } else {
            this.arrowDrawable = new b();
            this.arrowDrawable.a(new int[]{-10066330});
            this.arrowDrawable.a(new String[]{"M20,12l-1.41,-1.41L13,16.17V4h-2v12.17l-5.58,-5.59L4,12l8,8 8,-8z"});
            this.arrowView.setImageDrawable(this.arrowDrawable);
        }

        if (ta.hasValue(10)) {
            this.titleText.setTextSize(ta.getDimensionPixelSize(10, 16));
        } else {
            this.titleText.setTextSize(16.0F);
        }

        if (ta.hasValue(9)) {
            // No kernel exists yet at this point, so this only sets the view background and stores
            // the color.
            this.setFooterBackground(ta.getColor(9, 0));
        }

        if (ta.hasValue(0)) {
            this.setContentColor(ta.getColor(0, 0));
        }

        ta.recycle();
        // Each vertical side left at zero gets densityUtil.c(20.0F), a nonzero side is kept, and
        // both values are remembered. For example, top 0 and bottom 12 become top c(20.0F) and
        // bottom 12. When both sides are nonzero, the padding is already right and only the fields
        // are set.
        if (this.getPaddingTop() == 0) {
            if (this.getPaddingBottom() == 0) {
                this.footerPaddingTop = densityUtil.c(20.0F);
                this.footerPaddingBottom = densityUtil.c(20.0F);
                this.setPadding(this.getPaddingLeft(), this.footerPaddingTop, this.getPaddingRight(), this.footerPaddingBottom);
            } else {
                this.footerPaddingTop = densityUtil.c(20.0F);
                this.footerPaddingBottom = this.getPaddingBottom();
                this.setPadding(this.getPaddingLeft(), this.footerPaddingTop, this.getPaddingRight(), this.footerPaddingBottom);
            }
        } else if (this.getPaddingBottom() == 0) {
            this.footerPaddingTop = this.getPaddingTop();
            this.footerPaddingBottom = densityUtil.c(20.0F);
            this.setPadding(this.getPaddingLeft(), this.footerPaddingTop, this.getPaddingRight(), this.footerPaddingBottom);
        } else {
            this.footerPaddingTop = this.getPaddingTop();
            this.footerPaddingBottom = this.getPaddingBottom();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1073741824 is MeasureSpec.EXACTLY. With a fixed height, the vertical padding is removed
        // so the content gets the full height; otherwise the remembered padding comes back.
        if (MeasureSpec.getMode(heightMeasureSpec) == 1073741824) {
            this.setPadding(this.getPaddingLeft(), 0, this.getPaddingRight(), 0);
        } else {
            this.setPadding(this.getPaddingLeft(), this.footerPaddingTop, this.getPaddingRight(), this.footerPaddingBottom);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stores the kernel and immediately pushes the current backgroundColor, so a color set earlier
     * is applied.
     */
    @Override
    public void a(g kernel, int footerHeight, int maxDragHeight) {
        this.refreshKernel = kernel;
        this.refreshKernel.c(this.backgroundColor);
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(float percent, int offset, int maxDragHeight) {
    }

    @Override
    public void a(float offset, int offsetPixels, int footerHeight, int extendHeight) {
    }

    @Override
    public void b(float percent, int offset, int footerHeight, int extendHeight) {
    }

    /**
     * Skipped entirely when noMoreData is true. Without loadingAnimator, the fallback turns the
     * bar 36000 degrees over 100000 ms, which is 100 full turns at one turn per second. The view
     * property animation starts on its own without start().
     */
    @Override
    public void a(h footer, int footerHeight, int extendHeight) {
        if (!this.noMoreData) {
            this.progressView.setVisibility(View.VISIBLE);
            if (this.loadingAnimator != null) {
                this.loadingAnimator.start();
            } else {
                this.progressView.animate().rotation(36000.0F).setDuration(100000L);
            }
        }

    }

    /**
     * Returns finishDuration after showing the complete or failed text, or 0 when noMoreData is
     * true. The fallback rotation is wound back to 0 degrees over 300 ms as the bar is hidden.
     */
    @Override
    public int a(h footer, boolean success) {
        int delay = 0;
        if (!this.noMoreData) {
            if (this.loadingAnimator != null) {
                this.loadingAnimator.stop();
            } else {
                this.progressView.animate().rotation(0.0F).setDuration(300L);
            }

            this.progressView.setVisibility(View.GONE);
            if (success) {
                this.titleText.setText(loadCompleteText);
            } else {
                this.titleText.setText(loadFailedText);
            }

            delay = this.finishDuration;
        }

        return delay;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // Acts only in FixedBehind style with at least one color, and keeps a bitmap background.
        // With a single color, the content color is picked by comparison: {-1} gives -10066330,
        // and any other single color gives -1.
        if (this.spinnerStyle == SpinnerStyle.FixedBehind && colors.length > 0) {
            if (!(this.getBackground() instanceof BitmapDrawable)) {
                this.setFooterBackground(colors[0]);
            }

            if (colors.length > 1) {
                this.setContentColor(colors[1]);
            } else {
                this.setContentColor(colors[0] == -1 ? -10066330 : -1);
            }
        }

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return this.spinnerStyle;
    }

    @Override
    public void a(h refreshLayout, RefreshState oldState, RefreshState newState) {
        if (!this.noMoreData) {
            // None has no break and falls through into PullToUpLoad, so it shows the arrow and
            // also sets the pull text and the 180 degree rotation. States without a case change
            // nothing.
            switch(newState) {
                case None:
                    this.arrowView.setVisibility(View.VISIBLE);
                case PullToUpLoad:
                    this.titleText.setText(pullUpText);
                    this.arrowView.animate().rotation(180.0F);
                    break;
                case Loading:
                    this.arrowView.setVisibility(View.GONE);
                    this.titleText.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    this.titleText.setText(releaseToLoadText);
                    this.arrowView.animate().rotation(0.0F);
                    break;
                // Refreshing hides both the progress bar and the arrow, leaving only the text.
                case Refreshing:
                    this.titleText.setText(refreshingText);
                    this.progressView.setVisibility(View.GONE);
                    this.arrowView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

    }

    public LYWClassicsFooterProgress setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return this;
    }

    /**
     * Recolors the title, the animator when present, and the generated arrow drawable; a custom
     * arrow drawable is left as is. Returns this for chaining.
     */
    public LYWClassicsFooterProgress setContentColor(int color) {
        this.titleText.setTextColor(color);
        if (this.loadingAnimator != null) {
            this.loadingAnimator.a(color);
        }

        if (this.arrowDrawable != null) {
            this.arrowDrawable.a(new int[]{color});
        }

        return this;
    }

    /**
     * The kernel gets the color here only when it is already attached; otherwise the stored value
     * is pushed when the kernel arrives.
     */
    public LYWClassicsFooterProgress setFooterBackground(int color) {
        this.backgroundColor = color;
        this.setBackgroundColor(color);
        if (this.refreshKernel != null) {
            this.refreshKernel.c(this.backgroundColor);
        }

        return this;
    }

    public TextView getTitleText() {
        return this.titleText;
    }

    public ProgressBar getProgressView() {
        return this.progressView;
    }

    public ImageView getArrowView() {
        return this.arrowView;
    }

}
