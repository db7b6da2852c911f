/*
 * Lists announcements by title and creation date; a tap shows that announcement in the host
 * AnnounceActivity. The list is empty until setMessageList supplies one. A tap stores the notice
 * id on the activity, then refreshes its content fragment, then switches its ViewPager to the
 * second page. The id is stored first so the refresh already sees it.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AnnounceActivity;
import com.evdavel.android.shopping.model.AnnouncementBean;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.List;

public class SubjectListAdapter extends BaseAdapter {

    private AnnounceActivity activity;
    private List<AnnouncementBean> messageList;

    private LayoutInflater inflater;


    public SubjectListAdapter(Context context) {
        // The context must be an AnnounceActivity, because the click handler calls its message,
        // fragment and pager methods.
        this.activity = (AnnounceActivity)context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Until setMessageList runs the list is null and the adapter reports no rows.
        return messageList != null ? messageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.announce_item, null, false);
            vh.subject = (TextView)convertView.findViewById(R.id.subject);
            vh.updateTime = (TextView)convertView.findViewById(R.id.update_time);
        } else {
            vh = (ViewHolder)convertView.getTag();
        }

        final AnnouncementBean announcement = messageList.get(index);
        if(!TextUtils.isEmpty(announcement.getTitle())){
            announcement.getTitle().length();
        }
        String strSubject = announcement.getTitle();
        vh.subject.setText(strSubject);
        // Appending "000" multiplies the numeric text by 1000, e.g. 1700 becomes 1700000, before
        // formatTime renders it as yyyy-MM-dd.
        vh.updateTime.setText(UtilMethod.formatTime(announcement.getCreate_time() + "000","yyyy-MM-dd"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity != null){
                    activity.setMessageId(announcement.getNotice_id());
                    activity.getContentFragment().refresh();
                    activity.getViewPager().setCurrentItem(1);
                }
            }
        });
        convertView.setTag(vh);
        return convertView;
    }


    /**
     * Replaces the list reference that getCount and getView read.
     */
    public void setMessageList(List<AnnouncementBean> messageList) {
        this.messageList = messageList;
    }

    class ViewHolder{
        public TextView subject;
        public TextView updateTime;
    }

}
