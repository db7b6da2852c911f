/*
 * Shows the outcome of a membership payment by asking the server for the order's payment
 * information as soon as the page opens. onCreate binds views and listeners, then readIntentExtras
 * reads the order number, pay type, brand and renew type and calls requestPayInfo. A respCode of
 * "00" switches the page to the success state and sets paySucceeded; any other code shows the
 * returned message and a refund note. Both the back control and the confirm button finish the
 * page, and they report RESULT_OK only after success.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.lwy.callback.MemberChecker;
import com.evdavel.android.lwy.model.AppPayInfo;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.HashMap;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView titleText, rightTitleText, resultText, infoText, orderNoText;
    private ImageView resultImage;
    private LinearLayout noLayout, timeLayout;
    private Button confirmButton;

    /**
     * Set only by a "00" reply; onClick reads it to decide whether the caller receives RESULT_OK.
     */
    private Boolean paySucceeded = false;
    private String orderNo = "";
    private int payType = 0;//0:支付宝   1:微信
    private String brandId = "";
    /**
     * The "re_new_type" extra replaces the "0" default, and getStringExtra gives null when that
     * extra is absent. Only "1" and "2" change the info text on success.
     */
    private String renewType = "0";//续费或者升级  1：升级  2：续费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        initViews();
        bindListeners();
        readIntentExtras();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.left_title_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        rightTitleText = (TextView) findViewById(R.id.right_title_text);
        titleText.setText(getString(R.string.account_zunxiang));

        resultImage = (ImageView) findViewById(R.id.img_result);
        resultText = (TextView) findViewById(R.id.txt_result);
        infoText = (TextView) findViewById(R.id.txt_info);
        noLayout = (LinearLayout) findViewById(R.id.ll_no);
        orderNoText = (TextView) findViewById(R.id.txt_no);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Must run after initViews because it writes orderNoText, and the request it starts needs
     * orderNo, brandId and renewType already read.
     */
    private void readIntentExtras() {
        orderNo = getIntent().getStringExtra("order_no");
        payType = getIntent().getIntExtra("pay_type", 0);
        brandId = getIntent().getStringExtra("brand_id");
        renewType = getIntent().getStringExtra("re_new_type");
        orderNoText.setText(orderNo);

        requestPayInfo(payType);
    }

    @Override
    public void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.left_title_btn:
            {
                if (paySucceeded) {
                    setResult(RESULT_OK);
                }
                finish();
            }
                break;
            case R.id.btn_confirm:
            {
                if (paySucceeded) {
                    setResult(RESULT_OK);
                }
                // Confirm also asks the member center fragment to reload through
                // PageFrameActivity's static instance, but only when both exist.
                if (PageFrameActivity.instance != null && PageFrameActivity.instance.memberCenterFragment != null) {
                    PageFrameActivity.instance.memberCenterFragment.reloadData();
                }
                finish();
            }
                break;
        }
    }

    /**
     * Posts the order query to PAY_INFO_URL, sending "alipay_app" for type 0 and "wxpay_app" for
     * any other value. The request is tagged with this activity. The loading dialog shown here is
     * dismissed in both onSuccess and onError.
     */
    private void requestPayInfo(int type) {
        showLoadingDialog();
        HashMap params = new HashMap<>();
        params.put("memberId", sharedPreferences.getString("inhon2memberid", ""));
        params.put("token", UtilMethod.getSPToken(this));
        params.put("renewType", renewType);
        params.put("orderNo", orderNo);
        params.put("orderType", type == 0 ? "alipay_app" : "wxpay_app");
        params.put("brandId", brandId);

        ((PostRequest) OkGo.post(ApiConstants.PAY_INFO_URL).tag(this)).execute(new MemberChecker(this, 0, params) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissLoadingDialog();

                String json = response.body();
                // The body is parsed with Gson into AppPayInfo, and its respCode alone picks the
                // success or failure layout.
                AppPayInfo payInfo = new Gson().fromJson(json, AppPayInfo.class);

                if (payInfo.getRespCode().equals("00")) {
                    paySucceeded = true;
                    resultImage.setImageResource(R.drawable.icon_pay_success);
                    resultText.setText("支付成功");
                    resultText.setTextColor(getResources().getColor(R.color.c2_blue));
                    if ("1".equals(renewType)) {
                        infoText.setText("恭喜您成功升级为尊享会员");
                    }else if ("2".equals(renewType)){
                        infoText.setText("恭喜您成功续费尊享会员");
                    }
                    // Success shows the order number row and hides the time row; failure hides
                    // both.
                    noLayout.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.GONE);
                } else {
                    resultImage.setImageResource(R.drawable.icon_pay_error);
                    resultText.setText(payInfo.getRespMsg());
                    resultText.setTextColor(getResources().getColor(R.color.c1_red));
                    infoText.setText("您所支付的金额将会退回到原账户");
                    noLayout.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On a network error the dialog closes and a toast is shown. The result views keep
                // their layout defaults and paySucceeded stays false, so leaving sets no result.
                super.onError(response);
                Toast toast = Toast.makeText(PayResultActivity.this, "网络连接失败!", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                dismissLoadingDialog();
            }
        });
    }
}
