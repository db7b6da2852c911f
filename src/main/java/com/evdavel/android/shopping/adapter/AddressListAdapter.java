/*
 * Lists shipping addresses from an array and reads the host AddressListActivity's public type and
 * addressId fields to decide which row shows a checkmark. Views are looked up through the
 * ViewHolder.get helper by id on each bind. The edit button opens the add-address screen in edit
 * mode with request code 1001, for the host's onActivityResult.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AddaddressActivity;
import com.evdavel.android.shopping.activity.AddressListActivity;
import com.evdavel.android.shopping.model.AddressListBean;
import com.evdavel.android.view.ViewHolder;

/**
 * 收货地址适配器
 */
public class AddressListAdapter extends BaseAdapter{

	private AddressListBean.AddressList[] addressList;
	private AddressListActivity activity;
	
	public void setAddressList(AddressListBean.AddressList[] addressList) {
		this.addressList = addressList;
	}

	public AddressListAdapter(AddressListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// setAddressList must be called before the list queries the count, because the array's
		// length is read directly.
		return addressList.length;
	}

	@Override
	public Object getItem(int position) {
		// Always returns null; rows and clicks read the array by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView=activity.getLayoutInflater().inflate(R.layout.item_addresslist, null);
		}
		ImageView check_img=ViewHolder.get(convertView, R.id.check_img);
		TextView address_text=ViewHolder.get(convertView, R.id.address_text),
				name_text=ViewHolder.get(convertView, R.id.name_text),
				edit_btn=ViewHolder.get(convertView, R.id.edit_btn);
		LinearLayout checkLayout=ViewHolder.get(convertView, R.id.checkLayout);
		// Province, city, area and detail are joined with no separators.
		address_text.setText(addressList[position].getProvinceName()+
				addressList[position].getCityName()+
				addressList[position].getAreaName()+
				addressList[position].getDetail());
		name_text.setText(addressList[position].getName()+"   "+
				addressList[position].getPhone());
		// When type is 1, the check layout is shown and only the row whose id equals the host's
		// addressId gets the check image. In any other mode only the check image is hidden and the
		// layout's visibility is left as is.
		if (activity.type == 1) {
			checkLayout.setVisibility(View.VISIBLE);
			if (addressList[position].getAddressId().equals(activity.addressId)) {
				check_img.setVisibility(View.VISIBLE);
			}else {
				check_img.setVisibility(View.GONE);
			}
		}else {
			check_img.setVisibility(View.GONE);
		}
		// The position is kept in the tag and parsed back in onClick, so the shared listener logic
		// reads the row's current index.
		edit_btn.setTag(position);
		edit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				Intent intent = new Intent(activity, AddaddressActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("address", addressList[pos]);
				activity.startActivityForResult(intent, 1001);
				
			}
		});
		return convertView;
	}

}
