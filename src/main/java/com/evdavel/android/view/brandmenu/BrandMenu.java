/*
 * Builds and shows a popup window listing brands, configured through chained setters that each
 * return this. Items added through addMenuItem or addMenuList go into a list the adapter shares.
 * The PopupWindow is created lazily on the first showAsDropDown, which reads the height, width and
 * animation settings at that moment, so changing them after the first show does not affect the
 * existing window. Showing and dismissing can animate the host activity window's alpha between 1
 * and alpha to dim the background. Dismissal comes from a touch outside, from a row click through
 * the adapter, or from dismiss().
 */
package com.evdavel.android.view.brandmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavel.android.R;
import com.solrito.commons.bean.Brand;
import com.solrito.commons.commonutils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandMenu {
    private static final int DEFAULT_ANIM_STYLE = R.style.TRM_ANIM_STYLE;
    private static final int DEFAULT_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int popHeight = DEFAULT_HEIGHT;
    private int popWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    private PopupWindow mPopupWindow;
    private Activity mContext;

    private BRMenuAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View content;

    private int animationStyle;
    private boolean dimBackground=true;    //背景是否变暗
    private boolean needAnimationStyle=true;
    /**
     * This is the window alpha while dimmed: the show animation runs from 1 to this value, and the
     * dismiss animation runs back from it to 1.
     */
    private float alpha=0.9f;

    private List<Brand> menuItemList; // 条目列表

    public BrandMenu(Activity context) {
        mContext = context;
        init();
    }

    private void init() {

        // The content view is inflated once per menu and reused for the popup, which is built on
        // the first show.
        content = LayoutInflater.from(mContext).inflate(R.layout.popup_brand_menu, null);

        mRecyclerView = content.findViewById(R.id.mRecyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // 禁用越界滚动效果
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        menuItemList = new ArrayList<>();
        // The adapter receives the same list instance that addMenuItem and addMenuList fill.
        mAdapter = new BRMenuAdapter(mContext, BrandMenu.this, menuItemList);
    }

    /**
     * 初始化 PopupWindow
     */
    private PopupWindow getPopupWindow() {
        mPopupWindow = new PopupWindow(mContext);

        mPopupWindow.setContentView(content);
        mPopupWindow.setHeight(popHeight);
        mPopupWindow.setWidth(popWidth);

        // 动画效果
        if (needAnimationStyle) {
            // An animationStyle of zero or below, including the unset default of 0, falls back to
            // the default style.
            mPopupWindow.setAnimationStyle(animationStyle <= 0 ? R.style.TRM_ANIM_STYLE : animationStyle);
        }

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set along with outside-touchable so that touches outside the
        // popup close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 如果设置了背景变暗，就将背景透明度恢复回来
                if (dimBackground) {
                    // Restores the window alpha from alpha back to 1 over 300 ms.
                    setBackgroundAlpha(alpha, 1f, 300);
                }
            }
        });
        // Passing the same list again notifies the adapter, so items added before the first show
        // are drawn.
        mAdapter.setData(menuItemList);
        mRecyclerView.setAdapter(mAdapter);
        return mPopupWindow;
    }

    /**
     * 设置高度
     *
     * @param height height
     */
    public BrandMenu setHeight(int height) {
        // Accepts positive pixel heights, MATCH_PARENT and WRAP_CONTENT; anything else, such as 0
        // or -5, becomes WRAP_CONTENT. Unlike setWidth, a positive height is used as raw pixels.
        if (height > 0 || height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            this.popHeight = height;
        } else {
            this.popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        return this;
    }

    /**
     * 设置宽度
     *
     * @param width width
     */
    public BrandMenu setWidth(int width) {
        // A positive width is treated as dp and converted, so 120 becomes DisplayUtil.dip2px(120).
        // MATCH_PARENT passes through unchanged, and zero or any other negative value, including
        // WRAP_CONTENT, ends as WRAP_CONTENT.
        if (width > 0 || width == ViewGroup.LayoutParams.MATCH_PARENT) {
            if (mContext != null && width > 0) {
                this.popWidth = DisplayUtil.dip2px(width);
            } else {
                this.popWidth = width;
            }
        } else {
            this.popWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        return this;
    }

    /**
     * 添加POPUP菜单条目
     *
     * @param menuItem 条目
     */
    public BrandMenu addMenuItem(Brand menuItem) {
        // Only the list changes here; the adapter is handed the list again when the popup is first
        // built.
        menuItemList.add(menuItem);

        return this;
    }

    /**
     * 添加菜单条目集合
     *
     * @param list 条目
     */
    public BrandMenu addMenuList(List<Brand> list) {
        menuItemList.addAll(list);

        return this;
    }

    /**
     * 设置背景是否变暗
     */
    public BrandMenu dimBackground(boolean enable) {
        this.dimBackground = enable;
        return this;
    }

    /**
     * 设置是否需要动画效果
     */
    public BrandMenu needAnimationStyle(boolean enable) {
        this.needAnimationStyle = enable;
        return this;
    }

    /**
     * 设置动画效果 需要needAnimationStyle(true);
     */
    public BrandMenu setAnimationStyle(int resId) {
        this.animationStyle = resId;
        return this;
    }

    public BrandMenu setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mAdapter.setOnMenuItemClickListener(onMenuItemClickListener);
        return this;
    }

    /**
     * The first call builds the popup; later calls reuse it. Nothing is shown while the popup is
     * already showing or when v is null.
     */
    public BrandMenu showAsDropDown(View v ) {
        if (mPopupWindow == null) {
            getPopupWindow();
        }
        if (!mPopupWindow.isShowing() && v != null) {

            int offset = DisplayUtil.dip2px(5.0f);
            int yExtraSpace = DisplayUtil.dip2px(30.0f); // 额外的高度

            mPopupWindow.getContentView().measure(0, 0);

            // Drops the popup 5 dp below the anchor, with gravity CENTER_HORIZONTAL relative to
            // the anchor.
            mPopupWindow.showAsDropDown(v, 0, offset, Gravity.CENTER_HORIZONTAL);

            if (dimBackground) {
                // Dims from 1 to alpha over 240 ms, a little faster than the 300 ms restore on
                // dismiss.
                setBackgroundAlpha(1f, alpha, 240);
            }
        }
        return this;
    }


    /**
     * 设置Alpha
     *
     * @param fromAlpha 起始透明度
     * @param toAlpha 目标透明度
     * @param duration 动画时长
     */
    private void setBackgroundAlpha(final float fromAlpha, final float toAlpha, int duration) {
        // The same LayoutParams object is changed and reapplied on every animation frame. This
        // affects the alpha of the whole host activity window, not just the area behind the popup.
        final WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        ValueAnimator anim = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                mContext.getWindow().setAttributes(lp);
            }
        });
        anim.start();
    }

    /**
     * 手动关闭弹窗
     */
    public void dismiss() {
        // Does nothing before the first show or when the popup is already hidden. A real dismissal
        // fires the dismiss listener, which restores the alpha when dimming is on.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }


    public interface OnMenuItemClickListener {
        /**
         * 菜单条目点击监听事件
         *
         * @param position 位置
         *
         */
        void onMenuItemClick(int position, Brand menuItem);
    }
}
