/*
 * Renders home-page activity entries from an array, each with an image, name, group names, a date
 * range and a "hot" marker. Rows reuse a ViewHolder kept in the view's tag. Tapping a row's inner
 * LinearLayout logs an analytics event carrying the activity id, then opens the detail screen with
 * that id.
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
import com.evdavel.android.shopping.activity.ActDetailActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.model.HomeBean;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.HashMap;

public class ActlistviewAdapter extends BaseAdapter{
    
    private Context context;
    /**
     * Starts as an empty array but is replaced by whatever the constructor receives.
     */
    private HomeBean.ActivitysList[] activitysList=new HomeBean.ActivitysList[0];
    public ActlistviewAdapter(Context context,HomeBean.ActivitysList[] activitysList){
        this.context=context;
        this.activitysList=activitysList;
    }
    //重新得到支持数据
    public void setActivitysList(HomeBean.ActivitysList[] activitysList) {
        // No notifyDataSetChanged is called, so the caller must refresh the list after swapping
        // the array.
        this.activitysList = activitysList;
    }
    @Override
    public int getCount() {
        return activitysList.length;
    }
    @Override
    public Object getItem(int position) {
        return activitysList[position];
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homeactivity_layout, null);
            viewHolder.act_img = (ImageView) convertView.findViewById(R.id.act_img);
            viewHolder.activityName_text = (TextView) convertView.findViewById(R.id.activityName_text);
            viewHolder.activityType_text = (TextView) convertView.findViewById(R.id.activityType_text);
            viewHolder.activityTime_text = (TextView) convertView.findViewById(R.id.activityTime_text);
            viewHolder.hotred_img = (ImageView) convertView.findViewById(R.id.hotred_img);
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // Only the string "1" shows the marker; any other value, including null, hides it. Both
        // branches are set because recycled rows keep their old visibility.
        if ("1".equals(activitysList[position].getIsHot())) {
            viewHolder.hotred_img.setVisibility(View.VISIBLE);
        }else {
            viewHolder.hotred_img.setVisibility(View.GONE);
        }
        ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, viewHolder.act_img, activitysList[position].getImageUrl(),
                R.drawable.home_sm_def_img);
        viewHolder.activityName_text.setText(activitysList[position].getActivityName());
        // Appending "000" to the stored time multiplies it by 1000 as text; for example,
        // 1500000000 becomes 1500000000000, turning a seconds value into milliseconds before
        // formatting as yyyy-MM-dd.
        viewHolder.activityTime_text.setText(UtilMethod.formatTime(activitysList[position].getStartTime()+"000", "yyyy-MM-dd") + 
                                             " 至 "+                                                      
                                             UtilMethod.formatTime(activitysList[position].getEndTime() + "000", "yyyy-MM-dd"));
        viewHolder.activityType_text.setText(activitysList[position].getGroupNames());
 
      // The listener is attached to the inner layout rather than the whole row, and it captures
      // the final position of this bind.
      viewHolder.linearLayout.setOnClickListener(new View.OnClickListener(){
  		@Override
  		public void onClick(View v) {
		 if(activitysList.length > 0){
			 HashMap<String, String> hashMap = new HashMap<String, String>();
			 // The event is reported with the activity's id under the key "ID"; the cast means
			 // clicks throw ClassCastException unless the context is a PageFrameActivity.
			 hashMap.put("ID", activitysList[position].getId());
			 UtilMethod.umengSelfOnclickEvent(
					 (PageFrameActivity)context, "NKB028", hashMap);   						 
 			// Only the id is passed to the detail screen, so that screen looks the activity up by
 			// id.
 			Intent intent = new Intent(context, ActDetailActivity.class);
 			intent.putExtra("activityId", activitysList[position].getId());
 			context.startActivity(intent);
		 }
 	}
 });
        return convertView;
    }
    
    private class ViewHolder{
        private ImageView hotred_img, act_img;//图片
        private TextView activityName_text,//活动名称
        activityType_text,//活动类型
        activityTime_text;//活动时间
        private LinearLayout linearLayout;
    }
}
