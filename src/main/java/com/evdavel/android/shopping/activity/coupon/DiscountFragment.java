/*
 * Shows the member's coupon barcodes of search type "1" in a pull-to-refresh list and opens
 * DiscountUsedActivity from the "used" label. Becoming visible with an empty list, pulling down
 * and pulling up all go through loadCoupons. It queries couponApi on a new thread and posts
 * numbered messages to handler, which updates the list or the empty view on the handler's looper.
 * The page number and the canRefresh and canLoadMore flags are shared between the gesture
 * callbacks and handler. A gesture clears its flag before the request, and only messages 5 or 6
 * set it again. The stored refresh time uses preference keys that DiscountUsedActivity also reads
 * and writes.
 */
package com.evdavel.android.shopping.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.adapter.MemCenDisCodeListAdapter;
import com.evdavel.android.shopping.bussiness.MemberStringCodeBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.MemberStringCodeBussinessImpl;
import com.evdavel.android.shopping.model.BarCode;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.view.YListView;
import com.evdavel.android.util.DateUtils;
import com.evdavel.android.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class DiscountFragment extends Fragment implements View.OnClickListener, YListView.OnXListViewListener {
    private View rootView = null;

    private TextView usedTextView;
    private TextView hintTextView;

    private MemCenDisCodeListAdapter adapter;

    private YListView couponListView;

    private LinearLayout noNetLayout;
    private LinearLayout emptyLayout;

    /**
     * Last page requested; onLoadMore increments it before the request, and message 6 steps it
     * back when that request fails.
     */
    private int page = 1;
    private int pageSize = 50;

    /**
     * Backing list for the adapter; message 0 replaces its contents and message 2 appends to it.
     */
    private List<BarCode> displayedCoupons = new ArrayList<BarCode>();

    /**
     * Cleared when a gesture starts a request and set again by finishRefresh or
     * finishRefreshWithError, so a second pull can't start another thread while one is still
     * running.
     */
    private boolean canRefresh = true;
    private boolean canLoadMore = true;

    private BaseActivity activity;
    /**
     * Set only when a load shows the dialog; message 5 reads it to decide whether to dismiss that
     * dialog.
     */
    private boolean refreshing = false;

    private MemberStringCodeBussiness couponApi;

    public DiscountFragment() {
    }

    /**
     * Stores the host early; onAttach replaces the reference anyway when the fragment is attached.
     */
    public DiscountFragment(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws; loadCoupons and message 5 call its
        // loading-dialog methods.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Later handler messages test getActivity() before they touch the host, because this
        // reference is now null.
        this.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.discount_cou, container, false);
        initData();
        initViews();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

        // Loads only on the first time the fragment is shown, or while it still has no coupons;
        // page and pageSize go back to 1 and 50 before that load.
        if (isVisibleToUser) {
            if (displayedCoupons.size() <= 0) {
                page = 1;
                pageSize = 50;
                loadCoupons(page, pageSize, true, true);
            }
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();

        // A network state of 0 counts as offline here and shows the no-network layout; any other
        // value hides it.
        if (NetworkDetector.getNetworkState(getActivity()) != 0) {
            noNetLayout.setVisibility(View.GONE);
        }else{
            noNetLayout.setVisibility(View.VISIBLE);
        }
    }

    private String refreshFlag ;
    private PreferenceHelper prefs;
    private void initData() {
        couponApi = MemberStringCodeBussinessImpl.getIntancer();
        prefs = PreferenceHelper.getInstance(getActivity());
        // Holds the marker that is stored under the same key the first time initViews runs, and is
        // checked there to tell a first run from a later one.
        refreshFlag = prefs.getString("isFirstdisRefresh");
    }

    private void initViews() {
        usedTextView = (TextView) rootView.findViewById(R.id.usedText);
        hintTextView = (TextView) rootView.findViewById(R.id.tishiTx);
        hintTextView.setText(getString(R.string.tx_has_no_coupon_code));
        adapter = new MemCenDisCodeListAdapter((BaseActivity) getActivity(), displayedCoupons, couponApi, true);
        couponListView = (YListView) rootView.findViewById(R.id.dis_coupon_list);
        noNetLayout = (LinearLayout) rootView.findViewById(R.id.dis_no_net_layout);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.dis_nothing_Layout);

        //显示更新时间
        if("isFirstdisRefresh".equals(refreshFlag)){
            //如果存在本地刷新时间，直接显示
            couponListView.setRefreshTime(prefs.getString("refreshdisTime"));
            //如果不存在，显示并保存当前时间
        }else{
            // Keeps the part of DateUtils.getCurrentTime() after its first space, so for "<date>
            // <time>" only the time is shown and stored, and then the marker is saved so later
            // runs read the stored time instead.
            couponListView.setRefreshTime(DateUtils.getCurrentTime().split(" ")[1]);
            prefs.putString("refreshdisTime",DateUtils.getCurrentTime().split(" ")[1]);
            prefs.putString("isFirstdisRefresh","isFirstdisRefresh");
        }


        // The list listener is not set here; messages 0, 2 and 3 register this fragment with
        // couponListView after a page arrives.
        usedTextView.setOnClickListener(this);
    }

    public void loadCoupons(final int startPage, final int size, final boolean isFirst, final boolean showLoading) {
    	
        // Token and user id are read on the calling thread from the host, before the worker
        // starts, so activity must not be null at this point.
        final String token = UtilMethod.getSPToken(activity);
        final String userId = UtilMethod.getUid(activity);
		// When offline, no thread starts and no dialog is shown; only message 6 is sent, with arg1
		// 0, so page is left as it is.
		if (NetworkDetector.getNetworkState(getActivity()) != 0) {
            if (showLoading) {
                refreshing = showLoading;
                activity.showLoadingDialog();
            }
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
						if(isFirst){
							// A first load always asks for page "1", whatever startPage is, and
							// replaces the list via message 0, or shows the empty view via message
							// 1.
							List<BarCode> coupons = couponApi.barcodesSearchToHttp((BaseActivity) getActivity(), userId, token, "1", size + "","1");
							if(coupons.size()>0){
								handler.sendMessage(handler.obtainMessage(0, coupons));
							}else{
								handler.sendEmptyMessage(1);
							}
						}else{
							List<BarCode> coupons = couponApi.barcodesSearchToHttp((BaseActivity) getActivity(), userId, token, startPage + "", size + "","1");
							if(coupons.size()>0){
								handler.sendMessage(handler.obtainMessage(2, coupons));
							}else{
								// An empty result on page 2 or later means there are no more pages
								// (message 3); an empty non-first load of page 1 shows the empty
								// view (message 4).
								if(startPage >= 2){
									handler.sendEmptyMessage(3);
								}else{
									handler.sendEmptyMessage(4);
								}
							}
						}
                    } catch (Exception e) {
                    	e.printStackTrace();
                    	// arg1 carries the failed page so message 6 can roll page back; a first
                    	// load passes 0, which leaves page unchanged.
                    	handler.sendMessage(handler.obtainMessage(6, isFirst ? 0 : startPage, 0));
                    } finally {
						// Sent even when getCoupons or size() throws, and then it follows message
						// 6, so the list keeps what it showed. It is queued after any result
						// message, so 0 or 2 updates the list before 5 re-enables pulling.
						handler.sendEmptyMessage(5);
					}
                }
            }.start();
        } else {
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * 加载结束，恢复列表刷新状态
     */
    private void finishRefresh() {
        // Ends both pull animations, shows the stored refresh time and lets both gestures start a
        // new request.
        couponListView.stopRefresh();
        couponListView.stopLoadMore();
        couponListView.setRefreshTime(prefs.getString("refreshdisTime"));
        canRefresh = true;
        canLoadMore = true;
    }

    /**
     * Same reset as finishRefresh plus a failure toast; message 6 calls it only while a host is
     * attached, because the toast needs a context.
     */
    private void finishRefreshWithError() {
        couponListView.stopRefresh();
        couponListView.stopLoadMore();
        couponListView.setRefreshTime(prefs.getString("refreshdisTime"));
        canRefresh = true;
        canLoadMore = true;
        
        Toast toast=Toast.makeText(getActivity(), "加载失败,请检查网络配置!", Toast.LENGTH_SHORT);
		if(!(toast instanceof Toast)){
			toast.show();
		}else{
			VdsAgent.showToast(toast);
		}
    }

    @Override
    public void onRefresh() {
        // Ignored while a refresh is still running; otherwise starts again from page 1 without the
        // loading dialog.
        if (canRefresh) {
            if (NetworkDetector.getNetworkState(getActivity()) != 0) {
                noNetLayout.setVisibility(View.GONE);
                page = 1;
                canRefresh = false;
                loadCoupons(page, pageSize, true, false);
            } else {
				Toast toast=Toast.makeText(getActivity(), "加载失败，请检查您的网络!", Toast.LENGTH_SHORT);
				if(!(toast instanceof Toast)){
					toast.show();
				}else{
					VdsAgent.showToast(toast);
				}
                // Offline, only the refresh animation stops; canRefresh stays true, so the user
                // can pull again.
                couponListView.stopRefresh();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Ignored while a load-more is still running; for example, with page 1 it asks for page 2
        // with the same pageSize and no dialog.
        if (canLoadMore) {
            if (NetworkDetector.getNetworkState(getActivity()) != 0) {
                canLoadMore = false;
                page = page + 1;
                loadCoupons(page, pageSize, false, false);
            } else {
				Toast toast=Toast.makeText(getActivity(), "加载失败，请检查您的网络!", Toast.LENGTH_SHORT);
				if(!(toast instanceof Toast)){
					toast.show();
				}else{
					VdsAgent.showToast(toast);
				}
                couponListView.stopLoadMore();
            }
        }
    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs the
     * fragment, and the worker's messages update the views there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // First page with results: the list is visible, its contents are replaced, the
                // adapter is set again, both pulls are enabled and this fragment is registered as
                // listener.
                case 0:
                    couponListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                	displayedCoupons.clear();
                    displayedCoupons.addAll((List<BarCode>) msg.obj);
                    adapter.setMlist(displayedCoupons);
                    couponListView.setAdapter(adapter);
                    couponListView.updateLoadMore(displayedCoupons, 20);
                    couponListView.setPullLoadEnable(true, true);
                    couponListView.setPullRefreshEnable(true);
                    couponListView.setXListViewListener(DiscountFragment.this);
                    // Only a first page with results stores a new refresh time; finishRefresh
                    // shows it when message 5 follows.
                    prefs.putString("refreshdisTime",DateUtils.getCurrentTime().split(" ")[1]);
                    couponListView.setRefreshTime(prefs.getString("refreshdisTime"));
                    break;
                // First page came back empty, so the list is hidden in favour of the empty layout.
                case 1:
                	couponListView.setVisibility(View.GONE);
                	emptyLayout.setVisibility(View.VISIBLE);
                	break;
                // A later page with results is appended to the current list, and the adapter is
                // told its data changed.
                case 2:
                    couponListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    displayedCoupons.addAll((List<BarCode>) msg.obj);
                    adapter.setMlist(displayedCoupons);
                    adapter.notifyDataSetChanged();
                    couponListView.updateLoadMore(displayedCoupons, 20);
                    couponListView.setPullLoadEnable(true, true);
                    couponListView.setPullRefreshEnable(true);
                    couponListView.setXListViewListener(DiscountFragment.this);
                    break;
                // A later page came back empty: the list keeps its rows, and the first argument
                // false turns pull-up loading off, while pull-to-refresh stays on.
                case 3:
                    couponListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    couponListView.updateLoadMore(displayedCoupons, 20);
                    couponListView.setPullLoadEnable(false, true);
                    couponListView.setPullRefreshEnable(true);
                    couponListView.setXListViewListener(DiscountFragment.this);
                    break;
                // A non-first load of page 1 came back empty and is shown the same way as message
                // 1.
                case 4:
                	couponListView.setVisibility(View.GONE);
                	emptyLayout.setVisibility(View.VISIBLE);
                	break;
                case 5:
                    // Dismisses only if this load showed the dialog and the fragment is still
                    // attached, since onDetach clears activity.
                    if (refreshing && getActivity() != null) {
                        activity.dismissLoadingDialog();
                    }
                    finishRefresh();
                    break;
                case 6:
                    // Example: page 1, load-more sets page 2 and fails, so arg1 is 2, page is 2,
                    // and page goes back to 1, making the next pull-up ask for page 2 again; if a
                    // refresh has already set page to 1, it is not touched.
                    if (msg.arg1 > 1 && page == msg.arg1) {
                        page = msg.arg1 - 1;
                    }
                    if (getActivity() != null) {
                        finishRefreshWithError();
                    }
                    break;
            }
        }
    };

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		// The "used" label opens the screen that lists used coupon barcodes.
		case R.id.usedText:
			Intent usedIntent = new Intent(activity, DiscountUsedActivity.class);
			startActivity(usedIntent);
			break;

		default:
			break;
		}
	}

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the hide or show change to VdsAgent after the framework has handled it.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }
}
