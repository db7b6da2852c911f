/*
 * Shows details of expiring points: an explanatory text passed in the launching intent, the
 * expiring point total read from stored preferences, and that total's cash value. Every view is
 * filled once in onCreate. The only interaction is the close button, which finishes the activity.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.util.PreferenceHelper;

public class ExpirePointsActivity extends BaseActivity implements View.OnClickListener{

    /** 左上角关闭按钮 */
    private LinearLayout leftTitleBtn;
    /** 标题栏文字 */
    private TextView titleText;
    /** 说明 */
    private TextView infoText;
    /** 到期积分数值*/
    private TextView pointText;
    /** 到期现金数值 */
    private TextView moneyText;
    /** 到期现金描述 */
    private TextView descText;

    private String expireInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expire_points);
        initViews();
        bindListeners();
        loadData();
    }

    private void initViews() {
        leftTitleBtn = (LinearLayout) this.findViewById(R.id.left_title_btn);
        titleText = (TextView) this.findViewById(R.id.title_text);
        titleText.setText("到期积分");
        infoText = (TextView)this.findViewById(R.id.txt_info);
        pointText = (TextView)this.findViewById(R.id.txt_point);
        moneyText = (TextView)this.findViewById(R.id.txt_money);
        descText = (TextView)this.findViewById(R.id.txt_des);

    }

    private void bindListeners() {
        leftTitleBtn.setOnClickListener(this);
    }

    private void loadData() {
        // The intent text is shown as given, with no check for a missing extra.
        expireInfo = getIntent().getStringExtra("expire_info");
        infoText.setText(expireInfo);

        // Without a stored value, the point and money views keep their layout defaults.
        String pointstr = PreferenceHelper.getInstance(this).getString("expirePoint", null);
        if (pointstr == null) {
            return;
        }

        // Commas are stripped only for parsing, and the point view still shows the original
        // string. Worked example: "1,250" parses as 1250, dividing by 100 gives 12.5, and "12.5"
        // is passed on for currency formatting.
        final String pointstr2 = pointstr.replace(",", "");
        if(!TextUtils.isEmpty(pointstr2)) {
            double cash = Double.parseDouble(pointstr2) / 100;
            pointText.setText(pointstr);
            moneyText.setText("" + UtilMethod.stringToCurrencyNumber(cash+""));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.left_title_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshData() {

    }
}
