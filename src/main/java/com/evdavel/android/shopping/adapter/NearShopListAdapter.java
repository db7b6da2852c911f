/*
 * Shows merchant names from AbMerchantAdapter's merchantList, one per row. It also stores a Baidu
 * location and a card value that callers set and read back, though getView uses neither.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.model.Merchant;

public class NearShopListAdapter extends AbMerchantAdapter {
	private String cardPro;
	private AbActivity activity;
	private BDLocation bdLocation = null;
	private LayoutInflater inflater;

	public BDLocation getBdLocation() {
		return bdLocation;
	}

	public void setBdLocation(BDLocation bdLocation) {
		this.bdLocation = bdLocation;
	}

	public String getCardPro() {
		return cardPro;
	}

	public void setCardPro(String cardPro) {
		this.cardPro = cardPro;
	}

	public NearShopListAdapter(Context context) {
		// The context must be an AbActivity, or this cast throws ClassCastException.
		activity = (AbActivity) context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_merchant_item, null, false);
			vh.merchantName = (TextView) convertView.findViewById(R.id.merchant_name);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Merchant merchant = merchantList.get(position);
		vh.merchantName.setText(merchant.getName());
		// Each row gets an empty listener, so a tap on the row does nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 点击view留作后用
			}
		});
		// The tag is set on every bind, including new inflations, so getTag on a recycled view
		// always returns its ViewHolder.
		convertView.setTag(vh);
		return convertView;
	}

	/**
	 * @Description: item控件
	 * 
	 */
	class ViewHolder {
		public TextView merchantName;
	}
}
