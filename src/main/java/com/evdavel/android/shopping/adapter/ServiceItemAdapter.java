/*
 * Turns a list of service ids into grid cells, each inflated from member_service_item. A switch on
 * the id chooses the cell's icon and string resource. The id list comes from the constructor and
 * is kept by reference.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.android.R;

import java.util.List;

/**
 * 会员中心的服务/帮助宫格：按服务ID显示图标与名称
 * 1001 分享奖励、1002 抽奖、1003 交易明细、1004 积分明细、1005 赠送权益、1006 绑定会员卡、2001 设置、2002 联系客服
 */
public class ServiceItemAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<Integer> ids;

	public ServiceItemAdapter(Context context, List<Integer> ids) {
		this.inflater = LayoutInflater.from(context);
		this.ids = ids;
	}

	@Override
	public int getCount() {
		return ids.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed Integer service id.
		return ids.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the service id itself, not the position, so item click callbacks receive
		// the service id directly.
		return ids.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Cells are reused, but every listed id overwrites both the icon and the text.
			convertView = inflater.inflate(R.layout.member_service_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.img_service);
		TextView name = (TextView) convertView.findViewById(R.id.txt_service);
		// An id not covered by any case sets neither icon nor text, so the cell keeps whatever the
		// inflated or recycled view already shows.
		switch (ids.get(position)) {
			case 1001:
				icon.setImageResource(R.drawable.icon_service_share);
				name.setText(R.string.service_shared_awards);
				break;
			case 1002:
				icon.setImageResource(R.drawable.icon_service_lucky);
				name.setText(R.string.service_lucky_draw);
				break;
			case 1003:
				icon.setImageResource(R.drawable.icon_service_trade);
				name.setText(R.string.dealHistory);
				break;
			case 1004:
				icon.setImageResource(R.drawable.icon_service_point);
				name.setText(R.string.pointHistory);
				break;
			case 1005:
				icon.setImageResource(R.drawable.icon_service_present);
				name.setText(R.string.service_present_right);
				break;
			case 1006:
				icon.setImageResource(R.drawable.icon_service_bind);
				name.setText(R.string.service_bind_card);
				break;
			case 2001:
				icon.setImageResource(R.drawable.icon_service_setting);
				name.setText(R.string.service_settings);
				break;
			case 2002:
				icon.setImageResource(R.drawable.icon_service_kf);
				name.setText(R.string.service_customer);
				break;
			default:
				break;
		}
		return convertView;
	}
}
