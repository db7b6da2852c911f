/*
 * Shows a list of cards with their product name, formatted card number, balance and image, and
 * with a status marker for cards whose status is "9". The rows have no click handlers, the points
 * line is always hidden and the arrow image stays invisible.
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
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.List;

public class CardInvalidListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Card> cardList = new ArrayList<Card>();
	private Context context;
	private String cardPro;// 卡产品

	public CardInvalidListAdapter(Context context, List<Card> cardlist) {
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Finds the row's views once per inflated row and keeps them in a tag, so recycled rows
		// skip the lookups.
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_card_invalid_item, null,
					false);
			vh.cardImg = (ImageView) convertView.findViewById(R.id.card_img);
			vh.loseImg = (ImageView) convertView.findViewById(R.id.loseImg);
			vh.rigthImg = (ImageView) convertView.findViewById(R.id.rigth_img);
			vh.cardPro = (TextView) convertView.findViewById(R.id.card_pro);
			vh.overage = (TextView) convertView.findViewById(R.id.overage);
			vh.cardNo = (TextView) convertView.findViewById(R.id.card_no);
			vh.integ = (TextView) convertView.findViewById(R.id.inte);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		Card card = cardList.get(position);

		vh.cardPro.setText(card.getCardProduct());
		vh.cardNo.setText(context.getResources().getString(
				R.string.receive_card_success_hint)
				+ UtilMethod.getCardNoShowFormat(card.getCardNo(), false));
		// The points text is filled in but then hidden a few lines below.
		vh.integ.setText(context.getResources().getString(R.string.integral)
				+ UtilMethod.getIntStrFromFloat(card.getIntegration() + "")
				+ context.getResources().getString(R.string.fen));
		// The balance shown is the stored balance plus the gift balance; for example, 50 and 10
		// give 60.
		vh.overage
				.setText(context.getResources().getString(R.string.deal_yue)
						+ "：¥" + (card.getOverage() + card.getGiftOverage()));
		vh.rigthImg.setVisibility(View.INVISIBLE);
		vh.integ.setVisibility(View.GONE);
		// An SSV of "0" hides the balance; a null, empty or other SSV shows it.
		if (!TextUtils.isEmpty(card.getSSV()) && card.getSSV().equals("0")) {
			vh.overage.setVisibility(View.GONE);
		}else {
			vh.overage.setVisibility(View.VISIBLE);
		}
		ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, vh.cardImg,
				card.getCardUrl(), R.drawable.home_sm_def_img);
		// Status "9" shows the marker. INVISIBLE keeps its layout space, so rows keep the same
		// height.
		if ("9".equals(card.getCardStatus())) {
			vh.loseImg.setVisibility(View.VISIBLE);
		} else {
			vh.loseImg.setVisibility(View.INVISIBLE);
		}
		// The card image takes a third of the screen width and keeps the card's aspect ratio; for
		// example, 1080 px gives a width of 360 and a height of 360 times CARD_IMAGE_SCALE.
		ViewGroup.LayoutParams params = vh.cardImg.getLayoutParams();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels / 3;
		params.width = width;
		params.height = (int) (width * CommonUris.CARD_IMAGE_SCALE);
		vh.cardImg.setLayoutParams(params);
		return convertView;
	}

	/**
	 * Caches one row's views; it is stored as the row view's tag.
	 */
	class ViewHolder {
		private ImageView cardImg;
		private ImageView loseImg;
		private ImageView rigthImg;
		private TextView cardPro;
		private TextView overage;
		private TextView cardNo;
		private TextView integ;
	}
}
