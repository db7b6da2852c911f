/*
 * Shows a list of stores, each with a follow marker, and lets the user follow or unfollow a store
 * from its row. A tap on an unfollowed store sends a follow request through CommonNetHelper, and a
 * successful reply flips that row's flag and redraws the list. A tap on a followed store shows the
 * progress dialog and fetches cancellation reasons on a worker thread. The worker posts the result
 * to the handler, which closes the dialog and either opens CancelStoresConcernedActivity with the
 * reasons or shows a failure toast. Rows, the click logic and the network callbacks all read and
 * change the same storeList.
 */
package com.evdavel.android.shopping.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.android.R;
import com.evdavel.android.net.CommonNetHelper;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.ErrorInfo;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.CancelStoresConcernedActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.bussiness.ShopAndStoreDoneBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.ShopAndStoreDoneBussinessImpl;
import com.evdavel.android.shopping.fragment.ShopFragment;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.model.StoreCanReason;
import com.evdavel.android.shopping.model.StoreListBean;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.util.CustomDialogUtils;
import com.evdavel.android.view.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandStoreListAdapter extends BaseAdapter {
	private ArrayList<StoreListBean.StoreList> storeList = new ArrayList<StoreListBean.StoreList>();
	private AbActivity activity;
	private ProgressDialog progressDialog = null;
	/**
	 * Holds the cancellation reasons from the latest unfollow request; the worker thread replaces
	 * it on each call.
	 */
	private List<StoreCanReason> beans = new ArrayList<StoreCanReason>();
	private ShopAndStoreDoneBussiness ssdb;

	/**
	 * Builds the loading dialog once; every later unfollow request reuses it, and it can be
	 * dismissed by a tap outside it.
	 */
	public BrandStoreListAdapter(AbActivity activity,
			ArrayList<StoreListBean.StoreList> storeList) {
		ssdb = ShopAndStoreDoneBussinessImpl.getInstancer(activity);
		progressDialog = CustomDialogUtils.getProgressBar(activity);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(activity.getResources().getString(
				R.string.loading));
		this.storeList = storeList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return storeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item object; rows are read from storeList by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row only when no recycled view is passed in; otherwise the recycled view
		// is rebound with this position's data.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_guanzhustore, null);
		}
		TextView storename_text = ViewHolder.get(convertView,
				R.id.storename_text);
		TextView address_text = ViewHolder.get(convertView, R.id.address_text);
		ImageView isGuanzhu_img = ViewHolder.get(convertView,
				R.id.isGuanzhu_img);
		TextView distance_text = ViewHolder
				.get(convertView, R.id.distance_text);
		RelativeLayout guanzhu_btn = ViewHolder.get(convertView,
				R.id.guanzhu_btn);
		TextView merchantName_text = ViewHolder.get(convertView,
				R.id.merchantName_text);

		storename_text.setText(storeList.get(position).getStoreName());
		merchantName_text.setText(storeList.get(position).getBrandName());
		distance_text.setText(storeList.get(position).getDistance());

		address_text.setText(storeList.get(position).getAddress());
		
		// The click listener reads the position back from this tag, so a recycled button always
		// acts on the row it was last bound to.
		guanzhu_btn.setTag(position);
		// A value of "0" means the store is not followed; any other value, including null, shows
		// the selected star.
		if ("0".equals(storeList.get(position).getHasAttention())) {
			isGuanzhu_img.setImageResource(R.drawable.start_store_normal);

		} else {
			isGuanzhu_img.setImageResource(R.drawable.start_store_selected);
		}
		guanzhu_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				if ("0".equals(storeList.get(pos).getHasAttention())) {
					// A follow request is sent with type 0 and an empty candidate id.
					attentionStore(pos, 0, storeList.get(pos).getStoreId(), "");
				} else {
					// Unfollowing does not call the server at once; it first loads the reasons the
					// user picks from on the next screen.
					getCancelStoreConToHttpMethods(pos, storeList.get(pos)
							.getStoreId());
				}
			}
		});

		return convertView;
	}

	public void setStoreList(ArrayList<StoreListBean.StoreList> storeList) {
		this.storeList = storeList;
	}

	/**
	 * Message code 0 carries the row position in arg1, the store id in arg2 and the reason list in
	 * obj; code 1 means failure. Both codes close the dialog that getCancelStoreConToHttpMethods
	 * opened.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				Intent intent = new Intent(activity,
						CancelStoresConcernedActivity.class);
				Bundle bundle = new Bundle();
				// The store id goes through as a string rebuilt from the int in arg2; for example,
				// store "1234" becomes 1234 and then "1234" again.
				bundle.putString("isFromWhere", "3");
				bundle.putString("positions", msg.arg1 + "");
				bundle.putString("storeIds", msg.arg2 + "");
				bundle.putSerializable("cancelStoreBeans",
						(Serializable) msg.obj);
				intent.putExtra("bundles", bundle);

				activity.startActivity(intent);

				// Asks ShopFragment to reload when it is shown again, because the follow state may
				// change on the next screen.
				if (ShopFragment.instance != null) {
					ShopFragment.instance.needReload = true;
				}
				break;
			case 1:
				progressDialog.dismiss();
				Toast.makeText(activity, R.string.done_fail_again, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Posts the user token, storeId, type and candidateId to the follow endpoint. Result "0" flips
	 * the row's local flag and redraws. Result "10000" shows the token error on PageFrameActivity,
	 * and any other result toasts the server's message. A data failure does nothing.
	 */
	public void attentionStore(final int pos, int type, String storeId,
			String candidateId) {
		if (PageFrameActivity.instance != null) {
			PageFrameActivity.instance.initData();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UtilMethod.getSPToken(activity));
		map.put("storeId", storeId);
		map.put("type", type + "");
		map.put("candidateId", candidateId);

		CommonNetHelper netHelper = new CommonNetHelper(activity,
				CommonUris.ATTENTIONSTORE, map, new CommonBean(),
				new CommonNetHelper.SuccessListener() {
					@Override
					public void success(Object obj) {
						CommonBean bean = (CommonBean) obj;
						// Which toast is shown, and which way the flag flips, depends on the row's
						// current flag, not on type.
						if ("0".equals(bean.getResult())) {
							if ("0".equals(storeList.get(pos)
									.getHasAttention())) {
								activity.showToast(activity.getResources()
										.getString(R.string.store_about_success));
								storeList.get(pos).setHasAttention("1");
							} else {
								activity.showToast(activity
										.getResources()
										.getString(
												R.string.store_about_cancel_success));
								storeList.get(pos).setHasAttention("0");
							}
							notifyDataSetChanged();
						} else {
							if (bean.getResult() != null
									&& "10000".equals(bean.getResult())) {
								if (PageFrameActivity.instance != null) {
									PageFrameActivity.instance
											.showTokenError();
								}
							} else {
								activity.showToast(bean.getMessage());
							}
						}

					}
				}, new CommonNetHelper.DataFailListener() {
					@Override
					public void datafail(ErrorInfo errorInfo) {

					}
				}, true);
		// The request is handed to the activity, which runs it; success comes back through the
		// listener above.
		activity.requestNetData(netHelper);

	}

	private void getCancelStoreConToHttpMethods(final int position,
			final String storeId) {
		// The dialog is shown before the network check, so every path must end in a handler
		// message that dismisses it.
		progressDialog.show();
		int note = NetworkDetector.getNetworkState(activity);
		// A network state of 0 skips the worker and reports failure at once.
		if (note != 0) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						beans = ssdb.cancelStoreConToHttp();
						// A null or empty reason list counts as failure, so the next screen is
						// opened only when there is at least one reason.
						if (beans != null && beans.size() > 0) {
							Message message = Message.obtain();
							message.what = 0;
							message.arg1 = position;
							// A store id that is not a number throws here; the catch below turns
							// that into the failure message.
							message.arg2 = Integer.parseInt(storeId);
							message.obj = beans;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}
			});
			thread.start();
		} else {
			handler.sendEmptyMessage(1);
		}
	}
}
