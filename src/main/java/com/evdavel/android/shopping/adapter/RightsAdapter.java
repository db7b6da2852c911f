/*
 * Shows one item_vip_grid_layout cell per LevelVipRight. Each cell shows the right's name, and its
 * image is loaded through ImageLoadOfUrlUttils.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.model.LevelVipRight;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员权益页：当前卡片等级的全部权益（图标 + 名称）
 */
public class RightsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Defaults to empty, so a null list from the constructor yields no cells instead of a failing
	 * size call.
	 */
	private List<LevelVipRight> rights = new ArrayList<LevelVipRight>();

	public RightsAdapter(Context context, List<LevelVipRight> rights) {
		this.context = context;
		// Only a non-null list replaces the default. There is no setter, so content changes only
		// through the caller's own list.
		if (rights != null) {
			this.rights = rights;
		}
	}

	@Override
	public int getCount() {
		return rights.size();
	}

	@Override
	public Object getItem(int position) {
		return rights.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_grid_layout, parent, false);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.vip_name_tx);
		ImageView iconImage = (ImageView) convertView.findViewById(R.id.vip_icon_img);
		LevelVipRight right = rights.get(position);
		nameText.setText(right.getRight_name());
		// home_sm_def_img is passed to the helper together with the image url.
		ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, iconImage, right.getImage(), R.drawable.home_sm_def_img);
		return convertView;
	}
}
