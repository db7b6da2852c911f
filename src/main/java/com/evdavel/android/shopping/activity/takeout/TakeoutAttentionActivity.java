/*
 * Edits the note for a takeout order and hands it back to the screen that opened it. The text
 * field is pre-filled from the "attention" extra. Commit returns the text under the same
 * "attention" key with RESULT_OK and closes the screen. Empty input is refused with a toast. The
 * back button closes without setting a result, so the caller gets no data and keeps its previous
 * note.
 */
package com.evdavel.android.shopping.activity.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.util.KeyboardUtils;

/**
 * 外卖订单备注
 *
 */
public class TakeoutAttentionActivity extends BaseActivity{

	private LinearLayout leftTitleBtn;
	private TextView titleText;
	private EditText attentionEdit;
	private Button commitButton;
	
	// attention text passed in by the caller
	private String  attentionText = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before bindListeners and loadAttention, because both use the view
		// fields it looks up.
		setContentView(R.layout.activity_takeout_attention);
		initViews();
		bindListeners();
		loadAttention();
	}

	private void initViews(){
		leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
		leftTitleBtn.setVisibility(View.VISIBLE);
		
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("备注");
		
		attentionEdit = (EditText) findViewById(R.id.et_attention);
		commitButton = (Button) findViewById(R.id.btn_commit);
	}
	
	private void bindListeners(){
		leftTitleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// finish the activity
				KeyboardUtils.hideKeyboard(attentionEdit);
				finish();
			}
		});
		
		commitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// commit the data
				String attentionStr = attentionEdit.getText().toString();
				// Only the exact empty string is refused; text made only of spaces passes and is
				// returned as the note.
				if ("".equals(attentionStr)){
					Toast toast = Toast.makeText(TakeoutAttentionActivity.this, "请输入备注信息！", Toast.LENGTH_SHORT);
					VdsAgent.showToast(toast);
				} else {
					Intent intent = new Intent();
					intent.putExtra("attention", attentionStr);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	private void loadAttention(){
		
		attentionEdit.requestFocus();
		// getStringExtra returns null when the caller sent no note; the check below then leaves
		// the field empty instead of setting null.
		attentionText = getIntent().getStringExtra("attention");
		if (attentionText != null && !"".equals(attentionText)){
			attentionEdit.setText(attentionText);
		}
	}
	
	@Override
	public void onRefreshData() {
		
	}

}
