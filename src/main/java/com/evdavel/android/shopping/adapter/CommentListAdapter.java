/*
 * Binds shop review entries into rows showing a masked reviewer name, the review date, a star
 * image, up to three thumbnails and an optional shop owner reply. The list is replaced wholesale
 * through setCommentlist, which does not call notifyDataSetChanged, so the caller must do so for
 * the list to redraw. Each bind fully resets every view's content and visibility because rows are
 * recycled. A thumbnail tap opens BigImageActivity with the full URL list from getImgList and the
 * index of the tapped thumbnail.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BigImageActivity;
import com.evdavel.android.shopping.activity.ShopCommentListActivity;
import com.evdavel.android.shopping.model.CommentListBean;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.view.ViewHolder;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter{

	private ShopCommentListActivity activity;
	/**
	 * Starts empty so getCount returns 0 before setCommentlist is called.
	 */
	private ArrayList<CommentListBean.AppraiseList> commentlist = new ArrayList<CommentListBean.AppraiseList>();
	public CommentListAdapter(ShopCommentListActivity activity){
		this.activity = activity;
	}
	

	@Override
	public int getCount() {
		return commentlist.size();
	}

	@Override
	public Object getItem(int position) {
		return commentlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only new rows are inflated; a recycled convertView is rebound in full below.
			convertView = activity.getLayoutInflater().inflate(R.layout.item_commentlist, null);
		}
		TextView name_text = (TextView) ViewHolder.get(convertView, R.id.name_text);
		TextView time_text = (TextView) ViewHolder.get(convertView, R.id.time_text);
		TextView appraiseContent_text = (TextView) ViewHolder.get(convertView, R.id.appraiseContent_text);
		TextView huifucontent_text = (TextView) ViewHolder.get(convertView, R.id.huifucontent_text);
		TextView  merchantResponeTimeTX= (TextView) ViewHolder.get(convertView, R.id.merchantResponeTimeTX);
		LinearLayout img_ll = (LinearLayout) ViewHolder.get(convertView, R.id.img_ll);
		ImageView appraiseValue_img = (ImageView) ViewHolder.get(convertView, R.id.appraiseValue_img);
		ImageView img1 = (ImageView) ViewHolder.get(convertView, R.id.img1);
		ImageView img2 = (ImageView) ViewHolder.get(convertView, R.id.img2);
		ImageView img3 = (ImageView) ViewHolder.get(convertView, R.id.img3);
		LinearLayout huifu_ll = (LinearLayout) ViewHolder.get(convertView, R.id.huifu_ll);
		
		String phone = commentlist.get(position).getName();
		// Outcome by case: an 11-character name already containing "*" is shown as is; an
		// 11-character name without "*" keeps characters 0-3 and 7-10 around "***", e.g.
		// "13812345678" becomes "1381***5678"; null, empty or any other length shows "***".
		if (phone!=null&&phone.contains("*")&&phone.length()==11) {
			if (phone.length()>0) {
				name_text.setText(phone);
			}else{
				name_text.setText("***");
			}
		}else {
			if (phone!=null && !"".equals(phone)) {
				if (phone.length()>0&&phone.length()==11&&!phone.contains("*")) {
					phone = phone.substring(0,4)+"***"+phone.substring(7,11);
					name_text.setText(phone);
				}else{
					name_text.setText("***");
				}
			}else{
				name_text.setText("***");
			}
		}
		// Appending "000" scales the timestamp string by 1000 before formatTime parses it, and the
		// dashes of the yyyy-MM-dd result become slashes.
		time_text.setText(UtilMethod.formatTime(commentlist.get(position).getAppraiseTime()+"000", "yyyy-MM-dd").replace("-", "/"));
		appraiseContent_text.setText(commentlist.get(position).getAppraiseContent());
		//评价的星级图片
		if (!TextUtils.isEmpty(commentlist.get(position).getAppraiseValue())) {
			// parseInt throws NumberFormatException on a non-numeric value; an empty value instead
			// clears the image so a recycled row shows no stale stars.
			UtilMethod.drawPoint(activity, 5, Integer.parseInt(commentlist.get(position).getAppraiseValue()), appraiseValue_img);
		}else {
			appraiseValue_img.setImageDrawable(null);
		}
		// The image strip appears only with at least one image; only the first three are shown
		// here, though getImgList passes all of them to the viewer.
		if (commentlist.get(position).getAppraiseImages()!=null&&commentlist.get(position).getAppraiseImages().length>0) {
			img_ll.setVisibility(View.VISIBLE);
			if (commentlist.get(position).getAppraiseImages().length>0) {
				img1.setVisibility(View.VISIBLE);
				ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, img1, commentlist.get(position).getAppraiseImages()[0].getUrl(), R.drawable.home_sm_def_img);
			}else {
				img1.setVisibility(View.GONE);
			}
			if (commentlist.get(position).getAppraiseImages().length>1) {
				img2.setVisibility(View.VISIBLE);
				ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, img2, commentlist.get(position).getAppraiseImages()[1].getUrl(), R.drawable.home_sm_def_img);
			}else {
				// INVISIBLE rather than GONE keeps the slot's space, so present thumbnails stay in
				// their positions.
				img2.setVisibility(View.INVISIBLE);
			}
			if (commentlist.get(position).getAppraiseImages().length>2) {
				img3.setVisibility(View.VISIBLE);
				ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, img3, commentlist.get(position).getAppraiseImages()[2].getUrl(), R.drawable.home_sm_def_img);
			}else {
				img3.setVisibility(View.INVISIBLE);
			}
		}else {
			img_ll.setVisibility(View.GONE);
		}
		// The reply block needs both a response object and non-empty reply text.
		if (commentlist.get(position).getShopOwnerResponse()!=null&&!TextUtils.isEmpty(commentlist.get(position).getShopOwnerResponse().getResponseContent())) {
			huifu_ll.setVisibility(View.VISIBLE);
			// Reply time gets the same "000" scaling and slash formatting as the review date,
			// wrapped in the dianzhang_response label.
			merchantResponeTimeTX.setText(activity.getResources().getString(R.string.dianzhang_response)+"("+UtilMethod.formatTime(commentlist.get(position).getShopOwnerResponse().getResponseTime()+"000", "yyyy-MM-dd").replace("-", "/")+"):");
			huifucontent_text.setText(commentlist.get(position).getShopOwnerResponse().getResponseContent());
		}else {
			huifu_ll.setVisibility(View.GONE);
		}
		// Listeners are reset on each bind so they capture the current position; urlIndex tells
		// the viewer which entry of urllist to open first.
		img1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,BigImageActivity.class);
				intent.putExtra("urlIndex", 0);
				intent.putExtra("urllist", getImgList(position));
				activity.startActivity(intent);
			}
		});
		img2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,BigImageActivity.class);
				intent.putExtra("urlIndex", 1);
				intent.putExtra("urllist", getImgList(position));
				activity.startActivity(intent);
			}
		});
		img3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,BigImageActivity.class);
				intent.putExtra("urlIndex", 2);
				intent.putExtra("urllist", getImgList(position));
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
	public void setCommentlist(ArrayList<CommentListBean.AppraiseList> commentlist) {
		this.commentlist = commentlist;
	}
	/**
	 * Builds a new list on every call and returns it empty when the entry has no images, so
	 * callers never receive null.
	 */
	public ArrayList<String> getImgList(int pos){
		ArrayList<String> imglist = new ArrayList<String>();
		if (commentlist.get(pos).getAppraiseImages()!=null) {
			for (int i=0;i<commentlist.get(pos).getAppraiseImages().length;i++) {
				imglist.add(commentlist.get(pos).getAppraiseImages()[i].getUrl());
			}
			return imglist;
		}else{
			return imglist;
		}
	}
	

}
