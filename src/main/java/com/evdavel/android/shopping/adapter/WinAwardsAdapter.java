/*
 * Shows sign-in rewards as rows of an image and a required day count, and dims the rewards not yet
 * reached. The user's current check-in day count is fixed at construction and is compared with
 * each reward's required days.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdavel.android.R;
import com.evdavel.android.shopping.model.SignHomeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到奖励：累计签满相应天数可得的奖励
 */
public class WinAwardsAdapter extends BaseAdapter {
	private final Context context;
	private final int checkinDay;
	private List<SignHomeData.WinAwards> awards = new ArrayList<SignHomeData.WinAwards>();

	public WinAwardsAdapter(Context context, int checkinDay) {
		this.context = context;
		this.checkinDay = checkinDay;
	}

	public void setData(List<SignHomeData.WinAwards> awards) {
		// A null list becomes an empty one, so getCount never sees null.
		this.awards = awards == null ? new ArrayList<SignHomeData.WinAwards>() : awards;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_award, parent, false);
		}
		SignHomeData.WinAwards award = awards.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.img_award);
		TextView timesText = (TextView) convertView.findViewById(R.id.txt_award_times);
		Glide.with(context).load(award.getAwardImages()).into(image);
		timesText.setText("签到" + award.getCheckinTimes() + "天");
		// 已领取（"1"）或已签满天数的奖励高亮
		boolean reached = "1".equals(award.getIsGetStatus());
		// Parsing the required days fails on non-numeric text, and then only the claimed status
		// decides. E.g. checkinDay 5 against "7" stays unreached unless the status is "1".
		try {
			reached = reached || checkinDay >= Integer.parseInt(award.getCheckinTimes());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Unreached rows are drawn at half opacity. Alpha is set on every bind, so a recycled row
		// does not keep an old value.
		convertView.setAlpha(reached ? 1f : 0.5f);
		return convertView;
	}
}
