/*
 * Lists promotion entries, each row showing one SpreadInfo image and opening that entry's target
 * page when tapped. Rows are recycled through a holder kept in the view tag. Every bind clears the
 * click listener before attaching one for the current position. Taps go through the shared
 * HomeFragment.homeInstance, so a tap does nothing while that is null.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.memlevel.MemberLevelDetailActivity;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.shopping.model.SpreadInfo;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.ImgParaCusByWinUtil;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpreadAdapter extends BaseAdapter {
	private List<SpreadInfo> mlist = new ArrayList<SpreadInfo>();
	/*** 承载的上下文对象*/
	private Context context;
	private LayoutInflater layoutInflater;
	
	public SpreadAdapter(Context context, List<SpreadInfo> mlist) {
		super();
		this.context = context;
		this.mlist = mlist;
		layoutInflater = LayoutInflater.from(context);
	}
	
	public List<SpreadInfo> getMlist() {
		return mlist;
	}

	public void setMlist(List<SpreadInfo> mlist) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		// Only a freshly inflated row gets a new holder; a recycled row already carries one in its
		// tag.
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = layoutInflater.inflate(R.layout.spread_adapter_item, null);
			viewHodler.spreadImg = (ImageView) convertView.findViewById(R.id.spread_item_Img);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		final SpreadInfo bean = mlist.get(position);
		// Clearing first means a recycled row whose bean is null keeps no listener from its
		// earlier position.
		convertView.setOnClickListener(null);
		if (bean != null) {
			// An empty image string clears the drawable so a recycled row drops its old picture; a
			// null string still takes the load branch because "".equals(null) is false.
			if (!"".equals(bean.getSpreadImage())) {
				ImgParaCusByWinUtil.viewOfHeiAndWidthMethods(context, viewHodler.spreadImg, 1, Float.valueOf("5"), 1);
				ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, viewHodler.spreadImg, bean.getSpreadImage(),
						R.drawable.home_sm_def_img);
			} else {
				viewHodler.spreadImg.setImageDrawable(null);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (HomeFragment.homeInstance != null) {
						HashMap<String, String> map = new HashMap<String, String>();
						// The entry is read from mlist at tap time, so a list swapped in by
						// setMlist is used even if the row was not rebound.
						map.put("ID", mlist.get(position).getSpreadId());
						// Records the tap with the entry's ID; the cast requires the adapter's
						// context to be a MemberLevelDetailActivity, or the tap throws
						// ClassCastException.
						UtilMethod.umengSelfOnclickEvent((MemberLevelDetailActivity)context, "NKB027", map);
						String pageId = mlist.get(position).getSpreadPageId();
						// Only page id "28" adds this activity to tempActivities, and only while
						// PageFrameActivity has an instance.
						if ("28".equals(pageId) && PageFrameActivity.instance != null) {
							PageFrameActivity.instance.tempActivities.add((MemberLevelDetailActivity)context);
						}
						HomeFragment.homeInstance.openPageByType(pageId,
								mlist.get(position).getSpreadPageValue(),
								mlist.get(position).getSpreadName(), false, "", "", "");
					}
				}
			});
		}
		
		return convertView;
	}
	
	
	private class ViewHodler {
		private ImageView spreadImg;
	}

}
