/*
 * Binds ShareBean items to item_share views and reports each tap to one OnShareClickListener,
 * which the settings controller sets to itself.
 */
package com.evdavel.android.share;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdavel.android.R;
import com.evdavel.android.share.bean.ShareBean;
import com.evdavel.android.share.view.ShareItemView;
import com.evdavel.android.utils.Logger;

import java.util.List;

public class ShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

    private static final String TAG = "ShareAdapter";
    private OnShareClickListener mListener;

    /**
     * Receives the bean of the tapped item.
     */
    public interface OnShareClickListener {

        void onShare(ShareBean shareBean);
    }

    public ShareAdapter(List<ShareBean> data) {
        super(R.layout.item_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareBean item) {
        if (item == null || helper == null) {
            Logger.i(TAG, "convert: item or helper is null!");
            return;
        }
        final View itemView = helper.getView(R.id.share_item_view);
        if (itemView instanceof ShareItemView) {
            ((ShareItemView) itemView).changeWidth(getItemCount());
        }
        // A new listener is set on every bind and captures this item, so a recycled view reports
        // the item it now shows. mListener is read at click time, so it can be set after binding.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShare(item);
                }
            }
        });
        helper.setImageResource(R.id.share_icon_iv, item.getIconResId());
        helper.setText(R.id.share_icon_tv, item.getIconTextResId());
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        mListener = listener;
    }
}
