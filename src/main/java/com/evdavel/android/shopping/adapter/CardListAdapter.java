/*
 * Lists the member cards shown in MyCardActivity, with each card's image, number and balance and
 * an optional activation label. The label appears only when the activity's activation flag is on
 * and the card's allowRedeem is "N". Tapping the label asks the activity to activate that card.
 * Tapping the row opens a different screen depending on the activity's type.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.DynCodeActivity;
import com.evdavel.android.shopping.activity.MyCardActivity;
import com.evdavel.android.shopping.activity.MyCouponActivity;
import com.evdavel.android.shopping.activity.OverageTxnDetailActivity;
import com.evdavel.android.shopping.activity.PointTxnDetailActivity;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.utils.CardInfoCacheMapImpl;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Card> cardList = new ArrayList<Card>();
	/** 卡缓存对象 **/
	CardInfoCacheMapImpl cacheMap = new CardInfoCacheMapImpl();

	private MyCardActivity activity;
	private String cardPro;// 卡产品

	/**
	 * The context must be a MyCardActivity, because the cast throws for any other context.
	 */
	public CardListAdapter(Context context, List<Card> cardlist) {
		this.activity = (MyCardActivity) context;
		this.cardList = cardlist;
		inflater = LayoutInflater.from(context);
	}

	public List<Card> getCardList() {
		return cardList;
	}

	public void setCardList(List<Card> cardList) {
		this.cardList = cardList;
	}

	public String getCardPro() {
		return cardPro;
	}

	public void setCardPro(String cardPro) {
		this.cardPro = cardPro;
	}

	@Override
	public int getCount() {
		return cardList.size();
	}

	@Override
	public Object getItem(int position) {
		return cardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_card_item, null, false);
			vh.cardImg = (ImageView) convertView.findViewById(R.id.card_img);
			vh.cardPro = (TextView) convertView.findViewById(R.id.card_pro);
			vh.overage = (TextView) convertView.findViewById(R.id.overage);
			vh.cardNo = (TextView) convertView.findViewById(R.id.card_no);
			vh.activitionTx = (TextView) convertView
					.findViewById(R.id.activitionTx);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final Card card = cardList.get(position);

		vh.cardPro.setText(card.getCardProduct());
		vh.cardNo.setText(activity.getResources().getString(
				R.string.receive_card_success_hint)
				+ UtilMethod.getCardNoShowFormat(card.getCardNo(), false));

		// The activation label shows only in activation mode with allowRedeem "N"; "Y", null or
		// any other value hides it.
		if (activity != null && activity.isFlagActivation()) {
			String allowRedeem = card.getAllowRedeem();
			if ("Y".equals(allowRedeem)) {// 不需激活
				vh.activitionTx.setVisibility(View.GONE);
			} else if ("N".equals(allowRedeem)) {// 需要激活
				vh.activitionTx.setVisibility(View.VISIBLE);
			} else {
				vh.activitionTx.setVisibility(View.GONE);
			}
		} else {
			vh.activitionTx.setVisibility(View.GONE);
		}

		// An SSV of "0" hides the balance; a null, empty or other SSV shows it.
		if (!TextUtils.isEmpty(card.getSSV()) && card.getSSV().equals("0")) {
			vh.overage.setVisibility(View.GONE);
		} else {
			vh.overage.setVisibility(View.VISIBLE);
		}

		// Gives the click listener a fixed copy of the position it was built for.
		final int index = position;

		// The balance is the stored balance plus the gift balance; for example, 50 and 10 show as
		// 60.
		vh.overage.setText("储值余额：¥" + (card.getOverage() + card.getGiftOverage()));

		ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(activity, vh.cardImg,
				card.getCardUrl(), R.drawable.home_sm_def_img);
		ViewGroup.LayoutParams params = vh.cardImg.getLayoutParams();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// For example, a 1080 px wide screen gives 360 by 227, since 360 × 0.63141024 is about
		// 227.3 and the cast cuts off the fraction.
		int width = dm.widthPixels / 3;
		params.width = width;
		params.height = (int) (width * 0.63141024f);
		vh.cardImg.setLayoutParams(params);
		// 激活卡
		vh.activitionTx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Activation goes through the static MyCardActivity.instancer, not this adapter's
				// activity, and it is skipped when that reference is null.
				if (card != null && MyCardActivity.instancer != null) {
					MyCardActivity.instancer.memberCardActivationToHttp(card
							.getCardNo());
				}
			}
		});
		// 点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (activity != null) {

					// Type 0 opens the card detail page in this activity; types 1, 3 and 4 start
					// coupon, points or stored-value screens for this card; type 5 starts the
					// dynamic-code screen; any other type does nothing.
					switch (activity.type) {
					case 0: // 我的卡 跳转详情
						// Selects the card, rebuilds the detail fragment's view, then switches the
						// pager to page 1.
						activity.setCardIndex(index);
						activity.getMyCardDetailFragment().initView();
						activity.getmTabPager().setCurrentItem(1);
						break;
					case 1: // 主页券 跳转券
						UtilMethod.startNewActivityWithCardIndexS(activity,
								cardList, MyCouponActivity.class, position,
								card.getCardNo());
						break;
					case 3: // 主页积分跳转 积分
						UtilMethod.startNewActivityWithCardIndex(activity,
								cardList, PointTxnDetailActivity.class,
								position, card.getCardNo());
						break;
					case 4: // 主页储值 跳转储值
						UtilMethod.startNewActivityWithCardIndex(activity,
								cardList, OverageTxnDetailActivity.class,
								position, card.getCardNo());
						break;
					case 5:// 动态码
						// Finishes any open dynamic-code screen and clears its static reference
						// before starting a new one, so the old screen does not stay behind the
						// new one.
						if (DynCodeActivity.instancer != null) {
							DynCodeActivity.instancer.finish();
							DynCodeActivity.instancer = null;
						}
						String inhon2phone = "";
						if (activity != null) {
							// The phone value comes from the activity's shared preferences and is
							// null if it was never saved.
							inhon2phone = activity.abSharedPreferences
									.getString("inhon2phone", null);
						}
						UtilMethod.startDynCodeActivity(activity, cardList,
								card.getCardNo(), inhon2phone);
						// This card list closes after it starts the dynamic-code screen.
						activity.finish();
						break;
					}
				}

			}
		});

		return convertView;
	}

	class ViewHolder {
		private ImageView cardImg;
		private TextView cardPro;
		private TextView overage;
		private TextView cardNo;
		private TextView activitionTx;
	}
}
