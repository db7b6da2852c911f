/*
 * Binds a list of used coupons to list rows, each showing an image, a name, a use date, a store
 * name and a quantity. getView inflates a row once, keeps its five child views in a ViewHolder
 * stored as the row's tag, and refills them from the coupon at that position each time the row is
 * shown or recycled.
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
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.dynamic.model.Coupon;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;

import java.util.ArrayList;
import java.util.List;

public class CouponUsedAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Coupon> mlist = new ArrayList<Coupon>();

	public CouponUsedAdapter(Context context, List<Coupon> list) {
		this.context = context;
		this.mlist = list;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Only swaps the list reference; nothing here calls notifyDataSetChanged, so the caller has to
	 * do that for the list to redraw.
	 */
	public void setMlist(List<Coupon> mlist) {
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row brings its holder back through its tag, which skips the five findViewById
		// lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.coupon_used_adapter_items, null, false);
			holder.couponImg = (ImageView) convertView.findViewById(R.id.used_coupon_img);
			holder.couponName = (TextView) convertView.findViewById(R.id.used_coupon_name);
			holder.couponEndTime = (TextView) convertView.findViewById(R.id.used_coupon_time);
			holder.couponStoreName = (TextView) convertView.findViewById(R.id.used_coupon_store_name);
			holder.couponCount = (TextView) convertView.findViewById(R.id.used_coupon_countsTx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Coupon coupon = mlist.get(position);
		if (coupon != null) {
			// The image URL is the shared IMAGE_URL prefix joined to the coupon's image path, with
			// home_sm_def_img passed as the fallback drawable.
			ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, holder.couponImg, CommonUris.IMAGE_URL
					+ coupon.getBonusImg(), R.drawable.home_sm_def_img);
			// The full name is preferred over the plain name; when both are empty, neither branch
			// sets any text.
			if (!"".equals(coupon.getBonusFullName())) {
				holder.couponName.setText(coupon.getBonusFullName());
			} else if (!"".equals(coupon.getName())) {
				holder.couponName.setText(coupon.getName());
			}
			// An empty date or store name is replaced by a fixed placeholder text, while an empty
			// quantity clears the field.
			if (!"".equals(coupon.getUseDate())) {
				holder.couponEndTime.setText(coupon.getUseDate());
			} else {
				holder.couponEndTime.setText("显示失败");
			}
			if (!"".equals(coupon.getMerchantName())) {
				holder.couponStoreName.setText(coupon.getMerchantName() + "");
			} else {
				holder.couponStoreName.setText("显示失败");
			}
			if (!"".equals(coupon.getQty())) {
				holder.couponCount.setText(coupon.getQty());
			} else {
				holder.couponCount.setText("");
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView couponImg;
		private TextView couponName;
		private TextView couponEndTime;
		private TextView couponStoreName;
		private TextView couponCount;
	}
}
