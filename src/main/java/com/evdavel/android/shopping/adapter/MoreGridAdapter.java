/*
 * Builds one grid cell per entry of the list given at construction: a 120-pixel icon loaded with
 * Glide above a centered title. A tap forwards the entry's page id, page value and title to
 * HomeFragment.homeInstance.openPageByType, which is the same call HomeListAdapter makes. When no
 * home instance exists, the tap does nothing.
 */
package com.evdavel.android.shopping.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.shopping.model.HomeNewBean;

import java.util.List;

/**
 * “全部”页一个分类下的入口格子：图标加名称，点击按 page_id / page_value 交给首页打开。
 */
public class MoreGridAdapter extends BaseAdapter {

	private final AbActivity context;
	private final List<HomeNewBean> beans;

	public MoreGridAdapter(AbActivity context, List<HomeNewBean> beans) {
		this.context = context;
		// Kept by reference and never replaced, so changes to the caller's list show after
		// notifyDataSetChanged.
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public HomeNewBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HomeNewBean bean = getItem(position);
		// convertView is ignored, so each bind creates new views and starts a new image load.
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		cell.setPadding(8, 12, 8, 12);
		ImageView icon = new ImageView(context);
		cell.addView(icon, new LinearLayout.LayoutParams(120, 120));
		Glide.with(context).load(bean.getImage()).into(icon);
		TextView name = new TextView(context);
		name.setText(bean.getTitle());
		name.setGravity(Gravity.CENTER);
		cell.addView(name);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (HomeFragment.homeInstance != null) {
					HomeFragment.homeInstance.openPageByType(bean.getPage_id(), bean.getPage_value(), bean.getTitle(), true, "", "", "");
				}
			}
		});
		return cell;
	}
}
