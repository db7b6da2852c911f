/*
 * Lists takeout stores, one row per TakeoutStoreInfo, loading the store image with Glide and
 * showing the store name plus the sale start and end times from the store's setting. Rows are
 * recycled through a ViewHolder kept in the view tag. The data list is replaced as a whole through
 * setActivityList.
 */
package com.evdavel.android.shopping.adapter.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.adapter.AbAdapter;
import com.evdavel.android.shopping.model.takeout.TakeoutStoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖门店列表adapter
 *
 */
public class TakeoutStoreAdapter extends AbAdapter {
    /**
     * Starts empty, so no rows are shown until setActivityList is called.
     */
    private List<TakeoutStoreInfo> list = new ArrayList<>();

    public TakeoutStoreAdapter(AbActivity activity) {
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
        // Child views are found once per inflated row and stored in the tag, so recycled rows skip
        // the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_takeout_store_info, null);
            holder.img_store = (ImageView) convertView.findViewById(R.id.img_store);
            holder.img_star = (ImageView) convertView.findViewById(R.id.img_star);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_start_price = (TextView) convertView.findViewById(R.id.txt_start_price);
            holder.txt_send_price = (TextView) convertView.findViewById(R.id.txt_send_price);
            holder.txt_sale = (TextView) convertView.findViewById(R.id.txt_sale);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TakeoutStoreInfo storeInfo = list.get(position);
        // Glide shows default_img while loading and center-crops the result. Binding the same
        // ImageView again on a recycled row replaces the earlier request for it, so a reused row
        // does not end up with the previous store's image.
        Glide.with(activity)
                .load(storeInfo.getImg_url())
                .placeholder(R.drawable.default_img)
                .centerCrop()
                .into(holder.img_store);
        holder.txt_title.setText(storeInfo.getStore_name());
        // When setting is null, the two text views are cleared.
        if (storeInfo.getSetting() != null) {
            // txt_start_price receives the sale start time and txt_send_price the sale end time.
            holder.txt_start_price.setText(storeInfo.getSetting().getSale_start_time());
            holder.txt_send_price.setText(storeInfo.getSetting().getSale_end_time());
        } else {
            holder.txt_start_price.setText("");
            holder.txt_send_price.setText("");
        }
        return convertView;
    }

    public void setActivityList(List<TakeoutStoreInfo> dataList) {
        // Keeps the caller's list reference without copying it and does not refresh the view by
        // itself.
        list = dataList;
    }

    /**
     * Caches one row's child views, filled on inflation and read back from the tag on reuse.
     */
    private class ViewHolder {
        ImageView img_store;
        ImageView img_star;
        TextView txt_title;
        TextView txt_start_price;
        TextView txt_send_price;
        TextView txt_sale;
    }
}
