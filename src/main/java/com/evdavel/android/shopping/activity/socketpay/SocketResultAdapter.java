/*
 * List adapter for the reward items on the payment result page. Each row shows the bonus name with
 * its quantity and a state. The state reads received, or, while failed is set by showFailed, a
 * reissue prompt that retries the grant when tapped. A retry runs the blocking service call on a
 * new thread and posts the outcome to the main thread. There, a successful item is added to
 * reissued and shows received from then on, and a failure shows a toast.
 */
package com.evdavel.android.shopping.activity.socketpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.bussiness.MemberDoneSomethingBussiness;
import com.evdavel.android.shopping.model.socketModel.SocketActivitContent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 支付结果页的活动奖励列表。长连接异常时奖励显示为领取失败，点击重新领取。
 */
public class SocketResultAdapter extends BaseAdapter {
	private final Context context;
	private final MemberDoneSomethingBussiness cardService;
	private List<SocketActivitContent> activityContents;
	private final String cardNo;
	/**
	 * Sent with every reissue call; null until setActivityId is called.
	 */
	private Integer activityId;
	private boolean failed = false;
	/**
	 * Items granted by a retry, matched through SocketActivitContent's equals and hashCode. Read
	 * and written only on the main thread.
	 */
	private final Set<SocketActivitContent> reissued = new HashSet<SocketActivitContent>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public SocketResultAdapter(Context context, MemberDoneSomethingBussiness cardService,
			List<SocketActivitContent> activityContents, SocketClient socketClient, String cardNo) {
		this.context = context;
		this.cardService = cardService;
		this.activityContents = activityContents;
		this.cardNo = cardNo;
	}

	public void setActivityId(Integer activityId) {
		this.activityId = activityId;
	}

	public void setActivityContents(List<SocketActivitContent> activityContents) {
		// Does not notify the list; call refresh afterwards to redraw it.
		this.activityContents = activityContents;
	}

	/** 长连接异常：奖励改为可重新领取 */
	public void showFailed() {
		failed = true;
		notifyDataSetChanged();
	}

	/** 长连接正常：奖励已到账 */
	public void showReady() {
		failed = false;
		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return activityContents == null ? 0 : activityContents.size();
	}

	@Override
	public Object getItem(int position) {
		return activityContents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.socket_result_item, parent, false);
		}
		final SocketActivitContent content = activityContents.get(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.socket_item_name);
		TextView stateText = (TextView) convertView.findViewById(R.id.socket_item_state);
		Integer qty = content.getBoundsQty();
		// For example, a bonus named Coupon with quantity 2 shows "Coupon x2", and a null quantity
		// shows just the name.
		nameText.setText(content.getBonusName() + (qty != null ? " x" + qty : ""));
		// Rows are recycled, so the click listener is set or cleared on every bind; otherwise a
		// reused row could keep another item's retry handler.
		if (failed && !reissued.contains(content)) {
			stateText.setText(R.string.socket_reward_reissue);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reissue(content);
				}
			});
		} else {
			stateText.setText(R.string.socket_reward_received);
			convertView.setOnClickListener(null);
		}
		return convertView;
	}

	/** 重新领取一项奖励 */
	private void reissue(final SocketActivitContent content) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					// This blocking call runs off the UI thread. A context that is not an
					// AbActivity makes the cast throw, and the exception is treated as a failure.
					result = cardService.socketFailToReissueHttp((AbActivity) context, activityId, content.getId(),
							content.getBonusId(), content.getBoundsQty(), content.getRechargeCode(), cardNo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a case-insensitive "true" counts as success. A null result after an
				// exception, or any other reply, leads to the failure toast.
				final boolean ok = "true".equalsIgnoreCase(result);
				// reissued and the list views are changed only on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							reissued.add(content);
							notifyDataSetChanged();
						} else {
							Toast.makeText(context, R.string.socket_reward_reissue_fail, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
