/*
 * Lists the goods in the cart with name, selected count and subtotal. Its buttons change the count
 * on the goods object and then report to the cart listener. A plus, or a minus that leaves at
 * least one, goes to onGoodsNumberChanged, and a minus that reaches zero goes to onGoodRemoved.
 */
package com.evdavel.android.shopping.adapter.takeout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.event.callback.CartChangeListener;
import com.evdavel.android.shopping.model.takeout.TakeoutGoodsBean;
import com.evdavel.android.view.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 点餐页购物车里已选的商品：名称、份数、小计，“+”“-”改份数，减到 0 时移出购物车。
 */
public class GoodsAdapter extends BaseAdapter {

	private final Context context;
	private final List<TakeoutGoodsBean> goodsList;
	private CartChangeListener cartChangeListener;

	public GoodsAdapter(Context context, List<TakeoutGoodsBean> goodsList) {
		this.context = context;
		this.goodsList = goodsList;
	}

	public void setCartChangeListener(CartChangeListener listener) {
		this.cartChangeListener = listener;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_takeout_cart_goods, parent, false);
		}
		// The handlers capture this goods object and are set again on each bind, so recycled rows
		// act on the current item.
		final TakeoutGoodsBean goods = goodsList.get(position);
		TextView name = ViewHolder.get(convertView, R.id.txt_name);
		TextView number = ViewHolder.get(convertView, R.id.txt_number);
		TextView price = ViewHolder.get(convertView, R.id.txt_price);
		ImageView minus = ViewHolder.get(convertView, R.id.img_minus);
		ImageView add = ViewHolder.get(convertView, R.id.img_add);
		name.setText(goods.getGoods_name());
		number.setText(String.valueOf(goods.getSelectNo()));
		// The price text must parse as a number. The subtotal is price times count, e.g. "12.5" ×
		// 3 = 37.5, shown as "￥37.50".
		double sum = Double.parseDouble(goods.getPrice()) * goods.getSelectNo();
		price.setText("￥" + new DecimalFormat("0.00").format(sum));
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count and its string copy are updated before the listener is told, so the
				// listener reads the new values.
				goods.setSelectNo(goods.getSelectNo() + 1);
				goods.setNumber(String.valueOf(goods.getSelectNo()));
				if (cartChangeListener != null) {
					cartChangeListener.onGoodsNumberChanged(goods, "1");
				}
			}
		});
		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is lowered first, so the check below sees the new value: 1 becomes 0,
				// and the goods is reported as removed rather than changed.
				goods.setSelectNo(goods.getSelectNo() - 1);
				goods.setNumber(String.valueOf(goods.getSelectNo()));
				if (cartChangeListener == null) {
					return;
				}
				if (goods.getSelectNo() <= 0) {
					cartChangeListener.onGoodRemoved(goods);
				} else {
					cartChangeListener.onGoodsNumberChanged(goods, "2");
				}
			}
		});
		return convertView;
	}
}
