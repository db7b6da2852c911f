/*
 * Shows a list of banner models in an inner ViewPager, with a row of indicator dots along the
 * bottom. setBannerData fills the list, decides whether to loop, rebuilds the dots and installs a
 * new page adapter. The adapter maps every pager position back to a data index with
 * toRealPosition, and the page callbacks use the same mapping to move the selected dot and report
 * real positions outward. Auto-play is a self-reposting delayed task. It stops on touch-down and
 * on detach, and restarts on touch-up, cancel, attach and each new data set.
 */
package com.solrito.xcloud.lib_xbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrito.xcloud.lib_xbanner.entity.BaseBannerInfo;
import com.solrito.xcloud.lib_xbanner.holder.HolderCreator;
import com.solrito.xcloud.lib_xbanner.holder.ViewHolder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 显示数据列表中的每一页，可自动轮播、循环，底部显示指示点。
 * 页面由 HolderCreator 创建，未设置时为 ImageView，由 loadImage 设置的回调加载图片。
 */
public class XBanner extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /** 循环模式下 ViewPager 的页数 */
    private static final int MAX_VALUE = Integer.MAX_VALUE;

    private final ViewPager mViewPager;
    private final LinearLayout mPointContainer;

    private final List<Object> mDatas = new ArrayList<>();
    private HolderCreator mHolderCreator;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private boolean mIsAutoPlay;
    /**
     * When there are at least two items, either this flag or mIsAutoPlay turns looping on in
     * setBannerData.
     */
    private boolean mIsHandLoop;
    /** 数据设置时确定是否循环 */
    private boolean mIsLoop;
    private boolean mPointsIsVisible = true;
    /**
     * Delay in milliseconds before each automatic page switch, also used after a touch ends. The
     * 1000 below is handed to the scroller once, in the constructor.
     */
    private int mAutoPlayTime = 5000;
    private int mPageChangeDuration = 1000;

    private final AutoSwitchTask mAutoSwitchTask;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both XML attributes default to true when they are absent. The ViewPager gets a generated id
     * so the view hierarchy can save and restore its state.
     */
    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XBanner);
        mIsAutoPlay = typedArray.getBoolean(R.styleable.XBanner_isAutoPlay, true);
        mIsHandLoop = typedArray.getBoolean(R.styleable.XBanner_isHandLoop, true);
        typedArray.recycle();

        mAutoSwitchTask = new AutoSwitchTask(this);

        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        mViewPager.addOnPageChangeListener(this);
        setPageChangeDuration();
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mPointContainer = new LinearLayout(context);
        mPointContainer.setOrientation(LinearLayout.HORIZONTAL);
        mPointContainer.setGravity(Gravity.CENTER);
        // The dot row has 8dp of padding on each side.
        int padding = dp2px(8);
        mPointContainer.setPadding(padding, padding, padding, padding);
        LayoutParams pointParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mPointContainer, pointParams);
    }

    /**
     * 切换页面的动画时长由 XBannerScroller 固定。
     */
    private void setPageChangeDuration() {
        // Replaces the ViewPager's private scroller field through reflection so that page switches
        // use mPageChangeDuration. If the field cannot be found or set, the error is printed and
        // the pager keeps its own scroller.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(mViewPager, new XBannerScroller(getContext(), mPageChangeDuration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置数据，每页为一个 ImageView，图片由 loadImage 的回调加载。
     */
    public void setBannerData(@NonNull List<? extends BaseBannerInfo> models) {
        setBannerData(models, null);
    }

    /**
     * 设置数据，每页由 holderCreator 创建。
     */
    public void setBannerData(@NonNull List<? extends BaseBannerInfo> models, HolderCreator holderCreator) {
        // The previous data is replaced, not appended to.
        mDatas.clear();
        mDatas.addAll(models);
        mHolderCreator = holderCreator;
        // Looping needs at least two items and either auto-play or hand looping; a single item or
        // an empty list never loops.
        mIsLoop = getRealCount() > 1 && (mIsAutoPlay || mIsHandLoop);
        initPoints();
        mViewPager.setAdapter(new XBannerPageAdapter());
        int startItem = 0;
        if (mIsLoop) {
            // Starts near the middle of the huge page range so both directions have room. The
            // start is rounded down to a multiple of the item count so the first page shown is
            // item 0. With 4 items, Integer.MAX_VALUE / 2 is 1073741823 and its remainder by 4 is
            // 3, so the pager starts at 1073741820.
            startItem = MAX_VALUE / 2 - (MAX_VALUE / 2) % getRealCount();
        }
        mViewPager.setCurrentItem(startItem, false);
        switchToPoint(0);
        // Restarts the auto-play countdown in full for the new data.
        startAutoPlay();
    }

    /**
     * 设置图片加载回调
     */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 页面变化回调，position 为数据中的真实位置
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * startAutoPlay always clears any pending switch and schedules a new one only when auto-play
     * is on and there are at least two items. Passing false therefore just stops it.
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        mIsAutoPlay = autoPlayAble;
        startAutoPlay();
    }

    public void setPointsIsVisible(boolean isVisible) {
        mPointsIsVisible = isVisible;
        mPointContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 数据的真实数量
     */
    public int getRealCount() {
        return mDatas.size();
    }

    private int toRealPosition(int position) {
        int realCount = getRealCount();
        // Maps a pager position to a data index, and an empty list gives 0. With 4 items, position
        // 1073741825 maps to 1.
        return realCount == 0 ? 0 : position % realCount;
    }

    /**
     * Adds one dot per item, each with 3dp on both sides and the normal drawable; switchToPoint
     * later marks the selected one.
     */
    private void initPoints() {
        mPointContainer.removeAllViews();
        mPointContainer.setVisibility(mPointsIsVisible ? VISIBLE : GONE);
        int margin = dp2px(3);
        for (int i = 0; i < getRealCount(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            point.setImageResource(R.drawable.shape_point_normal);
            mPointContainer.addView(point, params);
        }
    }

    private void switchToPoint(int realPosition) {
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            ((ImageView) mPointContainer.getChildAt(i)).setImageResource(
                    i == realPosition ? R.drawable.shape_point_select : R.drawable.shape_point_normal);
        }
    }

    private void startAutoPlay() {
        // Removing first keeps at most one switch pending, so repeated calls never stack timers.
        stopAutoPlay();
        if (mIsAutoPlay && getRealCount() > 1) {
            postDelayed(mAutoSwitchTask, mAutoPlayTime);
        }
    }

    private void stopAutoPlay() {
        removeCallbacks(mAutoSwitchTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a finger is down the countdown is cancelled, and lifting or cancelling restarts
        // the full delay. The event always goes on to super so the pager still sees the drag.
        if (mIsAutoPlay) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startAutoPlay();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-play resumes on attach and stops on detach, so no switch is posted to a view that
        // is off screen.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            // Outside listeners receive real data positions, not the pager's looping position.
            mOnPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int realPosition = toRealPosition(position);
        switchToPoint(realPosition);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(realPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            // The scroll state is passed through unchanged.
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private int dp2px(float dp) {
        // Adds 0.5 before truncating so the result rounds. At density 2.75, 3dp gives 8.25 + 0.5 =
        // 8.75, which becomes 8 pixels.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class XBannerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // When looping, the pager reports Integer.MAX_VALUE pages, and every page reuses an
            // item through toRealPosition.
            return mIsLoop ? MAX_VALUE : getRealCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key that instantiateItem returns.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int realPosition = toRealPosition(position);
            final Object model = mDatas.get(realPosition);
            final View itemView;
            // With a HolderCreator, the page is inflated from the holder's layout without being
            // attached and is then bound to the model. Otherwise it is a center-cropped ImageView
            // with no image set yet.
            if (mHolderCreator != null) {
                ViewHolder holder = mHolderCreator.createViewHolder(realPosition);
                itemView = LayoutInflater.from(getContext()).inflate(holder.getLayoutId(), container, false);
                holder.onBind(itemView, model, realPosition);
            } else {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                itemView = imageView;
            }
            // The loadImage callback runs for both kinds of page, so it also receives holder-built
            // views.
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, model, itemView, realPosition);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the pages were built
                    // still receives clicks, with the model and its real position.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, model, v, realPosition);
                    }
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are not recycled: each destroyed page is removed, and instantiateItem builds a
            // new one when it is needed again.
            container.removeView((View) object);
        }
    }

    /**
     * 定时切到下一页；弱引用避免泄漏。
     */
    private static class AutoSwitchTask implements Runnable {
        private final WeakReference<XBanner> mXBanner;

        private AutoSwitchTask(XBanner xBanner) {
            mXBanner = new WeakReference<>(xBanner);
        }

        @Override
        public void run() {
            // Once the banner has been garbage-collected the reference is empty, so the task does
            // nothing and posts no further switch.
            XBanner banner = mXBanner.get();
            if (banner != null && banner.mViewPager.getAdapter() != null) {
                int next = banner.mViewPager.getCurrentItem() + 1;
                // Past the last page the pager jumps back to 0 without animation, while every
                // other step animates. Each run reposts itself through startAutoPlay.
                if (next >= banner.mViewPager.getAdapter().getCount()) {
                    next = 0;
                }
                banner.mViewPager.setCurrentItem(next, next != 0);
                banner.startAutoPlay();
            }
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
