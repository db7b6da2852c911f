/*
 * Shows the result of a dynamic-code payment and keeps a socket connection for follow-up activity
 * updates. onCreate connects the socket first, then initPageData registers the page with
 * SocketPayActivityManager and reads the encrypted dataMsg, card number and success flag.
 * initViews then builds a list whose header shows the decrypted SocketBean and whose adapter
 * shares the same SocketClient. Socket events switch the adapter between ready, failed and
 * refreshed and drive up to three reconnects. A connectivity receiver, registered only between
 * onResume and onPause, reconnects when lastResultCode is 2. onDestroy finishes related pages,
 * sets refresh flags on others and closes the client.
 */
package com.evdavel.android.shopping.activity.socketpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.shopping.activity.CouponDynCodeActivity;
import com.evdavel.android.dynamic.DynamicCodeActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.common.ShoppingActivity;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.activity.coupon.CouponActivity;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.shopping.model.socketModel.SocketActivitContent;
import com.evdavel.android.shopping.model.socketModel.SocketBean;
import com.evdavel.android.shopping.model.socketModel.SocketactivityList;
import com.evdavel.android.shopping.model.socketModel.SockettraceContent;
import com.evdavel.android.shopping.bussiness.MemberDoneSomethingBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.MemberDoneSomethingBussinessImpl;
import com.evdavel.android.shopping.utils.AnimUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.VibrateUtils;
import com.evdavel.android.shopping.view.CustomListView;
import com.evdavel.android.util.CryptoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动码支付Dyn支付结果页面
 */
public class PayResultOfSocketActivity extends BaseActivity
		implements View.OnClickListener, SocketEventListener, SocketClient.SocketClientListener {
	// UI elements
	private LinearLayout leftTitleBtn, memIntegralLayout, accountPointLayout;
	private TextView rightTitleText, titleText, payResText, payMonResText;
	private TextView newPointText, balanceText;
	private TextView newPointLabel, accountPointLabel;
	private CustomListView payListView;
	private SocketResultAdapter adapter;

	// Network elements
	private NetworkInfo activeNetworkInfo;
	private ConnectivityManager connectivityManager;

	private MemberDoneSomethingBussiness cardService;
	private RelativeLayout rightTitleLayout;
	private ImageView payIconImg, lineUpImg;
	private Button exchangePointBtn;
	/**
	 * Counts retried failures from status 3 events and is reset to 0 by status 0. Once it passes
	 * 3, the adapter is shown as failed instead of reconnecting.
	 */
	private int retryCount = 0;
	/**
	 * Holds the code of the last retried failure. It starts at 0, so the network receiver only
	 * reconnects after a retry recorded code 2.
	 */
	private int lastResultCode = 0;
	private String cardNo = "";
	private String dataMsg = "";
	/**
	 * "1" switches the header to merchant-point labels, shows the exchange button and hides the
	 * amount text; any other value uses the plain point labels.
	 */
	private String isSuccess = "";
	private SocketBean socketBean = null;
	private View headerView = null;
	private LayoutInflater inflater = null;

	// Socket
	private SocketClient socketClient = null;
	/**
	 * Starts empty and is handed to the adapter. showResult later replaces it with the first
	 * activity's content and passes the new list to the adapter too.
	 */
	private List<SocketActivitContent> activityContents = new ArrayList<SocketActivitContent>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_socket_result);

		// 连接Socket推送
		connectSocket();
		initPageData();
		initViews();
	}

	/**
	 * 监听网络变化
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

				activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				// Reconnects only for an available Wi-Fi, Ethernet or mobile network and only when
				// the last retried result code was 2.
				if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
					// 判断各种连接方式
					if ((activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI // WIFI
							|| activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET// 以太网
							|| activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)// 移动数据连接
							&& lastResultCode == 2) {
						connectSocket();
					}

				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Registration here and unregistration in onPause stay paired, since unregisterReceiver
		// throws for a receiver that is not registered.
		registerNetworkReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterNetworkReceiver();
	}

	private void connectSocket() {
		String memberId = UtilMethod.getStringSP(this, "inhon2memberid", "");
		if (!"".equals(memberId)) {
			// Creates a client only once and connects it on every call. With an empty member id,
			// the call does nothing. The URL is SOCKET_URL followed by the member id.
			if (socketClient == null) {
				socketClient = SocketClient.getInstance(this);
				socketClient.setListener((SocketClient.SocketClientListener) this);
			}
			socketClient.connect(ApiConstants.SOCKET_URL + memberId);
		}
	}

	private void initPageData() {
		// Paired with SocketPayActivityManager.remove in onDestroy.
		SocketPayActivityManager.add(this);

		cardService = MemberDoneSomethingBussinessImpl.getInstancer(this);
		// Vibrates for 500 ms each time the page is created.
		VibrateUtils.vibrate(this, 500L);

		dataMsg = getIntent().getStringExtra("dataMsg");
		cardNo = getIntent().getStringExtra("cardNo");
		isSuccess = getIntent().getStringExtra("mIsSuccess");

		inflater = LayoutInflater.from(PayResultOfSocketActivity.this);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// The header is inflated without a parent, so its views are looked up through headerView,
		// while the title bar and list come from the activity layout.
		headerView = inflater.inflate(R.layout.alipay_socket_result_header, null);
		payResText = (TextView) headerView.findViewById(R.id.payResTx);
		titleText = (TextView) findViewById(R.id.title_text);
		payMonResText = (TextView) headerView.findViewById(R.id.payMonResTx);
		newPointText = (TextView) headerView.findViewById(R.id.mem_new_Inte_Tx);
		balanceText = (TextView) headerView.findViewById(R.id.mem_inte_bala_tx);
		payIconImg = (ImageView) headerView.findViewById(R.id.payIconImg);
		lineUpImg = (ImageView) headerView.findViewById(R.id.lineUpImg);
		memIntegralLayout = (LinearLayout) headerView.findViewById(R.id.mem_inte_layout);
		accountPointLayout = (LinearLayout) headerView.findViewById(R.id.accountPointLayout);
		newPointLabel = (TextView) headerView.findViewById(R.id.newPointTx);
		accountPointLabel = (TextView) headerView.findViewById(R.id.accountPointTx);
		exchangePointBtn = (Button) headerView.findViewById(R.id.exchangePointBtn);
		rightTitleText = (TextView) findViewById(R.id.right_title_text);
		leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
		rightTitleLayout = (RelativeLayout) findViewById(R.id.right_title_text_rl);

		leftTitleBtn.setVisibility(View.INVISIBLE);
		rightTitleText.setText("完成");

		payListView = (CustomListView) findViewById(R.id.payListview);
		payListView.addHeaderView(headerView);

		adapter = new SocketResultAdapter(PayResultOfSocketActivity.this, this.cardService, activityContents,
				this.socketClient, this.cardNo);
		payListView.setAdapter(adapter);

		// With mIsSuccess "1", the labels read "支付商户积分:" and "商户积分余额:" and the exchange button
		// shows; otherwise the new-point labels show and the button is gone.
		if ("1".equals(isSuccess)) {
			newPointLabel.setText("支付商户积分:");
			accountPointLabel.setText("商户积分余额:");
			exchangePointBtn.setVisibility(View.VISIBLE);
			payMonResText.setVisibility(View.GONE);
		} else {
			newPointLabel.setText("新增积分:");
			accountPointLabel.setText("账户积分余额:");
			exchangePointBtn.setVisibility(View.GONE);
			payMonResText.setVisibility(View.VISIBLE);
		}

		showResult(dataMsg);

		rightTitleLayout.setOnClickListener(this);
		exchangePointBtn.setOnClickListener(this);
	}

	/**
	 * 显示结果
	 * 
	 * @param dataMsg
	 *            加密的结果数据
	 */
	private void showResult(String dataMsg) {
		// Decrypts dataMsg with DATA_KEY and parses the JSON into socketBean. traceType "01" fills
		// the point details, "02" fills the bonus name, and any type still updates the activity
		// list.
		if (!"".equals(dataMsg)) {
			String decrypteData = CryptoUtils.decrypt(dataMsg, ApiConstants.DATA_KEY);
			Gson gson = new Gson();
			socketBean = gson.fromJson(decrypteData, SocketBean.class);
			if (socketBean != null) {
				String traceType = socketBean.getTraceType();
				String typeName = socketBean.getTypeName();

				if ("01".equals(traceType)) {
					lineUpImg.setVisibility(View.VISIBLE);
					memIntegralLayout.setVisibility(View.VISIBLE);
					payIconImg.setImageDrawable(
							PayResultOfSocketActivity.this.getResources().getDrawable(R.drawable.pay_succes_blue_img));
					AnimUtils.playAnimation(PayResultOfSocketActivity.this, payIconImg, 5, Float.valueOf("1"),
							Float.valueOf("1"));
					titleText.setText("" + typeName);
					payResText.setText("" + typeName);
					payResText.setTextColor(getResources().getColor(R.color.c9_green));

					// 积分详情
					SockettraceContent traceContent = socketBean.getTraceContent();

					if (traceContent != null) {
						// Example: redeemType "01" with redeemPoint "50" shows "50积分"; "02" with
						// txnAmt 12.5 shows "12.5元".
						String redeemType = traceContent.getRedeemType();// 01积分,02金额
						if ("01".equals(redeemType)) {
							String redeemPoint = traceContent.getRedeemPoint();
							if (!"".equals(redeemPoint)) {
								payMonResText.setText(redeemPoint + "积分");
							}
						} else if ("02".equals(redeemType)) {
							Float txnAmt = traceContent.getTxnAmt();
							payMonResText.setText(txnAmt + "元");
						}

						// 新增积分
						String reward_point = traceContent.getReward_point();
						if (!"".equals(reward_point)) {
							// In success mode the label already carries the unit, so reward_point
							// "20" shows as "20"; otherwise it shows "20积分".
							if ("1".equals(isSuccess)) {
								newPointText.setText("" + reward_point);
							} else {
								newPointText.setText(reward_point + "积分");
							}
						}
						// 积分余额
						String pointBalance = traceContent.getPointBalance();
						if (!"".equals(pointBalance)) {
							if ("1".equals(isSuccess)) {
								// In success mode, a balance of "-1" hides the whole balance row
								// instead of printing a number.
								if ("-1".equals(pointBalance)) {
									accountPointLayout.setVisibility(View.GONE);
								} else {
									accountPointLayout.setVisibility(View.VISIBLE);
									balanceText.setText("" + pointBalance);
								}
							} else {
								balanceText.setText(pointBalance + "积分");
							}
						}
					}
				} else if ("02".equals(traceType)) {
					titleText.setText("" + typeName);
					payIconImg.setImageDrawable(
							PayResultOfSocketActivity.this.getResources().getDrawable(R.drawable.pay_succes_blue_img));
					AnimUtils.playAnimation(PayResultOfSocketActivity.this, payIconImg, 5, Float.valueOf("1"),
							Float.valueOf("1"));
					lineUpImg.setVisibility(View.GONE);
					// INVISIBLE hides the points block but keeps its space in the header, unlike
					// the GONE used for lineUpImg.
					memIntegralLayout.setVisibility(View.INVISIBLE);
					payResText.setText("" + typeName);
					payResText.setTextColor(getResources().getColor(R.color.c9_green));

					SockettraceContent traceContent = socketBean.getTraceContent();
					if (traceContent != null) {
						String bonusName = traceContent.getBonusName();
						if (!"".equals(bonusName)) {
							payMonResText.setText(bonusName);
						}
					}
				}

				// 活动列表
				List<SocketactivityList> activityList = socketBean.getActivityList();
				if (activityList != null && !activityList.isEmpty()) {
					// Only the first activity in the list is shown; its id and content go to the
					// adapter before the list is redrawn.
					SocketactivityList activity = activityList.get(0);
					if (activity != null) {
						Integer activityId = activity.getActivityId();
						activityContents = activity.getActivityContent();

						adapter.setActivityId(activityId);
						adapter.setActivityContents(activityContents);
						adapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			Toast.makeText(PayResultOfSocketActivity.this, "交易异常!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSocketStatus(int status) {
	}

	@Override
	public void onRefreshData() {
	}

	/**
	 * 监控Socket返回
	 */
	@Override
	public void onSocketEvent(int status, String message) {
		// Status 0 clears the retry count, 1 and 2 mark the adapter as failed or ready, and 3
		// carries a numeric result code in message.
		switch (status) {
		case 0:
			retryCount = 0;
			break;
		case 1:
			if (adapter != null)
				adapter.showFailed();
			break;
		case 2:
			if (adapter != null)
				adapter.showReady();
			break;
		case 3:
			if (!"".equals(message)) {
				int resultCode = Integer.valueOf(message);
				// Codes 1 and 7 are never retried. Example: three events with code 2 give retries
				// 1, 2 and 3, each reconnecting and storing lastResultCode 2; a fourth marks the
				// adapter failed.
				if (resultCode != 1 && resultCode != 7) {
					retryCount++;
					// 最多重连3次
					if (retryCount <= 3) {
						Log.e("刮刮卡长连接", "第" + retryCount + "次请求！");
						this.connectSocket();

						try {
							// Blocks the thread that delivered the event for 3 seconds after each
							// reconnect request, before the code is recorded.
							Thread.sleep(3000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						lastResultCode = resultCode;

					} else {
						if (adapter != null)
							adapter.showFailed();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 监控推送更新
	 */
	@Override
	public void onSocketProgress(int status) {
		// Any progress status, whatever its value, makes the adapter refresh.
		if (adapter != null)
			adapter.refresh();
	}

	/**
	 * 页面点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchangePointBtn:
			if (socketBean != null) {
				SockettraceContent traceContent = socketBean.getTraceContent();

				// Opens the exchange page in ShoppingActivity only when the trace content has a
				// non-empty pexUrl, after UtilMethod adds the member parameter to it.
				String pexUrl = traceContent != null ? traceContent.getPexUrl() : null;
				if (traceContent != null && pexUrl != null && !"".equals(pexUrl)) {
					Intent intent = new Intent(this, ShoppingActivity.class);
					String url = UtilMethod.urlOfEndWithMemberParam(this, pexUrl, 1);
					intent.putExtra("url", url);// url
					startActivity(intent);
				}
			}
			break;
		case R.id.right_title_text_rl:
			closeAll();
			break;
		default:
			break;
		}
	}

	private void registerNetworkReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, intentFilter);
	}

	private void unregisterNetworkReceiver() {
		unregisterReceiver(networkReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the add in initPageData.
		SocketPayActivityManager.remove(this);

		if (PageFrameActivity.instance != null) {
			// CouponActivity is told to refresh only when it exists and at least one page in
			// PageFrameActivity's list is about to be finished.
			int size = PageFrameActivity.instance.activities.size();
			if (size > 0 && CouponActivity.instance != null) {
				CouponActivity.refreshFlag = true;
			}
			for (int i = 0; i < size; i++) {
				PageFrameActivity.instance.activities.get(i).finish();
			}
		}

		if (CouponDynCodeActivity.instance != null) {
			CouponDynCodeActivity.instance.finish();
			CouponDynCodeActivity.instance = null;
		}

		if (PageFrameActivity.instance != null) {
			// Flags the frame and home page for their own follow-up work after this result page
			// closes.
			PageFrameActivity.instance.showDialogs = true;
		}

		if (HomeFragment.homeInstance != null) {
			HomeFragment.homeInstance.needsRefresh = true;
		}

		if (socketClient != null) {
			// Closing and clearing the client ends the socket link that the adapter also used.
			socketClient.close();
			socketClient = null;
		}
	}

	/** 监听返回键，关闭动码页面和当前页面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the dynamic code page together with this one instead of going through
			// super.onKeyDown.
			closeAll();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	// 销毁所有的动码页面
	private void closeAll() {
		if (DynamicCodeActivity.Companion.getInstancer() != null) {
			DynamicCodeActivity.Companion.getInstancer().finish();
			// Clearing the shared reference after finish makes later getInstancer checks skip the
			// finished page.
			DynamicCodeActivity.Companion.setInstancer(null);
		}
		finish();
	}
}
