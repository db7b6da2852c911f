/*
 * Binds merchant-assistant messages of type SystemMessageListCantDetele into center_store_message
 * rows that show the time, store name and title. Tapping the view area opens
 * MessageDetailsActivity for a result with request code 1706. It passes the message id and a
 * source flag of "1" plus the store id for merchant messages, or "0" for all others. The delete
 * area asks MessageStoreFragment's static instance to remove the entry. The list is held by
 * reference, so changes need notifyDataSetChanged to show.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.MessageCenterActivity;
import com.evdavel.android.shopping.activity.MessageDetailsActivity;
import com.evdavel.android.shopping.fragment.MessageStoreFragment;
import com.evdavel.android.shopping.model.SystemMessageListCantDetele;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：商家助手
 */
public class SystemMessageStoreAdapter extends BaseAdapter {

    private MessageCenterActivity activity;

    /**
     * Child views are looked up once per inflated row and stored as the row's tag.
     */
    class ViewHolder {
        //商家助手
        TextView systemTimeTx;//系统时间
        TextView systemConTx;//系统内容标题
        TextView storeTx;//店铺名称
        LinearLayout systemWatchLayout;//查看布局
        LinearLayout deteleMsgLayout;//删除消息布局

    }

    /**
     * Backing list; count, items and ids come from it, and positions index into it.
     */
    private List<SystemMessageListCantDetele> beans = new ArrayList<SystemMessageListCantDetele>();//成员变量

    //构造方法
    public SystemMessageStoreAdapter(MessageCenterActivity activity, List<SystemMessageListCantDetele> beans) {
        this.activity = activity;
        this.beans = beans;
    }

    /**
     * Replaces the list without notifying; call notifyDataSetChanged afterwards.
     */
    public void setBeans(List<SystemMessageListCantDetele> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the position as the id, so ids are not stable across deletions.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated; a recycled one reuses the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.center_store_message, null);
            holder.systemTimeTx = (TextView) convertView.findViewById(R.id.systemTimeTx);
            holder.systemConTx = (TextView) convertView.findViewById(R.id.systemConTx);
            holder.storeTx = (TextView) convertView.findViewById(R.id.storeTx);
            holder.systemWatchLayout = (LinearLayout) convertView.findViewById(R.id.systemWatchLayout);
            holder.deteleMsgLayout = (LinearLayout) convertView.findViewById(R.id.deteleMsgLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SystemMessageListCantDetele bean = beans.get(position);
        // A null entry skips binding, so a recycled row keeps its previous texts.
        if (bean != null) {

            String msgTime = bean.getMessageTime();
            // Null and empty both clear the text so stale values from a recycled row do not
            // remain.
            if (msgTime != null && !"".equals(msgTime)) {
                holder.systemTimeTx.setText(msgTime);
            } else {
                holder.systemTimeTx.setText("");
            }
            String storeName = bean.getStoreName();
            if (storeName != null && !"".equals(storeName)) {
                holder.storeTx.setText(storeName);
            } else {
                holder.storeTx.setText("");
            }
            String msgDetail = bean.getMessageTitle();
            if (msgDetail != null && !"".equals(msgDetail)) {
                holder.systemConTx.setText(msgDetail);
            } else {
                holder.systemConTx.setText("");
            }
        }

        holder.systemWatchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean != null) {
                    // Only messageType exactly "1" counts as a merchant message and also sends
                    // storeId; null or any other value takes the "0" path.
                    if ("1".equals(beans.get(position).getMessageType())) {//商家消息
                        Intent intent = new Intent(activity, MessageDetailsActivity.class);
                        intent.putExtra("messageId", beans.get(position).getMessageId());//消息ID
                        intent.putExtra("storeId", beans.get(position).getStoreId());//商家id
                        intent.putExtra("messageType", "1");//消息来源
                        // Started for a result, so the detail screen's outcome returns to the
                        // activity's onActivityResult under request code 1706.
                        activity.startActivityForResult(intent, 1706);
                    } else {
                        Intent intent = new Intent(activity, MessageDetailsActivity.class);
                        intent.putExtra("messageId", beans.get(position).getMessageId());//消息ID
                        intent.putExtra("messageType", "0");//消息来源
                        activity.startActivityForResult(intent, 1706);
                    }

                }
            }
        });

        holder.deteleMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MessageStoreFragment.instance != null) {
                    // The entry is fetched again at click time and passed with its position to the
                    // fragment, which performs the deletion.
                    MessageStoreFragment.instance.deleteMessage(beans.get(position), position);
                }
            }
        });

        return convertView;
    }


}
