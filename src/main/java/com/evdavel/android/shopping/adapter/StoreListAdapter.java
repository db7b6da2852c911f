/*
 * Lets the user pick one store from a list and hands the chosen position back to the calling
 * activity. Each row shows the store name. A tap puts the row index into a result Intent under
 * "index" and finishes the activity.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.model.MerchantStore;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {

    private AbActivity activity;
    private List<MerchantStore> storeList = new ArrayList<MerchantStore>();

    private LayoutInflater inflater;


    public StoreListAdapter(Context context, List<MerchantStore> storeList) {
        // The context must be an AbActivity, because the click handler calls setResult and finish
        // on it.
        this.activity = (AbActivity)context;
        this.storeList = storeList;
        inflater = LayoutInflater.from(context);
    }

    public List<MerchantStore> getAnnounceList() {
        return storeList;
    }

    public void setAnnounceList(List<MerchantStore> announceList) {
        this.storeList = announceList;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return storeList != null ? storeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return storeList != null ? storeList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The tag is set at the end of each call, so a recycled row returns the holder stored the
        // last time it was bound.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.storelist_item, null, false);
            vh.name = (TextView)convertView.findViewById(R.id.name);
            vh.distance = (TextView)convertView.findViewById(R.id.distance);
        } else {
            vh = (ViewHolder)convertView.getTag();
        }

        final MerchantStore store = storeList.get(index);
        vh.name.setText(store.getStoreName());
        // The listener captures this row's index, so the result names the position bound here,
        // e.g. the third row returns 2.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity != null){
                    Intent it = new Intent();
                    it.putExtra("index", index);
                    activity.setResult(0, it);
                    activity.finish();
                }
            }
        });
        convertView.setTag(vh);
        return convertView;
    }

    class ViewHolder{
        public TextView name;
        public TextView distance;
    }


}
