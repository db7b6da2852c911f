/*
 * Binds each sign-in recommendation group to an item_sign_recommend row. It then inflates one
 * item_sign_merchant child per merchant into that row's ll_merchants container. The group list
 * comes from the constructor and is read by reference.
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
import com.evdavel.android.shopping.model.SignRecommendInfo;

import java.util.List;

/**
 * 签到页的推荐：每组一个标题，下面是推荐的商品
 */
public class RecommendAdapter2 extends BaseAdapter {
	private final Context context;
	private final List<SignRecommendInfo> recommends;

	public RecommendAdapter2(Context context, List<SignRecommendInfo> recommends) {
		this.context = context;
		this.recommends = recommends;
	}

	@Override
	public int getCount() {
		return recommends.size();
	}

	@Override
	public Object getItem(int position) {
		return recommends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_recommend, parent, false);
		}
		SignRecommendInfo info = recommends.get(position);
		TextView typeText = (TextView) convertView.findViewById(R.id.txt_recommend_type);
		ViewGroup merchants = (ViewGroup) convertView.findViewById(R.id.ll_merchants);
		typeText.setText(info.getReCommendType());
		// A recycled row still holds the previous group's merchant views, so the container is
		// emptied before it is refilled.
		merchants.removeAllViews();
		// A null merchant array leaves only the group title.
		if (info.getMerchans() != null) {
			for (SignRecommendInfo.MerchantInfo merchant : info.getMerchans()) {
				// Inflated against the container without attaching, so the child takes the
				// container's layout params; addView then attaches it.
				View item = LayoutInflater.from(context).inflate(R.layout.item_sign_merchant, merchants, false);
				// Merchant views are rebuilt on every bind, so every bind starts a new image load.
				Glide.with(context).load(merchant.getReCommendImages())
						.into((ImageView) item.findViewById(R.id.img_merchant));
				((TextView) item.findViewById(R.id.txt_merchant_name)).setText(merchant.getReCommendName());
				((TextView) item.findViewById(R.id.txt_merchant_price)).setText(merchant.getMerchanPrice());
				merchants.addView(item);
			}
		}
		return convertView;
	}
}
