/*
 * Lists the coupons of a Card, with behaviour chosen by type, which takes the values 0, 1 and 2 in
 * the code. setCouponList reorders the given list in place through cleanUpList, which reads type,
 * so setType must come first; the constructor takes the card's list without that reordering.
 * getView decides exchange-button visibility from the card status, the coupon's and card's SVC
 * flags and type, sizes the image from the screen width, and builds the date text for the type.
 * The exchange button opens the dynamic code screen through UtilMethod.gotoCouponDynCode, and a
 * row tap opens MyCouponDetailsActivity unless type is 2.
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
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {

	private List<Coupon> couponList = new ArrayList<Coupon>();
	/**
	 * Scratch list for coupons moved by cleanUpList; cleared at the start of each run.
	 */
	private List<Coupon> mlist= new ArrayList<Coupon>();
	private String merchantName;
	private AbActivity activity; 
	private LayoutInflater inflater;
	private Card card;
    private  int type ;
    private boolean showExchange=true;
	public CouponListAdapter(Context context,Card card) {
		super();
		// The cast throws ClassCastException unless the context is an AbActivity.
		this.activity = (AbActivity) context;
		this.couponList = card.getCouponList();
		this.inflater = LayoutInflater.from(context);
		this.card = card;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isShowExchange() {
		return showExchange;
	}

	public void setShowExchange(boolean showExchange) {
		this.showExchange = showExchange;
	}

	public List<Coupon> getCouponList() {
		return couponList;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	/**
	 * The passed list itself is modified by cleanUpList, so the caller's reference sees the
	 * reordering.
	 */
	public void setCouponList(List<Coupon> couponList) {
		this.couponList = couponList;
		if (couponList!=null) {
			cleanUpList();
		}
	}
	
	/**
	 * Removes each coupon whose end date passes CalendarUtils.getTwoDaysAFewDaysMethods (when type
	 * is not 2) and collects it in mlist; i-- keeps the loop from skipping the element that shifts
	 * into the freed slot.
	 */
	private void cleanUpList() {
		mlist.clear();
		for (int i=0;i<couponList.size();i++) {
			Coupon coupon = couponList.get(i);
			boolean flag = CalendarUtils.getTwoDaysAFewDaysMethods(coupon.getEndDate());
			if (flag && type !=2) {
				couponList.remove(i);
				i--;
				mlist.add(coupon);
			}
		}
		// Type 0 puts the flagged coupons first in reverse order: flagged A and C in [A,B,C,D]
		// give [C,A,B,D]. Type 1 keeps only the flagged ones, reversed, but leaves the list whole
		// when none are flagged; any other type except 2 just drops them.
		if (type==0) {
			if (mlist.size()>0) {
				Collections.reverse(mlist);
				couponList.addAll(0, mlist);
			}
		}else if (type ==1) {
			if (mlist.size()>0) {
				Collections.reverse(mlist);
				couponList.clear();
				couponList.addAll(mlist);
			}
		}
	}

	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	@Override
    public int getCount() {
	    // A null list set through setCouponList shows as empty.
	    return couponList == null ? 0 : couponList.size();
    }

	@Override
    public Object getItem(int position) {
	    return couponList.get(position);
    }

	@Override
    public long getItemId(int position) {
	    return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		final  ViewHolder vh;
	    if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.coupon_adapter_item, null, false);
			vh.couponImg = (ImageView)convertView.findViewById(R.id.coupon_img);
			vh.rigth_img = (ImageView)convertView.findViewById(R.id.rigth_img);
			vh.couponName = (TextView) convertView.findViewById(R.id.coupon_name);
			vh.qty = (TextView)convertView.findViewById(R.id.coupon_qty);
			vh.startEndDate = (TextView)convertView.findViewById(R.id.coupon_start_end_time);
			vh.exchangeCodeBtn = (TextView) convertView.findViewById(R.id.exchange_code_btn);
			vh.overdueTx = (TextView) convertView.findViewById(R.id.coupon_be_overdue_time);
			vh.timeImg = (ImageView) convertView.findViewById(R.id.timeImg);
			convertView.setTag(vh);
	    }else{
	    	vh = (ViewHolder) convertView.getTag();
	    }
		
	   final Coupon coupon = couponList.get(position);
		// Order matters: card status "9" hides the button whatever the flags say, then the
		// coupon's own SVC/NSVC flag decides, and only without one does the card's flag apply;
		// type 2 hides it again further down.
		if ("9".equals(card.getCardStatus())) {
			vh.exchangeCodeBtn.setVisibility(View.INVISIBLE);
		}else if("SVC".equals(coupon.getcSVC())){
			vh.exchangeCodeBtn.setVisibility(View.VISIBLE);
		}else if("NSVC".equals(coupon.getcSVC())) {
			vh.exchangeCodeBtn.setVisibility(View.INVISIBLE);
		}else{
			if ("SVC".equals(card.getSurpportVC())){
				vh.exchangeCodeBtn.setVisibility(View.VISIBLE);
			}else{
				vh.exchangeCodeBtn.setVisibility(View.INVISIBLE);
			}
		}
		// A null name makes "".equals false and the null check fail, so both null and empty fall
		// back to getName.
		if (!"".equals(coupon.getBonusFullName())&&coupon.getBonusFullName()!=null) {
			vh.couponName.setText(coupon.getBonusFullName());
		}else {
			vh.couponName.setText(coupon.getName());
		}
		if (type==2) {
			vh.rigth_img.setVisibility(View.INVISIBLE);
			vh.exchangeCodeBtn.setVisibility(View.INVISIBLE);
		} else {
			vh.rigth_img.setVisibility(View.VISIBLE);
		}
		ViewGroup.LayoutParams params = vh.couponImg.getLayoutParams();
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		// Width is 165/640 of the screen width, e.g. 1080 px gives 278 after truncation; height
		// follows through COUPON_IMAGE_SCALE.
		params.width = (int) (displayMetrics.widthPixels *(165.0/640.0));
		params.height = (int) (params.width *CommonUris.COUPON_IMAGE_SCALE);
		vh.couponImg.setLayoutParams(params);
		ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, vh.couponImg, CommonUris.IMAGE_URL+coupon.getBonusImg(), R.drawable.home_sm_def_img);
		vh.qty.setText(coupon.getQty());
		String dateTime = null; 
		// dateTime feeds only the exchange button's deadline; for a type outside 0-2 it stays
		// null.
		switch (type) {
		case  0:
			dateTime = UtilMethod.getDateShowFormat(coupon.getStartDate())+activity.getResources().getString(R.string.str_to)+UtilMethod.getDateShowFormat(coupon.getEndDate());
			break;
		case  1:
			dateTime = UtilMethod.getDateShowFormat(coupon.getEndDate());
			break;
		case  2:
			dateTime = UtilMethod.getDateShowFormat(coupon.getUseDate());
			break;
		}
		// Types 0 and 1 show the end date with the coupon_overdue text and the clock icon; type 2
		// shows the use date behind a fixed prefix.
		if (type != 2) {
			vh.timeImg.setVisibility(View.VISIBLE);
			vh.startEndDate.setText(UtilMethod.getDateShowFormats(coupon.getEndDate())+activity.getResources().getString(R.string.coupon_overdue));
		}else{
			vh.timeImg.setVisibility(View.GONE);
			vh.startEndDate.setText("使用日期:"+UtilMethod.getDateShowFormats(coupon.getUseDate()));
		}
		// Same check cleanUpList uses to move coupons, so the rows it moved are the ones that show
		// overdueTx.
		boolean flag = CalendarUtils.getTwoDaysAFewDaysMethods(coupon.getEndDate());
		if (flag && type != 2) {
			vh.overdueTx.setVisibility(View.VISIBLE);
		}else {
			vh.overdueTx.setVisibility(View.GONE);
		}
		// Final copy so the click listener can capture the date string.
		final String  deadlineTime = dateTime;
		vh.exchangeCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UtilMethod.gotoCouponDynCode(activity,coupon.getBonusId(),coupon.getBonusFullName(),coupon.getCouponType(),card,deadlineTime,coupon.getBonusFullName());
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Used coupons (type 2) open nothing on tap.
				if (activity != null && type != 2) {
					Intent intent = new Intent(activity, MyCouponDetailsActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("card", card);
					intent.putExtra("coupon", coupon);
					activity.startActivity(intent);
				}
			}
		});
	    return convertView;
    }
  
	class ViewHolder{
		private TextView exchangeCodeBtn,couponName;
		public TextView qty,startEndDate,overdueTx;
		private ImageView couponImg,rigth_img,timeImg;
	}
	

}
