/*
 * Shows the user's cards as a swipeable stack, ordered as the stored default card first, then
 * ordinary cards, then cards whose SSV is "0". The list comes from the "cardList" extra, from
 * lists returned by child screens, or from a background activation call whose result reaches the
 * main thread through the handler. The preview and next buttons move the stack with two different
 * animation setups. Tapping the front card opens a detail screen at the index kept by the
 * card-change listener, and "+" opens BindCardActivity. Back hands the displayed, sorted list to
 * the caller with MY_CARDLIST_FINISH.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.view.ViewHelper;
import com.libray.infinitecards.InfiniteCardView;
import com.libray.infinitecards.transformer.DefaultTransformerToBack;
import com.libray.infinitecards.transformer.DefaultTransformerToFront;
import com.libray.infinitecards.transformer.DefaultZIndexTransformerCommon;
import com.libray.infinitecards.CardItem;
import com.evdavel.android.R;
import com.evdavel.android.card.MyCardActivity;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.service.CardService;
import com.evdavel.android.shopping.service.impl.CardServiceImpl;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.SortCardListClass;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardListActivity extends BaseActivity implements View.OnClickListener{

    private InfiniteCardView cardView;
    private LinearLayout leftButton;
    private TextView titleText;
    private TextView rightTitleText;

    private ImageView previewImage;
    private ImageView nextImage;

    private ImageView allImage;
    private BaseAdapter cardAdapter;
    private View  clickView;
    /**
     * Unsorted source list; sortCards reorders it in place, and the "all cards" screen receives
     * it.
     */
    private ArrayList<Card> cards = new ArrayList<Card>();
    /**
     * Written on the activation worker thread and read by handler case 0 on the main thread.
     */
    private List<Card> fetchedCards = new ArrayList<Card>();
    /**
     * Sorted list shown by the stack and sent to the bind, detail and caller screens; refreshCards
     * refills this same instance.
     */
    private ArrayList<Card> displayCards = new ArrayList<Card>();

    /**
     * Kept equal to the front card's index by onCardChanged, so the detail screen opens on the
     * card being shown.
     */
    private int currentIndex = 0;

    private CardService cardService = null;
    
    /**
     * Created on the main thread, so these cases run there. 0 shows the activation result, 1 shows
     * the network error, 2 (sent last by the worker) closes the loading dialog, and any other code
     * is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Case 0 swaps the freshly activated list into cards and rebuilds the stack from it.
            switch (msg.what) {
                case 0:
                    cards.clear();
                    cards.addAll(fetchedCards);
                    refreshCards();
                    break;

                case 1:
                    Toast t = Toast.makeText(CardListActivity.this, R.string.net_errors_message, Toast.LENGTH_SHORT);
                    if (t instanceof Toast) {
                 	   VdsAgent.showToast(t);
                    }else{
                 	   t.show();
                    }
                    break;

                case 2:
                    dismissDialog(DIALOG_LOADING);
                    break;
                
                default:
                    break;
            }
        };
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);

        cardService = CardServiceImpl.getInstance(this);

        initViews();
        setListeners();

        loadCardsFromIntent();
    }

    private void initViews(){
    	cardView = (InfiniteCardView) findViewById(R.id.card_view);
        clickView = findViewById(R.id.view_click);

        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("我的电子卡");
        titleText.setVisibility(View.VISIBLE);

        leftButton = (LinearLayout) findViewById(R.id.left_title_btn);

        rightTitleText = (TextView) findViewById(R.id.right_title_text);
        rightTitleText.setVisibility(View.VISIBLE);
        // A large "+" in the right title slot acts as the add-card button.
        rightTitleText.setText("+");
        rightTitleText.setTextSize(28);

    	previewImage = (ImageView) findViewById(R.id.img_preview);
    	nextImage = (ImageView) findViewById(R.id.img_next);
    	allImage = (ImageView) findViewById(R.id.img_all);
    }

    private void setListeners(){
    	leftButton.setOnClickListener(this);
    	previewImage.setOnClickListener(this);
    	nextImage.setOnClickListener(this);
        allImage.setOnClickListener(this);

    	rightTitleText.setOnClickListener(new View.OnClickListener() {
	        @Override
	        @Instrumented
	        public void onClick(View v) {
	            VdsAgent.onClick(this, v);
	    		Intent intent = new Intent();
	            intent.setClass(CardListActivity.this, BindCardActivity.class);
	            // The bind screen gets the displayed cards and the phone number stored under
	            // "inhon2phone"; its result is handled in onActivityResult by result code only.
	            intent.putExtra("cardList", displayCards);
	            intent.putExtra("phoneNum", sharedPreferences.getString("inhon2phone", null));
	            startActivityForResult(intent, 5);
    		}
    	});

        cardView.setCardAnimationListener(new InfiniteCardView.CardAnimationListener() {

        	
			@Override
			public void onAnimationStart() {

			}

			@Override
			public void onAnimationEnd() {

			}

			// The only listener callback with an effect.
			@Override
			public void onCardChanged(int cardIndex) {
				currentIndex = cardIndex;
			}
		});

        clickView.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
			    VdsAgent.onClick(this, v);
			    Intent intent = new Intent(CardListActivity.this, MyCardDetailActivity.class);
                intent.putExtra("cardList", displayCards);
                intent.putExtra("currentindex", currentIndex);

                UtilMethod.startActivityFromView(CardListActivity.this, intent, clickView, R.color.white_half_truslant);
			}
		});
    }

    /**
     * Reads only when extras exist; otherwise cards stays empty and refreshCards is not reached.
     */
    private void loadCardsFromIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            cards = (ArrayList<Card>) getIntent().getExtras().getSerializable("cardList");
            refreshCards();
        }
    }

    /**
     * An empty list leaves the previous display and adapter untouched; otherwise the sorted cards
     * go into a new adapter set on the stack.
     */
    private void refreshCards(){
        if (cards.size() > 0) {
            displayCards.clear();

            // Card number saved under "defcardno", or null when none is stored, in which case no
            // card is put first.
            String defaultCard = UtilMethod.getStringSP(this, "defcardno", (String) null);
            displayCards.addAll(sortCards(defaultCard));

            cardAdapter = new CardStackAdapter(this, displayCards);
            cardView.setAdapter(cardAdapter);
        }
    }

    /**
     * Sorts cards in place with SortCardListClass, then splits them into three groups kept in that
     * order. Example: C1 (SSV "0"), C2 (the default number), C3 (SSV "1") give C2, C3, C1. A card
     * with empty or null SSV counts as ordinary.
     */
    private ArrayList<Card> sortCards(String defaultCard) {
        ArrayList<Card> resultLst = new ArrayList<Card>();

        Collections.sort(cards, new SortCardListClass());

        ArrayList<Card> defaultCardLst = new ArrayList<Card>();
        ArrayList<Card> ssvCardLst = new ArrayList<Card>();
        ArrayList<Card> otherCardLst = new ArrayList<Card>();

        for (Card card : cards) {
            // Requires a non-null card number on every card whenever a default number is stored.
            if (defaultCard != null && card.getCardNo().equals(defaultCard)) {
                // Inserting at index 0 puts a later match ahead of an earlier one if several cards
                // share the default number.
                defaultCardLst.add(0, card);
            } else
                if (!TextUtils.isEmpty(card.getSSV()) && card.getSSV().equals("0")) {
                    ssvCardLst.add(card);
                } else
                    if (!TextUtils.isEmpty(card.getSSV()) && card.getSSV().equals("0")) {
                    } else {
                        otherCardLst.add(card);
                    }
        }

        resultLst.addAll(defaultCardLst);
        resultLst.addAll(otherCardLst);
        resultLst.addAll(ssvCardLst);

        return resultLst;
    }

    /**
     * Static, so it holds the activity through an explicit field; it receives the activity's
     * displayCards list itself.
     */
    private static class CardStackAdapter extends BaseAdapter {

        public CardListActivity activity;
        public ArrayList<Card> cards;

        CardStackAdapter(CardListActivity activity, ArrayList<Card> cards) {
            super();
            this.activity = activity;
            this.cards = cards;
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycles the passed view when given one; child views are looked up again on every
            // call.
            if (view == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                view = layoutInflater.inflate(R.layout.item_card_list, parent, false);
            }

            TextView title = (TextView) view.findViewById(R.id.txt_title);
            TextView txtActive = (TextView) view.findViewById(R.id.txt_active);
            TextView overage = (TextView) view.findViewById(R.id.overage);
            ImageView imgView = (ImageView) view.findViewById(R.id.img_view);
            TextView cardNo = (TextView) view.findViewById(R.id.card_no);
            TextView txtMore = (TextView) view.findViewById(R.id.txt_more);

            TextView txtIndex = (TextView) view.findViewById(R.id.txt_index);

            final Card card = cards.get(position);

            title.setText(card.getCardProduct());

            card.getAllowRedeem();

            // SSV "0" hides the balance line; otherwise the label shows the overage and gift
            // overage, with the parentheses combining them before they join the label text.
            if (!TextUtils.isEmpty(card.getSSV()) && card.getSSV().equals("0")) {
                overage.setVisibility(View.GONE);
            } else {
                overage.setVisibility(View.VISIBLE);
                overage.setText("储值余额：" + "¥" + (card.getOverage() + card.getGiftOverage()));
            }

            loadCardImage(activity, view, imgView, card.getCardUrl());

            cardNo.setText(UtilMethod.getCardNoShowFormat(card.getCardNo(), false));

            // Shows a 1-based position, e.g. position 0 of 3 cards reads "1 / 3".
            txtIndex.setText((position + 1) + " / " + cards.size());

            // Tapping the activate text on a card starts fetchCards for that card's number.
            txtActive.setOnClickListener(new View.OnClickListener() {
                
                @Override
                @Instrumented
                public void onClick(View arg0) {
                    VdsAgent.onClick(this, arg0);
                	activity.fetchCards(card.getCardNo());
                }
            });

            return view;
        }
        
        /**
         * Loads the card image as a bitmap, with the same drawable as placeholder and error image.
         * When the image is ready, it is sized to four fifths of the item view's measured width,
         * keeping its aspect ratio. Example: width 500 and a 300x200 bitmap give 400 wide and
         * 400*200/300 = 266 high, using integer division. An unmeasured view (width 0) yields a
         * zero size.
         */
        private void loadCardImage(final BaseActivity activity, final View view, final ImageView imgView, String cardUrl) {

            Glide.with(activity).asBitmap().load(cardUrl).placeholder(R.drawable.home_sm_def_img).error(R.drawable.home_sm_def_img).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    int contentWidth = view.getMeasuredWidth();

                    android.view.ViewGroup.LayoutParams params = imgView.getLayoutParams();
                    params.width = contentWidth * 4 / 5;
                    params.height = contentWidth * 4 / 5 * resource.getHeight() / resource.getWidth();
                    imgView.setLayoutParams(params);
                    imgView.setImageBitmap(resource);
                }
            });
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Closes without setting a result, unlike a back press, which returns displayCards.
            case R.id.left_title_btn:
                finish();
                break;

            case R.id.img_preview:
                // Preview needs at least one card and brings the last card to the front, while
                // next needs two and brings the second card forward. Each sets its animation
                // before moving the stack.
                if (cardAdapter != null && cardAdapter.getCount() > 0) {
                    setFrontAnimation();
                    cardView.bringCardToFront(cardAdapter.getCount()-1);
                }
                break;

            case R.id.img_next:
                if (cardAdapter != null && cardAdapter.getCount() > 1) {
                    setBackAnimation();
                    cardView.bringCardToFront(1);
                }
                break;

            case R.id.img_all:
                Intent intent = new Intent();
                intent.setClass(CardListActivity.this, MyCardActivity.class);
                // Sends the full cards list, not displayCards; a 1001 result with a new "cardList"
                // replaces it.
                intent.putExtra("cardList", cards);
                intent.putExtra("isFlagActivation", true);
                intent.putExtra("isToJiXiang", true);
                startActivityForResult(intent, 0);
                break;

            default:
                break;
        }
    }

    
    /**
     * Network state 0 posts only the error message. Otherwise a loading dialog opens and
     * activation runs on a worker thread, which posts 0 then 2 on success, 1 then 2 on an
     * exception, and 2 twice on an empty result. The handler processes these in order, so the
     * stack is rebuilt before the dialog is dismissed.
     */
    public void fetchCards(final String cardNo){
        final String userId=UtilMethod.getUid(this);
        final String token=UtilMethod.getSPToken(this);
        if (NetworkDetector.getNetworkState(this)!=0) {
            showDialog(DIALOG_LOADING);
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        // The service result is cast to ArrayList and stored in the shared field
                        // before message 0 is sent.
                        fetchedCards=(ArrayList<Card>) cardService.activateCard(CardListActivity.this, token, cardNo, userId);
                        if(fetchedCards!=null && fetchedCards.size()>0){
                            handler.sendEmptyMessage(0);
                        }else{
                            handler.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    }finally{
                        handler.sendEmptyMessage(2);
                    }
                }
                
            }.start();
        }else{
            handler.sendEmptyMessage(1);
        }
    }


    /**
     * Dispatches on resultCode and ignores results with no data. A bind success forwards the bound
     * card and memberId to this screen's own caller and closes it. A 1001 result replaces cards
     * and rebuilds the stack.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
    	if(data != null){
        	if(resultCode==CommonUris.BIND_CARD_SUCCESS){
        		Intent it = new Intent();
        		it.putExtra("card",(Card) data.getSerializableExtra("card"));
        		it.putExtra("memberId",data.getStringExtra("memberId"));
        		setResult(CommonUris.BIND_CARD_SUCCESS, it);
        		finish();
        	}else if (resultCode == 1001) {
        	    cards = (ArrayList<Card>) data.getExtras().getSerializable("cardList");
                refreshCards();
            }
    	}
    }


    /**
     * Front animation: linear timing, the library's default transformers, and a clickable stack.
     */
    private void setFrontAnimation(){
        cardView.setClickable(true);
        cardView.setAnimType(0);
        cardView.setAnimInterpolator(new LinearInterpolator());

        cardView.setTransformerToFront(new DefaultTransformerToFront());
        cardView.setTransformerToBack(new DefaultTransformerToBack());
        cardView.setZIndexTransformerToBack(new DefaultZIndexTransformerCommon());
    }

    /**
     * Back animation: a non-clickable stack, animation type 2, an overshoot interpolator and
     * custom transformers for moving a card backward.
     */
    private void setBackAnimation(){
        cardView.setClickable(false);
        cardView.setAnimType(2);
        cardView.setAnimInterpolator(new OvershootInterpolator(-8));

        cardView.setTransformerToFront(new com.libray.infinitecards.transformer.DefaultCommonTransformer());

        cardView.setTransformerToBack(new com.libray.infinitecards.AnimationTransformer() {

            @Override public void transformAnimation(View view, float percent, int transformOrientation, int x, int y, int index) {
                // Scale shrinks with depth y and shifts toward the target index as percent grows.
                // Example: y=2, index=1, percent=0.5 gives 1*0.05 + 0.6 = 0.65.
                float f_s = ((y - index) * (0.1f * percent) + (0.8f - y * 0.1f));
                ViewHelper.setScaleX(view, f_s);
                ViewHelper.setScaleY(view, f_s);

                // During the first half the card swings out sideways and tilts. In the second half
                // it returns, so rotation is -22.5 degrees on both sides of percent 0.5 and is
                // back to 0 at percent 1.
                if (percent < 0.5) {
                    ViewCompat.setTranslationX(view, transformOrientation * percent * 1.5f);
                    ViewCompat.setRotation(view, -45 * percent);
                } else {
                    ViewCompat.setTranslationX(view, transformOrientation * 1.5f * (1 - percent));
                    ViewCompat.setRotation(view, -45 * (1 - percent));
                }
            }

            @Override public void transformInterpolatedAnimation(View translateView, float percent, int transformOrientation, int x, int y, int index) {
                // Reduces to 0.1*y - 0.1*percent*(y - index). Example: y=2, index=1, percent=0
                // gives 0.2, which scales the vertical offset below.
                float alpha = 0.8f - (0.8f - y * 0.1f + 0.1f * percent * (y - index));
                ViewHelper.setTranslationY(translateView, -x * 0.5f * alpha - (0.02f * y - 0.02f * percent * (y - index)) * transformOrientation);
            }
        });

        cardView.setZIndexTransformerToBack(new com.libray.infinitecards.ZIndexTransformer() {

            @Override
            public void transformAnimation(CardItem cards, float percent, int transformOrientation, int x, int y, int index) {
                // Before halfway the card stacks by its old depth y, and after halfway by its new
                // index. For example, 1.02 for y=2 becomes 1.00 for index 0, so the stacking order
                // flips mid-animation.
                if (percent < 0.5f) {
                    cards.zIndex = 1f + 0.01f * y;
                } else {
                    cards.zIndex = 1f + 0.01f * index;
                }
            }

            @Override
            public void transformInterpolatedAnimation(CardItem cards, float percent, int transformOrientation, int x, int y, int index) {
            }
        });
    }

    @Override
    public void onRefreshData() {
    }

    @Override
    public void onBackPressed() {
        // Back returns the displayed list to the caller instead of closing plainly.
        finishWithResult();
    }

    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("cardList", displayCards);
        this.setResult(CommonUris.MY_CARDLIST_FINISH, intent);

        finish();
    }

    /**
     * Analytics session timing: MobclickAgent's onResume here is paired with its onPause below.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
