/*
 * Lists sign-in awards in the item_shared_awards row layout. Its name, award and time views hold
 * the award name, the description and a combined check-in line.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.model.SignAwardsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的签到奖励：奖励名称、说明、签到天数与领取时间
 */
public class SignAwardsAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Empty until setData is called, so getCount starts at 0.
	 */
	private List<SignAwardsInfo.SignAwards> awards = new ArrayList<SignAwardsInfo.SignAwards>();

	public SignAwardsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** 保存调用者的列表本身，列表追加后 notifyDataSetChanged 即可显示 */
	public void setData(List<SignAwardsInfo.SignAwards> awards) {
		// Null becomes a fresh empty list.
		this.awards = awards == null ? new ArrayList<SignAwardsInfo.SignAwards>() : awards;
	}

	@Override
	public int getCount() {
		return awards.size();
	}

	@Override
	public Object getItem(int position) {
		return awards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The shared-awards layout is reused here, so its view ids do not match the data they
			// hold.
			convertView = inflater.inflate(R.layout.item_shared_awards, parent, false);
		}
		// The time view combines the check-in count and the ticket date: 7 check-ins give "签到7天",
		// then two spaces, then the date.
		SignAwardsInfo.SignAwards award = awards.get(position);
		((TextView) convertView.findViewById(R.id.txt_rew_name)).setText(award.getAwardName());
		((TextView) convertView.findViewById(R.id.txt_rew_award)).setText(award.getDescription());
		((TextView) convertView.findViewById(R.id.txt_rew_time)).setText(
				"签到" + award.getCheckinTimes() + "天  " + award.getGetTicketDate());
		return convertView;
	}
}
