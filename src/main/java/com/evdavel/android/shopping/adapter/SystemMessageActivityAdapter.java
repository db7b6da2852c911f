/*
 * Shows activity-subscription messages from the message center. Each row has a date, title,
 * picture and summary, plus a view button and a delete button. Rows are recycled through a holder
 * kept in the view tag. The picture height is set once per inflated row from the screen width
 * given to the constructor. The view button opens ActDetailActivity for the row's activity id. The
 * delete button hands the row's item and position to the shared SystemMessageFragment.instance and
 * does nothing while that is null.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.ActDetailActivity;
import com.evdavel.android.shopping.activity.MessageCenterActivity;
import com.evdavel.android.shopping.fragment.SystemMessageFragment;
import com.evdavel.android.shopping.model.MessageItemInfo;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.List;

/*** 系统消息中的活动订阅消息的ADater
 *
 */
public class SystemMessageActivityAdapter extends BaseAdapter{

	private List<MessageItemInfo> beans = new ArrayList<MessageItemInfo>();
	private MessageCenterActivity activity;
	/**
	 * Screen width given by the caller; the default 1 is replaced in the constructor.
	 */
	private	int mScreentWidth = 1;
	public SystemMessageActivityAdapter(int mScreentWidth, MessageCenterActivity activity, List<MessageItemInfo> beans) {
		super();
		this.mScreentWidth = mScreentWidth;
		this.activity = activity;
		this.beans = beans;
	}

	public void setBeans(List<MessageItemInfo> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return beans.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.center_activity_message, null);
			holder.activityTimeTx = (TextView) convertView.findViewById(R.id.activityTimeTx);
			holder.activityTitleTx = (TextView) convertView.findViewById(R.id.activityTitleTx);
			holder.activityConImg = (ImageView) convertView.findViewById(R.id.activityConImg);
			holder.activitylitleTitleTx = (TextView) convertView.findViewById(R.id.activitylitleTitleTx);
			holder.activityWatchLayout = (LinearLayout) convertView.findViewById(R.id.activityWatchLayout);
			holder.deteleMsgLayout = (LinearLayout) convertView.findViewById(R.id.deteleMsgLayout);
			// Sizing runs only when a row is inflated, so recycled rows keep this height; a width
			// of 1080 gives an image 540 tall.
			ViewGroup.LayoutParams lp = holder.activityConImg.getLayoutParams();
			//注：此处的图片宽度以手机宽度为准，不需要再去参考整个RelativeLayout父布局的宽度
			lp.height = mScreentWidth/2;
			holder.activityConImg.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MessageItemInfo bean = beans.get(position);
		if (bean != null) {
			/**活动日期*/
			String msgTime = bean.getExec_time();
			// Null or empty values are written as blank text so a recycled row does not show the
			// previous item's date.
			if(msgTime == null || "".equals(msgTime)){
				holder.activityTimeTx.setText("");
			} else {
				// Appending "000" scales the numeric text by 1000, e.g. 1700 becomes 1700000,
				// before it is formatted as yyyy-MM-dd HH:mm:ss.
				holder.activityTimeTx.setText(UtilMethod.formatTime(msgTime + "000","yyyy-MM-dd HH:mm:ss"));
			}
			/**活动标题*/
			String title = bean.getTitle();
			if(title == null || "".equals(title)){
				holder.activityTitleTx.setText("");
			} else {
				holder.activityTitleTx.setText(title);
			}
			/**活动内容图片*/
			ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, holder.activityConImg, bean.getImg_url(), R.drawable.home_sm_def_img);
			
			/**活动的概念*/
			String msgDet = bean.getContent();
			if(msgDet == null || "".equals(msgDet)){
				holder.activitylitleTitleTx.setText("");
			} else {
				holder.activitylitleTitleTx.setText(msgDet);
			}
		}
		// Listeners are set on every bind, not only at inflation, so they capture this row's bean
		// and position rather than those of an earlier row.
		holder.activityWatchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(bean != null){
					Intent intent = new Intent(activity, ActDetailActivity.class);
					// Concatenating with "" turns the id into the String extra that
					// ActDetailActivity receives.
					intent.putExtra("activityId",bean.getActivity_id() + "");
					activity.startActivity(intent);
				}
			}
		});
		holder.deteleMsgLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (SystemMessageFragment.instance != null) {
					// The item is fetched from beans at tap time, so after setBeans the entry at
					// this position in the current list is passed.
					SystemMessageFragment.instance.deleteMessage(beans.get(position), position); 
				}
			}
		});
		return convertView;
	}

	class ViewHolder {

		TextView activityTimeTx;
		TextView activityTitleTx;
		ImageView activityConImg;
		TextView activitylitleTitleTx;

		LinearLayout activityWatchLayout;
		LinearLayout deteleMsgLayout;
	}
}
