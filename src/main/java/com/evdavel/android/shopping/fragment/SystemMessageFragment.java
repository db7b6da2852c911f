/*
 * Loads one page at a time of the server's message list for the host activity's type, shows it in
 * a pull-to-refresh YListView, and deletes single messages. onCreateView picks the page size,
 * reads the stored refresh time and starts the first load. loadMessages sends its request from a
 * new thread. On success the JSON is parsed and passed to showMessages, which appends to
 * messageItems and creates or refreshes the adapter for the type. Failures reach the UI through
 * errorHandler. canRefresh, canLoadMore and pageNumber are shared between the list callbacks and
 * the request path, and finishRefresh resets the two flags after each response.
 */
package com.evdavel.android.shopping.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.MessageCenterActivity;
import com.evdavel.android.shopping.adapter.SystemMessageActivityAdapter;
import com.evdavel.android.shopping.adapter.SystemMessageConsumptionAdapter;
import com.evdavel.android.shopping.adapter.SystemMessageRemindAdapter;
import com.evdavel.android.shopping.adapter.SystemMessageSystemAdapter;
import com.evdavel.android.shopping.bussiness.SystemMessageBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.SystemMessageBussinessImpl;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.model.MessageItemInfo;
import com.evdavel.android.shopping.model.MessageListWithType;
import com.evdavel.android.shopping.model.SystemMessageListCantDetele;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.view.YListView;
import com.evdavel.android.shopping.view.YListView.OnXListViewListener;
import com.evdavel.android.util.DateUtils;
import com.evdavel.android.util.CustomDialogUtils;
import com.evdavel.android.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosted only by MessageCenterActivity, whose type, listUrl, detailUrl and cardList fields drive
 * which list is requested, which adapter is used and where deletes go.
 */
@Instrumented
public class SystemMessageFragment extends Fragment implements OnXListViewListener {
	private YListView listView;
	private LinearLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;
	private MessageCenterActivity activity;
	private View rootView;
	private DisplayMetrics displayMetrics;
	private MessageListWithType messageList;
	/**
	 * Holds the first fragment that created its view; it is assigned only while still null, so
	 * later instances never replace it.
	 */
	public static SystemMessageFragment instance = null;// 类对象
	public PreferenceHelper prefs;

	private java.util.List<SystemMessageListCantDetele> cantDeleteItems = new java.util.ArrayList<SystemMessageListCantDetele>();
	private java.util.List<SystemMessageListCantDetele> cantDeleteBackup = new java.util.ArrayList<SystemMessageListCantDetele>();
	private java.util.List<MessageItemInfo> messageItems = new java.util.ArrayList<MessageItemInfo>();
	/**
	 * Cleared when a pull-to-refresh starts and set again by finishRefresh, so a second refresh is
	 * ignored while one is in flight.
	 */
	private boolean canRefresh = true;
	/**
	 * 1-based page number sent to the server; onRefresh resets it to 1 and onLoadMore increments
	 * it before loading.
	 */
	private int pageNumber = 1;
	/**
	 * Overwritten in onCreateView: 6 for types "5" and "7", 20 for every other type.
	 */
	private int pageSize = 10;
	public int selectedPosition = -1;
	private boolean canLoadMore = true;
	/**
	 * Value stored under the preference key "isFirstSysSmsRefresh"; it equals the key itself once
	 * initViews has written it.
	 */
	private String firstRefreshKey;
	private SystemMessageBussiness dataCache;
	private ProgressDialog loadingDialog = null;
	private int deletingIndex = -1;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * request errors are forwarded here as what = 1 with an "error_code" extra.
	 */
	Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data;
			switch (msg.what) {
			case 1:
				data = msg.getData();
				int errorCode = data.getInt("error_code");
				// getString needs an attached fragment, so a detached fragment skips the UI update
				// entirely.
				if (isAdded()) {
					if (errorCode == 3) {
						// 当前网络不可用
						Toast.makeText(activity, activity.getResources().getString(R.string.net_errors_message),
								Toast.LENGTH_SHORT).show();
						emptyImage.setImageResource(R.drawable.icon_net_error);
						emptyText.setText(getString(R.string.error_net_connect));

					} else {
						emptyImage.setImageResource(R.drawable.no_datas_img);
						emptyText.setText(getString(R.string.error_no_data));
					}

					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					// Re-enables refresh and load-more and dismisses the loading dialog, so the
					// list is not left stuck after a failure.
					finishRefresh();
				}

				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater's context must be a MessageCenterActivity, otherwise this cast throws
		// ClassCastException.
		activity = (MessageCenterActivity) inflater.getContext();
		if (instance == null) {
			instance = this;
		}
		rootView = activity.getLayoutInflater().inflate(R.layout.fragment_storemessage, null);
		displayMetrics = new DisplayMetrics();
		// The screen width captured here is passed to SystemMessageActivityAdapter in
		// showMessages.
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		if (activity != null) {
			if("5".equals(activity.type)||"7".equals(activity.type)){
				pageSize=6;
			}else{
				pageSize=20;
			}
		}
		
		// The order matters: initViews reads prefs and firstRefreshKey set by initData, and
		// loadMessages uses the empty-state views and loadingDialog set by initViews.
		initData();
		initViews();
		loadMessages(true);
		UtilMethod.umengSelfEvent(activity, "NKB035");
		return rootView;
	}

	private void initData() {
		prefs = PreferenceHelper.getInstance(activity);
		firstRefreshKey = prefs.getString("isFirstSysSmsRefresh");
		dataCache = SystemMessageBussinessImpl.getInstance(activity);
	}

	private void initViews() {
		listView = (YListView) rootView.findViewById(R.id.list);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.null_ll);
		emptyImage = (ImageView) rootView.findViewById(R.id.img_view);
		emptyText = (TextView) rootView.findViewById(R.id.txt_view);
		loadingDialog = CustomDialogUtils.getProgressBar(activity);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage(activity.getResources().getString(R.string.loading));
		// On the first run there is no saved refresh time yet, so the current time is stored and
		// shown. Later runs show the saved value; split(" ")[1] keeps the second space-separated
		// token of getCurrentTime.
		if ("isFirstSysSmsRefresh".equals(firstRefreshKey)) {
			listView.setRefreshTime(prefs.getString("refreshSysSmsTime"));

		} else {
			listView.setRefreshTime(DateUtils.getCurrentTime().split(" ")[1]);
			prefs.putString("refreshSysSmsTime", DateUtils.getCurrentTime().split(" ")[1]);
			prefs.putString("isFirstSysSmsRefresh", "isFirstSysSmsRefresh");
		}
	}

	/**
	 * With refresh true the first page replaces the list and the loading dialog is shown; with
	 * false the next page is appended without the dialog.
	 */
	public void loadMessages(final Boolean refresh) {

		// With no connection no request is sent; only the empty-state image and text are switched
		// to the network error.
		if (!UtilMethod.isNetConnect(activity)) {
			Toast.makeText(activity, activity.getResources().getString(R.string.net_errors_message), Toast.LENGTH_SHORT).show();
			emptyImage.setImageResource(R.drawable.icon_net_error);
			emptyText.setText(getString(R.string.error_net_connect));

		} else {
			if (!loadingDialog.isShowing() && loadingDialog != null && refresh) {
				loadingDialog.show();
			}
			// The request is built and handed to RequestDispatcher from a new thread for every
			// call.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					Map<String, String> param = new HashMap<String, String>();
					param.put("token", UtilMethod.getSPToken(activity));
					// pageNumber is read when this thread runs, after onRefresh or onLoadMore has
					// set it.
					param.put("page", "" + pageNumber);
					param.put("size", "" + pageSize);
					ApiRequest request = new ApiRequest(activity, activity.listUrl, param, new ApiRequest.SuccessListener() {

						@Override
						public void onSuccess(String data, String errorCode, String errorMsg) {
							// The refresh time is saved for every response, including ones whose
							// error code is not the success code.
							prefs.putString("refreshSysSmsTime", DateUtils.getCurrentTime().split(" ")[1]);
							// Only error code "10000" counts as success; any other code shows the
							// server's message and the no-data view.
							if (errorCode.equals("10000")) {
								Gson gson = new Gson();
								messageList = gson.fromJson(data, MessageListWithType.class);
								// Gson returns null for null or empty input, so an empty
								// MessageListWithType stands in for it.
								if (messageList == null) {
									messageList = new MessageListWithType();
								}
								// Clearing only on refresh makes page 1 replace the list, while
								// later pages are appended.
								if (refresh) {
									messageItems.clear();
								}
								showMessages(refresh, messageList);
							} else if (isAdded()) {
								Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
								emptyLayout.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								emptyImage.setImageResource(R.drawable.no_datas_img);
								emptyText.setText(getString(R.string.dear_no_datas));
								finishRefresh();
							}
						}

					}, new ApiRequest.ErrorListener() {

						@Override
						public void onError(RequestError error) {
							// The error code travels in a Bundle to errorHandler, which decides
							// between the network error view and the no-data view.
							Message msg = new Message();
							msg.what = 1;
							Bundle data = new Bundle();
							data.putInt("error_code", error.getCode());
							msg.setData(data);
							errorHandler.sendMessage(msg);
						}

					}, true);

					RequestDispatcher.dispatch(activity, request);
				}
			});
			thread.start();
		}
	}

	private SystemMessageSystemAdapter noticeAdapter;
	private SystemMessageActivityAdapter activityAdapter;
	private SystemMessageConsumptionAdapter consumeAdapter;
	private SystemMessageRemindAdapter informAdapter;

	/**
	 * Appends the type's list to messageItems. The first time it creates that type's adapter;
	 * after that it reuses the adapter with setBeans and notifyDataSetChanged. Type "4" and
	 * unlisted types add nothing.
	 */
	private void showMessages(Boolean isFirstPage, MessageListWithType messageLists) {
		if ("5".equals(activity.type)) {
			messageItems.addAll(messageLists.getActivity_list());
			if (activityAdapter == null) {
				
				activityAdapter = new SystemMessageActivityAdapter(displayMetrics.widthPixels, activity, messageItems);
				listView.setAdapter(activityAdapter);
			} else {
				activityAdapter.setBeans(messageItems);
				activityAdapter.notifyDataSetChanged();
			}
		} else if ("7".equals(activity.type)) {
			messageItems.addAll(messageLists.getConsume_list());
			if (consumeAdapter == null) {
				consumeAdapter = new SystemMessageConsumptionAdapter(activity, messageItems);
				listView.setAdapter(consumeAdapter);
			} else {
				consumeAdapter.setBeans(messageItems);
				consumeAdapter.notifyDataSetChanged();
			}
		} else if ("4".equals(activity.type)) {

		} else if ("8".equals(activity.type)) {
			messageItems.addAll(messageLists.getInform_list());
			if (informAdapter == null) {
				informAdapter = new SystemMessageRemindAdapter(activity, activity.cardList, messageItems);
				listView.setAdapter(informAdapter);
			} else {
				informAdapter.setBeans(messageItems);
				informAdapter.notifyDataSetChanged();
			}
		} else if ("2".equals(activity.type)) {
			messageItems.addAll(messageLists.getNotice_list());
			if (noticeAdapter == null) {

				noticeAdapter = new SystemMessageSystemAdapter(activity, messageItems);
				listView.setAdapter(noticeAdapter);
			} else {
				noticeAdapter.setBeans(messageItems);
				noticeAdapter.notifyDataSetChanged();
			}
		}

		// The list's refresh and load-more listener is attached only here and in removeItem, so it
		// is wired once a first page brings at least one item.
		if (isFirstPage) {
			if (messageItems.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				listView.setPullRefreshEnable(true);
				listView.setPullLoadEnable(true, true);
				listView.updateLoadMore(messageItems, pageSize);
				listView.setXListViewListener(this);
			}
		}

		// Load-more stays enabled while fewer items than total are held. For example, with total
		// 25 and pageSize 20, page 1 gives 20 < 25 and stays enabled, and page 2 gives 25 and
		// turns it off. A non-numeric total makes parseInt throw NumberFormatException.
		int total = Integer.parseInt(messageLists.getTotal());
		if (messageItems.size() < total) {
			listView.setPullLoadEnable(true, true);
			listView.updateLoadMore(messageItems, pageSize);
		} else {
			listView.updateLoadMore(messageItems, pageSize);
			listView.setPullLoadEnable(false, true);
		}
		finishRefresh();
	}

	/**
	 * The item is looked up again in messageItems when the server confirms the delete.
	 */
	public void deleteMessage(final MessageItemInfo item, final int position) {
		// The dialog shown here is dismissed by removeItem on success, or directly on a
		// non-success code or a request error.
		if (!loadingDialog.isShowing() && loadingDialog != null) {
			loadingDialog.show();
		}
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("token", UtilMethod.getSPToken(activity));
				// Only the item's msg_id is sent to the activity's detailUrl.
				param.put("msg_id", item.getMsg_id());
				ApiRequest request = new ApiRequest(activity, activity.detailUrl, param, new ApiRequest.SuccessListener() {

					@Override
					public void onSuccess(String data, String errorCode, String errorMsg) {
						if (errorCode.equals("10000")) {
							// indexOf relies on MessageItemInfo equality and returns -1 if the
							// list was reloaded meanwhile, which removeItem then ignores.
							removeItem(messageItems.indexOf(item));
						} else {
							Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
						}
					}

				}, new ApiRequest.ErrorListener() {

					@Override
					public void onError(RequestError error) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

				}, true);

				RequestDispatcher.dispatch(activity, request);
			}
		});
		thread.start();
	}

	/**
	 * Dismisses the loading dialog, drops the item at the position and then shows either the
	 * refreshed list or the empty layout.
	 */
	private void removeItem(int position) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// A position of -1 means the item is no longer in the list, so nothing is removed.
		if (position >= 0) {
			messageItems.remove(position);
		}
		if (messageItems.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Reuses the adapter showMessages created for the same type; type "4" has no adapter
			// to update.
			if ("5".equals(activity.type)) {
				activityAdapter.setBeans(messageItems);
				activityAdapter.notifyDataSetChanged();
			} else if ("4".equals(activity.type)) {

			} // 消费提醒
			else if ("7".equals(activity.type)) {
				consumeAdapter.setBeans(messageItems);
				consumeAdapter.notifyDataSetChanged();
			} else if ("8".equals(activity.type)) {
				informAdapter.setBeans(messageItems);
				informAdapter.notifyDataSetChanged();
			} else if ("2".equals(activity.type)) {
				noticeAdapter.setBeans(messageItems);
				noticeAdapter.notifyDataSetChanged();
			}
			listView.setPullLoadEnable(true, true);
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(this);
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called by YListView on pull-down; while canRefresh is false further pulls are ignored.
	 */
	@Override
	public void onRefresh() {
		if (canRefresh) {
			NetworkDetector networkUtils = new NetworkDetector();
			// 0 means no network connection
			if (networkUtils.getNetworkState(activity) != 0) {
				// Going back to page 1 together with loadMessages(true) discards the earlier
				// pages.
				pageNumber = 1;
				canRefresh = false;
				loadMessages(true);
			} else {
				Toast.makeText(activity, R.string.refresh_data_fail_check_network, Toast.LENGTH_SHORT).show();
				listView.stopRefresh();// 停止刷新
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyImage.setImageResource(R.drawable.icon_net_error);
				emptyText.setText(getString(R.string.error_net_connect));
			}
		}
	}

	/**
	 * Called by YListView when the end is pulled; canLoadMore blocks a second page request until
	 * finishRefresh runs.
	 */
	@Override
	public void onLoadMore() {
		if (canLoadMore) {
			NetworkDetector networkUtils = new NetworkDetector();
			if (networkUtils.getNetworkState(activity) != 0) {
				canLoadMore = false;
				// Incremented before loading, so after page 1 the request sends page=2.
				pageNumber++;
				loadMessages(false);
			} else {
				Toast.makeText(activity, R.string.load_data_fail_check_network, Toast.LENGTH_SHORT).show();
				listView.stopLoadMore();
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyImage.setImageResource(R.drawable.icon_net_error);
				emptyText.setText(getString(R.string.error_net_connect));
			}
		}
	}

	/**
	 * Called after each response handled by loadMessages, whether it succeeded or failed, to end
	 * both list animations and allow the next refresh or load-more.
	 */
	private void finishRefresh() {
		canLoadMore = true;
		canRefresh = true;
		listView.stopRefresh();
		listView.stopLoadMore();
		// Shows the time saved by the latest successful response in the list header.
		listView.setRefreshTime(prefs.getString("refreshSysSmsTime"));
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

}
