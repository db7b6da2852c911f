/*
 * Shows one advertisement passed in by the starting intent: a red title bar with a back button and
 * a shortened title, then the validity period, address, content and rule text. All data comes from
 * the Serializable extra read once in onCreate, and nothing is loaded or refreshed afterwards.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.model.Advertisement;
import com.evdavel.android.shopping.utils.UtilMethod;

public class AdvDetailActivity extends BaseActivity {

	private TextView contentText;
	private TextView ruleText;
	private TextView addressText;
	private TextView timeText;
	private Advertisement advertisement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_adv_detail_activity);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.c1_red);
		setTitleTextMargin(0, 0, CommonUris.BACK_PAGE_MARGIN_RIGHT, 0);
		// The extra must be present under the key "advertisement", since every later line reads
		// from this object.
		advertisement = (Advertisement) this.getIntent().getSerializableExtra("advertisement");
		// The title is cut by UtilMethod.getSubTitle with a limit of 12 before it goes into the
		// title bar.
		setTitleText(UtilMethod.getSubTitle(advertisement.getTitle(), 12));
		timeText = (TextView) findViewById(R.id.activity_time);
		// Both shelf times are formatted as yyyy-MM-dd and joined by the str_to resource string
		// into one date range.
		timeText.setText(UtilMethod.formatTime(advertisement.getOnShelfTime(), "yyyy-MM-dd") + this.getResources().getString(R.string
				.str_to) + UtilMethod.formatTime(advertisement.getOffShelfTime(), "yyyy-MM-dd"));
		addressText = (TextView) findViewById(R.id.activity_address);
		contentText = (TextView) findViewById(R.id.activity_content);
		ruleText = (TextView) findViewById(R.id.activity_rule);
		addressText.setText(advertisement.getAddress());
		contentText.setText(advertisement.getContent());
		ruleText.setText(advertisement.getRule());

	}


	@Override
	public void onRefreshData() {

	}


}
