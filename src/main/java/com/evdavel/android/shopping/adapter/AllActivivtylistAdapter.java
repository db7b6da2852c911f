/*
 * Renders activity entries from an ArrayList using the same row layout as the home activity list:
 * image, name, group names, a date range and a "hot" marker. It uses the activity field inherited
 * from AbAdapter to inflate rows and load images. Rows keep a ViewHolder in their tag, and no
 * click listener is set on them here.
 */
package com.evdavel.android.shopping.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.model.ActivityListBean;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;

public class AllActivivtylistAdapter extends AbAdapter{
    /**
     * Stays null until setActivityList is called, and getCount reads its size directly, so the
     * list must be set before the adapter is queried.
     */
    private ArrayList<ActivityListBean.ActivitysList> dataList;
    public AllActivivtylistAdapter(AbActivity activity) {
        super(activity);
    }
    @Override
    public int getCount() {
        return dataList.size();
    }
    public void setActivityList(ArrayList<ActivityListBean.ActivitysList> dataList) {
        // No notifyDataSetChanged is called; the caller refreshes after swapping the list.
        this.dataList = dataList;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Rows are inflated through the activity handed to the AbAdapter constructor.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_homeactivity_layout, null);
            viewHolder.act_img = (ImageView) convertView.findViewById(R.id.act_img);
            viewHolder.activityName_text = (TextView) convertView.findViewById(R.id.activityName_text);
            viewHolder.activityType_text = (TextView) convertView.findViewById(R.id.activityType_text);
            viewHolder.activityTime_text = (TextView) convertView.findViewById(R.id.activityTime_text);
            viewHolder.hotred_img = (ImageView) convertView.findViewById(R.id.hotred_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, viewHolder.act_img, dataList.get(position).getImageUrl(),
                R.drawable.home_sm_def_img);
        viewHolder.activityName_text.setText(dataList.get(position).getActivityName());
        // "000" is appended to each time string, multiplying it by 1000 before it is formatted as
        // yyyy-MM-dd; the start and end fields differ in name from the home array's
        // getStartTime/getEndTime.
        viewHolder.activityTime_text.setText(UtilMethod.formatTime(dataList.get(position).getActivityStartTime()+"000", "yyyy-MM-dd") + 
                                             " 至 "+                                                      
                                             UtilMethod.formatTime(dataList.get(position).getActivityEndTime() + "000", "yyyy-MM-dd"));
        viewHolder.activityType_text.setText(dataList.get(position).getGroupNames());
        // Only "1" shows the marker; both branches run so a recycled row does not keep a stale
        // marker.
        if ("1".equals(dataList.get(position).getIsHot())) {
            viewHolder.hotred_img.setVisibility(View.VISIBLE);
        }else {
            viewHolder.hotred_img.setVisibility(View.GONE);
        }
 
        return convertView;
    }

    /**
     * Holds the views found once at inflation so later binds skip findViewById.
     */
    private class ViewHolder{
        ImageView hotred_img, act_img;//图片
        TextView activityName_text,//活动名称
        activityType_text,//活动类型
        activityTime_text;//活动时间
    }
}
