/*
 * Supplies images to an auto-scrolling advert gallery. It reports a near-unbounded count and maps
 * each position back into the list with a modulo, so the gallery can keep scrolling past the last
 * advert. The constructor also sizes the given container view to the screen width and a fixed
 * height ratio.
 */
package com.evdavel.android.shopping.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.model.Advertisement;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;

/**
 * 自动滚动广告适配器
 */
public class AdvertiseGalleryAdapter extends BaseAdapter {

	/**
	 * Height-to-width ratio of the advert area.
	 */
	private static final float SCALE = 0.4671875f;
	private final AbActivity activity;
	private final int width,height;
	private ArrayList<? extends Advertisement> list;
	
	public AdvertiseGalleryAdapter(
			AbActivity activity, 
			ArrayList<? extends Advertisement> list, View fl) {
		super();
		this.activity = activity;
		this.list = list;
		this.width = UtilMethod.getDisplayWidth(activity);
		this.height = (int) (this.width * SCALE);
		// For example, a 720 px wide screen gives a height of 720 * 0.4671875 = 336.375, truncated
		// to 336.
		fl.setLayoutParams(new FrameLayout.LayoutParams(width, height));
	}

	public void setList(ArrayList<? extends Advertisement> list) {
		this.list = list;
		// Unlike the list adapters here, this setter notifies the view so the gallery redraws.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
    	 // Integer.MAX_VALUE lets positions run far past the real size; an empty or null list
    	 // gives 0 so nothing is drawn.
    	 return (list == null || list.isEmpty()) ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		// Position 7 with 3 adverts maps to index 7 % 3 = 1.
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.advertise_gallery_item, null);
		}
		Advertisement advertisement = (Advertisement) getItem(position);
		ImageView advImageView = (ImageView) convertView.findViewById(R.id.advertise_image);
		// The advertisement is null only for an empty list; the recycled image is then left as it
		// was.
		if (advertisement != null) {
			ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, advImageView, 
					advertisement.getAdvertiseImg(), R.drawable.home_sm_def_img);
		}
		return convertView;
	}
}
