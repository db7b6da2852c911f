/*
 * Shows home-page activities from the array given to setActivityList, each as an image with its
 * name. getView inflates rows and loads images through the activity field inherited from
 * AbAdapter, which receives the activity through the super call.
 */
package com.evdavel.android.shopping.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.model.HomeBean;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.view.ViewHolder;

public class HomeActivityAdapter extends AbAdapter {

	private HomeBean.ActivitysList[] activityList;

	public HomeActivityAdapter(AbActivity activity) {
		super(activity);
	}

	/**
	 * setActivityList has to be called before the list asks for its count.
	 */
	@Override
	public int getCount() {
		return activityList.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_homeactivity_layout, null);
		}

		ImageView act_img = (ImageView) ViewHolder.get(convertView, R.id.act_img);
		TextView activityName_text = (TextView) ViewHolder.get(convertView, R.id.activityName_text);

		// The image URL is passed unchanged, with home_sm_def_img as the fallback.
		ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, act_img, activityList[position].getImageUrl(),
				R.drawable.home_sm_def_img);

		activityName_text.setText(activityList[position].getActivityName());

		return convertView;
	}

	public void setActivityList(HomeBean.ActivitysList[] activityList) {
		this.activityList = activityList;
	}

}
