/*
 * Sends the signing parameters to China Merchants Bank's API and waits for its callback. The
 * result goes back to the activity that started this one through setResult. The API object is
 * built in onCreate. Later intents arriving through onNewIntent are handed to it, and onResp
 * finishes the activity with the response code and message.
 */
package com.solrito.cmb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solrito.commons.api.EnvType;
import com.solrito.commons.router.RouteUtils;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBResponse;

/**
 * 招行一网通签约入口：把签约参数（cmbSignBean）交给招商银行App，并接收其回调；
 * 结果（respCode / respMsg）通过 setResult 带回发起页。
 */
@Route(path = RouteUtils.CMBAPIENTRYACTIVITY)
public class CMBApiEntryActivity extends Activity implements CMBEventHandler {

    private CMBApi cmbApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Production and non-production environments use separate app ids.
        cmbApi = CMBApiFactory.createCMBAPI(this, EnvType.belongToProduct() ? "YOUR_CMB_APP_ID" : "YOUR_CMB_APP_ID_DEBUG");
        // 招行App未安装或没有回调时，签约未完成，直接返回
        if (!cmbApi.handleIntent(getIntent(), this)) {
            Intent data = new Intent();
            // The signing parameters received are echoed back with the cancel result.
            data.putExtra("cmbSignBean", getIntent().getStringExtra("cmbSignBean"));
            setResult(RESULT_CANCELED, data);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Unlike onCreate, an intent that is not handled here does not finish the activity.
        cmbApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(CMBResponse resp) {
        Intent data = new Intent();
        // A null response is reported as code -1 with no message, and only code 0 counts as
        // RESULT_OK.
        data.putExtra("respCode", resp == null ? -1 : resp.respCode);
        data.putExtra("respMsg", resp == null ? null : resp.respMsg);
        setResult(resp != null && resp.respCode == 0 ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
