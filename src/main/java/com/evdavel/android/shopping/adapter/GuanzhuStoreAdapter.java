/*
 * Lists the stores a user follows and handles unfollowing them. Each row shows the store, group,
 * address and distance with a star; tapping its button shows a progress dialog and starts a worker
 * thread that fetches cancel reasons through ssdb. The thread reports back through handler:
 * message 0 carries the store id and the reasons and opens CancelStoresConcernedActivity, while
 * message 1 shows a failure toast. attentionStore separately sends a follow or unfollow request
 * for a store and reloads the activity's store list on success.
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
import com.evdavel.android.shopping.activity.CancelStoresConcernedActivity;
import com.evdavel.android.shopping.activity.GuanzhuStoreActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.bussiness.ShopAndStoreDoneBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.ShopAndStoreDoneBussinessImpl;
import com.evdavel.android.shopping.fragment.ShopFragment;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.model.GuanzhuStroreBean;
import com.evdavel.android.shopping.model.StoreCanReason;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.util.CustomDialogUtils;
import com.evdavel.android.view.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuanzhuStoreAdapter extends BaseAdapter {

	private GuanzhuStoreActivity activity;
	private GuanzhuStroreBean.AttentionStoreList[] list;

	/**
	 * Shared by every row; shown when a cancel lookup starts and dismissed in both handler
	 * branches.
	 */
	private ProgressDialog progressDialog = null;

	private ShopAndStoreDoneBussiness ssdb;
	/**
	 * Holds the latest reason list and is written from the worker thread.
	 */
	private List<StoreCanReason> beans = new ArrayList<StoreCanReason>();

	public GuanzhuStoreAdapter(GuanzhuStoreActivity activity) {
		this.activity = activity;

		ssdb = ShopAndStoreDoneBussinessImpl.getInstancer(activity);

		// Back or an outside touch can hide the dialog while a lookup is still running.
		progressDialog = CustomDialogUtils.getProgressBar(activity);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(activity.getResources().getString(R.string.loading));
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_guanzhustore, null);
		}

		RelativeLayout guanzhu_btn = (RelativeLayout) ViewHolder.get(convertView, R.id.guanzhu_btn);

		TextView storename_text = (TextView) ViewHolder.get(convertView, R.id.storename_text);
		TextView address_text = (TextView) ViewHolder.get(convertView, R.id.address_text);
		ImageView isGuanzhu_img = (ImageView) ViewHolder.get(convertView, R.id.isGuanzhu_img);
		TextView distance_text = (TextView) ViewHolder.get(convertView, R.id.distance_text);
		TextView merchantName_text = (TextView) ViewHolder.get(convertView, R.id.merchantName_text);

		storename_text.setText(list[position].getStoreName());
		merchantName_text.setText(list[position].getGroupName());
		address_text.setText(list[position].getAddress());
		distance_text.setText(list[position].getDistance());
		// The star is always set to its selected image, and the row's position is stored in its
		// tag.
		isGuanzhu_img.setTag(position);
		isGuanzhu_img.setImageResource(R.drawable.start_store_selected);

		guanzhu_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The click reads list[position] only when it fires, so it uses whichever array is
				// set at that moment.
				getCancelStoreConToHttpMethods(list[position].getStoreId());
			}
		});

		return convertView;
	}

	public void setList(GuanzhuStroreBean.AttentionStoreList[] list) {
		this.list = list;
	}

	/**
	 * 关注/取消关注门店
	 * @param type
	 * @param storeId
	 * @param candidateId
	 */
	public void attentionStore(final int type, final String storeId, String candidateId) {

		// Request fields: the saved token as uid, the store id, the numeric type as a string, and
		// the candidate id.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UtilMethod.getSPToken(activity));
		map.put("storeId", storeId);
		map.put("type", type + "");
		map.put("candidateId", candidateId);

		CommonNetHelper netHelper = new CommonNetHelper(activity, CommonUris.ATTENTIONSTORE, map, new CommonBean(),
				new CommonNetHelper.SuccessListener() {

					@Override
					public void success(Object result) {

						CommonBean bean = (CommonBean) result;

						// A result of "0" means success: show a toast and reload the activity's
						// stores. A result of "10000" calls showTokenError on the frame activity
						// if one exists; any other result shows the server message.
						if ("0".equals(bean.getResult())) {

							activity.showToast(activity.getResources().getString(R.string.store_about_cancel_success));

							activity.loadStores();

						} else if ((bean.getResult() != null) && "10000".equals(bean.getResult())) {
							if (PageFrameActivity.instance != null) {

								PageFrameActivity.instance.showTokenError();

							}
						} else {

							activity.showToast(bean.getMessage());
						}
					}
				}, new CommonNetHelper.DataFailListener() {

					@Override
					public void datafail(ErrorInfo error) {

					}
				}, true);
		activity.requestNetData(netHelper);
	}

	private void getCancelStoreConToHttpMethods(final String storeId) {

		progressDialog.show();

		// A network state of 0 skips the thread and reports failure straight away.
		int note = NetworkDetector.getNetworkState(activity);
		if (note != 0) {

			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						beans = ssdb.cancelStoreConToHttp();
						if (beans != null && beans.size() > 0) {

							Message msg = Message.obtain();
							msg.what = 0;
							// Integer.parseInt throws on a non-numeric id, and the catch turns
							// that into message 1; a numeric id loses leading zeros, so "007"
							// becomes arg2 7 and later "7".
							msg.arg2 = Integer.parseInt(storeId);
							msg.obj = beans;
							handler.sendMessage(msg);

						} else {
							// A null or empty reason list counts as failure.
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}
			});

			t.start();
		} else {
			handler.sendEmptyMessage(1);
		}

	}

	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that builds
	 * the adapter, and the worker's messages are handled on that thread, not on the worker.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				Intent intent = new Intent(activity, CancelStoresConcernedActivity.class);
				Bundle bundle = new Bundle();
				// The next screen receives everything in one bundle under the key "bundles": the
				// source marker "5", the store id and the serialized reason list.
				bundle.putString("isFromWhere", "5");
				bundle.putString("storeIds", msg.arg2 + "");
				bundle.putSerializable("cancelStoreBeans", (Serializable) msg.obj);
				intent.putExtra("bundles", bundle);
				activity.startActivity(intent);
				// 设置数据是否刷新
				if (ShopFragment.instance != null) {
					ShopFragment.instance.needReload = true;
				}
				break;
			case 1:
				progressDialog.dismiss();
				Toast.makeText(activity, R.string.done_fail_again, Toast.LENGTH_SHORT).show();
				break;
			}

		};

	};
}
