/*
 * Shows up to the first three home-page entries as images, each sized on every bind and loaded
 * from the entry's image URL. A tap does nothing unless the static HomeFragment.homeInstance is
 * set. Otherwise it logs an analytics click event carrying the entry's id and then hands the entry
 * to TaskUtils.gotoBannerSkip. The context must be a PageFrameActivity, because the click handler
 * casts it to that type.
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
import com.evdavel.android.shopping.utils.TaskUtils;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeInteNewAdapter extends BaseAdapter {
    private List<HomeNewBean> mBeans = new ArrayList<HomeNewBean>();
    /**
     * Used both for inflating rows and, after a cast, as the PageFrameActivity for event logging,
     * so any other Context type fails on the first tap.
     */
    private Context context;

    public HomeInteNewAdapter(Context context, List<HomeNewBean> mBeans) {
        super();
        this.context = context;
        this.mBeans = mBeans;
    }

    @Override
    public int getCount() {
        // Caps the row count at three, so a list of five shows only entries 0 to 2, and an empty
        // list shows none.
        return mBeans.size() <= 3 ? mBeans.size() : 3;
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
            // Inflating with a null parent means the root layout's size attributes are not applied
            // against the list, which leaves the sizing call below to set the image's dimensions.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_integral_item, null);
            viewHodler.itemImg = (ImageView) convertView.findViewById(R.id.item_img);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // Sizing runs on every bind, including recycled rows, so each image is resized whenever it
        // is shown.
        ImgParaCusByWinUtil.viewOfHeiAndWidthMethods(context, viewHodler.itemImg, 3, 1.5f, 1f);
        ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, viewHodler.itemImg, mBeans.get(position).getImage());
        viewHodler.itemImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在首页没有被销毁的前提下才会继续跳转
                if (HomeFragment.homeInstance != null) {
                    // Guards against the list being emptied after this row was bound, although the
                    // position itself is not re-checked.
                    if (mBeans.size() > 0) {
                        //umeng打点统计
                        HashMap<String, String> umengParamMap = new HashMap<String, String>();
                        umengParamMap.put("ID", mBeans.get(position).getId());
                        // Throws ClassCastException if the context is not a PageFrameActivity.
                        UtilMethod.umengSelfOnclickEvent((PageFrameActivity) context, "NKB040", umengParamMap);

                        // Navigation is delegated with false as the second argument, after the
                        // event is logged.
                        TaskUtils.gotoBannerSkip(mBeans.get(position), false);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the single image view so recycled rows reuse it.
     */
    private class ViewHodler {
        private ImageView itemImg;
    }
}
