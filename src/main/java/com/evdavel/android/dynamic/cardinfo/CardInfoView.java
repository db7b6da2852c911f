/*
 * Card row that shows either a card (icon, switch image and number text from CardUtil) or a points
 * merchant's name, chosen by CardUtil.isInternalMerchant on the merchant id. The layout is
 * inflated once at construction. cardNoInfoUpdate fills it and rebinds the row's click, which
 * reports the merchant kind to the listener set through setCardInfoViewClickListener.
 */
package com.evdavel.android.dynamic.cardinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.ImageLoadUtils;
import com.evdavel.android.R;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.PointMerchant;
import com.evdavel.android.dynamic.util.CardUtil;

public class CardInfoView extends LinearLayout {

    private LinearLayout ll_card_info = null;
    private ImageView iv_card_icon = null;
    private TextView tv_crad_code = null;
    private ImageView iv_card_switch = null;

    /**
     * Read at click time, so it may be set before or after cardNoInfoUpdate; while it is null,
     * clicks do nothing.
     */
    private CardInfoViewClick cardInfoViewClick = null;

    public void setCardInfoViewClickListener(CardInfoViewClick cardInfoViewClick) {
        this.cardInfoViewClick = cardInfoViewClick;
    }

    public interface CardInfoViewClick {
        void onCardInfoClick(View v, boolean isInternalMerchant);
    }

    public CardInfoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and then added, so the inflated root becomes this
        // view's single child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pay_code_cardinfo, this, false);
        this.addView(view);
        ll_card_info = (LinearLayout) view.findViewById(R.id.ll_card_info);
        iv_card_icon = (ImageView) view.findViewById(R.id.iv_card_icon);
        tv_crad_code = (TextView) view.findViewById(R.id.tv_crad_code);
        iv_card_switch = (ImageView) view.findViewById(R.id.iv_card_switch);
    }

    public void cardNoInfoUpdate(Card card, PointMerchant merchant) {
        // Any missing argument or view skips the whole update, keeping the previous content and
        // click handler.
        if (card == null || merchant == null
                || getContext() == null
                || iv_card_switch == null
                || iv_card_icon == null
                || tv_crad_code == null
                || ll_card_info == null) {
            return;
        }
        final boolean isInternalMerchant = CardUtil.isInternalMerchant(merchant.getMerchantId());
        if (isInternalMerchant) {
            // 自有卡
            try {
                iv_card_switch.setVisibility(View.VISIBLE);
                iv_card_icon.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(getContext(), iv_card_icon, card.getCardUrl());
                tv_crad_code.setText(CardUtil.cardNoEncryption(card.getCardNo(), true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 三方卡
            iv_card_icon.setVisibility(View.GONE);
            iv_card_switch.setVisibility(View.GONE);
            tv_crad_code.setText(merchant.getMerchantName() + "积分商户");
        }
        // Each call replaces the listener on the whole row and binds the merchant kind from this
        // update.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardInfoViewClick != null) {
                    cardInfoViewClick.onCardInfoClick(view, isInternalMerchant);
                }
            }
        });
    }
}
