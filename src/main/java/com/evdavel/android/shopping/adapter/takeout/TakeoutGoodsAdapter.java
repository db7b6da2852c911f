/*
 * Lists the goods chosen for an order, one row per bean, with its name, its quantity as "×n" and a
 * money line worked out from quantity and unit price. getCount reads the list from setGoodsList
 * directly, so it must be set before the adapter is used.
 */
package com.evdavel.android.shopping.adapter.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.adapter.AbAdapter;
import com.evdavel.android.shopping.model.takeout.TakeoutGoodsBean;
import com.evdavel.android.util.DoubleUtil;
import com.evdavel.android.view.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 已选商品列表adapter
 *
 */

public class TakeoutGoodsAdapter extends AbAdapter {
    private AbActivity activity;
    private List<TakeoutGoodsBean> goodsList;

    public TakeoutGoodsAdapter(AbActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setGoodsList(List<TakeoutGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_takeout_order_selected, null);
        }
        final TextView goods_name = ViewHolder.get(convertView, R.id.txt_name);
        final TextView goods_number = ViewHolder.get(convertView, R.id.txt_number);
        final TextView goods_price = ViewHolder.get(convertView, R.id.txt_price);
        // The total starts at zero for every row, so the amount shown covers this bean only and
        // not a running sum over the list.
        double sumPrice = 0.0;
        TakeoutGoodsBean goodsInfo = goodsList.get(position);
        // getPrice is a string parsed with Double.parseDouble, so a null or non-numeric price
        // throws here and the row is not drawn.
        sumPrice = DoubleUtil.add(sumPrice, DoubleUtil.mul(goodsInfo.getSelectNo(), Double.parseDouble(goodsInfo.getPrice())));
        goods_name.setText(goodsInfo.getGoods_name());
        goods_number.setText("×" + goodsInfo.getSelectNo());
        // The "0.00" pattern always gives two decimals, so 37.5 becomes "￥37.50" and 0 becomes
        // "￥0.00".
        goods_price.setText("￥" + new DecimalFormat("0.00").format(sumPrice));
        return convertView;
    }
}
