/*
 * Lists draw records in the item_shared_awards row layout and reuses its three text views. The
 * name view always gets a fixed title, the award view gets points or a prize name, and the time
 * view gets the used time.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.model.LuckyDarwInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖记录：奖品（积分显示数量）与抽奖时间
 */
public class DrawHistoryAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<LuckyDarwInfo.LuckyDraw> draws = new ArrayList<LuckyDarwInfo.LuckyDraw>();

	public DrawHistoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<LuckyDarwInfo.LuckyDraw> draws) {
		// Keeps the caller's list by reference, with null becoming empty, and notifies so the list
		// redraws at once.
		this.draws = draws == null ? new ArrayList<LuckyDarwInfo.LuckyDraw>() : draws;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return draws.size();
	}

	@Override
	public Object getItem(int position) {
		return draws.get(position);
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
		LuckyDarwInfo.LuckyDraw draw = draws.get(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.txt_rew_name);
		TextView awardText = (TextView) convertView.findViewById(R.id.txt_rew_award);
		TextView timeText = (TextView) convertView.findViewById(R.id.txt_rew_time);
		nameText.setText("刮刮卡抽奖");
		// Award type "1" shows the quantity followed by 积分, so a quantity of 50 gives "50积分". Any
		// other type, including null, shows the award name.
		awardText.setText("1".equals(draw.getAwardType()) ? draw.getAwardQty() + "积分" : draw.getAwardName());
		timeText.setText(draw.getUsedTime());
		return convertView;
	}
}
