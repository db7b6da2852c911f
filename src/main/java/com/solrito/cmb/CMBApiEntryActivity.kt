package com.solrito.cmb

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cmbapi.CMBApi
import cmbapi.CMBApiFactory
import cmbapi.CMBEventHandler
import cmbapi.CMBResponse
import com.alibaba.android.arouter.facade.annotation.Route
import com.solrito.commons.api.EnvType
import com.solrito.commons.router.RouteUtils

/**
 * 招行一网通签约入口：把签约参数（cmbSignBean）交给招商银行App，并接收其回调；
 * 结果（respCode / respMsg）通过 setResult 带回发起页。
 */
@Route(path = RouteUtils.CMBAPIENTRYACTIVITY)
class CMBApiEntryActivity : Activity(), CMBEventHandler {

    private var cmbApi: CMBApi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cmbApi = CMBApiFactory.createCMBAPI(this, if (EnvType.belongToProduct()) "YOUR_CMB_APP_ID" else "YOUR_CMB_APP_ID_DEBUG")
        // 招行App未安装或没有回调时，签约未完成，直接返回
        if (cmbApi?.handleIntent(intent, this) != true) {
            setResult(RESULT_CANCELED, Intent().putExtra("cmbSignBean", intent.getStringExtra("cmbSignBean")))
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        cmbApi?.handleIntent(intent, this)
    }

    override fun onResp(resp: CMBResponse?) {
        val data = Intent()
        data.putExtra("respCode", resp?.respCode ?: -1)
        data.putExtra("respMsg", resp?.respMsg)
        setResult(if (resp?.respCode == 0) RESULT_OK else RESULT_CANCELED, data)
        finish()
    }
}
