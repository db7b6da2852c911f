/*
 * A ListView that draws one extra header view over its rows, pinned to the top, for the group of
 * the first visible row. onMeasure and onLayout size and place the header and call
 * configureHeaderView, which asks the adapter for a state. State 0 hides the header, 1 pins it at
 * the top at full alpha, and 2 pushes it up by as much as the first row's bottom falls short of
 * the header's height, fading its alpha to match. The header is not a child; dispatchDraw draws it
 * after the rows. The adapter is used only when it implements PinnedHeaderAdapter.
 */
package com.evdavel.android.shopping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题悬停的列表：顶部画一个当前分组的标题，滚到下一分组时被推上去。
 * 适配器实现 PinnedHeaderAdapter，滚动时由适配器调用 configureHeaderView。
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		/** 0 不显示悬停标题，1 显示在顶部，2 分组最后一行：标题被下一分组推上去 */
		int getPinnedHeaderState(int position);

		/** 把 position 所在分组的标题写进 header */
		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			// With no fading edge, the top of the list is not shaded while a header sits there.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter leaves mAdapter null, and configureHeaderView then does nothing.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Measured with the list's own specs, since the header is not added as a child.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** 按第一可见行的状态摆放悬停标题 */
	public void configureHeaderView(int position) {
		// Returning early leaves mHeaderViewVisible as it was.
		if (mHeaderView == null || mAdapter == null || getAdapter() == null || getAdapter().getCount() == 0) {
			return;
		}
		int state = mAdapter.getPinnedHeaderState(position);
		switch (state) {
			case 0:
				mHeaderViewVisible = false;
				break;
			case 1:
				mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
				// Lays out again only when the header has moved.
				if (mHeaderView.getTop() != 0) {
					mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
				}
				mHeaderViewVisible = true;
				break;
			case 2:
				View firstView = getChildAt(0);
				int y = 0;
				int alpha = MAX_ALPHA;
				if (firstView != null) {
					int bottom = firstView.getBottom();
					int headerHeight = mHeaderView.getHeight();
					// Example: with a 60px header and a first row ending at 20px, y is -40, the
					// header spans -40 to 20, and alpha is 255*20/60 = 85.
					if (bottom < headerHeight) {
						y = bottom - headerHeight;
						alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
					}
				}
				mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
				if (mHeaderView.getTop() != y) {
					mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
				}
				mHeaderViewVisible = true;
				break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn last, so it covers the rows beneath it.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
