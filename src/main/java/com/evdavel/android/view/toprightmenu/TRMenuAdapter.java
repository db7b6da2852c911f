/*
 * Feeds a list of MenuItem entries into a RecyclerView for the TopRightMenu popup, inflating one
 * row per item with an optional icon and a text. The owner passes the list, the menu and the icon
 * flag at construction and can later replace the list or flip the icon flag, each of which rebinds
 * every row. Once a listener is set, a click on a row first dismisses the owning menu and then
 * reports that row's position to the listener.
 */
package com.evdavel.android.view.toprightmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavel.android.R;

import java.util.List;

public class TRMenuAdapter extends RecyclerView.Adapter<TRMenuAdapter.TRMViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero rows and nothing is bound.
     */
    private List<MenuItem> menuItemList;
    private TopRightMenu mTopRightMenu;
    /**
     * Read on every bind, so a new value only shows after the full rebind that setShowIcon
     * triggers.
     */
    private boolean showIcon;
    private Context mContext;
    private TopRightMenu.OnMenuItemClickListener onMenuItemClickListener;

    public TRMenuAdapter(Context context, TopRightMenu topRightMenu, List<MenuItem> menuItemList, boolean showIcon) {
        this.mContext = context;
        this.mTopRightMenu = topRightMenu;
        this.menuItemList = menuItemList;
        this.showIcon = showIcon;
    }

    /**
     * Swaps the list reference without copying it and redraws all rows; passing null empties the
     * popup.
     */
    public void setData(List<MenuItem> menuItems) {
        this.menuItemList = menuItems;
        this.notifyDataSetChanged();
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        notifyDataSetChanged();
    }

    @Override
    public TRMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.trm_item_popup_menu_list, parent, false);
        return new TRMViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TRMViewHolder holder, final int position) {
        MenuItem item = menuItemList.get(position);
        if (showIcon) {
            holder.icon.setVisibility(View.VISIBLE);
            int iconRes = item.getIcon();
            // Negative icon ids are replaced by 0, which setImageResource treats as clearing the
            // image; an item with icon -1 leaves an empty but visible icon slot.
            holder.icon.setImageResource(iconRes >= 0 ? iconRes : 0);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.text.setText(item.getText());

        // The position is captured at bind time, so the click reports the index the row had when
        // it was last bound.
        final int pos = holder.getAdapterPosition();
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a click does nothing, not even dismissing the menu.
                if (onMenuItemClickListener != null) {
                    mTopRightMenu.dismiss();
                    onMenuItemClickListener.onMenuItemClick(pos);
                }
            }
        });
    }

    /**
     * Builds a two-state drawable, pressed first and then the empty state set as the fallback; the
     * order matters because StateListDrawable uses the first matching entry and the empty set
     * matches everything. An id of -1 means that state gets no drawable.
     */
    private StateListDrawable addStateDrawable(Context context, int idNormal,
                                               int idPressed) {
        StateListDrawable sd = new StateListDrawable();
        Drawable normal = idNormal == -1 ? null : ContextCompat.getDrawable(context,
                idNormal);
        Drawable pressed = idPressed == -1 ? null : ContextCompat.getDrawable(context,
                idPressed);
        sd.addState(new int[]{android.R.attr.state_pressed}, pressed);
        sd.addState(new int[]{}, normal);
        return sd;
    }

    @Override
    public int getItemCount() {
        return menuItemList == null ? 0 : menuItemList.size();
    }

    public void setOnMenuItemClickListener(TopRightMenu.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    class TRMViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        ImageView icon;
        TextView text;

        TRMViewHolder(View view) {
            super(view);
            // The inflated row root is the click target, so the row layout's root must be a
            // ViewGroup.
            container = (ViewGroup) view;
            icon = (ImageView) view.findViewById(R.id.trm_menu_item_icon);
            text = (TextView) view.findViewById(R.id.trm_menu_item_text);
        }
    }
}
