/*
 * Screen where a discount code is typed by hand or brought in from ScanActivity and then redeemed.
 * A code passed under the "disCodeStr" extra, at launch or in a later intent, is put into the
 * input field. Pressing the redeem control trims the input, checks the network and hands a
 * DisRequest to DisCodePresenter, which calls back getdisCode or showErrorTip. The scan control
 * goes through a camera authorization dialog and a runtime permission request before opening
 * ScanActivity.
 */
package com.evdavel.android.discode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.android.R;
import com.evdavel.android.model.DialogAuthBean;
import com.evdavel.android.utils.AuthRequestController;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.utils.permission.ApplyPermissionListener;
import com.evdavel.android.utils.permission.PermissionUtils;
import com.evdavel.android.view.dialog.AuthClickListener;
import com.evdavel.android.view.titlebar.UnityTilterBar;
import com.solrito.commons.base.BaseActivity;
import com.solrito.commons.base.eventBus.EventBusUtil;
import com.solrito.commons.base.eventBus.EventT;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.DisCode;
import com.solrito.commons.bean.DisRequest;

public class DisCodeToUseActivity extends BaseActivity<DisCodePresenter, DisCodeModel>
        implements DisCodeContract.View, View.OnClickListener {

    private TextView useDisTx;
    private LinearLayout sweepImg;
    private EditText inputDisEdit;
    /**
     * Holds the code most recently submitted or delivered through onNewIntent.
     */
    private String disCodeStr = "";//优惠码
    /**
     * Code from the launch intent's "disCodeStr" extra; null or empty when started through
     * startAction, which adds no extra.
     */
    private String disCodeStrs = "";//优惠码
    private UnityTilterBar utb;

    @Override
    public void initPresenter() {
        this.mPresenter.setVM(this, mModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dis_code_use;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initDates();
        initViews();
    }

    private void initDates() {
        disCodeStrs = getIntent().getStringExtra("disCodeStr");
    }

    private void initViews() {
        utb =  (UnityTilterBar) this.findViewById(R.id.utb);
        utb.setTitleBgColor(this, R.color.c7_white);

        useDisTx = (TextView) findViewById(R.id.useDisTx);
        sweepImg = (LinearLayout) findViewById(R.id.sweepImg);
        inputDisEdit = (EditText) findViewById(R.id.inputDisEdit);
        // A prefilled code replaces the hint; otherwise the field stays empty and shows the prompt
        // text.
        if (!TextUtils.isEmpty(disCodeStrs)) {
            inputDisEdit.setText(disCodeStrs);
        } else {
            inputDisEdit.setHint(getString(R.string.tx_input_or_qr_coupon_code));
        }
        useDisTx.setOnClickListener(this);
        sweepImg.setOnClickListener(this);
        utb.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisCodeToUseActivity.this.finish();
            }
        });
    }

    @Override
    public void tipExitUser(String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sweepImg://扫一扫
                gotoScan();
                break;

            case R.id.useDisTx://核销
                // Trimmed so that input made only of spaces counts as empty and surrounding spaces
                // are not sent.
                disCodeStr = inputDisEdit.getText().toString().trim();
                if (TextUtils.isEmpty(disCodeStr)) {
                    Toast.makeText(this, getString(R.string.tx_input_coupon_code), Toast.LENGTH_SHORT).show();
                } else {
                    barCodeDetaiByCodeThread(disCodeStr);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 跳转扫一扫
     */
    private void gotoScan() {
        // The authorization dialog runs first; only its callback with a non-empty permission list
        // moves on to the runtime permission request.
        new AuthRequestController(this).requestAuth(
                DialogAuthBean.AUTH_CAMERA, new AuthClickListener() {
                    @Override
                    public void onNextAction(String... permissions) {
                        if (null != permissions && permissions.length > 0)
                            checkCameraPermission(permissions);
                    }
                }, false);
    }

    /**
     * 检查摄像头权限
     */
    private void checkCameraPermission(String[] permissions) {
        PermissionUtils.applyPermissions(this, new ApplyPermissionListener() {
            @Override
            public void onApply(String[] permissions) {
                // The scanner opens only when the permission is granted; a denial leaves the user
                // on this screen with no message.
                ScanActivity.startAction(mContext);
            }

            @Override
            public void onApplyFail(String[] permissions) {
            }
        }, permissions);
    }
    private void showErrorToast(){
        Toast.makeText(this, "请输入正确优惠码，以7开头，7到17的纯数字!", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an already-running instance is given a new intent, such as the one
        // ScanActivity sends; the scanned code overwrites the field but is not submitted until the
        // user presses redeem.
        disCodeStr = intent.getStringExtra("disCodeStr");
        inputDisEdit.setText(disCodeStr);
    }

    public void barCodeDetaiByCodeThread(String disCode) {
        // A getNetworkState result of 0 is treated as no network. The request is then skipped and only
        // a toast is shown.
        if (NetworkDetector.getNetworkState(DisCodeToUseActivity.this) == 0) {
            Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
        } else {
            // Only the voucher code is set on the request.
            DisRequest disRequest = new DisRequest();
            disRequest.setVoucherCode(disCode);
            mPresenter.getdisCode(disRequest);
        }
    }

    @Override
    public void getdisCode(BaseRespose<DisCode> disCode) {
        // A null response or one without a status is ignored with no message.
        if (null == disCode || TextUtils.isEmpty(disCode.getStatus())) {
            return;
        }
        switch (disCode.getStatus()) {
            // "000000" is the success status; the update_card_status event is then posted with a
            // null payload for any EventBus subscribers.
            case "000000"://成功
                Toast.makeText(this, "核销成功!", Toast.LENGTH_SHORT).show();
                EventBusUtil.sendEvent(new EventT<>("update_card_status", null));
                break;
            default:
                // Any other status shows the server's message as it is.
                Toast.makeText(this, disCode.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void showErrorTip(String msg) {
        // Reached from the presenter's error path with its message.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public static void startAction(Context context) {
        // A null context is ignored; the screen opens with no "disCodeStr" extra, so the field
        // starts empty with the hint.
        if (null == context) {
            return;
        }
        context.startActivity(new Intent(context, DisCodeToUseActivity.class));
    }

}
