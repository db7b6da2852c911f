/*
 * Backs a sectioned city list whose data lives in static collections of CityListData:
 * cityListResult gives the flat row count, mCityListSections holds the section keys,
 * mCityListPositions holds the first flat position of each section, and mcityListMap maps a key to
 * that section's cities. getView turns a flat position into a section with getSectionForPosition
 * and then into an index inside that section's list. As a scroll listener it asks a
 * PinnedHeaderListView to reconfigure its header, which then calls getPinnedHeaderState and
 * configurePinnedHeader. Tapping a row hands the city name and id to the CallBack.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.CityListView;
import com.evdavel.android.shopping.model.CityListBean;
import com.evdavel.android.shopping.model.CityListData;
import com.evdavel.android.shopping.view.PinnedHeaderListView;

import java.util.Arrays;

public class CityListAdapter extends BaseAdapter implements
		SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

	private Context mContext;
	/**
	 * Snapshot of the row count taken at construction; getSectionForPosition rejects positions at
	 * or beyond it even if cityListResult later grows.
	 */
	private int mCount;
	/**
	 * When true and mLocationPosition matches the queried position, getPinnedHeaderState returns
	 * 0; any other nonzero query resets both fields.
	 */
	private boolean mLocation;
	private int mLocationPosition = -1;
	private CityListView.CallBack callBack;

	public CityListAdapter(Context context, CityListView.CallBack callBack) {
		this.mContext = context;
		this.callBack = callBack;
		mCount = CityListData.cityListResult.size();
	}

	@Override
	public int getCount() {
		return CityListData.cityListResult.size();
	}

	@Override
	public Object getItem(int position) {
		return CityListData.cityListResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_item_citylist, null);
			holder = new ViewHolder();
			holder.cName = (TextView) convertView.findViewById(R.id.city_item_name);
			holder.mHeaderParent = (LinearLayout) convertView
					.findViewById(R.id.city_item_header_parent);
			holder.mHeader = (LinearLayout) convertView
					.findViewById(R.id.city_item_header);
			holder.mHeaderText = (TextView) convertView
					.findViewById(R.id.city_item_header_text);
			holder.mInfo = (LinearLayout) convertView
					.findViewById(R.id.city_item_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Example with positions [0,3,7]: position 5 falls in section 1, so the city is element
		// 5-3=2 of that section's list.
		int section = getSectionForPosition(position);
		final CityListBean.CityList result = CityListData.mcityListMap.get(CityListData.mCityListSections
				.get(section)).get(
				position - getPositionForSection(section));
		holder.cName.setText(result.getCityName());
		
		String letter = CityListData.mCityListSections.get(section);
		// A section key equal to the string "null" is shown with a fixed label instead of the key.
		holder.mHeaderText.setText("null".equals(letter) ? "全部城市" : letter);
		
		// The header is set in both branches because recycled rows may still show a header from an
		// earlier position; only a section's first row keeps it.
		if (getPositionForSection(section) == position) {
			holder.mHeaderParent.setVisibility(View.VISIBLE);
		} else {
			holder.mHeaderParent.setVisibility(View.GONE);
		}
		// Re-attached on every bind so a recycled row reports the city it now shows, not the one
		// it was created for.
		holder.mInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.callBack(result.getCityName(), result.getId());
			}
		});

		return convertView;
	}

	class ViewHolder {
		LinearLayout mHeaderParent;
		LinearLayout mHeader;
		TextView mHeaderText;
		LinearLayout mInfo;
		TextView cName;
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections give -1; getPinnedHeaderState relies on this when it asks for the
		// section after the last one.
		if (section < 0 || section >= CityListData.mCityListSections.size()) {
			return -1;
		}
		return CityListData.mCityListPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}
		// mCityListPositions must be ascending. An exact hit is a section start; otherwise
		// binarySearch returns -(insertionPoint)-1, so -index-2 is insertionPoint-1, the section
		// whose start precedes. With [0,3,7] and position 5: insertion point 2, index -3, result
		// 1.
		int index = Arrays.binarySearch(CityListData.mCityListPositions.toArray(),
				position);
		return index >= 0 ? index : -index - 2;
	}

	@Override
	public Object[] getSections() {
		return CityListData.mCityListSections.toArray();
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Position 0 and the remembered location position return 0; the last row before a later
		// section returns 2; every other row returns 1.
		if (position == 0 || mLocation && mLocationPosition != -1
				&& mLocationPosition == position) {
			return 0;
		}

		mLocation = false;
		mLocationPosition = -1;

		int section = getSectionForPosition(position);
		int nextSectionPosition = getPositionForSection(section + 1);
		// last item of a section: the next section's header pushes this one up
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}

		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int section = getSectionForPosition(position);
		// Uses the raw section key, unlike getView, which swaps in a label for "null".
		String title = (String) getSections()[section];
		((TextView) header.findViewById(R.id.friends_list_header_text)).setText(title);
	}
}
