/*
 * Binds coupon reminders and other notices from MessageItemInfo into center_remind_message rows.
 * getView picks the icon by subType, fills in the time, title and content, and decides whether the
 * view-detail row is visible. Tapping anywhere on the row opens the coupon screen with the
 * constructor's card list for subTypes "1" and "2", and otherwise hands the page type and value to
 * the home fragment's static instance. The delete area asks the system message fragment's static
 * instance to remove the message. Both lists are held by reference, so changes need
 * notifyDataSetChanged.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.MessageCenterActivity;
import com.evdavel.android.shopping.activity.coupon.CouponActivity;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.shopping.fragment.SystemMessageFragment;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.model.MessageItemInfo;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：优惠券提醒
 */
public class SystemMessageRemindAdapter extends BaseAdapter {

    private MessageCenterActivity activity;
    /**
     * Cards passed whole to the coupon screen; when the list is empty, coupon messages show a
     * toast instead of opening it.
     */
    private ArrayList<Card> mlist = new ArrayList<Card>();


    /**
     * Child views are looked up once per inflated row and kept as that row's tag for reuse.
     */
    class ViewHolder {

        //优惠券提醒或者赠送

        ImageView remindIconImg;//图标
        TextView remindTitleTx;//标题
        TextView remindTimeTx;//时间
        TextView remindConTx;//内容
        RelativeLayout remindWatchLayout;//查看布局，根据 isShowDetail =1 显示此可见 ，否则不可见
        LinearLayout deteleMsgLayout;//删除消息布局

        LinearLayout remindWatchLayoutAll;//整个布局
    }

    /**
     * Backing list for count, items and ids; the row position indexes into it.
     */
    private List<MessageItemInfo> beans = new ArrayList<MessageItemInfo>();//成员变量

    //构造方法
    public SystemMessageRemindAdapter(MessageCenterActivity activity,ArrayList<Card> mlist, List<MessageItemInfo> beans) {
        // Stores both lists as given, with no copy.
        this.mlist = mlist;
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
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids shift when messages are deleted.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.center_remind_message, null);
            holder.remindTimeTx = (TextView) convertView.findViewById(R.id.remindTimeTx);
            holder.remindIconImg = (ImageView) convertView.findViewById(R.id.remindIconImg);
            holder.remindTitleTx = (TextView) convertView.findViewById(R.id.remindTitleTx);
            holder.remindConTx = (TextView) convertView.findViewById(R.id.remindConTx);
            holder.remindWatchLayout = (RelativeLayout) convertView.findViewById(R.id.remindWatchLayout);
            holder.deteleMsgLayout = (LinearLayout) convertView.findViewById(R.id.deteleMsgLayout);
            holder.remindWatchLayoutAll = (LinearLayout) convertView.findViewById(R.id.remindWatchLayoutAll);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageItemInfo bean = beans.get(position);
        // A null entry skips binding, so a recycled row keeps the content of the message it showed
        // before.
        if (bean != null) {

            String subType = bean.getSubType();
            String isShowNo = bean.getIsShowDetail();

            // subTypes "1" and "2" each get their own icon; every other value, null included, gets
            // the generic icon.
            if ("1".equals(subType)) {
                holder.remindIconImg.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.remind_lost_img));
            } else if ("2".equals(subType)) {
                holder.remindIconImg.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.remind_get_img));
            } else {
                holder.remindIconImg.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.remind_other_img));
            }

            String msgTime = bean.getCreate_time();
            // Null and empty both clear the text, so a recycled row never keeps an old value.
            if (msgTime != null && !"".equals(msgTime)) {
                holder.remindTimeTx.setText(msgTime);
            } else {
                holder.remindTimeTx.setText("");
            }
            //标题
            String title = bean.getTitle();
            if (title != null && !"".equals(title)) {
                holder.remindTitleTx.setText(title);
            } else {
                holder.remindTitleTx.setText("");
            }
            //内容
            String content = bean.getContent();
            if (content != null && !"".equals(content)) {
                holder.remindConTx.setText(content);
            } else {
                holder.remindConTx.setText("");
            }

            //查看活动显示控制
            if ("1".equals(subType) || "2".equals(subType)) {//卡券
                holder.remindWatchLayout.setVisibility(View.VISIBLE);
            } else {//其他
                if ("1".equals(isShowNo)) {
                    holder.remindWatchLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.remindWatchLayout.setVisibility(View.GONE);
                }
            }

        }


        // The click target is the whole row, so it reacts even when remindWatchLayout is hidden.
        holder.remindWatchLayoutAll.setOnClickListener(new View.OnClickListener() {//跳转详情
            @Override
            public void onClick(View view) {
                if(bean != null){
                    String subType = bean.getSubType();
                    if ("1".equals(subType) || "2".equals(subType)) {//卡券跳转
                        // The card list comes from the constructor, not from the message, so
                        // coupon messages can only open the coupon screen once cards have been
                        // loaded.
                        if(mlist.size()>0) {
                            Intent intent = new Intent(activity, CouponActivity.class);
                            Bundle bundle = new Bundle();
                            // The list goes into a Bundle as Serializable under "cardList", and
                            // that bundle goes under "bundles", so the coupon screen must read it
                            // with this nesting.
                            bundle.putSerializable("cardList", mlist);
                            bundle.putBoolean("isReshFlag", true);
                            intent.putExtra("bundles", bundle);
                            activity.startActivity(intent);
                            // Records a click event under a fixed event key after the screen has
                            // been started.
                            UtilMethod.umengSelfEvent(activity , "NKB010");  //消息查看点击友盟
                        } else {
                            Toast.makeText(activity, "卡片获取失败，请重新刷新数据！", Toast.LENGTH_SHORT).show();
                        }
                    } else {//其他
                        String goType = bean.getPage_id();
                        String goValue = bean.getPage_value();

                        //点击跳转
                        if(HomeFragment.homeInstance != null ) {
                            // Unlike the consumption adapter, an empty page type is not filtered
                            // out here and is passed on unchanged.
                            HomeFragment.homeInstance.openPageByType(goType, goValue, "", false, "", "", "");
                        }
                    }
                }
            }
        });


        holder.deteleMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemMessageFragment.instance != null) {
                    // The item is fetched again at click time and passed with its position to the
                    // fragment, which does the deletion.
                    SystemMessageFragment.instance.deleteMessage(beans.get(position), position);
                }
            }
        });

        return convertView;
    }


}
