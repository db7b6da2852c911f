/*
 * Binds a list of brands to the rows of a popup menu, with one image per row loaded from the
 * brand's image. Each row hides its bottom separator view when it is the last row. Clicking a row
 * dismisses the owning BrandMenu and then passes the row position and the brand to the click
 * listener. This happens only when a listener has been set; without one, clicks do nothing. The
 * list reference is held as given, so items BrandMenu adds to that same list show once the adapter
 * is told to refresh.
 */
package com.evdavel.android.view.brandmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratenix.ImageLoadUtils;
import com.evdavel.android.R;
import com.solrito.commons.bean.Brand;

import java.util.List;

public class BRMenuAdapter extends RecyclerView.Adapter<BRMenuAdapter.BRMViewHolder> {

    private Context mContext;
    private List<Brand> menuItemList;
    private BrandMenu.OnMenuItemClickListener onMenuItemClickListener;
    private BrandMenu mBrandBotomMenu;

    public BRMenuAdapter(Context mContext, BrandMenu bottomMenu, List<Brand> menuItemList) {
        this.mContext = mContext;
        this.mBrandBotomMenu = bottomMenu;
        this.menuItemList = menuItemList;
    }

    /**
     * Replaces the list reference and redraws every row; a null list yields zero items through
     * getItemCount.
     */
    public void setData(List<Brand> menuItemList) {
        this.menuItemList = menuItemList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BRMViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_main_brand_menu, parent, false);
        return new BRMViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final BRMViewHolder holder, int position) {
        final Brand menuItem = menuItemList.get(position);
        View v = holder.itemView.findViewById(R.id.view_bottom);
        if (menuItemList.size() > 0) {
            // The last row, at position size-1, gets no bottom separator: with 3 brands only rows
            // 0 and 1 show it. Visibility is set in both branches because a recycled holder keeps
            // the state of the row it showed before.
            if (holder.getLayoutPosition() == menuItemList.size() - 1) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }
        ImageLoadUtils.loadImage(mContext, holder.ic_menu, menuItem.getBrandImage());
        // The position is captured at bind time, and the click listener reports this captured
        // value rather than reading it again on click.
        final int pos = holder.getAdapterPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onMenuItemClickListener != null) {
                    mBrandBotomMenu.dismiss();     // 先关闭在调其他监听方法
                    onMenuItemClickListener.onMenuItemClick(pos, menuItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuItemList == null ? 0 : menuItemList.size();
    }

    public void setOnMenuItemClickListener(BrandMenu.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    class BRMViewHolder extends RecyclerView.ViewHolder {

        ImageView ic_menu;

        BRMViewHolder(View itemView) {
            super(itemView);
            ic_menu = itemView.findViewById(R.id.ic_menu);
        }
    }
}
