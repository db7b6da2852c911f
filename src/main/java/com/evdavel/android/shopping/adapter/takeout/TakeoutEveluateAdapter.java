/*
 * Renders each goods bean as a review row with its name, a "+N" like count and a like icon, and
 * passes taps on that icon to GoodsEveluateClick. Every adapter callback reads the list given to
 * setList directly, so that list must be set before the adapter is attached to a list view.
 */
package com.evdavel.android.shopping.adapter.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.adapter.AbAdapter;
import com.evdavel.android.shopping.dao.takeout.GoodsEveluateClick;
import com.evdavel.android.shopping.model.takeout.TakeoutGoodsBean;
import com.evdavel.android.view.ViewHolder;

import java.util.List;

/**
 * 点评列表adapter
 *
 */

public class TakeoutEveluateAdapter extends AbAdapter {
    private AbActivity activity;
    private List<TakeoutGoodsBean> goodsList;

    public TakeoutEveluateAdapter(AbActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Keeps the caller's list reference rather than a copy. getCount dereferences it, so this must
     * run before the list view first asks for the count.
     */
    public void setList(List<TakeoutGoodsBean> goodsList) {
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
            convertView = inflater.inflate(R.layout.item_takeout_order_eveluate, null);
        }
        final TextView goodsName = ViewHolder.get(convertView, R.id.txt_goods_name);
        final ImageView img_like = ViewHolder.get(convertView, R.id.img_like);
        final TextView thumbUp = ViewHolder.get(convertView, R.id.txt_goods_up);
        final TakeoutGoodsBean goodsInfo = goodsList.get(position);
        // Both branches set both flags because rows are recycled. A liked bean gets a selected,
        // disabled icon so it cannot be liked twice, and without the else a reused view would stay
        // disabled for an unliked bean.
        if (goodsInfo.getLiked()){
            img_like.setSelected(true);
            img_like.setEnabled(false);
        }else {
            img_like.setSelected(false);
            img_like.setEnabled(true);
        }
        goodsName.setText(goodsInfo.getGoods_name());
        // A like count of 12 is shown as "+12".
        thumbUp.setText("+"+goodsInfo.getLike_number());
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter itself changes neither the bean nor the icon here, so the row shows
                // any new state only when it is drawn again.
                GoodsEveluateClick.notifyLikeClick(goodsInfo);
            }
        });
        return convertView;
    }
}
