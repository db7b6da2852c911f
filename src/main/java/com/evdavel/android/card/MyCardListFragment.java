/*
 * Shows the membership card list for MyCardActivity, using the activity's card list as the
 * adapter's data, under a title bar. Both the title's right text and the add-card row open a
 * bind-card web page and set isToBind. When the fragment next resumes, it clears that flag and
 * asks the activity to fetch cards and balances again. So a reload happens only after a trip to
 * the binding page, not on every resume.
 */
package com.evdavel.android.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evdavel.android.R;
import com.evdavel.android.dynamic.payway.logic.PayWayRequest;
import com.evdavel.android.net.NewUrls;
import com.evdavel.android.view.titlebar.UnityTilterBar;
import com.evdavel.android.web2.WebActivity;
import com.solrito.commons.api.EnvType;

/**
 * 描述：我的会员卡
 */
public class MyCardListFragment extends Fragment {
	private UnityTilterBar utb;
	private ListView cardListView;
	private CardListAdapter adapter;
	private MyCardActivity activity;
	private PayWayRequest payWayRequest;
	private LinearLayout usedCardLayout,ll_bindCard;
	private boolean isToBind=false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_my_cardlist, null);

		utb=v.findViewById(R.id.utb);
    	// The hosting context must be a MyCardActivity, or this cast throws.
    	activity = (MyCardActivity) inflater.getContext();
    	payWayRequest=new PayWayRequest();
    	usedCardLayout=v.findViewById(R.id.usedCardLayout);
    	// The used-card row starts hidden, and nothing in this fragment shows it again.
    	usedCardLayout.setVisibility(View.GONE);
		ll_bindCard=v.findViewById(R.id.ll_addnewcard);
    	adapter=new CardListAdapter(activity, activity.getCardList());
    	cardListView= v.findViewById(R.id.card_list);
    	cardListView.setAdapter(adapter);
		setView();
    	setListener();


        return v;
    }
	
    private void setListener(){
		utb.setLeftImageOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		utb.setRightTextOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toBindcardActivity();
			}
		});
		ll_bindCard.setOnClickListener(v->{
			toBindcardActivity();
		});

		usedCardLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

    }
    
    private void setView(){
    	utb.setMidText("我的集享卡");
		utb.setRightText("绑定新卡");
		utb.setRightTextVisible(View.VISIBLE);
		utb.setRightImgVisible(View.GONE);
    }

    @Override
	public void onResume() {
		super.onResume();
		if(isToBind){
			isToBind=false;
			requestCard();
		}
	}
    
	private void toBindcardActivity(){
		String url;
		// Release builds use the production host. Every other environment uses the UAT host.
		if(EnvType.belongToRelease()){
			url= NewUrls.INSTANCE.getWebUrl("https://app-activity.store.example/vue3/bindGiftCard");
		}else{
			url= NewUrls.INSTANCE.getWebUrl("https://app-uat-activity.store.example/vue3/bindGiftCard");
		}
		// Set before the web page starts, so the onResume that follows its return triggers the
		// reload.
		isToBind=true;
		WebActivity.start(getActivity(),url,"");

	}
    
    /**
     * Leaves the fetch and any list update to the activity.
     */
    private void requestCard(){
		activity.getCardAndBalance();
	}


	
}
