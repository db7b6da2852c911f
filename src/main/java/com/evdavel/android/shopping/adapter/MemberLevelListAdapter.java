/*
 * Builds one row per LevelVip, showing the user's level name and number for that merchant, the
 * level's grade image and a nested grid of its rights. The user's per-merchant levels come from
 * the MemberLevel given to the constructor and are read only once. The LevelVip list can be
 * swapped through setMlists. On each bind, the row's merchant_id is compared with the brandId of
 * each user level, both parsed as integers, and a new MemberLevelGridViewAdapter is built for that
 * row's rights.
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
import com.evdavel.android.shopping.model.LevelVip;
import com.evdavel.android.shopping.model.MemberLevel;
import com.evdavel.android.shopping.model.MemberOfMerchLevel;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.util.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MemberLevelListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<LevelVip> mlists = new ArrayList<LevelVip>();
	private MemberLevel memberLevels = new MemberLevel();
	private List<MemberOfMerchLevel> memMlist = new ArrayList<MemberOfMerchLevel>();

	public MemberLevelListAdapter(Context context, List<LevelVip> mlist, MemberLevel memberLevel) {
		super();
		this.context = context;
		this.mlists = mlist;
		this.memberLevels = memberLevel;
		// getView calls size() on this list, so getMemLevelList must not return null. An empty
		// list leaves every row cleared.
		this.memMlist = memberLevels.getMemLevelList();
		inflater = LayoutInflater.from(context);
	}

	public List<LevelVip> getMlists() {
		return mlists;
	}

	public void setMlists(List<LevelVip> mlists) {
		// This does not call notifyDataSetChanged, so the caller must do that for the view to show
		// the new list.
		this.mlists = mlists;
	}

	@Override
	public int getCount() {
		return mlists.size();
	}

	@Override
	public Object getItem(int position) {
		return mlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.mem_vip_level_items, null, false);
			viewHodler.vipName = (TextView) convertView.findViewById(R.id.vip_name_tx);
			viewHodler.vipLevel = (TextView) convertView.findViewById(R.id.vip_level_tx);
			viewHodler.vipGridView = (MyGridView) convertView.findViewById(R.id.vip_gridView);
			viewHodler.vipLevelImg = (ImageView) convertView.findViewById(R.id.vip_level_img);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		// A recycled row is cleared first, so a row that fails the checks below shows blanks and
		// no grid instead of the data of the row it showed before.
		viewHodler.vipName.setText("");
		viewHodler.vipLevel.setText("");
		viewHodler.vipLevelImg.setImageDrawable(null);
		viewHodler.vipGridView.setVisibility(View.GONE);

		LevelVip bean = mlists.get(position);
		if (bean != null) {
			// The row stays cleared if it has no rights or the user has no levels.
			int sizeNum = bean.getRightList().size();
			if (sizeNum > 0) {
				if (memMlist.size() > 0) {
					int num = 0;
					// Integer.valueOf throws NumberFormatException for a non-numeric string, so
					// merchant_id and every brandId must be numeric.
					int cm = Integer.valueOf(bean.getMerchant_id());
					// 找到与该商户对应的用户等级，找不到时用第一条
					for (int i = 0; i < memMlist.size(); i++) {
						String brandId = memMlist.get(i).getBrandId();// 用户商户的id
						// The loop does not stop at a match, so with duplicate brandIds the last
						// match wins. For example, matches at 1 and 3 give num = 3, and no match
						// leaves num = 0.
						if (cm == Integer.valueOf(brandId)) {
							num = i;
						}
					}

					MemberOfMerchLevel beans = memMlist.get(num);

					if (!"".equals(beans.getLevelName())) {
						viewHodler.vipName.setText(beans.getLevelName());
					} else {
						viewHodler.vipName.setText("------");
					}

					// levelId is parsed and turned back into text, so "03" is shown as "3".
					viewHodler.vipLevel.setText(Integer.valueOf(beans.getLevelId()) + "");
					ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, viewHodler.vipLevelImg,
							bean.getGrade_image(), R.drawable.home_sm_def_img);

					viewHodler.vipGridView.setVisibility(View.VISIBLE);
					// A new grid adapter is built on every bind and shows at most four rights
					// because of MemberLevelGridViewAdapter.getCount.
					viewHodler.vipGridView.setAdapter(new MemberLevelGridViewAdapter(context, bean.getRightList()));
				}

			}

		}

		return convertView;
	}

	class ViewHodler {
		private TextView vipName;
		private TextView vipLevel;
		private ImageView vipLevelImg;
		private MyGridView vipGridView;
	}
}
