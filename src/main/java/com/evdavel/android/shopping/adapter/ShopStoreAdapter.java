/*
 * Shows the stores the user follows. Each row has the store name, brand, distance, address and a
 * star icon for its follow state, and the adapter handles follow and unfollow taps. A tap on a
 * store not yet followed hands the request to ShopFragment.instance. Other taps fetch cancellation
 * reasons on a worker thread and, through the handler, open CancelStoresConcernedActivity with
 * them, with a progress dialog showing in between. Tapping the row opens the store's details for a
 * result, passing the coordinates set through setLatitude and setLongitude.
 */
package com.evdavel.android.shopping.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.CancelStoresConcernedActivity;
import com.evdavel.android.shopping.activity.ShopDetailActivity;
import com.evdavel.android.shopping.bussiness.ShopAndStoreDoneBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.ShopAndStoreDoneBussinessImpl;
import com.evdavel.android.shopping.fragment.ShopFragment;
import com.evdavel.android.shopping.model.StoreCanReason;
import com.evdavel.android.shopping.model.StoreListBean;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.util.CustomDialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 关注的门店适配器
 * 
 */
public class ShopStoreAdapter extends BaseAdapter {

	private ArrayList<StoreListBean.StoreList> mList = new ArrayList<StoreListBean.StoreList>();
	private Context context;
	/**
	 * The coordinates are forwarded to the store detail screen. They stay 0.0 until the setters
	 * are called.
	 */
	private double longitude;// 经度
	private double latitude;// 纬度
	private ShopAndStoreDoneBussiness ssdb;// 门店与消息的业务层
	/**
	 * Created once in the constructor and reused for every cancel request. The user can dismiss it
	 * with back or an outside touch.
	 */
	private ProgressDialog progressDialog = null;// 进度条
	/**
	 * Latest reason list written by the worker thread; the same list is also handed over in
	 * message.obj.
	 */
	private List<StoreCanReason> beans = new ArrayList<StoreCanReason>();

	public ShopStoreAdapter(Context context, ArrayList<StoreListBean.StoreList> list) {
		this.context = context;
		this.mList = list;

		// The business object comes from getInstancer(context) and is used only for the
		// cancel-reason request.
		ssdb = ShopAndStoreDoneBussinessImpl.getInstancer(context);
		progressDialog = CustomDialogUtils.getProgressBar(context);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(context.getResources().getString(R.string.loading));
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setStoreList(ArrayList<StoreListBean.StoreList> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_guanzhustore, null);
			holder.storename_text = (TextView) convertView.findViewById(R.id.storename_text);
			holder.address_text = (TextView) convertView.findViewById(R.id.address_text);
			holder.isGuanzhu_img = (ImageView) convertView.findViewById(R.id.isGuanzhu_img);
			holder.guanzhu_btn = (RelativeLayout) convertView.findViewById(R.id.guanzhu_btn);
			holder.distance_text = (TextView) convertView.findViewById(R.id.distance_text);
			holder.linearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
			holder.merchantNameTx = (TextView) convertView.findViewById(R.id.merchantName_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each text field comes from the item at this position; the distance is shown as the bean
		// gives it.
		holder.storename_text.setText(mList.get(position).getStoreName());
		holder.merchantNameTx.setText(mList.get(position).getBrandName());
		holder.distance_text.setText(mList.get(position).getDistance());
		holder.address_text.setText(mList.get(position).getAddress());

		// A hasAttention of "0" means not followed and shows the plain star. Any other value, null
		// included, shows the selected star.
		if ("0".equals(mList.get(position).getHasAttention())) {
			holder.isGuanzhu_img.setImageResource(R.drawable.start_store_normal);
		} else {
			holder.isGuanzhu_img.setImageResource(R.drawable.start_store_selected);
		}
		holder.guanzhu_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// get(position) would throw on an empty list, so the click is ignored then.
				if (mList.size() > 0) {
					// A store is followed directly only when it is unfollowed and
					// ShopFragment.instance exists; the call passes 0 and an empty string as the
					// other arguments. Every other case goes to the cancellation request,
					// including an unfollowed store while no fragment instance exists.
					if (ShopFragment.instance != null && "0".equals(mList.get(position).getHasAttention())) {
						ShopFragment.instance.requestAttention(position, 0,
								mList.get(position).getStoreId(), "");
					} else {
						getCancelStoreConToHttpMethods(position, mList.get(position).getStoreId());
					}
				}

			}
		});
		holder.linearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mList.size() > 0) {
					// The detail screen is started for a result with request code 1001 on the
					// context cast to FragmentActivity, so any other context type throws
					// ClassCastException. The position travels along with the store id, names and
					// coordinates.
					Intent intent = new Intent(context, ShopDetailActivity.class);
					intent.putExtra("storeId", mList.get(position).getStoreId());
					intent.putExtra("storeName", mList.get(position).getStoreName());
					intent.putExtra("brandName", mList.get(position).getBrandName());
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);
					intent.putExtra("position", position);
					((FragmentActivity) context).startActivityForResult(intent, 1001);
				}
			}
		});
		return convertView;
	}

	/**
	 * 取消门店或关注前请求
	 */
	private void getCancelStoreConToHttpMethods(final int position, final String storeId) {
		// The dialog shows first. Every path below ends with message 0 or 1, and both dismiss it.
		progressDialog.show();
		// A network state of 0 is treated as offline and fails at once, without starting a thread.
		int net = NetworkDetector.getNetworkState(context);
		if (net == 0) {
			handler.sendEmptyMessage(1);
		} else {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The request takes no store or position; those travel separately in the
						// message.
						beans = ssdb.cancelStoreConToHttp();
						if (beans != null && beans.size() > 0) {
							Message message = Message.obtain();
							message.what = 0;
							message.arg1 = position;
							// storeId must be numeric: parseInt throws NumberFormatException
							// otherwise, and the catch turns that into message 1. Leading zeros
							// are dropped, e.g. "0042" becomes 42 and reaches the next screen as
							// "42".
							message.arg2 = Integer.parseInt(storeId);
							message.obj = beans;
							handler.sendMessage(message);
						} else {
							// A null or empty reason list counts as a failure.
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}
			});
			thread.start();
		}
	}

	private static class ViewHolder {
		TextView storename_text;
		TextView address_text;
		TextView distance_text;
		TextView merchantNameTx;
		ImageView isGuanzhu_img;
		RelativeLayout guanzhu_btn;
		LinearLayout linearlayout;
	}

	/**
	 * Handler() with no Looper binds to the looper of the thread that builds the adapter. When
	 * that is the UI thread, handleMessage can touch the dialog and start activities while the
	 * worker thread only posts messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 跳转到取消门店或关注页面
				progressDialog.dismiss();
				Intent intent = new Intent(context, CancelStoresConcernedActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("isFromWhere", "1");
				// arg1 and arg2 are turned back into strings; e.g. position 3 and store id 42
				// become "3" and "42".
				bundle.putString("positions", msg.arg1 + "");
				bundle.putString("storeIds", msg.arg2 + "");
				// msg.obj is the worker's reason list, and this cast throws ClassCastException
				// unless that list is Serializable.
				bundle.putSerializable("cancelStoreBeans", (Serializable) msg.obj);
				intent.putExtra("bundles", bundle);
				context.startActivity(intent);
				break;

			case 1:// 请求失败，再再次请求
				progressDialog.dismiss();
				// Shared failure path for no network, an empty result and any exception.
				Toast.makeText(context, R.string.done_fail_again, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
