/*
 * Builds a sorted list of coupons from a list of cards and binds each coupon to an Android list
 * row. cleanUpList keeps two kinds of coupon. The first is coupons whose type ends in P or C and
 * whose quantity is positive. The second is coupons whose type ends in Q1 or Q2 and that have an
 * end date. getView lays out the Q kinds as a simpler row and the others as full rows with
 * exchange and give actions. setBeans rebuilds and refreshes the list, and setType picks the date
 * text and decides whether row clicks open details. The click handlers share the card field, which
 * checkAndSelectCardMethod fills just before use.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.evdavel.android.R;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.MyCouponDetailsActivity;
import com.evdavel.android.web2.WebActivity;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.Coupon;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.SortClass;
import com.evdavel.android.shopping.utils.TaskUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberCenterProCouponListAdapter extends BaseAdapter {

	/**
	 * setBeans rebuilds this list. setProductCouponList takes the given list unsorted and
	 * refreshes the view.
	 */
	public List<Coupon> productCouponList = new ArrayList<Coupon>();
	private LayoutInflater inflater;
	private List<Card> beans = new ArrayList<Card>();
	/**
	 * Only checkAndSelectCardMethod writes this field. If no card matches, it keeps the earlier
	 * match, or null.
	 */
	private Card card;
	private int type;
	/**
	 * Used for inflating views, reading resources and starting activities. The exchange handler
	 * casts it to AbActivity, so that click fails with ClassCastException for any other context
	 * type.
	 */
	private Context context;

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

	public List<Card> getBeans() {
		return beans;
	}

	/**
	 * cleanUpList appends to productCouponList without clearing it, so a new list is started
	 * first. The view is refreshed afterwards.
	 */
	public void setBeans(List<Card> beans) {
		this.beans = beans;
		productCouponList = new ArrayList<Coupon>();
		cleanUpList();
		notifyDataSetChanged();
	}

	public List<Coupon> getProductCouponList() {
		return productCouponList;
	}

	public void setProductCouponList(List<Coupon> productCouponList) {
		this.productCouponList = productCouponList;
		notifyDataSetChanged();
	}

	public MemberCenterProCouponListAdapter(Context context, List<Card> beans) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.beans = beans;
		// Runs once, on the empty list the field starts with, because cleanUpList only appends.
		cleanUpList();
	}

	/**
	 * Null cards, cards with status "9" and cards with a null coupon list contribute nothing. A
	 * coupon type must not be null, because every check calls endsWith on it.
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
						// P and C coupons are listed only when their quantity is above zero. "0"
						// and "" are dropped. A null or non-integer value makes Integer.valueOf
						// throw NumberFormatException.
						String qty = couBean.getQty();
						if (!"".equals(qty)
								&& Integer.valueOf(qty).intValue() > 0) {
							// The card number and support flag are copied onto the coupon; the
							// exchange button visibility and the card lookup read them later.
							couBean.setCardNo(card.getCardNo());
							couBean.setCardSvc(card.getSurpportVC());

							productCouponList.add(couBean);
						}
					}
					// This is a separate check rather than an else, but no type can end in both
					// P/C and Q1/Q2, so each coupon is added at most once. Q coupons are not
					// stamped with card data. They are kept only when they have a non-blank end
					// date.
					if (couBean.getCouponType().endsWith("Q1")
							|| couBean.getCouponType().endsWith("q1")
							|| couBean.getCouponType().endsWith("Q2")
							|| couBean.getCouponType().endsWith("q2")) {
						if (StringUtils.isNotBlank(couBean.getEndDate()))
							productCouponList.add(couBean);
					}
				}
			}

		}
		// The order is whatever SortClass defines, applied across the coupons of all cards
		// together.
		SortClass sort = new SortClass();
		Collections.sort(productCouponList, sort);
	}

	@Override
	public int getCount() {
		return productCouponList.size();
	}

	@Override
	public Object getItem(int position) {
		return productCouponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id changes whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Recycled rows reuse the holder from the tag, so every view must be reset on each call;
		// anything left unset shows the previous row's content.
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
			vh.tv_give = (TextView) convertView.findViewById(R.id.tv_give);
			vh.tv_card_num_title = (TextView) convertView
					.findViewById(R.id.tv_card_num_title);
			vh.tv_qty_title = (TextView) convertView
					.findViewById(R.id.tv_qty_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final Coupon coupon = productCouponList.get(position);
		// A null entry returns the row unbound, so a recycled row keeps showing the previous
		// coupon.
		if (coupon != null) {
			// Q1 and Q2 rows hide the give, overdue and exchange views. Because rows are recycled,
			// the other branch sets the title, quantity and card views back to VISIBLE explicitly.
			if (coupon.getCouponType().endsWith("Q1")
					|| coupon.getCouponType().endsWith("q1")
					|| coupon.getCouponType().endsWith("Q2")
					|| coupon.getCouponType().endsWith("q2")) {
				// 根据屏幕的大小来设置优惠券的宽度
				android.view.ViewGroup.LayoutParams lp = vh.couponImg
						.getLayoutParams();
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				// The width scales from a 640-pixel reference. On a 1080-pixel screen, 1080 * 165
				// / 640 = 278.4, which is truncated to 278. The height then follows from
				// COUPON_IMAGE_SCALE.
				lp.width = (int) (dm.widthPixels * 165.0 / 640);
				lp.height = (int) (lp.width * CommonUris.COUPON_IMAGE_SCALE);
				vh.couponImg.setLayoutParams(lp);
				ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context,
						vh.couponImg,
						CommonUris.IMAGE_URL + coupon.getBonusImg(),
						R.drawable.home_sm_def_img);

				vh.couponName
						.setText(StringUtils.isNotBlank(coupon.getName()) ? coupon
								.getName() : "");
				vh.overdueTx.setVisibility(View.GONE);
				vh.tv_give.setVisibility(View.GONE);
				vh.exchangeCodeBtn.setVisibility(View.GONE);
				// A Q2 row shows only the name, image and scope, with the scope in the date line.
				// A Q1 row also shows the remaining count with 次, the raw start and end dates, and
				// the scope in the card number field.
				if (!coupon.getCouponType().endsWith("Q1")
						&& !coupon.getCouponType().endsWith("q1")) {
					vh.tv_qty_title.setVisibility(View.GONE);
					vh.qty.setVisibility(View.GONE);
					vh.tv_card_num_title.setVisibility(View.GONE);
					vh.cardNumTx.setVisibility(View.GONE);
					vh.startEndDate
							.setText(StringUtils
									.isNotBlank(coupon.getCouponScope()) ? coupon
									.getCouponScope() : "");

				} else {
					vh.tv_qty_title.setVisibility(View.VISIBLE);
					vh.qty.setVisibility(View.VISIBLE);
					vh.tv_card_num_title.setVisibility(View.VISIBLE);
					vh.cardNumTx.setVisibility(View.VISIBLE);
					vh.qty.setText(StringUtils.isNotBlank(coupon.getRemQty()) ? coupon
							.getRemQty() + "次" : "");
					vh.startEndDate.setText("有效期："
							+ coupon.getStartDate()
							+ "-"
							+ coupon.getEndDate());
					vh.cardNumTx
							.setText(StringUtils.isNotBlank(coupon
									.getCouponScope()) ? coupon
									.getCouponScope() : "");

				}

			} else {
				vh.overdueTx.setVisibility(View.VISIBLE);
				vh.tv_qty_title.setVisibility(View.VISIBLE);
				vh.qty.setVisibility(View.VISIBLE);
				vh.tv_card_num_title.setVisibility(View.VISIBLE);
				vh.cardNumTx.setVisibility(View.VISIBLE);
				// The give action shows only when isDonate is "0". Otherwise INVISIBLE keeps its
				// space.
				if (!TextUtils.isEmpty(coupon.getIsDonate())
						&& coupon.getIsDonate().equals("0")) {
					vh.tv_give.setVisibility(View.VISIBLE);
				} else {
					vh.tv_give.setVisibility(View.INVISIBLE);
				}

				if ("".equals(coupon.getBonusFullName())
						|| coupon.getBonusFullName() == null) {
					vh.couponName.setText(coupon.getName());
				} else {
					vh.couponName.setText(coupon.getBonusFullName());
				}
				if (coupon.getCouponScope() != null) {
					vh.cardNumTx.setText(coupon.getCouponScope());
				} else {
					vh.cardNumTx.setText("");
				}
				// The coupon's own flag wins: SVC shows the exchange button and NSVC hides it.
				// Only when the flag is neither does the card flag copied in cleanUpList decide.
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
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				lp.width = (int) (dm.widthPixels * 165.0 / 640);
				lp.height = (int) (lp.width * CommonUris.COUPON_IMAGE_SCALE);
				vh.couponImg.setLayoutParams(lp);
				ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context,
						vh.couponImg,
						CommonUris.IMAGE_URL + coupon.getBonusImg(),
						R.drawable.home_sm_def_img);
				vh.qty.setText(coupon.getQty() + " "
						+ context.getResources().getString(R.string.zhang));
				// Final so the exchange handler can capture it. Partition 0 gives the start-to-end
				// range, 1 the end date, 2 the use date, and any other type null.
				final String deadlineTime;
				// 根据该优惠券所处的分区来显示不同的时间
				switch (type) {
				// 可用分区
				case 0:
					deadlineTime = UtilMethod
							.getDateShowFormat(coupon.getStartDate())
							+ context.getResources().getString(R.string.str_to)
							+ UtilMethod.getDateShowFormat(coupon.getEndDate());
					break;
				// 过期分区
				case 1:
					deadlineTime = UtilMethod.getDateShowFormat(coupon
							.getEndDate());
					break;
				// 已使用分区
				case 2:
					deadlineTime = UtilMethod
							.getDateShowFormat(coupon.getUseDate());
					break;
				default:
					deadlineTime = null;
					break;
				}
				// The visible date line always shows the end date, whatever the partition.
				vh.startEndDate.setText(context.getResources().getString(
						R.string.coupon_start_end_time)
						+ "至"
						+ UtilMethod.getDateShowFormats(coupon.getEndDate())
						+ context.getResources().getString(
								R.string.coupon_overdue));
				// overdueTx, set VISIBLE above, stays visible only when CalendarUtils returns true
				// for the end date.
				boolean flag = CalendarUtils
						.getTwoDaysAFewDaysMethods(coupon.getEndDate());
				if (flag) {
					vh.overdueTx.setVisibility(View.VISIBLE);
				} else {
					vh.overdueTx.setVisibility(View.GONE);
				}
				// These listeners are set only for non-Q rows. In Q rows both views are GONE, so a
				// listener left over from a recycled row cannot be tapped.
				vh.exchangeCodeBtn
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Resolving the card first makes TaskUtils receive this coupon's
								// card rather than the card from an earlier click.
								checkAndSelectCardMethod(coupon);
								TaskUtils.couponUseImmediately(
										((AbActivity) context), coupon, card,
										deadlineTime);
							}
						});
				vh.tv_give.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String url = UtilMethod.urlOfEndWithMemberParam(
								context, CommonUris.GIVE_INTEREST_COUPON_URL,
								1);
						// Appends the coupon's bonus id as stampID to the member URL. The page
						// opens in WebActivity together with the coupon's goType and goValue.
						url = url + "&stampID=" + coupon.getBonusId();
						if (!"".equals(url)) {
							Intent intent = new Intent(context,
									WebActivity.class);

							intent.putExtra("title", "");
							intent.putExtra("url", url);
							intent.putExtra("goType", coupon.getGoType());
							intent.putExtra("goValue", coupon.getGoValue());
							context.startActivity(intent);

						}
					}
				});
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rows for Q coupons ignore clicks. Other rows open the details screen unless
					// the partition is 2.
					if (!coupon.getCouponType().endsWith("Q1")
							&& !coupon.getCouponType().endsWith("q1")
							&& !coupon.getCouponType().endsWith("Q2")
							&& !coupon.getCouponType().endsWith("q2")) {
						if (null == context) {
							return;
						}
						if (type != 2) {

							checkAndSelectCardMethod(coupon);
							Intent intent = new Intent(
									context,
									MyCouponDetailsActivity.class);
							intent.putExtra("type", type);
							intent.putExtra("card", card);
							intent.putExtra("coupon", coupon);
							context.startActivity(intent);

						}
					}

				}
			});
		}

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
	 * Caches a row's views, including the give action and the two titles that Q rows hide, so that
	 * findViewById runs only on inflation.
	 */
	class ViewHolder {
		private ImageView couponImg;
		public TextView couponName;
		public TextView qty;
		public TextView startEndDate;
		private TextView exchangeCodeBtn;
		public TextView cardNumTx;
		public TextView overdueTx;
		private TextView tv_card_num_title;
		private TextView tv_qty_title;
		private TextView tv_give;
	}
}
