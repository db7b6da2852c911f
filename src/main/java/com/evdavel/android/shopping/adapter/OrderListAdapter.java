/*
 * Renders orders for OrderListActivity, showing the order number, store, submit time, total price,
 * up to three product thumbnails, a status label and an action button. setOrderList must supply
 * the data before the list view asks for a count, because getCount reads the list's size. Child
 * views are looked up through ViewHolder.get on every bind. The button stores an action code as
 * its tag. A tap passes that code to activity.handleOrderAction, with the store id for code 2 and
 * the order id for any other code.
 */
package com.evdavel.android.shopping.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.OrderListActivity;
import com.evdavel.android.shopping.model.OrderListBean;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.view.ViewHolder;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
	private OrderListActivity activity;
	private ArrayList<OrderListBean.OrderList> orderList;

	public OrderListAdapter(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed as items, and this always returns null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater()
					.inflate(R.layout.item_orderlist, null);
		}
		final OrderListBean.OrderList bean = orderList.get(position);
		if (bean != null) {
			TextView orderNum_tv = (TextView) ViewHolder.get(convertView,
					R.id.orderNum_tv);// 订单号
			TextView productNum_tv = (TextView) ViewHolder.get(convertView,
					R.id.productNum_tv);// 商品笔数&金额
			TextView cancel_btn = (TextView) ViewHolder.get(convertView,
					R.id.cancel_btn);// 按钮（取消订单，评论订单等）
			TextView store_tv = (TextView) ViewHolder.get(convertView,
					R.id.store_tv);// 门店名
			TextView orderTime_tv = (TextView) ViewHolder.get(convertView,
					R.id.orderTime_tv);// 提交订单时间
			TextView orderState_tv = (TextView) ViewHolder.get(convertView,
					R.id.orderState_tv);// 订单的状态
			LinearLayout img_ll = (LinearLayout) ViewHolder.get(convertView,
					R.id.img_ll);// 图片布局
			ImageView img1_iv = (ImageView) ViewHolder.get(convertView,
					R.id.img1_iv);// 订单图片
			ImageView img2_iv = (ImageView) ViewHolder.get(convertView,
					R.id.img2_iv);
			ImageView img3_iv = (ImageView) ViewHolder.get(convertView,
					R.id.img3_iv);

			orderNum_tv.setText(activity.getResources().getString(
					R.string.order)
					+ bean.getOrdernum());
			if (bean.getSkuList() != null && bean.getSkuList().length > 0) {
				int len = bean.getSkuList().length;
				// Only the total price is shown, in parentheses. For example, a total of 12.5
				// gives "(¥12.5)".
				productNum_tv.setText("(¥" + bean.getTotalPrice() + ")");

				img_ll.setVisibility(View.VISIBLE);
				// Each thumbnail slot is shown only if the SKU array reaches it. With two SKUs,
				// the first two images load and img3_iv is hidden. SKUs after the third are not
				// shown.
				if (len > 0) {
					img1_iv.setVisibility(View.VISIBLE);
					ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity,
							img1_iv, bean.getSkuList()[0].getProductImage(),
							R.drawable.home_sm_def_img);
				} else {
					img1_iv.setVisibility(View.GONE);
				}
				if (len > 1) {
					img2_iv.setVisibility(View.VISIBLE);
					ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity,
							img2_iv, bean.getSkuList()[1].getProductImage(),
							R.drawable.home_sm_def_img);
				} else {
					img2_iv.setVisibility(View.GONE);
				}
				if (len > 2) {
					img3_iv.setVisibility(View.VISIBLE);
					ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity,
							img3_iv, bean.getSkuList()[2].getProductImage(),
							R.drawable.home_sm_def_img);
				} else {
					img3_iv.setVisibility(View.GONE);
				}
			} else {
				img_ll.setVisibility(View.GONE);
			}
			store_tv.setText(bean.getStoreName());
			// Appending "000" multiplies the timestamp text by 1000 before formatting, so
			// "1500000000" becomes "1500000000000".
			orderTime_tv.setText(UtilMethod.formatTime(bean.getOrderTime()
					+ "000", "yyyy-MM-dd HH:mm:ss"));

			// The status code chooses the label and button. Code 1 shows a red cancel button
			// tagged 1, code 2 ends with the button hidden and tagged 2, code 3 hides it, and code
			// 4 shows a white complete button on red tagged 4. Any other code clears the label and
			// hides the button.
			if ("1".equals(bean.getOrderStatus())) {// 待提交
				orderState_tv.setTextColor(Color.RED);
				orderState_tv.setText(activity.getResources().getString(
						R.string.wait_commit));
				cancel_btn.setVisibility(View.VISIBLE);
				cancel_btn.setBackgroundResource(R.drawable.btn_blank_normal);
				cancel_btn.setText(activity.getResources().getString(
						R.string.order_cancel));
				cancel_btn.setTextColor(Color.RED);
				// The click listener below reads this tag back and casts it to Integer, so it must
				// be an Integer.
				cancel_btn.setTag(1);
			} else if ("2".equals(bean.getOrderStatus())) {
				orderState_tv.setText(activity.getResources().getString(
						R.string.off_the_stocks));
				orderState_tv.setTextColor(Color.GRAY);
				cancel_btn.setVisibility(View.GONE);
				cancel_btn.setVisibility(View.VISIBLE);
				cancel_btn.setBackgroundResource(R.drawable.btn_blank_normal);
				cancel_btn.setText(activity.getResources().getString(
						R.string.evaluation_shop));
				cancel_btn.setVisibility(View.GONE);
				cancel_btn.setTextColor(Color.RED);
				cancel_btn.setTag(2);
			} else if ("3".equals(bean.getOrderStatus())) {// 已取消
				orderState_tv.setText(activity.getResources().getString(
						R.string.Has_been_cancelled));
				orderState_tv.setTextColor(Color.GRAY);
				cancel_btn.setVisibility(View.GONE);
			} else if ("4".equals(bean.getOrderStatus())) {
				orderState_tv.setText(activity.getResources().getString(
						R.string.authenticated_old));
				orderState_tv.setTextColor(Color.GREEN);
				cancel_btn.setVisibility(View.VISIBLE);
				cancel_btn.setBackgroundResource(R.drawable.btn_red_normal);
				cancel_btn.setText(activity.getResources().getString(
						R.string.complete_order));
				cancel_btn.setTextColor(Color.WHITE);
				cancel_btn.setTag(4);
			} else {
				orderState_tv.setTextColor(Color.RED);
				orderState_tv.setText("");
				cancel_btn.setVisibility(View.GONE);
			}
			// A new listener is made on every bind and holds this row's bean, so a recycled button
			// acts on the order now shown.
			cancel_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every branch that leaves the button visible gives it an Integer tag first.
					int flag = (Integer) v.getTag();
					if (flag == 2) {
						activity.handleOrderAction(flag, bean.getStoreId());
					} else {
						activity.handleOrderAction(flag, bean.getOrderId());
					}

				}
			});
		}

		return convertView;
	}

	/**
	 * This stores the reference without calling notifyDataSetChanged, so callers must refresh the
	 * view themselves.
	 */
	public void setOrderList(ArrayList<OrderListBean.OrderList> orderList) {
		this.orderList = orderList;
	}
}
