/*
 * Fills a ListView with membership cards owned by a MyCardActivity and reuses row views through a
 * ViewHolder. Each row shows the card image, product name and number, plus the stored-value amount
 * when it is nonempty and not "0". Inactive cards show an activation button, and active ones show
 * a default tag. Taps call back into the activity to activate a card or set the default. Tapping
 * the row itself either returns the card in the result Intent and closes the screen, or, when the
 * activity shows another person's cards, opens a CMS jump.
 */
package com.evdavel.android.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.ImageLoadUtils;
import com.evdavel.android.R;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.utils.ImgParaCusByWinUtil;
import com.evdavel.android.utils.commonjump.CommonJump;
import com.evdavel.android.view.CornerImageView;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseAdapter {

	private List<Card> cardList = new ArrayList<>();
    private LayoutInflater inflater;
	private String cardPro;
	private MyCardActivity activity;
	private CardSetDefaultController mCardSetDefaultController;
	private boolean isother=false;



	public CardListAdapter(Context context, List<Card> cardList) {
		// The context must be a MyCardActivity, or this cast throws ClassCastException.
		this.activity=(MyCardActivity)context;
		mCardSetDefaultController=new CardSetDefaultController(activity);
		this.cardList = cardList;
		// Read once here, so a later change in the activity does not reach an adapter that already
		// exists.
		isother=activity.isOther();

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
		// A null list gives zero rows, so getItem and getView are never reached for it.
		return cardList == null? 0 : cardList.size();
	}

	

	@Override
	public Object getItem(int position) {
		return cardList.get(position);
	}

	

	@Override
	public long getItemId(int position) {
		// The position serves as the ID, so IDs shift whenever the list changes.
		return position;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		/*
        使用缓存 提高性能
      */
		ViewHolder mViewHolder;
		View view = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			view= inflater.inflate(R.layout.my_card_item, null,false);
			mViewHolder.cardImg=(CornerImageView) view.findViewById(R.id.card_img);
			mViewHolder.tx_card_name=(TextView) view.findViewById(R.id.tx_card_name);
			mViewHolder.tv_cardMessage=(TextView) view.findViewById(R.id.tv_cardMessage);
			mViewHolder.activitionTx=(TextView) view.findViewById(R.id.activitionTx);
			mViewHolder.rl_layout=view.findViewById(R.id.rl_layout);
			mViewHolder.tv_default=view.findViewById(R.id.tv_default);
			view.setTag(mViewHolder);
		} else {
			//view 之前有人用过我，所以我只要重新设置控件的值
			view=convertView;
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final Card card=cardList.get(position);
		ImageLoadUtils.loadImage(activity, mViewHolder.cardImg, card.getCardUrl());
		// Sizes the card frame with the 1.6 ratio, then takes 60 pixels off the width the helper
		// set, for example 1000 becomes 940.
		ImgParaCusByWinUtil.viewOfHeiAndWidthMethods(activity, mViewHolder.rl_layout,1, Float.valueOf(String.valueOf(1.6)), 1);
		ViewGroup.LayoutParams layoutParams = mViewHolder.rl_layout.getLayoutParams();
		int width = layoutParams.width;
		width-=60;
		layoutParams.width=width;
		mViewHolder.rl_layout.setLayoutParams(layoutParams);
		mViewHolder.tx_card_name.setText(String.valueOf(card.getCardProduct()));
		// An empty or "0" amount shows only the card number, while "12.5" adds the stored-value
		// amount after it.
		if(!TextUtils.isEmpty(card.getTotalPointQty()) && !"0".equals(card.getTotalPointQty())){
			mViewHolder.tv_cardMessage.setText("卡号："+card.getCardNo()+"          储值金：¥"+card.getTotalPointQty());
		}else{
			mViewHolder.tv_cardMessage.setText("卡号："+card.getCardNo());
		}

		// An isActive of 0 swaps the default tag for the activation button.
		if(card.getIsActive() ==0 ){
			mViewHolder.tv_default.setVisibility(View.GONE);
			mViewHolder.activitionTx.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.tv_default.setVisibility(View.VISIBLE);
			mViewHolder.activitionTx.setVisibility(View.GONE);
			if(card.getIsDefault()==1){
				mViewHolder.tv_default.setBackgroundResource(R.drawable.bg_shape_mycard_default);
				mViewHolder.tv_default.setTextColor(Color.parseColor("#999999"));
				mViewHolder.tv_default.setText("默认");
				// A recycled row can still carry the click listener of an earlier card, because
				// that listener is only replaced in the else branch. Disabling the tag keeps that
				// old listener from firing.
				mViewHolder.tv_default.setEnabled(false);
			}else {
				mViewHolder.tv_default.setBackgroundResource(R.drawable.bg_shape_mycard_no_default);
				mViewHolder.tv_default.setTextColor(Color.parseColor("#FFFFFF"));
				mViewHolder.tv_default.setEnabled(true);
				mViewHolder.tv_default.setText("设为默认");
				mViewHolder.tv_default.setOnClickListener(v->{
					if(card==null){
						return;
					}
					activity.setDefaultCard(card.getCardNo());
				});
			}
		}
		// Set again on every bind, even when the button is hidden, so a recycled row always acts
		// on the card it now shows.
		mViewHolder.activitionTx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(card!=null){
					activity.activeCard(card.getCardNo());
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(activity==null){
					return;
				}
				//绑定他人卡
				if(isother){
					CommonJump.Companion.jumpCms(v.getContext(),card,new Bundle(),null);
				}else{
					//选筛选
					Intent intent=new Intent();
					// Sends the activity's entry type back along with the chosen card.
					intent.putExtra("dynCodeEnterType", activity.getDynCodeEnterType());
					intent.putExtra("cardInfo", card);
					// Callers must read the Intent extras rather than test for RESULT_OK.
					activity.setResult(Activity.RESULT_CANCELED,intent);
					activity.finish();
				}


			}
		});
		return view;
	}

	/**
	 * Caches the row's child views once at inflate time, so later binds skip findViewById.
	 */
	class ViewHolder {
		private CornerImageView cardImg;
		private TextView tx_card_name,tv_cardMessage,activitionTx,tv_default;
		private RelativeLayout rl_layout;
		
	}



}
