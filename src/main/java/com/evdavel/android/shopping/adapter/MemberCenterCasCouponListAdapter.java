/*
 * Flattens the coupons of a list of cards into one sorted list and shows each coupon as a row with
 * image, name, quantity, expiry and an optional code button. cleanUpList keeps only coupons from
 * cards whose status is not "9", whose type ends in "C" or "c" and whose quantity is above zero.
 * It copies the card number and card support flag onto each coupon it keeps. Before either click
 * action, checkAndSelectCardMethod stores the coupon's owning card in the shared card field, and
 * type chooses the date text and whether row taps work.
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

public class MemberCenterCasCouponListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	public List<Coupon> cashierCouponList = new ArrayList<Coupon>();
	private List<Card> beans = new ArrayList<Card>();
	private Context context;
	/**
	 * Values 0, 1 and 2 choose the start-to-end, end or use date passed to the code screen; any
	 * other value passes null.
	 */
	private int type;
	/**
	 * Set only by checkAndSelectCardMethod; when no card matches, it keeps the card from an
	 * earlier tap, or null.
	 */
	private Card card;
	
	public MemberCenterCasCouponListAdapter(Context context,
			List<Card> beans)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.beans = beans;
		// cleanUpList only appends, so the constructor relies on the empty list created by the
		// field initializer.
		cleanUpList();
	}
	
	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public List<Coupon> getCashierCouponList()
	{
		return cashierCouponList;
	}

	/**
	 * The given list is shown as it is, without filtering or sorting.
	 */
	public void setCashierCouponList(List<Coupon> cashierCouponList)
	{
		this.cashierCouponList = cashierCouponList;
	}

	public List<Card> getBeans()
	{
		return beans;
	}

	public void setBeans(List<Card> beans)
	{
		this.beans = beans;
		// Reset first because cleanUpList only appends; without this, coupons from the old cards
		// would stay beside the new ones.
		cashierCouponList = new ArrayList<Coupon>();
		cleanUpList();
	}

	//清理集合
	private void cleanUpList()
	{	
		for(int i = 0; i < beans.size(); i++)
		{
			Card card = beans.get(i);
			if(card != null)
			{
				if(!"9".equals(card.getCardStatus()))
				{
					List<Coupon> couBeans = card.getCouponList();
					if(couBeans != null)
					{
						for(int y = 0; y< couBeans.size(); y++)
						{
							Coupon couBean = couBeans.get(y);
							if(couBean.getCouponType().endsWith("C") 
									|| couBean.getCouponType().endsWith("c"))
							{
								String qty = couBean.getQty();
								// An empty quantity, "0" or a negative value is skipped, while a
								// null or non-numeric quantity throws NumberFormatException; for
								// example, "3" is kept.
								if(!"".equals(qty) && Integer.valueOf(qty) > 0)
								{
									// The card number lets checkAndSelectCardMethod find this
									// coupon's card later, and the card flag is the fallback for
									// the button visibility in getView.
									couBean.setCardNo(card.getCardNo());
									couBean.setCardSvc(card.getSurpportVC());
									cashierCouponList.add(couBean);
								}
							}	
						}
					}
				}
			}
		}
		SortClass sort = new SortClass();
		Collections.sort(cashierCouponList, sort); 	
	}

	@Override
	public int getCount()
	{
		return cashierCouponList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return cashierCouponList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh = null;
		if(convertView == null)
		{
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
			vh.overdueTx = (TextView) convertView.findViewById(R.id.coupon_be_overdue_time);
			convertView.setTag(vh);

		}
		else{
			vh = (ViewHolder) convertView.getTag();
		}
		final Coupon coupon = cashierCouponList.get(position);
		// "".equals is checked first, so a null full name also falls through to getName.
		if (!("".equals(coupon.getBonusFullName()))
				&& coupon.getBonusFullName() != null)
		{
			vh.couponName.setText(coupon.getBonusFullName());
		}
		else
		{
			vh.couponName.setText(coupon.getName());
		}
		
		if (coupon.getCouponScope()!= null)
		{
			vh.cardNumTx.setText(coupon.getCouponScope());
		}
		else{
			vh.cardNumTx.setText("");
		}
		
		// The coupon's own flag decides first, with "SVC" showing the button and "NSVC" hiding it;
		// only for any other value does the copied card flag decide.
		if ("SVC".equals(coupon.getcSVC()))
		{
			vh.exchangeCodeBtn.setVisibility(View.VISIBLE);
		}else if ("NSVC".equals(coupon.getcSVC())) {
		    vh.exchangeCodeBtn.setVisibility(View.INVISIBLE);
		 }
		 else if ("SVC".equals(coupon.getCardSvc()))
		{
			vh.exchangeCodeBtn.setVisibility(View.VISIBLE);
		}
		else{
			vh.exchangeCodeBtn.setVisibility(View.INVISIBLE);
		}
		
		android.view.ViewGroup.LayoutParams params =vh.couponImg.getLayoutParams();
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics ();
		// The width is 165/640 of the screen width, so 1080 px gives 1080 * 165 / 640 = 278.4375,
		// truncated to 278; the height scales this width by a fixed ratio.
		params.width =(int) (displayMetrics.widthPixels*(double)165/(double)640);
		params.height = (int) (params.width *CommonUris.COUPON_IMAGE_SCALE);
		vh.couponImg.setLayoutParams(params);
		
		ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, vh.couponImg, CommonUris.IMAGE_URL + coupon.getBonusImg (),R.drawable.home_sm_def_img);
		vh.qty.setText(new StringBuilder().append(coupon.getQty()).append(" ").append(context.getResources().getString(R.string.zhang)).toString());
		
		String dateTime = null;
		final String deadlineTime;
		// The result goes only to the code button's screen; the visible date line below always
		// shows the end date, whatever type is.
		switch (type)
		{
		case 0:
			dateTime = new StringBuilder().append(UtilMethod.getDateShowFormat(coupon.getStartDate())).append(context.getResources().getString(R.string.str_to)).append(UtilMethod.getDateShowFormat(coupon.getEndDate())).toString();
			break;
		case 1:
			dateTime = UtilMethod.getDateShowFormat(coupon.getEndDate());
			break;
		case 2:
			dateTime = UtilMethod.getDateShowFormat(coupon.getUseDate());
			break;
		default:
			break;
		}
        
		vh.startEndDate.setText(new StringBuilder().append(UtilMethod.getDateShowFormats(coupon.getEndDate())).append(context.getResources().getString(R.string.coupon_overdue)).toString());
		// Visibility is set on every bind so that a recycled row does not keep the previous
		// coupon's overdue hint.
		boolean flag = CalendarUtils.getTwoDaysAFewDaysMethods(coupon.getEndDate());
		if(flag)
		{
			vh.overdueTx.setVisibility(View.VISIBLE);
		}else{
			vh.overdueTx.setVisibility(View.GONE);
		}
		
		deadlineTime = dateTime;
		
		vh.exchangeCodeBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				checkAndSelectCardMethod(coupon);
				UtilMethod.gotoCouponDynCode((AbActivity)context, coupon.getBonusId(), coupon.getBonusFullName(), coupon.getCouponType(), card, deadlineTime, coupon.getBonusFullName());
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Rows of type 2 ignore taps; other types open the details screen with the card
				// found for this coupon.
				if(context != null && type != 2)
				{	
					checkAndSelectCardMethod(coupon);
					Intent intent = new Intent(context,
							MyCouponDetailsActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("card", card);
					intent.putExtra("coupon", coupon);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
		
	}
	
	/**
	 * Picks the first card not in status "9" whose number equals the coupon's card number; a
	 * coupon with no card number never matches, so card is left unchanged.
	 */
	private void checkAndSelectCardMethod(Coupon coupon)
	{
		for(int i = 0; i < beans.size(); i++)
		{
			if(coupon.getCardNo()!= null)
			{
				Card bean = beans.get(i);
				if(!"9".equals(bean.getCardStatus()))
				{
					if(coupon.getCardNo().equals(bean.getCardNo()))
					{
						card = bean;
						return;
					}
				}
			}
		}
	}
	
	class ViewHolder
	{
		private ImageView couponImg;
		public TextView couponName, startEndDate, qty, cardNumTx, overdueTx;
		private TextView exchangeCodeBtn;
	}
}
