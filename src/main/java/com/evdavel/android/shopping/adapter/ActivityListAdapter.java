/*
 * Builds list rows for merchant activities, each showing an image, a title and a start-to-end date
 * range. A new row gets a ViewHolder, which is stored in the view's tag so recycled rows can look
 * their views up again. Every bind reloads the image, resizes it from the screen width, and
 * installs a fresh click listener. A click opens either a web page or the in-app detail screen
 * through the host activity, chosen by the item's detail URL. setActivityList swaps the backing
 * list and does not call notifyDataSetChanged.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.ActDetailActivity;
import com.evdavel.android.web2.WebActivity;
import com.evdavel.android.shopping.model.MerchantActivity;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.LinkedList;
import java.util.List;

/**
 * 商户活动适配器
 */
public class ActivityListAdapter extends BaseAdapter {
	
	/**
	 * Height-to-width ratio for the row image, applied in getView after the width is taken from
	 * the screen.
	 */
	private static final float SCALE = 0.6606061f;
	
	private AbActivity activity;
	private LayoutInflater inflater;
	private List<MerchantActivity> activityList = new LinkedList<MerchantActivity>();
	
	/**
	 * The context is cast to AbActivity, so any other Context type throws ClassCastException here.
	 */
	public ActivityListAdapter(Context context) {
		activity = (AbActivity)context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.merchant_activity_item, null, false);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.activity_name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.activity_time);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MerchantActivity merchantActivity = activityList.get(position);
		ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(
				activity, 
				viewHolder.image,
				merchantActivity.getImgUrl(),
				R.drawable.home_sm_def_img);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
		// The image width is 165/640 of the screen width; on a 1080 px screen that is 1080 * 165 /
		// 640 = 278.4, truncated to 278, and the height is 278 * SCALE = 183.6, truncated to 183.
		layoutParams.width = (int) (metrics.widthPixels * (165d / 640d));
		layoutParams.height = (int) (layoutParams.width * SCALE);
		viewHolder.image.setLayoutParams(layoutParams);
		viewHolder.title.setText(merchantActivity.getTitle());
		viewHolder.time.setText(new StringBuilder()
				.append(UtilMethod.getDateShowFormat(merchantActivity.getStartDate()))
				.append(activity.getResources().getString(R.string.str_to))
				.append(UtilMethod.getDateShowFormat(merchantActivity.getEndDate())).toString());
		// The listener is replaced on every bind so a recycled row captures the item at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity != null) {
					String url = merchantActivity.getDetailUrl();
					Intent intent = new Intent();
					if (TextUtils.isEmpty(url) || "todourl".equals(url)) {
						if  (!TextUtils.isEmpty(merchantActivity.getContent())) {
							intent.setClass(activity, ActDetailActivity.class);
							intent.putExtra("activity", merchantActivity);
							activity.startActivityForResult(intent, 0);
						}
					} else {
						// Any other URL opens the web screen with the title and URL; both branches
						// use request code 0.
						intent.putExtra("title", merchantActivity.getTitle());
						intent.setClass(activity, WebActivity.class);
						intent.putExtra("url", url);
						activity.startActivityForResult(intent, 0);
					}
				}
			}
		});
		// The tag is set on every bind, so it also covers the holder created in the first branch.
		convertView.setTag(viewHolder);
		return convertView;
	}
	
	class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView time;
	}

	@Override
	public int getCount() {
		return activityList != null ? activityList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return activityList != null ? activityList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public AbActivity getActivity() {
		return activity;
	}

	public void setActivity(AbActivity activity) {
		this.activity = activity;
	}

	public List<MerchantActivity> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<MerchantActivity> activityList) {
		this.activityList = activityList;
	}

}
