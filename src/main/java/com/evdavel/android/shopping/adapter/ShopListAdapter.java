/*
 * Fills each row of a brand list with an image, name and description, and wires the row's buttons
 * to the screens that act on that brand. getView reuses recycled rows through a ViewHolder kept in
 * the row's tag. It then rebinds the text and replaces every click listener, so each listener
 * captures the bean at the current position. The card, buy and nearby-store actions pass the brand
 * id and name, plus the coordinates held in LocationHolder, to NearbyStoreActivity. The buy action
 * also records the brand in GlobalState.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.AllActivityListAcitivity;
import com.evdavel.android.shopping.activity.GetElectronicCardActivity;
import com.evdavel.android.shopping.activity.MerchantDetailsActivity;
import com.evdavel.android.shopping.activity.NearbyStoreActivity;
import com.evdavel.android.shopping.global.GlobalState;
import com.evdavel.android.shopping.model.BrandListBean;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends BaseAdapter {

    /**
     * Backing list of brands. The constructor assigns the caller's list reference, so changes the
     * caller makes to that list are seen here.
     */
    private List<BrandListBean> mlist = new ArrayList<BrandListBean>();
    /**
     * Hosting screen; all dialogs, toasts and screen launches in the click handlers go through it.
     */
    private AbActivity activity;
    private LayoutInflater inflater;

    public ShopListAdapter(Context context, List<BrandListBean> list) {
        // The context must be an AbActivity, or this cast throws ClassCastException when the
        // adapter is built.
        activity = (AbActivity) context;
        mlist = list;
        inflater = LayoutInflater.from(context);
    }

    public List<BrandListBean> getMlist() {
        return mlist;
    }

    /**
     * Only swaps the reference; the list view redraws after notifyDataSetChanged is called on this
     * adapter.
     */
    public void setMlist(List<BrandListBean> mlist) {
        this.mlist = mlist;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse. A new row is inflated, and its child
        // views are looked up once and stored in a ViewHolder tag, so later binds read them from
        // the tag instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shop_item,
                    null, false);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.brandName_text = (TextView) convertView.findViewById(R.id.brandName_text);
            holder.brandInfo_text = (TextView) convertView.findViewById(R.id.brandInfo_text);
            holder.details_btn = (LinearLayout) convertView.findViewById(R.id.details_btn);
            holder.cardApply_btn = (TextView) convertView.findViewById(R.id.cardApply_btn);
            holder.storeAct_btn = (LinearLayout) convertView.findViewById(R.id.storeAct_btn);
            holder.nearbyStore_btn = (LinearLayout) convertView.findViewById(R.id.nearbyStore_btn);
            holder.buy_btn = (LinearLayout) convertView.findViewById(R.id.buy_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all binding below, so the row is returned holding whatever its views
        // already had.
        final BrandListBean bean = mlist.get(position);
        if (bean != null) {
            // Loads the brand image from its URL into the row, passing home_sm_def_img as the
            // loader's default drawable.
            ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity,holder.image,bean.getBrandImage(),R.drawable.home_sm_def_img);
            holder.brandName_text.setText(bean.getBrandName());
            holder.brandInfo_text.setText(bean.getBrandInfo());

            // Listeners are set on every bind, not only on inflate, because a recycled row must
            // act on its new bean rather than the one it first showed.
            holder.cardApply_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applying for a card needs login. A logged-out user only gets a toast,
                    // whereas the buy button opens the login screen.
                    if (UtilMethod.isLogin(activity)) {
                        // A hasCard of "0" marks a brand without card support, and the dialog
                        // offers that brand's nearby stores instead. Any other value, null
                        // included, goes to card application.
                        if ("0".equals(bean.getHasCard())) {
                            activity.dialogOpen("", activity.getResources().getString(R.string.store_no_zhichi_card),
                                    activity.getResources().getString(R.string.sure),
                                    activity.getResources().getString(R.string.near_shop_btn),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent intent = new Intent(activity, NearbyStoreActivity.class);
                                            intent.putExtra("brandId", bean.getBrandId());
                                            intent.putExtra("shopName", bean.getBrandName());
                                            // Coordinates are read from LocationHolder when the
                                            // button is clicked, not when the row is bound.
                                            intent.putExtra("latitude", LocationHolder.latitude);
                                            intent.putExtra("longitude", LocationHolder.longitude);
                                            activity.startActivity(intent);
                                        }
                                    });
                        } else {
                            Intent intent = new Intent(activity, GetElectronicCardActivity.class);
                            // Started with request code 0, so the result comes back to the hosting
                            // activity's onActivityResult.
                            activity.startActivityForResult(intent, 0);
                        }
                    } else {
                        activity.showToast(activity.getResources().getString(R.string.please_login));
                    }
                }
            });
            // The store activity list needs only the brand id.
            holder.storeAct_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AllActivityListAcitivity.class);
                    intent.putExtra("brandId", bean.getBrandId());
                    activity.startActivity(intent);
                }
            });
            // Same extras as the dialog's nearby-store button, but with no login check.
            holder.nearbyStore_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, NearbyStoreActivity.class);
                    intent.putExtra("brandId", bean.getBrandId());
                    intent.putExtra("shopName", bean.getBrandName());
                    intent.putExtra("latitude", LocationHolder.latitude);
                    intent.putExtra("longitude", LocationHolder.longitude);
                    activity.startActivity(intent);
                }
            });
            holder.buy_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to login; the store screen opens only for a
                    // logged-in user.
                    if (!UtilMethod.isLogin(activity)) {
                        UtilMethod.gotoLogin(activity);
                    } else {
                        Intent intent = new Intent(activity, NearbyStoreActivity.class);
                        intent.putExtra("brandId", bean.getBrandId());
                        intent.putExtra("shopName", bean.getBrandName());
                        intent.putExtra("latitude", LocationHolder.latitude);
                        intent.putExtra("longitude", LocationHolder.longitude);
                        // type 1 is the one extra that sets this launch apart from the
                        // nearby-store button's launch.
                        intent.putExtra("type", 1);
                        activity.startActivity(intent);
                        // startActivity only queues the launch, so this assignment runs before the
                        // new screen is created.
                        GlobalState.brandId = bean.getBrandId();
                    }
                }
            });
            // Merchant details need only the brand id.
            holder.details_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MerchantDetailsActivity.class);
                    intent.putExtra("brandId", bean.getBrandId());
                    activity.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Child views of one row, looked up once on inflate and kept in the row's tag.
     */
    class ViewHolder {
        public ImageView image;
        public TextView brandName_text;
        public TextView brandInfo_text;
        public LinearLayout details_btn;
        public TextView cardApply_btn;
        public LinearLayout storeAct_btn;
        public LinearLayout nearbyStore_btn;
        public LinearLayout buy_btn;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so the list given to the constructor or setMlist
        // must not be null.
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

}
