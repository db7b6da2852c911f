/*
 * Binds system message items to list rows that show a formatted time and a title, each row with a
 * view area and a delete area. Rows are recycled through a holder kept as the view's tag. Tapping
 * the view area starts MessageDetailsActivity for a result from the owning MessageCenterActivity.
 * Tapping delete passes the item and its position to the static SystemMessageFragment instance, so
 * deletion happens only while that static reference is set.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.MessageCenterActivity;
import com.evdavel.android.shopping.activity.MessageDetailsActivity;
import com.evdavel.android.shopping.fragment.SystemMessageFragment;
import com.evdavel.android.shopping.model.MessageItemInfo;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageSystemAdapter extends BaseAdapter {
	private MessageCenterActivity activity;
	/**
	 * The constructor and setBeans store the caller's list itself in place of this empty default,
	 * so later changes to that list show up here; after setBeans the caller still has to notify
	 * the adapter for the rows to redraw.
	 */
	private List<MessageItemInfo> beans = new ArrayList<MessageItemInfo>();

	public SystemMessageSystemAdapter(MessageCenterActivity activity,
			List<MessageItemInfo> beans) {
		this.activity = activity;
		this.beans = beans;
	}

	public void setBeans(List<MessageItemInfo> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the four child views looked up once per inflated row, so a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		TextView systemTimeTx, systemConTx;
		LinearLayout systemWatchLayout, deteleMsgLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.center_system_message, null);
			holder.systemTimeTx = (TextView) convertView
					.findViewById(R.id.systemTimeTx);
			holder.systemConTx = (TextView) convertView
					.findViewById(R.id.systemConTx);
			holder.systemWatchLayout = (LinearLayout) convertView
					.findViewById(R.id.systemWatchLayout);
			holder.deteleMsgLayout = (LinearLayout) convertView
					.findViewById(R.id.deteleMsgLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MessageItemInfo bean = beans.get(position);
		// A null item leaves both texts as they are, and its view-area tap does nothing.
		if (bean != null) {
			String msgTime = bean.getExec_time();
			if (msgTime != null && !"".equals(msgTime)) {
				// Appends "000" to the text, so "1600000000" becomes "1600000000000", a value a
				// thousand times larger, before it is formatted.
				holder.systemTimeTx.setText(UtilMethod.formatTime(msgTime+"000",
						"yyyy-MM-dd HH:mm:ss"));
			} else {
				holder.systemTimeTx.setText("");
			}
			String title = bean.getTitle();
			if (title != null && !"".equals(title)) {
				holder.systemConTx.setText(title);
			} else {
				holder.systemConTx.setText("");
			}
		}
		holder.systemWatchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean != null) {
					Intent intent = new Intent(activity,
							MessageDetailsActivity.class);
					// This reads the list again at tap time rather than using the captured bean,
					// so it uses whichever list setBeans last installed.
					intent.putExtra("messageId",
							beans.get(position).getMsg_id());
					intent.putExtra("messageType", "0");
					intent.putExtra("is_system_message", true);
					// MessageCenterActivity receives 1706 as the request code in its result
					// callback when the details screen returns.
					activity.startActivityForResult(intent, 1706);
				}
			}
		});
		holder.deteleMsgLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SystemMessageFragment.instance != null) {
					// Nothing happens if the fragment's static instance is null.
					SystemMessageFragment.instance.deleteMessage(
							beans.get(position), position);
				}
			}
		});
		return convertView;
	}
}
