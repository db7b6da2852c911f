/*
 * Shows up to the first four home-page entries as images, sized on every bind and loaded from each
 * entry's image URL. Unlike the other home adapters, a tap opens the target through
 * HomeFragment.homeInstance.openPageByType, using the entry's page id, page value and title. It
 * does so only after logging an analytics click event with the entry's id. The tap is ignored
 * while the static home instance is null, and the context must be a PageFrameActivity for the cast
 * in the handler.
 */
package com.evdavel.android.shopping.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.shopping.model.HomeNewBean;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.ImgParaCusByWinUtil;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeSmNewAdapter extends BaseAdapter {
    private List<HomeNewBean> mBeans = new ArrayList<HomeNewBean>();
    /**
     * Used for inflation and cast to PageFrameActivity for event logging on a tap.
     */
    private Context context;

    public HomeSmNewAdapter(Context context, List<HomeNewBean> mBeans) {
        this.context = context;
        this.mBeans = mBeans;
    }

    @Override
    public int getCount() {
        // Caps the row count at four, so six entries display as positions 0 to 3, and an empty
        // list shows nothing.
        return mBeans.size() <= 4 ? mBeans.size() : 4;
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            // Inflated with a null parent, which leaves sizing to the helper call that follows.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_sm_item, null);
            viewHodler.itemImg = (ImageView) convertView.findViewById(R.id.item_img);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // Float.valueOf("1.5") parses to 1.5f on every bind, giving the same value as writing the
        // literal directly.
        ImgParaCusByWinUtil.viewOfHeiAndWidthMethods(context, viewHodler.itemImg, 2, Float.valueOf("1.5"), 1f);
        ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, viewHodler.itemImg, mBeans.get(position).getImage());
        viewHodler.itemImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeFragment.homeInstance != null) {
                    // Checks at tap time that the list is not empty, since it can change after the
                    // row was bound.
                    if (mBeans.size() > 0) {
                        //umeng打点统计
                        HashMap<String, String> umengParamMap = new HashMap<String, String>();
                        umengParamMap.put("ID", mBeans.get(position).getId());
                        // A context that is not a PageFrameActivity makes this cast throw
                        // ClassCastException.
                        UtilMethod.umengSelfOnclickEvent((PageFrameActivity) context, "NKB041", umengParamMap);

                        // Reads the page id, value and title from the entry at tap time, and
                        // passes false and three empty strings as the remaining arguments.
                        HomeFragment.homeInstance.openPageByType(mBeans.get(position).getPage_id(), mBeans.get(position).getPage_value(), mBeans.get(position).getTitle(), false, "", "", "");
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's image view so recycled rows skip the lookup.
     */
    private class ViewHodler {
        private ImageView itemImg;
    }
}
