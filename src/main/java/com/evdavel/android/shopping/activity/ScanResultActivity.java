/*
 * Shows the text passed in the "result" extra, as sent by ScanActivity.openScanResult, and copies
 * it to the clipboard on the copy button; the back button finishes the screen.
 */
package com.evdavel.android.shopping.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;

public class ScanResultActivity extends BaseActivity {
	private TextView resultTextView;
	private String resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity();
		setContentLayout(R.layout.activity_scanresult);
		View leftTitleBtn = this.findViewById(R.id.left_title_btn);
		TextView titleText = (TextView) this.findViewById(R.id.title_text);
		titleText.setText(getResources().getString(R.string.scan_results));

		resultTextView = (TextView) findViewById(R.id.scanresult_text);

		leftTitleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ScanResultActivity.this.finish();
			}
		});

		if (getIntent() != null) {
			// Without an intent resultText stays null.
			resultText = getIntent().getStringExtra("result");
		}
		resultTextView.setText(resultText);
		findViewById(R.id.coty_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				copy(resultText);
				ScanResultActivity.this.showToast(getResources().getString(R.string.copy_card_ago));
			}
		});
	}

	@Override
	public void initData() {

	}

	/**
	 * 复制
	 * 
	 * @param text
	 */
	@SuppressLint("NewApi")
	public void copy(String text) {
		// Replaces the clipboard's content with the trimmed text, e.g. "  abc \n" becomes "abc".
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cmb.setText(text.trim());// 将内容放入粘贴管理器
	}
}
