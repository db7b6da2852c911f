/*
 * Runs the launch screen: it shows the privacy dialogs, then sends first-time users to a guide
 * screen and returning users to an optional timed ad before the main screen. Control flows from
 * initView through checkAbnormalIntent, initPrivacy and initData into requestAD, and every exit
 * from the ad screen ends in intentTomain. The countdown timer, RxManager and view binding are
 * shared between these steps. onDestroy cancels the timer and clears subscriptions, so no late
 * callback can start MainActivity after the screen is gone.
 */
package com.evdavel.android.main

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bratenix.transformation.GlideRoundTransform
import com.evdavel.android.R
import com.evdavel.android.ad.ADRequest
import com.evdavel.android.databinding.ActivityFullscreenBinding
import com.evdavel.android.main.m.MainActivity
import com.evdavel.android.utils.UtilMethod
import com.evdavel.android.utils.image.ImageLoader
import com.evdavel.android.view.dialog.IDialogClickListener
import com.evdavel.android.view.dialog.PrivateProtocolController
import com.solrito.commons.api.ObjectConstants
import com.solrito.commons.base.BaseActivity
import com.solrito.commons.base.mvp.NoModel
import com.solrito.commons.base.mvp.NoPresenter
import com.solrito.commons.base.rx.RxManager
import com.solrito.commons.basebean.BaseRespose
import com.solrito.commons.bean.ADBeanList
import com.solrito.commons.bean.CommonCmsJump
import com.solrito.commons.utils.DoubleClickUtil
import com.solrito.commons.utils.ScreenUtils
import io.reactivex.observers.DisposableObserver

class WelcomeActivity : BaseActivity<NoPresenter, NoModel>() {

    private var mRxManage: RxManager? = null
    private var mRequest: ADRequest? = null
    var binding: ActivityFullscreenBinding? = null
    /**
     * This is only a starting value; requestAD overwrites it with showSeconds times 1000 before
     * the timer is built.
     */
    private var COUNT_DOWN_TIME : Long = 3200
    private val COUNT_DOWNT_IMEINTERAL: Long = 1000

    /**
     * Kept in a field so intentTomain and onDestroy can cancel it; otherwise onFinish could still
     * fire later and start MainActivity a second time.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutView(): View {
        binding = ActivityFullscreenBinding.inflate(layoutInflater)
        return  binding!!.root
    }

    override fun initPresenter() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        mRxManage = RxManager()
        mRequest = ADRequest()
        // Finishing here, before any dialog is shown, brings the already running task back instead
        // of stacking a second launch screen on it.
        if (checkAbnormalIntent()) {
            finish()
            return
        }
        initBoottomPadding()
        initPrivacy()
    }

    private fun initBoottomPadding() {
        // The bottom filler view is shown only when no navigation bar is reported.
        if(ScreenUtils.isNavigationBarShow(windowManager)){
            binding?.viewBottom?.visibility = View.GONE
        }else{
            binding?.viewBottom?.visibility = View.VISIBLE
        }

    }

    /**
     * The two dialogs run in sequence: the second appears only after the first is accepted,
     * declining the first closes this screen, and either answer to the second continues to
     * initData.
     */
    private fun initPrivacy() {
        val controller = PrivateProtocolController()
        controller.checkData(this, object : IDialogClickListener {
            override fun onSureAction() {
                controller.checkPublicityData(this@WelcomeActivity, object : IDialogClickListener {
                    override fun onSureAction() {
                        initData()
                    }

                    override fun onCancelAction() {
                        initData()
                    }
                })
            }

            override fun onCancelAction() {
                finish()
            }
        })
    }

    fun initData() {
        // On a fresh install the flag is unset, so login data is cleared, the flag is set and the
        // guide opens; on later launches the flag is set, so the ad request runs instead.
        if (UtilMethod.getBooleanSp(this, "FistLogin")) {
            requestAD()
        } else {
            UtilMethod.cleanLogin(this)
            UtilMethod.setBooleanSp(this, "FistLogin", true)
            startActivity(Intent(this, GuideActivity::class.java))
            finish()
        }
    }

    fun intentTomain() {
        // The ad tap, the jump tap and the timer's onFinish all end here, and cancelling stops a
        // pending timer from calling it again.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    // A launcher intent delivered to a non-root instance means the app was already running
    private fun checkAbnormalIntent(): Boolean {
        // All three checks must pass, so an intent without the launcher category, such as one from
        // a link, still continues normally.
        if (!isTaskRoot && intent != null && intent!!.action != null) {
            if (intent!!.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                val action: String = intent!!.action as String
                if (TextUtils.equals(action, Intent.ACTION_MAIN)) return true
            }
        }
        return false
    }

    private fun requestAD() {
        val observer: DisposableObserver<BaseRespose<ADBeanList>> =
            object : DisposableObserver<BaseRespose<ADBeanList>>() {
                override fun onNext(data: BaseRespose<ADBeanList>) {
                    // The response can arrive after the user has left, and returning here avoids
                    // touching the views of a finished activity.
                    if (isFinishing || isDestroyed) {
                        return
                    }
                    val adBeans = data?.data?.items
                    // Only this status with a non-empty list, content and showSeconds shows an ad;
                    // every other case goes straight to main.
                    if (data?.status == "000000") {
                        if (adBeans == null || adBeans.isEmpty()) {
                            intentTomain()
                            return
                        }

                        // Only the first item in the list is shown.
                        val adBean = adBeans!!.get(0)
                        if (TextUtils.isEmpty(adBean.content) || TextUtils.isEmpty(adBean.showSeconds)) {
                            intentTomain()
                            return
                        }
                        // For example, showSeconds "5" gives 5000 ms with a tick every 1000 ms.
                        COUNT_DOWN_TIME = adBean.showSeconds!!.toInt() * 1000L
                        countDownTimer = object : CountDownTimer(COUNT_DOWN_TIME, COUNT_DOWNT_IMEINTERAL) {
                            override fun onTick(millisUntilFinish: Long) {
                                // The label uses integer division, so 4999 ms left shows as 4.
                                binding?.tvJump?.setText("跳过广告" + millisUntilFinish / 1000)
                            }
                            override fun onFinish() {
                                binding?.tvJump?.setText("跳过广告0")
                                intentTomain()
                            }
                        }

                        countDownTimer?.start()
                        binding?.tvJump?.visibility = View.VISIBLE

                        // A gif gets a rounded shape drawable set as its background.
                        if(adBean.content!!.endsWith("gif")){
                            binding?.ivPicture?.setBackground(getResources().getDrawable(R.drawable.shape_dialog_radius8))
                        }
                        ImageLoader.getInstance().loadingImage(mContext, adBean.content, binding?.ivPicture,
                            MultiTransformation(CenterCrop(), GlideRoundTransform(mContext,0)),-1)
                        binding?.ivPicture?.setOnClickListener { v ->
                            if (DoubleClickUtil.isFastDoubleClick()) return@setOnClickListener
                            // The jump is stored in the shared field only when linkUrl is
                            // non-null; either way the screen moves on to main.
                            var jump = CommonCmsJump();
                            jump.linkType = 2
                            jump.link = adBean?.linkUrl.toString()
                            if (adBean.linkUrl != null) ObjectConstants.welcomeJump = jump
                            intentTomain()
                        }

                        binding?.tvJump?.setOnClickListener { v ->
                            if (DoubleClickUtil.isFastDoubleClick()) return@setOnClickListener
                            intentTomain()
                        }
                    }else{
                        intentTomain()
                    }
                }

                // A failed request never blocks startup; it goes straight to the main screen.
                override fun onError(e: Throwable) {
                    intentTomain()
                }

                override fun onComplete() {
                }
            }
        mRequest?.getAD("3")?.subscribe(observer)
        // Adding the observer lets mRxManage.clear in onDestroy dispose it, so no result is
        // handled after the screen is destroyed.
        mRxManage?.add(observer)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this cancel, a running timer's onFinish would still call intentTomain after
        // destruction.
        countDownTimer?.cancel()
        mRequest = null
        mRxManage?.clear()
    }
}
