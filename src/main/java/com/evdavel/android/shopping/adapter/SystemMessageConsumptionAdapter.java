/*
 * Binds consumption and account-change messages from a list of MessageItemInfo into rows of the
 * center_consumption_message layout for a list view in the message center. getView reuses rows
 * through a ViewHolder kept as the row's tag and fills in the time and title. It shows the
 * followed-store banner and the ad banner only when their fields allow, and builds a multi-line
 * summary whose fields depend on the message subType. Clicks open the store detail screen, hand
 * the ad's page type and value to the home fragment's static instance, or ask the system message
 * fragment's static instance to delete the row. The list is held by reference rather than copied,
 * so a caller that changes it must call notifyDataSetChanged.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.MessageCenterActivity;
import com.evdavel.android.shopping.activity.ShopDetailActivity;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.shopping.fragment.SystemMessageFragment;
import com.evdavel.android.shopping.model.MessageItemInfo;
import com.evdavel.android.shopping.utils.LocationHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：中心消息中适配器
 */
public class SystemMessageConsumptionAdapter extends BaseAdapter {

    /**
     * Serves as the inflation context and as the starter of the store detail screen, so it must be
     * set before the first getView.
     */
    private MessageCenterActivity activity;


    /**
     * Holds the row's child views so each inflated row looks them up only once; getView stores it
     * as the row's tag and reads it back when a row is recycled.
     */
    class ViewHolder {

        //消费（左）

        TextView consTimeTx;//交易时间
        TextView couTitleTx;//交易标题
        TextView consumMoneyTx;//消费金额
        TextView consumIntegralTx;//赠送积分
        TextView consumCardTx;//消费门店
        TextView consumIntegralBalanceTx;//当前余额
        TextView consumConTx;//副标题
        TextView cusContentTx;//文本内容
        LinearLayout deteleMsgLayout;//删除消息布局
        RelativeLayout storeWatchLayout;//关注商家布局
        TextView storeNameTx;//关注商家名称
        LinearLayout activityWatchLayout;//点击查看活动布局
        TextView activityTx;//活动名称
        LinearLayout adverLayout;//活动布局

    }

    /**
     * Backing data for count, items and ids; an index into it is the row position used by getView
     * and the click handlers.
     */
    private List<MessageItemInfo> beans = new ArrayList<MessageItemInfo>();//成员变量

    //构造方法
    public SystemMessageConsumptionAdapter(MessageCenterActivity activity, List<MessageItemInfo> beans) {
        this.activity = activity;
        // Keeps the caller's list itself, so later edits to that list appear after
        // notifyDataSetChanged.
        this.beans = beans;
    }

    /**
     * Only swaps the list and does not notify; call notifyDataSetChanged afterwards so the list
     * view redraws.
     */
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
        // The position doubles as the id, so an id changes whenever an earlier item is inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up; a recycled row brings its holder back
        // through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the layout params of the XML root are not applied to the
            // inflated row.
            convertView = LayoutInflater.from(activity).inflate(R.layout.center_consumption_message, null);
            holder.consTimeTx = (TextView) convertView.findViewById(R.id.consTimeTx);
            holder.couTitleTx = (TextView) convertView.findViewById(R.id.couTitleTx);
            holder.consumConTx = (TextView) convertView.findViewById(R.id.consumConTx);
            holder.cusContentTx = (TextView) convertView.findViewById(R.id.cusContentTx);
            holder.deteleMsgLayout = (LinearLayout) convertView.findViewById(R.id.deteleMsgLayout);
            holder.storeWatchLayout = (RelativeLayout) convertView.findViewById(R.id.storeWatchLayout);
            holder.storeNameTx = (TextView) convertView.findViewById(R.id.storeNameTx);
            holder.activityWatchLayout = (LinearLayout) convertView.findViewById(R.id.activityWatchLayout);
            holder.activityTx = (TextView) convertView.findViewById(R.id.activityTx);
            holder.adverLayout = (LinearLayout) convertView.findViewById(R.id.adverLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final MessageItemInfo bean = beans.get(position);
        // A null entry skips all binding, so a recycled row keeps the texts and visibility of the
        // message it showed before.
        if (bean != null) {
            String msgTime = bean.getTxnTime();
            // Every field is set on each bind, even to an empty string, because a recycled row
            // would otherwise show the previous message's text.
            if (msgTime != null) {
                holder.consTimeTx.setText(msgTime);
            } else {
                holder.consTimeTx.setText("");
            }
            String ftitle = bean.getTitle();
            if (ftitle != null) {
                holder.couTitleTx.setText(ftitle);
            } else {
                holder.couTitleTx.setText("");
            }
            String isfollow = bean.getIsStorefollow();
            // Only the exact string "1" counts as followed; null or any other value hides the
            // banner and clears its text.
            if ("1".equals(isfollow)) {
                holder.storeNameTx.setText("您已关注 " + bean.getMerchName() + " ，点此查看详情");
                holder.storeWatchLayout.setVisibility(View.VISIBLE);
            } else {
                holder.storeNameTx.setText("");
                holder.storeWatchLayout.setVisibility(View.GONE);
            }
            String advContent = bean.getAd_content();
            // The ad banner shows only for non-null, non-empty ad_content; when it is hidden, its
            // link row is also made unclickable.
            if (advContent != null && !"".equals(advContent)) {
                holder.activityTx.setText(advContent);
                holder.activityWatchLayout.setClickable(true);
                holder.adverLayout.setVisibility(View.VISIBLE);
            } else {
                holder.activityTx.setText("");
                holder.activityWatchLayout.setClickable(false);
                holder.adverLayout.setVisibility(View.GONE);
            }

            String subType = bean.getSubType();//根据subType的不同显示消息内容以及获取自定义推送消息内容（如果有）
            //得到卡号,门店名称,当前积分余额，消费获得积分，消息详细内容
            holder.consumConTx.setText("");
            holder.cusContentTx.setText("");
            if (subType != null) {
                String cardNo = bean.getCardNo();
                String merchName = bean.getMerchName();
                String pointBalance = bean.getPointBalance();//当前积分余额
                String rewardPoint = bean.getRewardPoint();//消费获得积分
                String messageDetail = bean.getContent();//消息详细内容
                // Each branch puts the message detail in the subtitle and joins label-value lines
                // with \r\n into the main text, e.g. txnAmt "20" gives a first line "本次消费金额 :
                // 20".
                if ("1".equals(subType)) {//消费，获得积分

                    holder.consumConTx.setText(messageDetail);

                    String contentData = "本次消费金额 :  " + bean.getTxnAmt() + "\r\n" + "消费门店 :  " + merchName + "\r\n"
                            + "获得积分 :  " + rewardPoint + " \r\n" + "当前可用积分 :  " + pointBalance + "\r\n"
                            + "当前可用余额 :  " + bean.getAvailableBalance();
                    holder.cusContentTx.setText(contentData);//重要信息显示


                } else if ("2".equals(subType)) {//充值

                    holder.consumConTx.setText(messageDetail);

                    // For recharge, the rewardPoint value fills the bonus amount line.
                    String contentData = "充值金额 :  " + bean.getTxnAmt() + "\r\n" + "赠送金额 :  " + rewardPoint + "\r\n"
                            + "充值门店 :  " + merchName + "\r\n" + "当前余额 :  " + bean.getAvailableBalance();
                    holder.cusContentTx.setText(contentData);//重要信息显示


                } else if ("3".equals(subType)) {//积分到账

                    holder.consumConTx.setText(messageDetail);

                    // Subtypes 3 and 4 build the same lines except for the points line: credited
                    // rewardPoint here, spent redeemPoint in the next branch.
                    String contentData = "账户 :  " + cardNo + "\r\n" + "时间 :  " + bean.getPointTime() + "\r\n"
                            + "类型 :  " + bean.getpCode() + "\r\n" + "到账积分 :  " + rewardPoint + "\r\n"
                            + "账户积分余额 :  " + pointBalance;
                    holder.cusContentTx.setText(contentData);//重要信息显示

                } else if ("4".equals(subType)) {//积分消费

                    holder.consumConTx.setText(messageDetail);

                    String contentData = "账户 :  " + cardNo + "\r\n" + "时间 :  " + bean.getPointTime() + "\r\n"
                            + "类型 :  " + bean.getpCode() + "\r\n" + "消耗积分 :  " + bean.getRedeemPoint() + "\r\n"
                            + "账户积分余额 :  " + pointBalance;
                    holder.cusContentTx.setText(contentData);//重要信息显示

                } else if ("5".equals(subType)) {//兑换电子券

                    holder.consumConTx.setText(messageDetail);
                    String contentData = "兑换门店 :  " + merchName + "\r\n" + "兑换产品 :  " + bean.getProduct() + "\r\n"
                            + "兑换数量 :  " + bean.getBonusQty() + "\r\n" + "剩余数量 :  " + bean.getBalance() + "\r\n"
                            + "电子凭证 :  " + bean.getBonusId() + "\r\n" + "兑换时间 :  " + bean.getBonusTime();
                    holder.cusContentTx.setText(contentData);//重要信息显示

                } else if ("6".equals(subType)) {//消费通知

                    holder.consumConTx.setText(messageDetail);
                    String contentData = "消费时间 :  " + bean.getTxnTime() + "\r\n" + "消费金额 :  " + bean.getTxnAmt() + " \r\n"
                            + "消费店铺 :  " + merchName;
                    holder.cusContentTx.setText(contentData);//重要信息显示

                } else if ("99".equals(subType)) {//自定义数据
                    // Custom messages use the title as the subtitle and list every custom
                    // key/value pair instead of fixed fields.
                    holder.consumConTx.setText(bean.getTitle());
                    String custom = getCustomInfo(bean.getCustomArray());
                    holder.cusContentTx.setText(custom);//重要信息显示

                }

            }

        }

        // Listeners are set again on every bind so a recycled row acts on its current bean and
        // position, both captured as final locals.
        holder.storeWatchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到商家详情
                if (bean != null) {
                    Intent intent = new Intent(activity, ShopDetailActivity.class);
                    // storeName and brandName both receive the merchant name.
                    intent.putExtra("storeId", bean.getMerchId());//门店ID
                    intent.putExtra("storeName", bean.getMerchName());//商家名称
                    intent.putExtra("brandName", bean.getMerchName());//品牌名称
                    // Passes whatever coordinates LocationHolder's static fields hold at click
                    // time.
                    intent.putExtra("latitude", LocationHolder.latitude);
                    intent.putExtra("longitude", LocationHolder.longitude);
                    intent.putExtra("position", position);
                    activity.startActivity(intent);
                }
            }
        });

        holder.activityWatchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击活动跳转
                if (bean != null) {
                    String goType = bean.getPage_id();
                    String goValue = bean.getPage_value();
                    // Navigation needs the home fragment's static instance to exist and a page
                    // type other than the empty string; otherwise the click does nothing.
                    if (HomeFragment.homeInstance != null && !"".equals(goType)) {
                        HomeFragment.homeInstance.openPageByType(goType, goValue, "", false, "", "", "");
                    }
                }
            }
        });

        holder.deteleMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemMessageFragment.instance != null) {
                    // The item is fetched again at click time and passed with its position to the
                    // fragment, which carries out the deletion.
                    SystemMessageFragment.instance.deleteMessage(beans.get(position), position);
                }
            }
        });

        return convertView;
    }

    /**
     * 获取自定义数据字段内容描述
     */
    private String getCustomInfo(Map<String, String> customArray) {
        // Appends key then value with no separator, one pair per line, in the map's iteration
        // order; e.g. {"A:"="1", "B:"="2"} builds "A:1\nB:2\n", and the trailing newline is then
        // cut to give "A:1\nB:2".
        String info = "";
        if (customArray.size() > 0) {
            for (Map.Entry<String, String> m : customArray.entrySet()) {
                info += m.getKey() + m.getValue() + "\n";
            }
        }
        // An empty map leaves an empty string, which is returned here because substring would
        // otherwise get an end index of -1.
        if (info.length() == 0) {
            return info;
        }
        return info.substring(0, info.length() - 1);
    }
}
