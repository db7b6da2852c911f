/*
 * Supplies up to four membership-right cells to a grid, each showing a right's name and icon.
 * Tapping a cell opens MemberLevelDetailActivity with that right's id under "level_id".
 * MemberLevelListAdapter creates one of these for each level row and hands it that level's right
 * list. When PageFrameActivity.instance is set, a tap also adds the hosting activity to its
 * tempActivities list before the detail page starts.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.memlevel.MemberLevelDetailActivity;
import com.evdavel.android.shopping.activity.memlevel.MemberVipActivity;
import com.evdavel.android.shopping.model.LevelVipRight;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;

import java.util.ArrayList;
import java.util.List;

public class MemberLevelGridViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<LevelVipRight> mlistRight = new ArrayList<LevelVipRight>();

	public MemberLevelGridViewAdapter(Context context, List<LevelVipRight> mlistRight) {
		super();
		this.context = context;
		this.mlistRight = mlistRight;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The cap means getView is asked only for positions 0 to 3. A list of six rights shows the
		// first four, and a list of two shows both.
		if (mlistRight.size() < 4) {
			return mlistRight.size();
		}
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return mlistRight.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is inflated once and keeps its child views in a ViewHodler tag. Recycled rows
		// reuse that tag, so every field below must be set again for each position.
		ViewHodler viewHodler = null;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.item_vip_grid_layout, null);
			viewHodler.vip_name_tx = (TextView) convertView.findViewById(R.id.vip_name_tx);
			viewHodler.vip_icon_img = (ImageView) convertView.findViewById(R.id.vip_icon_img);
			viewHodler.vip_layout = (LinearLayout) convertView.findViewById(R.id.vip_grid_btn);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		final LevelVipRight bean = mlistRight.get(position);
		// A null right skips all binding, so a recycled cell keeps the name, icon and listener it
		// had before.
		if (bean != null) {

			viewHodler.vip_name_tx.setText(bean.getRight_name());
			// Loads the icon from the right's image URL, with home_sm_def_img as the default
			// drawable.
			ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, viewHodler.vip_icon_img, bean.getImage(),
					R.drawable.home_sm_def_img);

			// The listener is replaced on every bind, so a recycled cell opens the detail page for
			// the right now at this position.
			viewHodler.vip_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (PageFrameActivity.instance != null) {
						// When PageFrameActivity.instance exists, the context must be a
						// MemberVipActivity, or this cast throws ClassCastException. The hosting
						// activity is registered before the detail page opens.
						PageFrameActivity.instance.tempActivities.add((MemberVipActivity) context);
					}
					Intent intent = new Intent(context, MemberLevelDetailActivity.class);
					intent.putExtra("level_id", bean.getRight_id());
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	/**
	 * Holds the cached child views of one cell and is stored as the convertView tag.
	 */
	private class ViewHodler {
		private TextView vip_name_tx;
		private ImageView vip_icon_img;
		private LinearLayout vip_layout;
	}
}
