/*
 * Lists the shopping cart grouped by store. Each row shows the store name with its total, one
 * nested sub-row per SKU, and a submit button that opens checkout with that store's bean. Rows
 * read ShopcarActivity.editing at bind time. In edit mode the submit button and quantities are
 * hidden, and each SKU instead offers a spec area that calls showSkuDialog and a delete button
 * that calls deleteProduct with the SKU id. The data array comes from setList and must be set
 * before the list asks for its count.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.CheckoutActivity;
import com.evdavel.android.shopping.activity.ShopDetailActivity;
import com.evdavel.android.shopping.activity.ShopcarActivity;
import com.evdavel.android.shopping.model.ShopcarBean;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.view.ViewHolder;

public class ShopcarListAdapter extends BaseAdapter{

	private ShopcarActivity activity;
	/**
	 * One entry per store. It is null until setList is called, and getCount reads its length.
	 */
	private ShopcarBean.ShopcarInfoBean[] shopcarInfo;
	
	public ShopcarListAdapter(ShopcarActivity activity){
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return shopcarInfo.length;
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through the adapter; this always returns null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so each bind starts
		// from the layout's initial state.
		View view = activity.getLayoutInflater().inflate(R.layout.item_shopcar, null);
		ShopcarBean.ShopcarInfoBean bean = shopcarInfo[position];
		// A final copy of the reference lets the anonymous submit listener capture it.
		final ShopcarBean.ShopcarInfoBean tempBean = bean;
		// A null entry returns the bare inflated row with no text or listeners.
		if (bean != null) {
			// 门店布局
			RelativeLayout storeRlt = (RelativeLayout) ViewHolder.get(view, R.id.storeRlt);
			// 门店名称
			TextView storename_text = (TextView) ViewHolder.get(view, R.id.storename_text);
			// 提交订单按钮
			TextView submit_btn = (TextView) ViewHolder.get(view, R.id.submit_btn);
			// 商品列表
			LinearLayout productlist_ll = (LinearLayout) ViewHolder.get(view, R.id.productlist_ll);
			
			storeRlt.setTag(bean.getStoreId());
			storeRlt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The store id comes from the clicked view's tag, set from the bean at bind time.
					String storeId = (String) v.getTag();
         			// The detail screen receives only the store id.
         			Intent intent = new Intent(activity, ShopDetailActivity.class);
					intent.putExtra("storeId", storeId);
					activity.startActivity(intent);
				}
			});
			
			submit_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (tempBean != null) {
						Intent intent = new Intent(activity, CheckoutActivity.class);
						// The whole store bean goes to checkout as an extra, so for putExtra to
						// accept it ShopcarInfoBean must be Serializable or Parcelable.
						intent.putExtra("bean", tempBean);
						activity.startActivity(intent);
					}
				}
			});
			
			// The submit button is hidden while the cart is being edited and shown otherwise.
			if (activity.editing) {
				submit_btn.setVisibility(View.GONE);
			} else {
				submit_btn.setVisibility(View.VISIBLE);
			}
			
			
			// The store name is shown in dark grey, followed by the total in red inside full-width
			// parentheses with a yuan sign. Html.fromHtml turns the joined markup into styled
			// text.
			storename_text.setText(android.text.Html.fromHtml("<font color='#333333'>" + bean.getStoreName() + "</font>" 
					+ "<font color='#FF0000'>（¥" + bean.getTotalPrice() + "）</font>"));
			// The container is emptied before SKU rows are appended, so it holds only this bean's
			// SKUs.
			productlist_ll.removeAllViews();
			// A missing or empty SKU array leaves the container empty.
			if (bean.getSkuList() != null
					&& bean.getSkuList().length > 0) {
				for (int i = 0; i < bean.getSkuList().length; i++) {
					View view1 = activity.getLayoutInflater()
							.inflate(R.layout.item_shopcar_list, null);
					ImageView product_img = (ImageView) view1
							.findViewById(R.id.product_img);
					// The old bitmap is cleared before the URL load below starts.
					product_img.setImageBitmap(null);
					TextView productname_text = (TextView) view1
							.findViewById(R.id.productname_text);
					TextView price_text = (TextView) view1
							.findViewById(R.id.price_text);

					TextView size_text = (TextView) view1
							.findViewById(R.id.size_text);
					TextView color_text = (TextView) view1
							.findViewById(R.id.color_text);
					TextView num_text = (TextView) view1
							.findViewById(R.id.num_text);

					final LinearLayout layout1 = (LinearLayout) view1.findViewById(R.id.layout1);
					final RelativeLayout layout2 = (RelativeLayout) view1.findViewById(R.id.layout2);
					final LinearLayout layout3 = (LinearLayout) view1.findViewById(R.id.layout3);
					final TextView property_tv = (TextView) view1.findViewById(R.id.property_tv);
					final LinearLayout delete_btn = (LinearLayout) view1.findViewById(R.id.delete_btn);
					
					// id and skulist are final so the edit-mode listeners can capture this SKU.
					final String id = bean.getSkuList()[i].getId();
					final ShopcarBean.SkuList skulist = bean.getSkuList()[i];
					
					// Edit mode shows the tappable spec area and the delete button and hides the
					// normal layouts and quantity. Normal mode does the reverse, and its spec area
					// and delete button get no listeners.
					if (activity.editing) {
						layout1.setVisibility(View.GONE);
						num_text.setVisibility(View.GONE);
						layout2.setVisibility(View.VISIBLE);
						layout3.setVisibility(View.GONE);
						delete_btn.setVisibility(View.VISIBLE);
						
						layout2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								activity.showSkuDialog(skulist);
							}
						});
						
						delete_btn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								activity.deleteProduct(id);
							}
						});
					} else {
						layout1.setVisibility(View.VISIBLE);
						layout3.setVisibility(View.VISIBLE);
						num_text.setVisibility(View.VISIBLE);
						layout2.setVisibility(View.GONE);
						delete_btn.setVisibility(View.GONE);
					}
					// One line joins the colour, size and quantity, each after its string-resource
					// label, with no separator added between them.
					property_tv.setText(activity.getResources()
							.getString(R.string.colors)
							+ bean.getSkuList()[i].getColorName()
							+ activity.getResources()
									.getString(R.string.sizes)
							+ bean.getSkuList()[i].getSkuName() 
							+ activity.getResources().getString(R.string.counts)
							+ bean.getSkuList()[i].getNum());
					/*
					 * 指定图片缩放类型
					 */
					product_img.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, product_img, bean.getSkuList()[i].getProductImage(), R.drawable.home_sm_def_img);
					productname_text.setText(bean.getSkuList()[i].getProductName());
					// Each field shows a grey label followed by its value in red; the price value
					// also gets a ￥ sign.
					price_text.setText(android.text.Html
							.fromHtml("<font color='#7F7F7F'>"
									+ activity.getResources().getString(R.string.monery)
									+ "</font>"
									+ "<font color='red'>"
									+ "￥"
									+ bean.getSkuList()[i].getProductPrice()
											+ "</font>"));

					size_text.setText(android.text.Html
							.fromHtml("<font color='#7F7F7F'>"
									+ activity.getResources().getString(R.string.rules)
									+ "</font>"
									+ "<font color='red'>"
									+ bean.getSkuList()[i]
											.getSkuName() + "</font>"));
					color_text.setText(android.text.Html
							.fromHtml("<font color='#7F7F7F'>"
									+ activity.getResources()
											.getString(R.string.colors)
									+ "</font>" + "<font color='red'>"
									+ bean.getSkuList()[i].getColorName()
									+ "</font>"));

					num_text.setText(android.text.Html
							.fromHtml("<font color='#7F7F7F'>"
									+ activity.getResources().getString(
											R.string.coupon_qty)
									+ "</font>"
									+ "<font color='red'>"
									+ bean.getSkuList()[i].getNum()
									+ "</font>"));

					// The SKU row is added before its separator is set; the separator is looked up
					// inside view1 itself.
					productlist_ll.addView(view1);
					
					// A separator shows under every SKU except the last: with 3 SKUs, i = 0 and 1
					// show the line and i = 2 hides it.
					if (i == bean.getSkuList().length-1) {
						view1.findViewById(R.id.line).setVisibility(View.GONE);
					} else {
						view1.findViewById(R.id.line).setVisibility(View.VISIBLE);
					}
					
				}
			}
		}
		return view;
	}
	
	/**
	 * Replaces the array reference only; the list redraws after notifyDataSetChanged is called on
	 * this adapter.
	 */
	public void setList(ShopcarBean.ShopcarInfoBean[] shopcarInfo) {
		this.shopcarInfo = shopcarInfo;
	}

}
