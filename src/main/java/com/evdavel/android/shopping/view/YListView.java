/*
 * Extends ListView with a pull-down header and a load-more footer, driven by touch and scroll
 * events. onTouchEvent measures finger travel from the down point and has the Header resize while
 * the user pulls. On release it either starts a refresh or collapses the header. Load-more starts
 * from a footer tap or, when auto-load is on, when scrolling stops at the last row. The refreshing
 * and loading flags block new triggers until the host calls stopRefresh or stopLoadMore, and a
 * running refresh also blocks load-more.
 */
package com.evdavel.android.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉刷新、上拉加载更多的列表
 */
public class YListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Host callbacks. Neither one fires again until the host calls stopRefresh or stopLoadMore for
	 * the active request.
	 */
	public interface OnXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 列表头：下拉提示和上次刷新时间 */
	public static class Header extends LinearLayout {
		private final TextView hintText;
		private final TextView timeText;
		/**
		 * Release distance in pixels, 60dp. At density 2 it is 120, and reset hides the header
		 * with twice that as negative top padding.
		 */
		private final int threshold;

		public Header(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			hintText = new TextView(context);
			timeText = new TextView(context);
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			addView(hintText);
			addView(timeText);
			threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
			reset();
		}

		/** 收起列表头 */
		public void reset() {
			hintText.setText("下拉刷新");
			setPadding(0, -threshold * 2, 0, 0);
		}

		void pull(int distance) {
			hintText.setText(distance > threshold ? "松开刷新数据" : "下拉刷新");
			// Top padding is min(distance, 2*threshold) minus threshold. With threshold 120, a
			// pull of 60 gives -60, and a pull of 300 is capped at 120.
			setPadding(0, Math.min(distance, threshold * 2) - threshold * 2 + threshold, 0, 0);
		}

		void refreshing() {
			hintText.setText("正在刷新...");
			setPadding(0, 0, 0, 0);
		}

		void setTime(String time) {
			timeText.setText("最近更新：" + (time == null ? "" : time));
		}
	}

	public final Header headerView;
	private final TextView footerView;
	private OnXListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean autoLoad = false;
	private boolean refreshing = false;
	private boolean loading = false;
	/**
	 * Finger y at touch down, or -1 when no gesture is being tracked.
	 */
	private float downY = -1;

	public YListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new Header(context);
		addHeaderView(headerView, null, false);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		footerView.setPadding(0, pad, 0, pad);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
		footerView.setVisibility(GONE);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(OnXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			headerView.reset();
		}
	}

	/**
	 * @param enable   是否可加载更多
	 * @param autoLoad 滑到底部时自动加载
	 */
	public void setPullLoadEnable(boolean enable, boolean autoLoad) {
		pullLoadEnable = enable;
		this.autoLoad = autoLoad;
		footerView.setVisibility(enable ? VISIBLE : GONE);
		footerView.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		headerView.setTime(time);
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.reset();
	}

	public void stopLoadMore() {
		loading = false;
		if (pullLoadEnable) {
			footerView.setText("查看更多");
		}
	}

	/** 不足一页时没有更多数据，关闭加载更多 */
	public void updateLoadMore(List<?> items, int pageSize) {
		if (items == null || items.size() < pageSize) {
			setPullLoadEnable(false, autoLoad);
		}
	}

	private void startLoadMore() {
		// A second trigger is ignored until stopLoadMore clears loading.
		if (pullLoadEnable && !loading && !refreshing && listener != null) {
			loading = true;
			footerView.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no recorded down starts tracking here, so the first move gives a
			// distance of 0.
			if (downY < 0) {
				downY = ev.getRawY();
			}
			// Halving the finger travel makes the header follow at half speed, so 240 px of travel
			// gives pull(120).
			int distance = (int) ((ev.getRawY() - downY) / 2);
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && distance > 0) {
				headerView.pull(distance);
			}
			break;
		default:
			// Up, cancel and any other action end the gesture and clear downY.
			int pulled = downY < 0 ? 0 : (int) ((ev.getRawY() - downY) / 2);
			downY = -1;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
				// A refresh starts only past the threshold and with a listener set. Otherwise the
				// header collapses again.
				if (pulled > headerView.threshold && listener != null) {
					refreshing = true;
					headerView.refreshing();
					listener.onRefresh();
				} else {
					headerView.reset();
				}
			}
			break;
		}
		// Always passed on, so normal list scrolling still runs alongside the pull handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this fires when scrolling stops with the
		// footer or last row in view.
		if (autoLoad && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** 列表头、列表尾是否显示（列表尾只在可加载更多时显示） */
	public void setHeaderFooterEnable(boolean headerEnable, boolean footerEnable) {
		headerView.setVisibility(headerEnable ? VISIBLE : GONE);
		footerView.setVisibility(footerEnable && pullLoadEnable ? VISIBLE : GONE);
	}
}
