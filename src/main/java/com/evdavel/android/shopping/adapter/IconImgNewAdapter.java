/*
 * Feeds the home icon grid: it shows at most ten of the given beans, loads each one's image with a
 * drawable chosen by the bean's id, and on tap hands the bean to TaskUtils.gotoBannerSkip. Cells
 * are recycled through a tag that holds their ImageView.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.shopping.model.HomeNewBean;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class IconImgNewAdapter extends BaseAdapter {
    /**
     * Keeps the caller's list object; HomeNewAdapter sorts that list before passing it in, so the
     * grid follows that order.
     */
    private List<HomeNewBean> mBeans = new ArrayList<HomeNewBean>();
    private Context context;

    public IconImgNewAdapter(Context context, List<HomeNewBean> mBeans) {
        super();
        this.context = context;
        this.mBeans = mBeans;
    }

    @Override
    public int getCount() {
        // Caps the grid at ten cells: 14 beans show 10 and 7 beans show 7, so beans past index 9
        // are never requested.
        return mBeans.size() <= 10 ? mBeans.size() : 10;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        // Reuses a recycled cell's holder when there is one, so the view lookup runs only once per
        // cell.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homegrid_layout, null);
            hodler.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        final HomeNewBean beans = mBeans.get(position);
        // A null bean leaves the cell as it was, including any image and listener left from an
        // earlier use of a recycled view.
        if (beans != null) {
            // Ids "19" through "25" each pass their own drawable to the loader, e.g. "21" uses
            // icon_1; any other id, including null, uses home_sm_def_img.
            if ("19".equals(beans.getId())) {
                ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, hodler.icon_img, beans.getImage(), R.drawable.icon_4);
            } else if ("20".equals(beans.getId())) {
                ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, hodler.icon_img, beans.getImage(), R.drawable.icon_7);
            } else if ("21".equals(beans.getId())) {
                ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, hodler.icon_img, beans.getImage(), R.drawable.icon_1);
            } else if ("22".equals(beans.getId())) {
                ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, hodler.icon_img, beans.getImage(), R.drawable.icon_2);
            } else if ("23".equals(beans.getId())) {
                ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, hodler.icon_img, beans.getImage(), R.drawable.icon_6);
            } else if ("24".equals(beans.getId())) {
                ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, hodler.icon_img, beans.getImage(), R.drawable.icon_5);
            } else if ("25".equals(beans.getId())) {
                ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, hodler.icon_img, beans.getImage(), R.drawable.icon_3);
            } else {
                ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, hodler.icon_img, beans.getImage(), R.drawable.home_sm_def_img);
            }
            hodler.icon_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Gated on HomeFragment.homeInstance rather than the instancer field
                    // HomeNewAdapter checks, and passes true as the second argument where the home
                    // rows pass false.
                    if (HomeFragment.homeInstance != null) {
                        TaskUtils.gotoBannerSkip(beans, true);
                    }
                }
            });
        }

        return convertView;
    }

    private class ViewHodler {
        private ImageView icon_img;
    }

}
