/*
 * Shows one entry from the More screen. The intent extra index picks the title string. Only the
 * protocol entry loads a web page, the member rules URL, and the other entries show just their
 * title. The layout's left button closes the page.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.CommonUris;

/**
 * "更多"里的详情网页：按 index（CommonUris.ABOUTUS … ONLINEQUESTION）显示标题，有网页地址的项加载该网页
 */
public class MoreDetailWebViewActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentLayout because the window feature must be requested before
		// content exists. No title layout is installed, so AbActivity's title bar stays hidden and
		// the layout supplies its own title.
		setupActivity();
		setContentLayout(R.layout.activity_more_detail_web);
		// A missing extra gives 0.
		int index = getIntent().getIntExtra("index", 0);
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(titleOf(index));
		findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webView);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		if (index == CommonUris.PROTOCOL) {
			webView.loadUrl(ApiConstants.MEMBER_RULES);
		}
	}

	private int titleOf(int index) {
		switch (index) {
			case CommonUris.ABOUTUS:
				return R.string.aboutUs;
			case CommonUris.NEWANNOUNCEMENT:
				return R.string.newAnnouncement;
			case CommonUris.COMMONQUESTION:
				return R.string.more_common_question;
			case CommonUris.PROTOCOL:
				return R.string.more_protocol;
			case CommonUris.ONLINEQUESTION:
				return R.string.connectUs;
			// Any index not listed above falls back to the version-update title.
			default:
				return R.string.more_version_update;
		}
	}
}
