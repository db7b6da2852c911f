/*
 * Shows one promotional activity: onCreate reads the activityId extra and wires the views,
 * loadActivityDetail requests the details, and showDetails fills the header image, name and HTML
 * body from the reply. The reply's button type and value are stored in btnType and btnValue. The
 * action button and the header image share them, and both pass them to
 * HomeFragment.homeInstance.openPageByType. Links tapped inside the HTML body are not followed in
 * place but opened in WebActivity.
 */
package com.evdavel.android.shopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.shopping.model.ActDetailsBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.ImgParaCusByWinUtil;
import com.evdavel.android.web2.WebActivity;

import java.util.HashMap;

/**
 * 活动详情
 */
public class ActDetailActivity extends BaseActivity {
	
	//顶部图片
	private ImageView topImage;
	//活动名称
	private TextView nameText;
	//执行按钮
	private Button actionButton;
	//内容
	private WebView contentWebView;
	//图片布局
	private LinearLayout topLayout;
	
	//返回的活动详细信息
	private  ActDetailsBean.ActivityInfo activityInfo;
	/**
	 * Taken from the "activityId" intent extra and sent unchanged as the request parameter; it
	 * stays null if the extra is absent.
	 */
	private String activityId;
	/**
	 * -1 means no action: both click handlers do nothing until showDetails parses a non-blank
	 * button type.
	 */
	int btnType = -1;
	String btnValue;
	/**
	 * Only the first image is displayed, and it becomes the header.
	 */
	private ActDetailsBean.ActivityImageList[] imageList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity();
		setContentLayout(R.layout.act_adv_detail_activity);
		
		TextView titleText=(TextView)findViewById(R.id.title_text);
		titleText.setText(getResources().getString(R.string.activity_details));
		findViewById(R.id.right_title_btn).setVisibility(View.GONE);
		
		topImage=(ImageView)findViewById(R.id.topic_img);
		nameText=(TextView)findViewById(R.id.actname_text);
		actionButton=(Button)findViewById(R.id.button);
		contentWebView=(WebView)findViewById(R.id.actmessage_text);
		contentWebView.getSettings().setSavePassword(false);
		contentWebView.setWebViewClient(webViewClient);
		topLayout=(LinearLayout)findViewById(R.id.top_ll);
		
		if(getIntent()!=null){
			activityId=getIntent().getStringExtra("activityId");
		}

		//返回按钮
		findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//执行按钮
		actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Requires a parsed btnType and a live static HomeFragment.homeInstance. The type
				// is passed as a string, so 3 becomes "3", together with btnValue and fixed empty
				// or false values for the other arguments.
				if(btnType!=-1&&HomeFragment.homeInstance!=null){
					HomeFragment.homeInstance.openPageByType(""+btnType, btnValue, "",false,"","","");
				}
				
			}
		});
		loadActivityDetail();
		UtilMethod.umengSelfEvent((Activity) this, "NKB037");
	}
	
	
	/**
	 * 绑定点击事件
	 */
	private void setImageClickListener(){
		// Called from showDetails only when the reply names a button, so the header image acts as
		// a second trigger for the same action.
		topImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(btnType!=-1&&HomeFragment.homeInstance!=null){
					HomeFragment.homeInstance.openPageByType(""+btnType, btnValue, "",false,"","","");
				}
				
			}
		});
	}
	
	@Override
	public void onRefreshData() {
		
	}
	
	private WebViewClient webViewClient = new WebViewClient(){
		 @Override
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {					
			 // Every URL the body navigates to starts WebActivity with that URL and, once details
			 // are loaded, the activity name as its title. Returning true keeps the WebView from
			 // loading the URL itself.
			 Intent intent = new Intent(ActDetailActivity.this,
						WebActivity.class);
				if(activityInfo!=null){
				 intent.putExtra("title",activityInfo.getActivityName() );
				}
				intent.putExtra("url", url);
				startActivity(intent);
				return true;
		    }
		};
		
	
	/**
	 * 显示活动详情
	 */
	public void  showDetails(ActDetailsBean data){
		// Only result "0" renders the details; any other result shows a reminder dialog with the
		// server's message. A "0" reply without activity info renders nothing and shows no dialog.
		if ("0".equals(data.getResult())) {
			activityInfo=data.getActivityInfo();
				if(data.getActivityInfo()!=null){
					this.imageList=data.getActivityInfo().getActivityImageList();
					// With no image list, or an empty one, the header keeps its layout default and
					// is not resized.
					if (this!=null&&!this.isFinishing()&&imageList!=null&& imageList.length > 0) {
						
							ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(ActDetailActivity.this,topImage,imageList[0].getUrl(), R.drawable.home_sm_def_img);
							 ImgParaCusByWinUtil.viewOfHeiAndWidthMethods(ActDetailActivity.this, topImage, 1, Float.valueOf("1.7"), Float.valueOf("1"));
						}
					nameText.setText(activityInfo.getActivityName());
					contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
					// The body is an HTML string from the reply, loaded with a null base URL
					// rather than fetched from a URL.
					contentWebView.loadDataWithBaseURL(null, activityInfo.getActivityMessage(), "text/html", "UTF-8", null);
					
					// A blank btnType keeps the previous value, initially -1, which does nothing. A
					// non-numeric value makes Integer.parseInt throw NumberFormatException.
					if (!TextUtils.isEmpty(activityInfo.getBtnType())) {
						btnType = Integer
								.parseInt(activityInfo.getBtnType());
					}
					btnValue = activityInfo.getBtnValue();
					// A blank button name hides the action button, and the header image gets no
					// click handler from this call.
					if (!TextUtils.isEmpty(activityInfo.getBtnName())) {
						actionButton.setVisibility(View.VISIBLE);
						actionButton
								.setText(activityInfo.getBtnName());
						setImageClickListener();
					} else {
						actionButton.setVisibility(View.GONE);
					}
				}
			
		} else {
			showTipDialog(getResources().getString(R.string.reminder),
					data.getMessage());
		}
	}
	
	/**
	 * 促销活动详情
	 */
	public void loadActivityDetail(){
		// The success callback casts the parsed result to ActDetailsBean and passes it to
		// showDetails. The error callback does nothing, so a failed load leaves the screen
		// unfilled.
		HashMap<String, String> hMap = new HashMap<String, String>();
		hMap.put("activityId", activityId);
		ApiRequest apiRequest = new ApiRequest(ActDetailActivity.this,
				ApiConstants.ACTIVITY_DETAIL, hMap,
				new ActDetailsBean(), new ApiRequest.SuccessListener3() {

					@Override
					public void onSuccess(Object data) {
						showDetails((ActDetailsBean) data);
					}

				}, new ApiRequest.ErrorListener() {

					@Override
					public void onError(RequestError error) {

					}
				}, true);
		addRequest(apiRequest);
	}
}
