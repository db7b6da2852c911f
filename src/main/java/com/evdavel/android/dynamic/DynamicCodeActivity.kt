/*
 * Hosts a DynCodeView added to the root layout and forwards lifecycle calls, activity results and
 * close clicks to it. The entry type from the intent decides how the view is set up and which
 * transition animations play. The companion starters send the user to login when not logged in;
 * otherwise they launch with the entry type in the "dynCodeEnterType" extra. A CMB API object
 * created in initView handles intents delivered through onNewIntent. A "dynamic_token_invalid"
 * event from the event bus clears login, opens login and closes the page, and instancer exposes
 * the running activity.
 */
package com.evdavel.android.dynamic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import cmbapi.CMBApi
import cmbapi.CMBApiFactory
import cmbapi.CMBEventHandler
import cmbapi.CMBResponse
import com.evdavel.android.R
import com.evdavel.android.databinding.ActivityDynamicCodeBinding
import com.evdavel.android.dynamic.model.Card
import com.evdavel.android.utils.UtilMethod
import com.solrito.commons.api.EnvType
import com.solrito.commons.base.BaseActivity
import com.solrito.commons.base.eventBus.EventT
import com.solrito.commons.base.mvp.NoModel
import com.solrito.commons.base.mvp.NoPresenter

class DynamicCodeActivity : BaseActivity<NoPresenter, NoModel>(), DynCodeCloseClickCallback, CMBEventHandler {
    private var dynCodeView: DynCodeView? = null
    private var mDynCodeViewEnterType: DynCodeViewEnterType? = DynCodeViewEnterType.OTHER
    private var mBrandPointInfo: String? = ""
    /** 最近一次显示过的支付结果类型（兑换失败页“重新支付”时清空） */
    var lastResultType: String = ""
    private var cmbApi: CMBApi? = null
    private lateinit var mBinding: ActivityDynamicCodeBinding
    override fun getLayoutView(): View {
        mBinding = ActivityDynamicCodeBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Exposes the live instance. It is cleared in finish and onDestroy.
        instancer = this
        // A missing extra yields null, which falls to the else branch below and gets no
        // entry-specific setup.
        mDynCodeViewEnterType = intent?.getSerializableExtra("dynCodeEnterType") as DynCodeViewEnterType?
        mBrandPointInfo = intent?.getStringExtra("brandPointInfo")
        val dynCodeView = DynCodeView(this)
        when (mDynCodeViewEnterType) {
            DynCodeViewEnterType.HOME_SHAKE -> dynCodeView.userStatusTip()
            DynCodeViewEnterType.BRAND_MODE -> dynCodeView.setBrandInfo(mBrandPointInfo)
            else -> {
            }
        }
        dynCodeView.setOnDynCodeCloseClickListener(this)
        mBinding.root.addView(dynCodeView)
        this.dynCodeView = dynCodeView
        // EnvType.belongToProduct picks which app id the CMB API is created with.
        cmbApi = CMBApiFactory.createCMBAPI(this, if (EnvType.belongToProduct()) "YOUR_CMB_APP_ID_PRODUCT" else "YOUR_CMB_APP_ID_TEST")
    }

    override fun initPresenter() {

    }

    override fun onStart() {
        super.onStart()
        // The view receives the entry type on every onStart, not only the first, and is stopped
        // again in each onStop.
        dynCodeView?.onStart(mDynCodeViewEnterType)
    }

    override fun onStop() {
        super.onStop()
        dynCodeView?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only clears the reference if no newer DynamicCodeActivity has replaced it.
        if (instancer === this) instancer = null
    }

    /**
     * Turns on event-bus delivery so receiveEvent gets called.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun receiveEvent(event: EventT<*>?) {
        super.receiveEvent(event)
        if (event == null) return
        when (event.code) {
            "dynamic_token_invalid" -> {//Token无效,去登录
                UtilMethod.cleanLogin(this)
                UtilMethod.gotoLogin(this)
                finish()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must run first because handleIntent reads getIntent(); without it the CMB API
        // would receive the original launch intent.
        setIntent(intent)
        cmbApi?.handleIntent(getIntent(), this@DynamicCodeActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a switch-card result that carries data is treated as a card choice. Every other
        // result, including a switch-card result with no data, goes to onCMBCResult.
        if (requestCode == DynCodeView.SWITCH_CARD_REQUESTCODE && data != null) {
            val serializableExtra = data.getSerializableExtra("cardInfo") as Card?
            dynCodeView?.switchCardResult(serializableExtra)
            return
        }
        dynCodeView?.onCMBCResult(data)
    }

    override fun closeClick() {
        finish()
    }

    /**
     * 招行支付回调
     *
     * @param resp
     */
    override fun onResp(resp: CMBResponse?) {
    }

    override fun finish() {
        // The exit animation mirrors the entry chosen in satartActionNoLogin. BRAND_MODE, OTHER
        // and a null type keep the default transition.
        super.finish()
        when (mDynCodeViewEnterType) {
            DynCodeViewEnterType.HOME_SHAKE, DynCodeViewEnterType.HOME_DOWN_TO_UP ->
                overridePendingTransition(R.anim.move_silent, R.anim.move_down_out)

            DynCodeViewEnterType.HOME_UP_TO_DOWN -> overridePendingTransition(R.anim.move_down_in, R.anim.move_up_out)
            else -> {
            }
        }
        // Cleared as soon as finishing starts, so the reference is gone before onDestroy runs.
        instancer = null
    }

    companion object {

        var instancer: DynamicCodeActivity? = null
        fun satartAction(activity: Activity, dynCodeViewEnterType: DynCodeViewEnterType) {
            // Skips launching from a dying activity, then checks login before opening the page.
            if (activity.isFinishing || activity.isDestroyed) return
            if (UtilMethod.isLogin(activity)) {
                satartActionNoLogin(activity, dynCodeViewEnterType)
            } else {
                UtilMethod.gotoLogin(activity)
            }
        }

        fun satartActionNoLogin(activity: Activity?, dynCodeViewEnterType: DynCodeViewEnterType) {
            // A null or dying activity does nothing. The HOME_* entry animations set here pair
            // with the exit animations in finish.
            if (activity == null || activity.isFinishing || activity.isDestroyed) return
            val intent = Intent(activity, DynamicCodeActivity::class.java)
            intent.putExtra("dynCodeEnterType", dynCodeViewEnterType)
            activity.startActivity(intent)
            when (dynCodeViewEnterType) {
                DynCodeViewEnterType.HOME_DOWN_TO_UP, DynCodeViewEnterType.HOME_SHAKE -> activity.overridePendingTransition(R.anim.move_down_in, R.anim.move_silent)
                DynCodeViewEnterType.HOME_UP_TO_DOWN -> activity.overridePendingTransition(R.anim.move_up_in, R.anim.move_down_out)
                else -> {
                }
            }
        }

        /**
         * 品牌专属积分跳转
         *
         * @param activity
         * @param brandPointInfo
         */
        fun satartActionBrandMode(activity: Activity?, brandPointInfo: String?) {
            // Launches in BRAND_MODE with brandPointInfo, which initView passes to setBrandInfo.
            // No custom transition plays, matching finish's default for this type.
            if (activity == null) return
            if (UtilMethod.isLogin(activity)) {
                val intent = Intent(activity, DynamicCodeActivity::class.java)
                intent.putExtra("dynCodeEnterType", DynCodeViewEnterType.BRAND_MODE)
                intent.putExtra("brandPointInfo", brandPointInfo)
                activity.startActivity(intent)
            } else {
                UtilMethod.gotoLogin(activity)
            }
        }
    }
}
