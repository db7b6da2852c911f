/*
 * Shows an about screen: onCreate builds the layout, initViews prepares a cancelable loading
 * dialog, the version label and the back button, and loadAboutInfo then requests the about-us
 * content and fills the description and logo views from the reply. The description, logo and logo
 * title keep whatever visibility the layout gives them and are set visible only when the reply
 * carries non-blank content or a non-blank logo URL.
 */
package com.evdavel.android.shopping.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.google.gson.Gson;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.shopping.model.AboutBean;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.util.CustomDialogUtils;

import java.util.HashMap;

public class AboutActivity extends BaseActivity{
	private TextView versionText;
	
	//内容
	private TextView descText;
	//LOGO
	private ImageView logoImage;
	//LOGO标题栏
	private LinearLayout logoTitleLayout;
	
	/**
	 * Created in initViews, shown before the request is sent and dismissed by both the success and
	 * the error callback.
	 */
	private ProgressDialog loadingDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity();
		setContentLayout(R.layout.activity_about);
		// initViews must run before loadAboutInfo, which shows loadingDialog and later writes to
		// the views that initViews looks up.
		initViews();
		loadAboutInfo();
	}
	
	private void initViews(){
		loadingDialog= CustomDialogUtils.getProgressBar(AboutActivity.this);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage(getResources().getString(R.string.loading));	


		versionText=(TextView)findViewById(R.id.app_ver_text);
		descText=(TextView) findViewById(R.id.tv_desc);
		logoImage=(ImageView) findViewById(R.id.iv_img);
		logoTitleLayout=(LinearLayout) findViewById(R.id.ll_img_title);

		String versionName= UtilMethod.getAppVersion(AboutActivity.this);
		// The version string is shown with a leading space and a v, so version 2.3.1 reads as "
		// v2.3.1".
		versionText.setText(" v"+versionName);
		
		TextView titleText=(TextView)findViewById(R.id.title_text);
		titleText.setText(getResources().getString(R.string.aboutUs));
		findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick( View v) {
				finish();
			}
		});
	}
	
	/**
	 * 加载关于我们的信息
	 */
	public void loadAboutInfo(){
		if (!loadingDialog.isShowing() && loadingDialog != null) {
			loadingDialog.show();
		}
		// The request is built and dispatched from a new background thread, and its parameter map
		// stays empty.
		new Thread(new Runnable() {			
			@Override
			public void run() {
				HashMap<String, String> hMap = new HashMap<String, String>();
				ApiRequest apiAccount = new ApiRequest(AboutActivity.this, ApiConstants.ABOUT_US,hMap, new ApiRequest.SuccessListener() {

					@Override
					public void onSuccess(String json,String resultCode, String msg) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						// Only resultCode "10000" parses the JSON into AboutBean; any other code
						// shows the server's msg in a short toast.
						if (resultCode.equals("10000")) {//成功
							AboutBean data =new  Gson().fromJson(json, AboutBean.class);
							if (data != null) {
								// Blank content leaves the description view as it was rather than
								// clearing it.
								if (StringUtils.isNotBlank(data.getContent())) {
									descText.setText(data.getContent()+"");
									descText.setVisibility(View.VISIBLE);
								}
								if (StringUtils.isNotBlank(data.getLogo_img())) {
									logoTitleLayout.setVisibility(View.VISIBLE);
									logoImage.setVisibility(View.VISIBLE);
									  // The logo is loaded from its URL through
									  // ImageLoadOfUrlUttils, using the application context.
									  ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(JXBlocApplication.getApp(), logoImage, data.getLogo_img());
								}
							}
						}else {
							Toast.makeText(AboutActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					}
				}, new ApiRequest.ErrorListener() {
					@Override
					public void onError(RequestError error) {
						// On error only the dialog is dismissed; no message is shown and the views
						// keep their layout state.
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				}, true);
				RequestDispatcher.dispatch(AboutActivity.this, apiAccount);
			}
		}).start();
	}

	@Override
	public void onRefreshData() {
		
	}

}
