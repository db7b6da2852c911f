/*
 * Shows the screen that confirms a payment password was set. The static start method launches it,
 * and onCreate inflates the layout, gets the preference helper and then wires up the views. The
 * confirm button and the back key both call PasswordManager.finishAll(0) and then finish the page.
 * onDestroy writes two flags recording that the password is set.
 */
package com.evdavel.android.shopping.activity.setpw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.util.PreferenceHelper;

/**
 * 支付密码设置成功页面
 */
public class PayPwSuccActivity extends BaseActivity implements OnClickListener {

	// 控件
	private TextView titleView;
	private LinearLayout leftTitleLayout;
	private Button paySuccButton;

	private PreferenceHelper prefs = null;

	/***
	 * 跳转到设置成功页面
	 *
	 * @param context
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, PayPwSuccActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_pw_success);
		// prefs must be assigned here because onDestroy writes through it.
		initPrefs();
		initViews();
	}

	/**
	 * 初始化SP
	 *
	 */
	private void initPrefs() {
		prefs = PreferenceHelper.getInstance(this);
	}

	/**
	 * 绑定页面控件,初始化数据，设置监听
	 *
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_text);
		leftTitleLayout = (LinearLayout) findViewById(R.id.left_title_btn);
		paySuccButton = (Button) findViewById(R.id.paySuccBtn);

		// 初始化值，设置监听
		titleView.setText("设置完成");
		// INVISIBLE hides the title's back control but keeps its space, so the page can only be
		// left by the button or the back key.
		leftTitleLayout.setVisibility(View.INVISIBLE);
		paySuccButton.setOnClickListener(this);
	}

	@Override
	public void onRefreshData() {

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the GrowingIO tracking agent before the switch handles it.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.paySuccBtn:
			PasswordManager.finishAll(0);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs whenever the page is destroyed, whatever closed it, so every exit records both
		// flags.
		prefs.put("isFirstPayPwShow", true);

		UtilMethod.storeStringSP(this, "pay_pw_is_set_flag", "Y");
	}

	/**
	 * 点击返回键时，直接关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PasswordManager.finishAll(0);
			finish();
			// Returning true consumes the back key, so super does not handle it as well; other
			// keys fall through.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
