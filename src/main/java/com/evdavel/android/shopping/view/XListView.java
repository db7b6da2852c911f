/*
 * A ListView with a pull-down header for refresh and a tappable footer for loading more, both
 * added in init. onTouchEvent tracks the raw y position between events. While the list shows its
 * first row, dragging down grows the header by the drag distance divided by 1.8. Releasing past
 * 120px locks the header at 120px, sets refreshing and calls onRefresh; a shorter release
 * collapses it. The caller ends each operation with stopRefresh or stopLoadMore, which reset the
 * texts. onHeaderStateChanged reports the header becoming hidden or shown. Every event still goes
 * on to ListView, so normal scrolling keeps working.
 */
package com.evdavel.android.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.android.R;

/**
 * 下拉刷新、点击底部加载更多的列表。
 */
public class XListView extends ListView {

	/** 下拉超过这个高度（px）松手即刷新 */
	private static final int PULL_REFRESH_DELTA = 120;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		void onHeaderStateChanged(boolean isHidden);
	}

	private IXListViewListener listener;
	private LinearLayout headerView;
	private TextView headerHint;
	private TextView headerTime;
	public XListViewFooter footerView;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	/**
	 * -1 means there is no previous y; it is set on down and reset when a gesture ends.
	 */
	private float lastY = -1;
	private int headerHeight = 0;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerView.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		headerTime = new TextView(context);
		headerView.addView(headerHint);
		headerView.addView(headerTime);
		setHeaderHeight(0);
		// Not selectable, so taps on the header are not reported as item clicks.
		addHeaderView(headerView, null, false);

		footerView = new XListViewFooter(context);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Not selectable as a list item; taps reach the footer's own click listener instead.
		addFooterView(footerView, null, false);
	}

	private void setHeaderHeight(int height) {
		headerHeight = Math.max(0, height);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				headerHeight == 0 ? 1 : headerHeight);
		headerView.setLayoutParams(params);
		headerView.setVisibility(headerHeight == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Hides the footer while loading more is off; startLoadMore checks the same flag.
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
		}
		headerHint.setText(R.string.xlistview_header_hint_normal);
		// The header collapses and onHeaderStateChanged(true) fires even when no refresh was
		// running.
		setHeaderHeight(0);
		if (listener != null) {
			listener.onHeaderStateChanged(true);
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setNormal();
		}
	}

	private void startLoadMore() {
		// Taps are ignored while a load is pending, so onLoadMore fires once until stopLoadMore is
		// called.
		if (pullLoadEnable && !loadingMore) {
			loadingMore = true;
			footerView.setLoading();
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A move with no preceding down starts from its own position, so its delta is 0.
				if (lastY == -1) {
					lastY = ev.getRawY();
				}
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// headerHeight > 0 lets an open header shrink on an upward drag; a closed header
				// opens only on a downward drag. Moves are ignored while refreshing, so the header
				// stays at 120px until stopRefresh.
				if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || deltaY > 0)) {
					boolean wasHidden = headerHeight == 0;
					// Example: a 90px drag adds 50px, so reaching 120px from closed takes about
					// 216px of finger travel.
					setHeaderHeight(headerHeight + (int) (deltaY / 1.8f));
					headerHint.setText(headerHeight > PULL_REFRESH_DELTA ? R.string.xlistview_header_hint_ready
							: R.string.xlistview_header_hint_normal);
					// Fires once, as the header goes from hidden to shown.
					if (wasHidden && headerHeight > 0 && listener != null) {
						listener.onHeaderStateChanged(false);
					}
				}
				break;
			// UP, CANCEL and any other action end the drag.
			default:
				lastY = -1;
				if (pullRefreshEnable && !refreshing && headerHeight > PULL_REFRESH_DELTA) {
					refreshing = true;
					headerHint.setText(R.string.xlistview_header_hint_loading);
					setHeaderHeight(PULL_REFRESH_DELTA);
					if (listener != null) {
						listener.onRefresh();
					}
				} else if (!refreshing && headerHeight > 0) {
					setHeaderHeight(0);
					if (listener != null) {
						listener.onHeaderStateChanged(true);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/** 列表底部：点击加载更多 */
	public static class XListViewFooter extends TextView {

		public XListViewFooter(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			// The padding is 30 raw pixels, not dp.
			setPadding(0, 30, 0, 30);
			setNormal();
		}

		public void setNormal() {
			setText(R.string.xlistview_footer_hint_normal);
		}

		public void setLoading() {
			// Reuses the header's loading string.
			setText(R.string.xlistview_header_hint_loading);
		}

		public void hide() {
			setVisibility(View.GONE);
		}
	}
}
