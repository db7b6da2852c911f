/*
 * A popup menu shown below an anchor view near the right edge of the screen. The constructor
 * inflates the layout, the list and its adapter, and the chained setters store options. The first
 * showAsDropDown builds the PopupWindow from those options. It can also dim the activity window by
 * animating its alpha down when shown and back to 1 when dismissed.
 */
package com.evdavel.android.view.toprightmenu;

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
import com.solrito.commons.commonutils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 右上角弹出菜单（链式设置）。PopupWindow 在第一次 showAsDropDown 时创建，显示在锚点下方、靠右。
 */
public class TopRightMenu {
    /**
     * Stays null until the first showAsDropDown, then is reused for every later show.
     */
    private PopupWindow mPopupWindow;
    private Activity mContext;

    private TRMenuAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View content;

    private int animationStyle;
    private boolean showIcon = true;
    private boolean dimBackground = true;    //背景是否变暗
    private boolean needAnimationStyle = true;
    private int marginRight = 0;             //距屏幕右边（dp）
    private float alpha = 0.75f;

    /**
     * The same list instance is handed to the adapter in the constructor and again in
     * getPopupWindow. addMenuList appends to it rather than replacing it.
     */
    private List<MenuItem> menuItemList; // 条目列表

    public TopRightMenu(Activity context) {
        mContext = context;
        content = LayoutInflater.from(mContext).inflate(R.layout.trm_popup_menu, null);
        mRecyclerView = content.findViewById(R.id.trm_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        menuItemList = new ArrayList<>();
        // The adapter exists from construction, so setOnMenuItemClickListener works before the
        // first show. Its showIcon value is set again when the popup is built.
        mAdapter = new TRMenuAdapter(mContext, this, menuItemList, showIcon);
    }

    /**
     * This runs only for the first show, so showIcon, needAnimationStyle and the animation style
     * are read once. Changing them afterwards does not affect the popup. dimBackground and alpha
     * are read on each show and dismiss.
     */
    private PopupWindow getPopupWindow() {
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(content);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (needAnimationStyle) {
            // A style id of zero or less means none was set, and the default menu style is used
            // instead.
            mPopupWindow.setAnimationStyle(animationStyle <= 0 ? R.style.TRM_ANIM_STYLE : animationStyle);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty ColorDrawable background, together with focusable and outside-touchable, lets a
        // tap outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimBackground) {
                    // This undoes the 240 ms fade that showAsDropDown starts, going from alpha
                    // back to 1 over 300 ms.
                    setBackgroundAlpha(alpha, 1f, 300);
                }
            }
        });
        mAdapter.setData(menuItemList);
        mAdapter.setShowIcon(showIcon);
        mRecyclerView.setAdapter(mAdapter);
        return mPopupWindow;
    }

    public TopRightMenu showIcon(boolean show) {
        this.showIcon = show;
        return this;
    }

    public TopRightMenu dimBackground(boolean enable) {
        this.dimBackground = enable;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean enable) {
        this.needAnimationStyle = enable;
        return this;
    }

    /**
     * 设置动画效果 需要needAnimationStyle(true);
     */
    public TopRightMenu setAnimationStyle(int resId) {
        this.animationStyle = resId;
        return this;
    }

    /**
     * Items are appended, so calling this twice adds them twice. A null list throws
     * NullPointerException from addAll.
     */
    public TopRightMenu addMenuList(List<MenuItem> list) {
        menuItemList.addAll(list);
        return this;
    }

    /**
     * 距屏幕右边的距离（dp）
     */
    public TopRightMenu setMaringRight(int marginRight) {
        this.marginRight = marginRight;
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mAdapter.setOnMenuItemClickListener(listener);
        return this;
    }

    public TopRightMenu showAsDropDown(View anchor) {
        if (mPopupWindow == null) {
            getPopupWindow();
        }
        // Nothing happens when the popup is already showing or the anchor is null, so repeated
        // taps do not stack fades.
        if (!mPopupWindow.isShowing() && anchor != null) {
            // 靠屏幕右边显示在锚点下方
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // With Gravity.END the popup's right edge starts at the anchor's right edge, and xOff
            // moves it to marginRight from the screen edge. For example, screen 1080, margin 10dp
            // at density 3 (30px) and an anchor right edge of 900 + 120 give 1080 - 30 - 1020 =
            // 30.
            int xOff = screenWidth - DisplayUtil.dip2px(marginRight) - (location[0] + anchor.getWidth());
            mPopupWindow.showAsDropDown(anchor, xOff, 0, Gravity.END);
            if (dimBackground) {
                setBackgroundAlpha(1f, alpha, 240);
            }
        }
        return this;
    }

    private void setBackgroundAlpha(final float fromAlpha, final float toAlpha, int duration) {
        // The attributes object is fetched once and changed on every frame, and each frame's
        // setAttributes call applies the new alpha.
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
        // Dismissing through the window also fires the dismiss listener, so the background fade
        // back runs here too.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * The position is the clicked item's index in the menu list.
         */
        void onMenuItemClick(int position);
    }
}
