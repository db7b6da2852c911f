/*
 * Binds one banner page: loads the image address from Images into the page's iv view through the
 * shared ImageLoader, passing default_img as the drawable resource.
 */
package com.evdavel.android.main.m.home.cms.banner;

import android.view.View;
import android.widget.ImageView;

import com.evdavel.android.R;
import com.evdavel.android.utils.image.ImageLoader;
import com.solrito.commons.bean.Images;
import com.solrito.xcloud.lib_xbanner.holder.ViewHolder;

public class ImageCmsViewHolder implements ViewHolder<Images> {

    @Override
    public void onBind(View view, Images images, int position) {
        // The page view comes from getLayoutId's layout, which must hold an ImageView with id iv.
        ImageView imageView = view.findViewById(R.id.iv);
        ImageLoader.getInstance().loadImage(view.getContext(), images.getImage(),
                imageView,
                R.drawable.default_img);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_cms_banner_item_view;
    }
}
