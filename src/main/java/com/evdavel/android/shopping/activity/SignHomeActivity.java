/*
 * Shows the daily sign-in home: progress across the sign-in period, the award list,
 * recommendations and reminder state, and lets the member sign in. loadData calls
 * requestSignInfo(false) for the home info, and the sign button calls requestSignInfo(true), which
 * posts checkinSign to the check-in endpoint instead. Both responses go through SignHomeCallback,
 * which parses checkinInfo into signData. showSignInfo and populateLists then redraw the images,
 * buttons and adapters, and show a dialog when an award was won. signData is the shared state that
 * the click handlers and onActivityResult read or update; before the first successful load it is
 * null, and they fall back to empty strings or do nothing.
 */
package com.evdavel.android.shopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.adapter.WinAwardsAdapter;
import com.evdavel.android.shopping.adapter.SignDaysAdapter;
import com.evdavel.android.shopping.adapter.RecommendAdapter2;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.model.SignHomeData;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.view.HorizontalListView;
import com.solrito.commons.commonwidget.NoScrollListview;
import com.evdavel.android.view.StrokeTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignHomeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backButton;
	private TextView titleText;
	private TextView rightTitleText;
	
	private LinearLayout noDataLayout;
	private ImageView noDataImage;
	private TextView noDataText;
	private ScrollView scrollView;
	
	private LinearLayout signAlertLayout;
	private ImageView alertCheckImage;
	
	private ImageView backgroundImage;
	private ImageView titleImage;	
	private TextView signInfoText;
	private StrokeTextView signDayText;	
	private HorizontalListView signList;
	private HorizontalListView awardsList;
	private LinearLayout recommendLayout;
	private NoScrollListview recommendList;
	private ImageView alertButton;
	private ImageView awardsButton;
	
	private SignHomeData signData;
	private SignDaysAdapter signDaysAdapter;
	private WinAwardsAdapter winAwardsAdapter;
	private RecommendAdapter2 recommendAdapter;
	
	/**
	 * Reminder time from the last load; replaced by the settings screen's reply and passed back to
	 * that screen when it is opened again.
	 */
	private String remindTime = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_home);
		
		initViews();
		bindListeners();
		loadData();
	}
	
    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.left_title_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        rightTitleText = (TextView) findViewById(R.id.right_title_text);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataImage = (ImageView) findViewById(R.id.img_view);
        noDataText = (TextView) findViewById(R.id.txt_view);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        
        signAlertLayout = (LinearLayout) findViewById(R.id.ll_sign_alert);
        alertCheckImage = (ImageView) findViewById(R.id.img_sign_check);
        
        backgroundImage = (ImageView) findViewById(R.id.img_bg);
        titleImage = (ImageView) findViewById(R.id.img_top);
        signInfoText = (TextView) findViewById(R.id.txt_sign_info);
        signDayText = (StrokeTextView) findViewById(R.id.txt_sign_day);
        signList = (HorizontalListView) findViewById(R.id.list_sign);
        awardsList = (HorizontalListView) findViewById(R.id.list_sign_awards);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommends);
        recommendList = (NoScrollListview) findViewById(R.id.list_recommend);
        alertButton = (ImageView) findViewById(R.id.btn_alert);
        awardsButton = (ImageView) findViewById(R.id.btn_awards);
        
        // The sign-day counter uses a font loaded from the app's assets; if the file is missing,
        // createFromAsset throws.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/Charter_Black_Italic_BT.TTF");
        signDayText.setTypeface(typeface);
    }

    private void bindListeners() {
    	backButton.setOnClickListener(this);
    	rightTitleText.setOnClickListener(this);
    	alertButton.setOnClickListener(this);
    	awardsButton.setOnClickListener(this);
    	signAlertLayout.setOnClickListener(this);
    }

    private void loadData() {
        titleText.setText(getString(R.string.sign_home));
        rightTitleText.setText(getString(R.string.sign_rule));
        
        // Without a connection no request is made, and the no-network state replaces the scroll
        // view.
        if (UtilMethod.isNetConnect(this)) {
        	requestSignInfo(false);
        } else {
        	noDataLayout.setVisibility(View.VISIBLE);
	        scrollView.setVisibility(View.GONE);
	        noDataImage.setImageResource(R.drawable.icon_net_error);
	        noDataText.setText(getString(R.string.error_net_connect));
        }
    }
    
    /**
     * 签到主页信息
     */
    private void requestSignInfo(Boolean sign) {
    	// The dialog is shown here for both kinds of request, and every callback path dismisses
    	// it.
    	showLoadingDialog();
    	
    	JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("memberId", preferences.getString("inhon2memberid", ""));
			jsonObject.put("token", UtilMethod.getSPToken(this));
			// Only a sign-in request carries checkinSign, and the same flag selects the check-in
			// endpoint below.
			if (sign) {
				jsonObject.put("checkinSign", "1");
			}
			jsonObject = UtilMethod.putCommonParams(this, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpRequest request = new HttpRequest();
		request.setRequest(
				sign ? ApiConstants.SIGN_CHECKIN : ApiConstants.SIGN_HOME_INFO, 
				jsonObject.toString());
		request.execute(new SignHomeCallback(this, sign));
    }
    
    /**
     * refresh holds the sign flag, which is true when this response answers a sign-in.
     */
    class SignHomeCallback extends BaseCallback {
		BaseActivity activity;
		Boolean refresh;
		
		public SignHomeCallback(BaseActivity activity, Boolean refresh) {
			this.activity = activity;
			this.refresh = refresh;
		}
		
		@Override
		public void onSuccess(JSONObject jObject) {
			activity.dismissLoadingDialog();
			
			String respCode = "";
			String checkinInfo = "";	
			// If either field is absent, the JSONException is only logged. A missing respCode
			// stays empty and falls through to the load-failed view.
			try {
				respCode = jObject.getString("respCode");
				checkinInfo = jObject.getString("checkinInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if ("00".equals(respCode)) {
				// An empty checkinInfo makes Gson return null, which leads to the no-data view.
				SignHomeData data = new Gson().fromJson(checkinInfo, SignHomeData.class);
				if (null == data) { 
						noDataLayout.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
				        noDataImage.setImageResource(R.drawable.no_datas_img);
				        noDataText.setText(getString(R.string.error_no_data));
				} else {
		        	
		        	noDataLayout.setVisibility(View.GONE);
		        	scrollView.setVisibility(View.VISIBLE);
		        	
		        	// After a sign-in, the recommendations from the earlier load are carried over
		        	// onto the new data, replacing those in the check-in response.
		        	if (refresh && signData != null) {
		        		data.setRecommends(signData.getRecommends());
		        		signData = data;
		        	} else {
		        		signData = data;
		        	}
		        	
		        	showSignInfo(refresh);			
				}
			} else if ("CNT".equals(respCode)) {
				noDataLayout.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
		        noDataImage.setImageResource(R.drawable.icon_empty_activity);
		        noDataText.setText(getString(R.string.error_empty_activity));
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
		        noDataImage.setImageResource(R.drawable.icon_load_failed);
		        noDataText.setText(getString(R.string.error_load_failed));
			}			
		}
		
		@Override
		public void onFailure() {
			activity.dismissLoadingDialog();
			noDataLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
	        noDataImage.setImageResource(R.drawable.icon_load_failed);
	        noDataText.setText(getString(R.string.error_load_failed));
			UtilMethod.handDefaultFailRequest(activity);
		}
	};
		
	/**
     * 签到信息展现
     */
    private void showSignInfo(Boolean sign) {
    	if (signData != null) {
    		//标题和背景图
        	if (signData.getBgTitleImg() != null && !"".endsWith(signData.getBgTitleImg())) {
        		// Loaded as a bitmap so its size is known. The title image is set to four fifths
        		// of the screen width, and its height keeps the bitmap's aspect ratio.
        		Glide.with(this)
        		 .asBitmap()
        		 .load(signData.getBgTitleImg())
        		 .placeholder(R.drawable.sign_top)
        		 .error(R.drawable.sign_top)
        		 .into(new SimpleTarget<Bitmap>() {
        			 
                     @Override
                     public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                         int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                         ViewGroup.LayoutParams params = titleImage.getLayoutParams();
                         params.width = screenWidth * 4 / 5;
                         // Integer arithmetic runs left to right. Example: a 1080-pixel screen
                         // gives a width of 864, and a 400x200 bitmap then gives a height of
                         // 864*200/400 = 432.
                         params.height = screenWidth * 4 / 5 * (bitmap.getHeight())/bitmap.getWidth();
                         titleImage.setLayoutParams(params);
                         titleImage.setImageBitmap(bitmap);
                     }
                 });       	
        	}
        	
        	if (signData.getBackgroundImg() != null && !"".endsWith(signData.getBackgroundImg())) {
        		Glide.with(this)
        		 .load(signData.getBackgroundImg())
        		 .placeholder(R.drawable.bg_sign)
        		 .error(R.drawable.bg_sign)
        		 .into(backgroundImage);  // 显示图片的ImageView  
        	}
    		    		
    		//提醒设置
            remindTime = signData.getRemindDate();
            // Once signed in, the sign button is disabled so it cannot post another check-in.
            if (signData.getIsCheckin()) { //已签状态
            	alertButton.setImageResource(R.drawable.sign_checked);
            	alertButton.setEnabled(false);
            	// The points are appended only when sendIntegral is non-null, non-empty and not
            	// "0".
            	if (signData.getSendIntegral() != null
    					&& !"".equals(signData.getSendIntegral())
    					&& !"0".equals(signData.getSendIntegral())) {
            		signInfoText.setText("签到成功: +" + signData.getSendIntegral() + "积分");
            	} else {
            		signInfoText.setText("签到成功");
            	}
            	signInfoText.setVisibility(View.VISIBLE);
            } else { // 未签状态
            	alertButton.setEnabled(true);
            	alertButton.setImageResource(R.drawable.sign_check);
            	signInfoText.setVisibility(View.GONE);
            }
            // Status "1" shows the reminder-on icon; any other non-null value shows the off icon.
            if (signData.getRemindStatus().equals("1")) {//开启签到提醒
            	alertCheckImage.setImageResource(R.drawable.sign_alert_checked);
            } else {//关闭签到提醒
            	alertCheckImage.setImageResource(R.drawable.sign_alert_check);
            }
            
    		//填充列表
        	populateLists();
        	
        	//浮动位置
        	scrollView.smoothScrollTo(0, 20);
    	}
    }
    
    /**
     * 填充列表
     */
    private void populateLists() {
        // Both counts are numeric strings parsed with Integer.parseInt, so a non-numeric value
        // throws. A period of 7 builds the entries "0" to "6", which go to the adapter together
        // with checkinDay.
        int checkinDay = Integer.parseInt(signData.getCheckinDay());// 累计签到天数 
        final int period = Integer.parseInt(signData.getPeriod());// 签到周期(天) 
        List<String> dayList = new ArrayList<String>();
        for (int i = 0; i < period; i++) {
        	dayList.add("" + i);
        }        
        // The day adapter is kept across loads and only given fresh data.
        if (null == signDaysAdapter) {
        	signDaysAdapter = new SignDaysAdapter(this);
        }
        signDaysAdapter.setData(dayList, checkinDay);
        signList.setAdapter(signDaysAdapter);
        // The scroll runs 400 ms later. It measures the second item with a zero (unspecified) spec
        // to get its width, so it needs a period of at least two days.
        new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				//跳转
				ListAdapter adapter = signList.getAdapter();
				if (adapter != null) {
					int h = 0;
					View listItem = adapter.getView(1, null, signList);
					listItem.measure(h, h);
					int offsetDay = checkinDay;
					if (checkinDay < 4) offsetDay = 0; // 小于4天不偏移
		        	// Example: an item width of 200 and checkinDay 6 scroll by (200-80)*5 = 600
		        	// pixels. checkinDay 3 is set to 0, and any offset of one or less scrolls to
		        	// 0.
		        	signList.scrollTo(
		        			(listItem.getMeasuredWidth() - 80)
		        			* (offsetDay - 1 > 0 ? offsetDay - 1 : h));
				}
			}        	
        }, 400);
        
        // Rebuilt on every load, so it carries the current checkinDay.
        winAwardsAdapter = new WinAwardsAdapter(this, checkinDay);
        winAwardsAdapter.setData(signData.getWinAwards());
        awardsList.setAdapter(winAwardsAdapter);
        
        // The recommendation adapter is rebuilt on each load; a null or empty list hides the whole
        // section.
        if (signData.getRecommends() != null && signData.getRecommends().size() != 0) {
        	recommendLayout.setVisibility(View.VISIBLE);
        	recommendAdapter = new RecommendAdapter2(this, signData.getRecommends());
        	recommendList.setAdapter(recommendAdapter);
        } else {
        	recommendLayout.setVisibility(View.GONE);
        }
        
        // Shows the raw checkinDay string, the same value parsed above.
        signDayText.setText(signData.getCheckinDay());
        
        //签到奖励弹出层
        if (signData.getIsAward()) { //签到奖励，中奖
        	// When the response reports a won award, a dialog shows its type, title, quantity and
        	// the check-in id.
        	DialogUtils.showAwardDialog(this,
        			signData.getAwardType(),
        			signData.getAwardTitle(),
        			signData.getAwardQty(),
        			signData.getId());
        }
    }
    
	/**
	 * Left empty; the page reloads only after a sign-in.
	 */
	@Override
	public void onRefreshData() {
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch(v.getId()) {
		case R.id.left_title_btn:
			finish();
			break;
		case R.id.right_title_text:
			// The rules dialog opens only after data has loaded; a null description shows as empty
			// text.
			if (null != signData) {
				showTipDialog(
						getString(R.string.sign_rule),
						signData.getDescription() == null ? "" : signData.getDescription());
			}
			break;
		case R.id.ll_sign_alert:
			// The settings screen gets the check-in id, reminder time and status, with empty
			// strings before anything has loaded. Request code 1001 links its reply to
			// onActivityResult.
			Intent settingIntent = new Intent(SignHomeActivity.this, SignAlertActivity.class);
			settingIntent.putExtra("checkinId", signData == null ? "" : signData.getId());
			settingIntent.putExtra("remind_time", remindTime);
			settingIntent.putExtra("remind_status", signData == null ? "" : signData.getRemindStatus());
			startActivityForResult(settingIntent, 1001);
			break;
		case R.id.btn_alert:
			// Posts a check-in; its reply redraws the page with the earlier recommendations kept.
			requestSignInfo(true);
			break;
		case R.id.btn_awards:
			Intent awardsIntent = new Intent(SignHomeActivity.this, SignAwardsActivity.class);
			// Opens the awards list with the current check-in id, or an empty one before data has
			// loaded.
			awardsIntent.putExtra("checkinId", signData == null ? "" : signData.getId());
			startActivity(awardsIntent);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Only an OK reply to request 1001 that carries data is handled. The new status is stored
		// on signData, so later taps pass it back to the settings screen.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK && intent != null) {
            remindTime = intent.getStringExtra("remind_time");
            String remindStatus = intent.getStringExtra("remind_status");
            if (signData != null) {
            	signData.setRemindStatus(remindStatus);
            }
            // A null status in the reply counts as off, since "1".equals(null) is false.
            if ("1".equals(remindStatus)) {//开启签到提醒
            	alertCheckImage.setImageResource(R.drawable.sign_alert_checked);
            } else {//关闭签到提醒
            	alertCheckImage.setImageResource(R.drawable.sign_alert_check);
            }
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
}
