/*
 * Binds one share-reward record per row of item_shared_awards; getView reads the record at that
 * position and fills its three text views.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.model.SharedAwardsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享奖励记录：时间、好友（姓名/手机号）、奖励名称与数量
 */
public class AwardsAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Empty until setData is called, so getCount starts at 0.
	 */
	private List<SharedAwardsInfo.RewardInfo> awards = new ArrayList<SharedAwardsInfo.RewardInfo>();

	public AwardsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list by reference, and null becomes an empty list. Nothing is notified
	 * here, so rows change only on a later notifyDataSetChanged or layout pass.
	 */
	public void setData(List<SharedAwardsInfo.RewardInfo> awards) {
		this.awards = awards == null ? new ArrayList<SharedAwardsInfo.RewardInfo>() : awards;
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
			convertView = inflater.inflate(R.layout.item_shared_awards, parent, false);
		}
		// Name and phone are joined by one space. A quantity of 2 gives the award line "<award
		// name> x2".
		SharedAwardsInfo.RewardInfo info = awards.get(position);
		((TextView) convertView.findViewById(R.id.txt_rew_time)).setText(info.getRewTime());
		((TextView) convertView.findViewById(R.id.txt_rew_name)).setText(info.getRewName() + " " + info.getRewphoneNo());
		((TextView) convertView.findViewById(R.id.txt_rew_award)).setText(info.getRewAwardName() + " x" + info.getRewardQty());
		return convertView;
	}
}
