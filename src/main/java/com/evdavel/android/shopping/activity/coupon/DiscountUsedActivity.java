/*
 * Shows the member's used coupon barcodes (search type "2") in a pull-to-refresh list, following
 * the same pattern as DiscountFragment. onCreate loads the first page with the loading dialog;
 * after that, pull gestures call loadCoupons. It queries couponApi on a new thread and reports
 * through numbered messages that handler turns into list, empty-view or error updates. page,
 * canRefresh, canLoadMore and showingDialog are shared between the gesture callbacks and handler.
 * The refresh-time preference keys are the same ones DiscountFragment uses, so the two screens
 * show the same stored time.
 */
package com.evdavel.android.shopping.activity.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class DiscountUsedActivity extends BaseActivity implements View.OnClickListener, YListView.OnXListViewListener {
    private LinearLayout leftTitleButton;
    private TextView titleText;
    private TextView hintText;

    private MemCenDisCodeListAdapter adapter;

    private YListView listView;

    private LinearLayout noNetLayout;
    private LinearLayout emptyLayout;

    private int page = 1;
    /**
     * Used both for the first load and for every load-more request.
     */
    private int pageSize = 20;

    /**
     * Only passed to the adapter's constructor; message 0 and 2 then hand the adapter
     * displayedCoupons through setMlist.
     */
    private List<BarCode> loadedCoupons = new ArrayList<BarCode>();
    private List<BarCode> displayedCoupons = new ArrayList<BarCode>();

    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    /**
     * Records whether the current load opened the dialog; a silent refresh or load-more sets it
     * false so message 5 leaves dialogs alone.
     */
    private boolean showingDialog = false;

    private MemberStringCodeBussiness couponApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discount_used);

        initPageData();
        initViews();

        // The first page is fetched as soon as the screen is created, and the loading dialog is
        // shown.
        loadCoupons(page, pageSize, true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A state of 0 is treated as offline and shows the no-network layout.
        if (NetworkDetector.getNetworkState(DiscountUsedActivity.this) != 0) {
            noNetLayout.setVisibility(View.GONE);
        }else{
            noNetLayout.setVisibility(View.VISIBLE);
        }
    }
    private String refreshFlag ;
    private PreferenceHelper prefs;
    private void initPageData() {
        couponApi = MemberStringCodeBussinessImpl.getIntancer();
        prefs = PreferenceHelper.getInstance(this);
        // Same marker key as DiscountFragment, so a first run on either screen sets it for both.
        refreshFlag = prefs.getString("isFirstdisRefresh");
    }

    private void initViews() {
        leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn);
        leftTitleButton.setVisibility(View.VISIBLE);

        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.tx_coupon_code_used));

        hintText = (TextView) findViewById(R.id.tishiTx);
        hintText.setText(getString(R.string.tx_has_no_used_coupon_code));

        adapter = new MemCenDisCodeListAdapter(this, loadedCoupons, couponApi, false);
        listView = (YListView) findViewById(R.id.used_dis_coupon_list);
        // Unlike the fragment, the list listener is registered before any data arrives, so pull
        // gestures reach this activity from the start.
        listView.setXListViewListener(this);

        noNetLayout = (LinearLayout) findViewById(R.id.used_dis_no_net_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.used_dis_nothing_Layout);

        //显示更新时间
        if("isFirstdisRefresh".equals(refreshFlag)){
            //如果存在本地刷新时间，直接显示
            listView.setRefreshTime(prefs.getString("refreshdisTime"));
            //如果不存在，显示并保存当前时间
        }else{
            // Stores only the text after the first space of the current time and marks the stored
            // time as present.
            listView.setRefreshTime(DateUtils.getCurrentTime().split(" ")[1]);
            prefs.putString("refreshdisTime",DateUtils.getCurrentTime().split(" ")[1]);
            prefs.putString("isFirstdisRefresh","isFirstdisRefresh");
        }


        leftTitleButton.setOnClickListener(this);
    }

    //data后台加载数据
    public void loadCoupons(final int startPage, final int size, final boolean isFirst, final boolean showDialog) {
        // Reads the token and user id, then either starts a worker thread or, when offline, sends
        // only message 6 with arg1 0, which closes no dialog and keeps page as it is.
        final String token =UtilMethod.getSPToken(this);
        final String userId = UtilMethod.getUid(this);
		if (NetworkDetector.getNetworkState(DiscountUsedActivity.this) != 0) {
            if (showDialog) {
                showingDialog = true;
                // Dialog id 0 is the one that removeDialog(DIALOG_LOADING) closes in message 5.
                showDialog(DIALOG_LOADING);
            } else {
                showingDialog = false;
            }

            // The worker sends one result or error message, then message 5 from finally, so the
            // dialog and pull state are reset even after a failure.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
						if(isFirst){
							// Search type "2" selects used barcodes, while the fragment passes
							// "1"; a first load always asks for page "1".
							List<BarCode> coupons = couponApi.barcodesSearchToHttp(DiscountUsedActivity.this, userId, token, "1", size + "", "2");
							if(coupons.size()>0){
								handler.sendMessage(handler.obtainMessage(0, coupons));
							}else{
								handler.sendEmptyMessage(1);
							}
						}else{
							List<BarCode> coupons = couponApi.barcodesSearchToHttp(DiscountUsedActivity.this, userId, token, startPage + "", size + "", "2");
							if(coupons.size()>0){
								handler.sendMessage(handler.obtainMessage(2, coupons));
							}else{
								// An empty later page (page 2 or more) only disables load-more
								// (message 3); an empty page 1 shows the empty view (message 4).
								if(startPage >= 2){
									handler.sendEmptyMessage(3);
								}else{
									handler.sendEmptyMessage(4);
								}
							}
						}
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A first load passes 0 so message 6 never rolls page back for it.
                        handler.sendMessage(handler.obtainMessage(6, isFirst ? 0 : startPage, 0));
                    }finally{
                    	handler.sendEmptyMessage(5);
                    }
                }
            }.start();

        } else {
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * Stops both pull animations, shows the stored refresh time and re-enables both gestures.
     */
    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(prefs.getString("refreshdisTime"));
        canRefresh = true;
        canLoadMore = true;
    }

    /**
     * Same reset as finishRefresh, followed by a failure toast; it runs for every message 6,
     * offline or not.
     */
    private void finishRefreshWithError() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(prefs.getString("refreshdisTime"));
        canRefresh = true;
        canLoadMore = true;
        
        Toast toast=Toast.makeText(this, "加载失败,请检查网络配置!", Toast.LENGTH_SHORT);
		if(!(toast instanceof Toast)){
			toast.show();
		}else{
			VdsAgent.showToast(toast);
		}
    }

    @Override
    public void onRefresh() {
        // Ignored while a refresh is running; otherwise starts again from page 1 without the
        // dialog.
        if (canRefresh) {
            if (NetworkDetector.getNetworkState(this) != 0) {
                noNetLayout.setVisibility(View.GONE);
                page = 1;
                canRefresh = false;
                loadCoupons(page, pageSize, true, false);
            } else {
				Toast toast=Toast.makeText(this, "加载失败，请检查您的网络!", Toast.LENGTH_SHORT);
				if(!(toast instanceof Toast)){
					toast.show();
				}else{
					VdsAgent.showToast(toast);
				}
                // Offline, only the animation stops and canRefresh stays true, so the user can
                // retry.
                listView.stopRefresh();
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            if (NetworkDetector.getNetworkState(this) != 0) {
                canLoadMore = false;
                // Example: from page 1 this asks for page 2 with 20 rows; on failure message 6
                // sets page back to 1.
                page = page + 1;
                loadCoupons(page, pageSize, false, false);
            } else {
				Toast toast=Toast.makeText(this, "加载失败，请检查您的网络!", Toast.LENGTH_SHORT);
				if(!(toast instanceof Toast)){
					toast.show();
				}else{
					VdsAgent.showToast(toast);
				}
                listView.stopLoadMore();
            }
        }
    }

    /**
     * Bound to the looper of the thread that creates the activity, so the list changes from the
     * worker's messages run there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Replaces the list with the first page; unlike the fragment, no new refresh time
                // is stored here, so the shown time stays whatever the preferences hold.
                case 0:
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                	displayedCoupons.clear();
                    displayedCoupons.addAll((List<BarCode>) msg.obj);
                    adapter.setMlist(displayedCoupons);
                    listView.setAdapter(adapter);
                    listView.updateLoadMore(displayedCoupons, 20);
                    // As in DiscountFragment, load-more is on right after the first page.
                    listView.setPullLoadEnable(true, true);
                    listView.setPullRefreshEnable(true);
                    listView.setXListViewListener(DiscountUsedActivity.this);
                    break;
                case 1:
                	listView.setVisibility(View.GONE);
                	emptyLayout.setVisibility(View.VISIBLE);
                	break;
                // Appends a later page to the list and tells the adapter its data changed.
                case 2:
                	listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    displayedCoupons.addAll((List<BarCode>) msg.obj);
                    adapter.setMlist(displayedCoupons);
                    adapter.notifyDataSetChanged();
                    listView.updateLoadMore(displayedCoupons, 20);
                    listView.setPullLoadEnable(true, true);
                    listView.setPullRefreshEnable(true);
                    listView.setXListViewListener(DiscountUsedActivity.this);
                    break;
                // No more pages: the rows stay, pull-up loading is turned off and pull-to-refresh
                // remains on.
                case 3:
                	listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    listView.updateLoadMore(displayedCoupons, 20);
                    listView.setPullLoadEnable(false, true);
                    listView.setPullRefreshEnable(true);
                    listView.setXListViewListener(DiscountUsedActivity.this);
                    break;
                // An empty page 1 from a non-first load hides the list the same way as message 1.
                case 4:
                	listView.setVisibility(View.GONE);
                	emptyLayout.setVisibility(View.VISIBLE);
                	break;
                case 5:
                    // Removes the dialog only if this load showed it.
                    if (showingDialog) {
                        removeDialog(DIALOG_LOADING);
                    }
                    finishRefresh();
                    break;
                case 6:
                    // Rolls page back only when it still equals the failed page, for example
                    // failed page 3 with page 3 gives page 2.
                    if (msg.arg1 > 1 && page == msg.arg1) {
                        page = msg.arg1 - 1;
                    }
                    finishRefreshWithError();
                    break;
            }
        }
    };

    /**
     * Nothing is reloaded from this BaseActivity callback; loading happens only in onCreate and
     * the pull gestures.
     */
    @Override
    public void onRefreshData() {
    }

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		// The title's left button closes this screen and returns to the one that started it.
		case R.id.left_title_btn:
			finish();
			break;

		default:
			break;
		}
	}
}
