/*
 * Shows a user's takeout orders with store, goods, amount, time and a status line. Each row gets
 * two action buttons whose labels and visibility depend on the order's status string. The click
 * handlers read a button's current label back to choose the numeric action code passed to
 * TakeoutOrderClick.notifyOrderClick, so the labels written in getView are the contract between
 * binding and clicking. Tapping the row itself opens TakeoutOrderDetailActivity for that order.
 */
package com.evdavel.android.shopping.adapter.takeout;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.takeout.TakeoutOrderDetailActivity;
import com.evdavel.android.shopping.adapter.AbAdapter;
import com.evdavel.android.shopping.dao.takeout.TakeoutOrderClick;
import com.evdavel.android.shopping.model.takeout.TakeoutOderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表adapter
 *
 */

public class TakeoutOrdersAdapter extends AbAdapter {
    /**
     * Starts empty, so the adapter reports zero rows until setActivityList supplies data.
     */
    private List<TakeoutOderBean> list = new ArrayList<TakeoutOderBean>();
    /**
     * These values are matched with equals against getStatus, so an unmatched or null status falls
     * through to the final else branch.
     */
    public static final String UNPAY = "unpay";//未支付
    public static final String PAYED = "payed";//已支付
    public static final String ACCEPTED = "accepted";//已受理
    public static final String DELIVERED = "delivered";//已配送
    public static final String SIGNED = "signed";//已签收
    public static final String AUTO_SIGNED = "auto_signed";//自动签收
    public static final String SUCCESS = "success";//交易成功

    public TakeoutOrdersAdapter(AbActivity activity) {
        super(activity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up only when a row is first inflated and are kept in the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_takeout_orders, null);
            holder.ll_order = (LinearLayout)convertView.findViewById(R.id.ll_order);
            holder.txt_store_name = (TextView) convertView.findViewById(R.id.txt_store_name);
            holder.txt_goods = (TextView) convertView.findViewById(R.id.txt_goods);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            holder.btn_one = (Button) convertView.findViewById(R.id.btn_again);
            holder.btn_two = (Button) convertView.findViewById(R.id.btn_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TakeoutOderBean orderInfo = list.get(position);
        holder.txt_store_name.setText(orderInfo.getStore_name());
        holder.txt_goods.setText(orderInfo.getGoods_name());
        holder.txt_price.setText(orderInfo.getAmount());
        holder.txt_time.setText(orderInfo.getCreate_time());
        // The status line shows the bean's comment field, not the raw status code.
        holder.txt_status.setText(orderInfo.getComment());
        String stutas = orderInfo.getStatus();
        // Each branch sets the visibility of both buttons because views are recycled from rows
        // with other statuses. Any label set here is also a key tested by the click handlers
        // below, so a changed text needs the matching check changed too.
        if (UNPAY.equals(stutas)){
            holder.btn_one.setText("立即支付");
            holder.btn_two.setText("取消订单");
            holder.btn_one.setVisibility(View.VISIBLE);
            holder.btn_two.setVisibility(View.VISIBLE);
        }else if (PAYED.equals(stutas)){
            holder.btn_two.setText("取消订单");
            holder.btn_one.setVisibility(View.INVISIBLE);
            holder.btn_two.setVisibility(View.VISIBLE);
        }else if(ACCEPTED.equals(stutas)){
            // An accepted order shows no actions, and both buttons are removed from the layout
            // entirely.
            holder.btn_one.setVisibility(View.GONE);
            holder.btn_two.setVisibility(View.GONE);
        }else if(DELIVERED.equals(stutas)){
            holder.btn_one.setVisibility(View.INVISIBLE);
            holder.btn_two.setVisibility(View.VISIBLE);
            holder.btn_two.setText("确认收货");
        }else if(SIGNED.equals(stutas) || AUTO_SIGNED.equals(stutas) || SUCCESS.equals(stutas)){
            // An order already reviewed (has_comment "Y") offers only "order again". Otherwise
            // "order again" sits on the left and "review" on the right.
            if ("Y".equals(orderInfo.getHas_comment())){
                holder.btn_two.setText("再来一单");
                holder.btn_one.setVisibility(View.INVISIBLE);
                holder.btn_two.setVisibility(View.VISIBLE);
            }else {
                holder.btn_one.setText("再来一单");
                holder.btn_two.setText("评价");
                holder.btn_one.setVisibility(View.VISIBLE);
                holder.btn_two.setVisibility(View.VISIBLE);
            }
        }else {
            // Any other status, including null, gets a single "order again" button on the right.
            holder.btn_two.setText("再来一单");
            holder.btn_one.setVisibility(View.INVISIBLE);
            holder.btn_two.setVisibility(View.VISIBLE);
        }

        holder.ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes store_tel and order_no from this row's bean as extras to the detail
                // screen.
                Intent intent = new Intent(activity, TakeoutOrderDetailActivity.class);
                intent.putExtra("store_tel",orderInfo.getStore_tel());
                intent.putExtra("order_no",orderInfo.getOrder_no());
                activity.startActivity(intent);
            }
        });
        holder.btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is read at click time, so it reflects the status bound last. Action
                // codes here: 1 for "order again", 4 for "pay now".
                String text = holder.btn_one.getText().toString();
                if ("再来一单".equals(text)){
                    TakeoutOrderClick.notifyOrderClick(orderInfo,1);
                }else if ("立即支付".equals(text)){
                    TakeoutOrderClick.notifyOrderClick(orderInfo,4);
                }
            }
        });
        holder.btn_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Action codes here: 2 for "review", 3 for "cancel order", 1 for "order again", 5
                // for "confirm receipt".
                String text = holder.btn_two.getText().toString();
                if ("评价".equals(text)){
                    TakeoutOrderClick.notifyOrderClick(orderInfo,2);
                }else if("取消订单".equals(text)){
                    TakeoutOrderClick.notifyOrderClick(orderInfo,3);
                }else if ("再来一单".equals(text)){
                    TakeoutOrderClick.notifyOrderClick(orderInfo,1);
                }else if ("确认收货".equals(text)){
                    TakeoutOrderClick.notifyOrderClick(orderInfo,5);
                }
            }
        });
        return convertView;
    }

    public void setActivityList(List<TakeoutOderBean> dataList) {
        // Keeps the caller's list reference without copying it and does not refresh the view by
        // itself.
        list = dataList;
    }

    private class ViewHolder {
        LinearLayout ll_order;
        TextView txt_store_name;
        TextView txt_goods;
        TextView txt_price;
        TextView txt_time;
        TextView txt_status;
        Button btn_one, btn_two;
    }
}
