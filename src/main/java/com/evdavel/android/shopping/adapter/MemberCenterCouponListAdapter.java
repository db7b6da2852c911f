/*
 * Flattens the coupons of a list of cards into one sorted list and shows each one as an Android
 * list row. The constructor filters the cards once into couponList. getView binds each row from
 * that list and from the current type. Its click handlers first call checkAndSelectCardMethod,
 * which stores the matching card in the shared card field, and then pass that card on. setType
 * should be called before the list draws, because type decides the date text passed on and whether
 * a row click opens the details screen.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.MyCouponDetailsActivity;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.Coupon;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.SortClass;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberCenterCouponListAdapter extends BaseAdapter {

	/**
	 * Built once by the constructor. setCouponList swaps in the given list as it is, without
	 * sorting it or refreshing the view.
	 */
	public List<Coupon> couponList = new ArrayList<Coupon>();
	private AbActivity activity;
	private LayoutInflater inflater;
	private List<Card> beans = new ArrayList<Card>();
	/**
	 * Only checkAndSelectCardMethod writes this field. If no card matches, it keeps the earlier
	 * match, or null.
	 */
	private Card card;
	private int type;

	public int getType() {
		return type;
	}

	/**
	 * 
	 * @param type
	 *            判断该优惠券时哪一个分区（可用，过期，已使用）
	 */
	public void setType(int type) {
		this.type = type;
	}

	public List<Coupon> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<Coupon> couponList) {
		this.couponList = couponList;
	}

	public MemberCenterCouponListAdapter(Context context, List<Card> beans) {
		// The context must be an AbActivity; any other context makes this cast throw
		// ClassCastException.
		activity = (AbActivity) context;
		inflater = LayoutInflater.from(activity);
		this.beans = beans;
		// cleanUpList only appends, so it runs here while couponList is still the fresh empty
		// list.
		cleanUpList();
	}

	/**
	 * Keeps only coupons whose type ends in P or C, in either case. Each kept coupon is stamped
	 * with its card's number and support flag, so getView and the card lookup can read them from
	 * the coupon. Null cards, cards with status "9" and cards with a null coupon list are skipped.
	 */
	private void cleanUpList() {
		for (int i = 0; i < beans.size(); i++) {
			Card card = beans.get(i);
			if (card == null || "9".equals(card.getCardStatus())) {
				continue;
			}
			List<Coupon> couBeans = card.getCouponList();
			if (couBeans != null) {
				for (int y = 0; y < couBeans.size(); y++) {
					Coupon couBean = couBeans.get(y);
					if (couBean.getCouponType().endsWith("P")
							|| couBean.getCouponType().endsWith("p") ||
							couBean.getCouponType().endsWith("C")
							|| couBean.getCouponType().endsWith("c")) {
						couBean.setCardNo(card.getCardNo());
						couBean.setCardSvc(card.getSurpportVC());
						couponList.add(couBean);
					}
				}
			}

		}
		// The order is whatever SortClass defines. Coupons from all cards are merged into one list
		// before sorting.
		SortClass sort = new SortClass();
		Collections.sort(couponList, sort);
	}

	@Override
	public int getCount() {
		return couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id changes whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Recycled rows reuse the holder stored in the tag, so every view must be set on each
		// call; anything left unset shows the previous row's content.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.coupon_adapter_items, null,
					false);
			vh.couponImg = (ImageView) convertView
					.findViewById(R.id.coupon_img);
			vh.couponName = (TextView) convertView
					.findViewById(R.id.coupon_name);
			vh.qty = (TextView) convertView.findViewById(R.id.coupon_qty);
			vh.startEndDate = (TextView) convertView
					.findViewById(R.id.coupon_start_end_time);
			vh.exchangeCodeBtn = (TextView) convertView
					.findViewById(R.id.exchange_code_btn);
			vh.cardNumTx = (TextView) convertView.findViewById(R.id.card_num);
			vh.overdueTx = (TextView) convertView
					.findViewById(R.id.coupon_be_overdue_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final Coupon coupon = couponList.get(position);
		if ("".equals(coupon.getBonusFullName())
				|| coupon.getBonusFullName() == null) {
			vh.couponName.setText(coupon.getName());
		} else {
			vh.couponName.setText(coupon.getBonusFullName());
		}
		if (coupon.getCardNo() != null) {
			vh.cardNumTx.setText(coupon.getCardNo());
		} else {
			vh.cardNumTx.setText("");
		}
		// The coupon's own flag wins: SVC shows the exchange button and NSVC hides it. Only when
		// the flag is neither does the card flag copied in cleanUpList decide. INVISIBLE keeps the
		// button's space.
		if ("SVC".equals(coupon.getcSVC())) {
			vh.exchangeCodeBtn.setVisibility(View.VISIBLE);
		} else if ("NSVC".equals(coupon.getcSVC())) {
			vh.exchangeCodeBtn.setVisibility(View.INVISIBLE);
		} else if ("SVC".equals(coupon.getCardSvc())) {
			vh.exchangeCodeBtn.setVisibility(View.VISIBLE);
		} else {
			vh.exchangeCodeBtn.setVisibility(View.INVISIBLE);
		}
		// 根据屏幕的大小来设置优惠券的宽度
		android.view.ViewGroup.LayoutParams lp = vh.couponImg
				.getLayoutParams();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The width scales from a 640-pixel reference. On a 1080-pixel screen, 1080 * 165 / 640 =
		// 278.4, which is truncated to 278. The height then follows from COUPON_IMAGE_SCALE.
		lp.width = (int) (dm.widthPixels * 165.0 / 640);
		lp.height = (int) (lp.width * CommonUris.COUPON_IMAGE_SCALE);
		vh.couponImg.setLayoutParams(lp);
		ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, vh.couponImg,
				CommonUris.IMAGE_URL + coupon.getBonusImg(),
				R.drawable.home_sm_def_img);
		vh.qty.setText(coupon.getQty() + " "
				+ activity.getResources().getString(R.string.zhang));
		// Final so the exchange click handler can capture it. The value is only passed on; the row
		// itself shows the end date whatever the type. A type outside 0 to 2 gives null.
		final String deadlineTime;
		// 根据该优惠券所处的分区来显示不同的时间
		switch (type) {
		// 可用分区
		case 0:
			deadlineTime = UtilMethod.getDateShowFormat(coupon.getStartDate())
					+ activity.getResources().getString(R.string.str_to)
					+ UtilMethod.getDateShowFormat(coupon.getEndDate());
			break;
		// 过期分区
		case 1:
			deadlineTime = UtilMethod.getDateShowFormat(coupon.getEndDate());
			break;
		// 已使用分区
		case 2:
			deadlineTime = UtilMethod.getDateShowFormat(coupon.getUseDate());
			break;
		default:
			deadlineTime = null;
			break;
		}
		vh.startEndDate
				.setText(UtilMethod.getDateShowFormats(coupon.getEndDate())
						+ activity.getResources().getString(
								R.string.coupon_overdue));
		// overdueTx shows only when CalendarUtils returns true for the end date. Otherwise GONE
		// removes its space.
		boolean flag = CalendarUtils.getTwoDaysAFewDaysMethods(coupon
				.getEndDate());
		if (flag) {
			vh.overdueTx.setVisibility(View.VISIBLE);
		} else {
			vh.overdueTx.setVisibility(View.GONE);
		}
		vh.exchangeCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Resolving the card first makes the handler pass this coupon's card rather than
				// the card from an earlier click.
				checkAndSelectCardMethod(coupon);
				UtilMethod.gotoCouponDynCode(activity, coupon.getBonusId(),
						coupon.getBonusFullName(), coupon.getCouponType(),
						card, deadlineTime, coupon.getBonusFullName());
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == activity) {
					return;
				}
				// Rows in partition 2 do nothing on click. Other rows open the details screen with
				// the partition, card and coupon.
				if (type != 2) {
					checkAndSelectCardMethod(coupon);
					Intent intent = new Intent(activity,
							MyCouponDetailsActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("card", card);
					intent.putExtra("coupon", coupon);
					activity.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Scans the cards in order, skipping status "9" cards, and stores the first card whose number
	 * equals the coupon's card number. A coupon with a null card number leaves card unchanged.
	 */
	private void checkAndSelectCardMethod(Coupon coupon) {
		for (int i = 0; i < beans.size(); i++) {
			if (coupon.getCardNo() != null) {
				Card bean = beans.get(i);
				if ("9".equals(bean.getCardStatus())) {
					continue;
				}
				if (coupon.getCardNo().equals(bean.getCardNo())) {
					card = bean;
					break;
				}
			}
		}
	}

	/**
	 * Caches a row's views so that findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		private ImageView couponImg;
		public TextView couponName;
		public TextView qty;
		public TextView startEndDate;
		private TextView exchangeCodeBtn;
		public TextView cardNumTx;
		public TextView overdueTx;
	}
}
