/*
 * Displays the products of ProductListActivity as rows with an image, a name and a price. setList
 * must supply the list before the adapter is used, because getCount reads its size.
 */
package com.evdavel.android.shopping.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.ProductListActivity;
import com.evdavel.android.shopping.model.ProductListBean;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.view.ViewHolder;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {
	private ProductListActivity activity;
	private ArrayList<ProductListBean.ProductList> list;

	public ProductListAdapter(ProductListActivity activity) {
		this.activity = activity;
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
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_productlist, null);
		}

		// ViewHolder.get is called on every bind to reach the row's child views, whether the row
		// is new or recycled.
		ImageView product_img = (ImageView) ViewHolder.get(convertView,
				R.id.product_img);
		// FIT_XY stretches the image to fill the view's bounds without keeping its aspect ratio.
		product_img.setScaleType(ImageView.ScaleType.FIT_XY);
		TextView productName_text = (TextView) ViewHolder.get(convertView,
				R.id.productName_text);
		TextView price_text = (TextView) ViewHolder.get(convertView,
				R.id.price_text);
		// Loads the product image from its URL, with home_sm_def_img as the default drawable.
		ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, product_img, list
				.get(position).getProductImage(), R.drawable.home_sm_def_img);
		productName_text.setText(list.get(position).getProductName());
		// The price is shown after a yuan sign, so 9.9 becomes "¥9.9".
		price_text.setText("¥" + list.get(position).getProductPrice());

		return convertView;
	}

	/**
	 * This replaces the reference only, and the view shows the new list once notifyDataSetChanged
	 * is called.
	 */
	public void setList(ArrayList<ProductListBean.ProductList> list) {
		this.list = list;
	}
}
