package com.evdavel.android.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉刷新、上拉加载更多的列表：顶部下拉超过一定距离松手后回调 onRefresh，
 * 滚动到底部且可加载更多时回调 onLoadMore
 */
public class YListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新/加载更多的回调 */
	public interface OnXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE = 120;

	private final TextView headerView;
	private final TextView footerView;
	private OnXListViewListener listener;
	private boolean pullRefreshEnable = false;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loading = false;
	private String refreshTime = "";
	private float downY = -1;

	public YListView(Context context) {
		this(context, null);
	}

	public YListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(0, 20, 0, 20);
		headerView.setVisibility(View.GONE);
		addHeaderView(headerView, null, false);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, 20, 0, 20);
		footerView.setText("加载更多");
		footerView.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(OnXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	/** enable：能否加载更多；showFooter：是否显示底部"加载更多" */
	public void setPullLoadState(boolean enable, boolean showFooter) {
		pullLoadEnable = enable;
		footerView.setVisibility(enable && showFooter ? View.VISIBLE : View.GONE);
	}

	/** 按已加载条数判断是否还有下一页：不足整页说明已全部加载 */
	public void setData(List<?> data, int pageSize) {
		if (data == null || pageSize <= 0 || data.size() == 0 || data.size() % pageSize != 0) {
			setPullLoadState(false, false);
		}
	}

	public void setRefreshTime(String time) {
		refreshTime = time == null ? "" : time;
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footerView.setText("加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && downY >= 0
						&& ev.getY() - downY > 0) {
					headerView.setVisibility(View.VISIBLE);
					headerView.setText(ev.getY() - downY > PULL_DISTANCE ? "松开刷新" : "下拉刷新  " + refreshTime);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && downY >= 0
						&& ev.getY() - downY > PULL_DISTANCE) {
					refreshing = true;
					headerView.setText("正在刷新...");
					if (listener != null) {
						listener.onRefresh();
					}
				} else if (!refreshing) {
					headerView.setVisibility(View.GONE);
				}
				downY = -1;
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && pullLoadEnable && !loading && !refreshing
				&& getLastVisiblePosition() == getCount() - 1) {
			loading = true;
			footerView.setText("正在加载...");
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
