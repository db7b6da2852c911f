/*
 * Shows menu sections, where each row has a type name and a grid of HomeNewBean entries. Each grid
 * is sorted with SortMoreBeanGridClass and then gets a MoreGridAdapter. setUpdateData refills the
 * shared list with only the sections whose grid is non-null and non-empty, and then refreshes the
 * view.
 */
package com.evdavel.android.shopping.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.model.HomeNewBean;
import com.evdavel.android.shopping.model.MoreDataBean;
import com.evdavel.android.shopping.utils.SortMoreBeanGridClass;
import com.evdavel.android.util.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoreAdapter extends BaseAdapter {
	private AbActivity context;
	private List<MoreDataBean> data = new ArrayList<MoreDataBean>();
	private MoreGridAdapter moreGridAdapter;

	public MoreAdapter(AbActivity context, ArrayList<MoreDataBean> data) {
		// The list passed in is stored by reference, so setUpdateData clears and refills the
		// caller's list object.
		this.data = data;
		this.context = context;
	}

	public void setUpdateData(List<MoreDataBean> data) {
		this.data.clear();
		// Sections with a null or empty grid are dropped. For example, three sections with grids
		// of sizes 4, 0 and 2 give two rows.
		for (MoreDataBean moreDataBean : data) {
			if (moreDataBean.getGrid()!=null&&moreDataBean.getGrid().size() > 0) {
				this.data.add(moreDataBean);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_more_adapter, null);
			viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.mgv_subtype = (MyGridView) convertView.findViewById(R.id.mgv_subtype);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MoreDataBean moreDataBean = data.get(position);
		viewHolder.tv_type.setText(!TextUtils.isEmpty(moreDataBean.getType_name()) ? moreDataBean.getType_name() : "");
		List<HomeNewBean> homeNewBeans=moreDataBean.getGrid();
		if (homeNewBeans!=null&&homeNewBeans.size()>0) {
			SortMoreBeanGridClass sortBean=new SortMoreBeanGridClass();
			// Sorts the section's own grid list in place on every bind, so the bean keeps the
			// sorted order afterwards.
			Collections.sort(homeNewBeans,sortBean);
			// This field holds only the adapter built for the row bound most recently.
			moreGridAdapter = new MoreGridAdapter(context, homeNewBeans);
			viewHolder.mgv_subtype.setAdapter(moreGridAdapter);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_type;
		MyGridView mgv_subtype;
	}
}
