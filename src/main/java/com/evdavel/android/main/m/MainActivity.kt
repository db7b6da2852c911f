/*
 * Hosts a two-page pager: a native HomeFragment and a WebFragment. A bottom bar switches between
 * these pages, while its other entries open separate screens instead. Setup creates the ADRequest
 * and GlobalConfigHttpHandler, calls WebViewPool.checkAndCreate, asks the presenter for version
 * info and replays any jump pending in ObjectConstants. The presenter answers through getVersion,
 * which chooses the update-dialog flags and, on some paths, calls requestAD for a popup ad. A
 * RESULT_OK install result comes back through onActivityResult to the handler built during setup.
 */
package com.evdavel.android.main.m

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.evdavel.android.ad.ADRequest
import com.evdavel.android.ad.AdDialogManager
import com.evdavel.android.adapter.AbFragmentPagerAdapter
import com.evdavel.android.databinding.ActivityMainBinding
import com.evdavel.android.dynamic.DynCodeViewEnterType
import com.evdavel.android.dynamic.DynamicCodeActivity
import com.evdavel.android.main.m.home.HomeFragment
import com.evdavel.android.net.NewUrls
import com.evdavel.android.utils.UtilMethod
import com.evdavel.android.utils.commonjump.CommonJump
import com.evdavel.android.version.AppVersionDialogUtils
import com.evdavel.android.version.GlobalConfigHttpHandler
import com.evdavel.android.web2.WebFragment
import com.evdavel.android.web2.WebViewPool
import com.solrito.commons.api.ObjectConstants
import com.solrito.commons.base.BaseActivity
import com.solrito.commons.basebean.BaseRespose
import com.solrito.commons.bean.ADBeanList
import com.solrito.commons.bean.CommonCmsJump
import com.solrito.commons.bean.version.VersionInfo
import com.solrito.commons.bean.version.VersionInfoToApp
import com.solrito.commons.bean.version.VersionRequest
import com.solrito.commons.commonutils.AppBaseUtils
import com.solrito.commons.commonutils.ToastUtils
import com.solrito.commons.utils.DoubleClickUtil

import io.reactivex.observers.DisposableObserver

import java.util.ArrayList

import unnamed.FMAgentClass

class MainActivity : BaseActivity<MainPresenter, MainModel>(), MainContract.View {
    private var globalConfigHttpHandler: GlobalConfigHttpHandler? = null
    private var currIndex = 0
    private lateinit var mBinding: ActivityMainBinding
    private var mRequest: ADRequest? = null

    /**
     * Fetches ads for slot "6" and shows only the first item in a dialog. Errors and completion
     * are ignored, so a failed fetch shows nothing. mRequest is assigned in initView(Bundle);
     * before that, the safe-call makes this a no-op.
     */
    private fun requestAD() {

        val navAD = object : DisposableObserver<BaseRespose<ADBeanList>>() {
            override fun onComplete() {
            }

            override fun onNext(baseRespose: BaseRespose<ADBeanList>) {
                // The response can arrive after the activity has started closing, so the dialog is
                // skipped once it is finishing or destroyed.
                if (!isFinishing && !isDestroyed) {
                    // A dialog needs all four checks to pass: status exactly "000000", non-null
                    // data, non-null items, and at least one item.
                    if (baseRespose.status == "000000"
                            && baseRespose.data != null
                            && baseRespose.data.items != null && baseRespose.data.items!!.isNotEmpty()) {
                        AdDialogManager.getInstance(this@MainActivity).showDialog(baseRespose.data.items!![0])
                    }
                }
            }

            override fun onError(e: Throwable) {
            }
        }
        mRequest?.getAD("6")?.subscribe(navAD)
    }


    override fun getLayoutView(): View {
        mBinding = ActivityMainBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mRequest = ADRequest()
        WebViewPool.checkAndCreate()
        globalConfigHttpHandler = GlobalConfigHttpHandler(this)
        // Calls the private no-argument overload, which builds the pager and the bottom bar.
        initView()
        initShake()
        FMAgentClass.initFMAgent(this, 0)

        mPresenter.getVersion(VersionRequest().apply{
            this.appVersion = AppBaseUtils.getVersionName(this@MainActivity)
        })
        // The stored jump is cleared before jumping, so it runs at most once, even if the activity
        // is created again.
        ObjectConstants.welcomeJump?.let {
            ObjectConstants.welcomeJump = null
            CommonJump.jumpCms(this, it)
        }


    }


    private var pagerItemFragments = ArrayList<Fragment>()

    private fun initView() {

        // Only two pages exist, so a limit of 5 keeps both fragments alive while switching between
        // them.
        mBinding.vPager.offscreenPageLimit = 5
        
        // List order defines pager indices: HomeFragment is index 0 and the web page is index 1.
        // These match the currentItem values set in bottomClick.
        pagerItemFragments = ArrayList<Fragment>()

        pagerItemFragments.add(HomeFragment())
        addWebfragment(NewUrls.getApiUrl("pages/myHomepage/index"))


        val adapter = AbFragmentPagerAdapter(supportFragmentManager, pagerItemFragments)
        mBinding.vPager.adapter = adapter

        // Returning false consumes nothing, so the pager still handles its own touches.
        mBinding.vPager.setOnTouchListener { v, event -> false }

        // each bottom tab ignores fast repeated clicks
        mBinding.llDynCode.setOnClickListener {
            if (DoubleClickUtil.isFastDoubleClick()) return@setOnClickListener
            bottomClick(-1)
        }
        mBinding.rlMall.setOnClickListener {
            if (DoubleClickUtil.isFastDoubleClick()) return@setOnClickListener
            bottomClick(-2)
        }
        mBinding.rlCoupon.setOnClickListener {
            if (DoubleClickUtil.isFastDoubleClick()) return@setOnClickListener
            bottomClick(-3)
        }
        mBinding.llBrand.setOnClickListener {
            if (DoubleClickUtil.isFastDoubleClick()) return@setOnClickListener
            bottomClick(0)
        }
        mBinding.llMine.setOnClickListener {
            if (DoubleClickUtil.isFastDoubleClick()) return@setOnClickListener
            bottomClick(1)
        }
    }


    override fun onResume() {
        super.onResume()
        // isActive starts true and is cleared only in onStop. So initFMAgent(this, 1) runs only on
        // a resume that follows a stop; the first resume relies on the call with 0 in initView.
        if (!isActive) {
            FMAgentClass.initFMAgent(this, 1)
            isActive = true
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private var isActive = true

    override fun showErrorTip(msg: String) {}

    override fun onStop() {
        super.onStop()
        isActive = false
    }

    override fun tipExitUser(msg: String) {
    }

    /**
     * Maps data.data.status to flags: 2 gives forceUp "Y", 1 gives updateOption "Y", and 0 sets
     * both to "N" and requests the ad. Any other value leaves the flags at their defaults.
     * showUpdateVersion is called whenever the status is "000000", whichever branch ran. A null
     * response or a different status falls back to requestAD; the latter also toasts the message.
     */
    override fun getVersion(data: BaseRespose<VersionInfo>?) {
        if (data == null || data.data == null) {
            requestAD();
            return
        }
        if ("000000" == data.status) {
            val versionInfoToApp = VersionInfoToApp()
            versionInfoToApp.tips = data.data.msg
            versionInfoToApp.fileUrl = data.data.url
            when (data.data.status) {
                2 -> {
                    versionInfoToApp.forceUp = "Y"
                    versionInfoToApp.updateOption = "N"
                }
                1 -> {
                    versionInfoToApp.forceUp = "N"
                    versionInfoToApp.updateOption = "Y"
                }
                0 -> {
                    versionInfoToApp.forceUp = "N"
                    versionInfoToApp.updateOption = "N"
                    requestAD()
                }
            }
            AppVersionDialogUtils.showUpdateVersion(this@MainActivity,
                    versionInfoToApp, globalConfigHttpHandler, 0)
        } else {
            requestAD()
            ToastUtils.showToast(data.message)
        }
    }

    private fun installApk() {
        globalConfigHttpHandler?.update()
    }

    /**
     * Only RESULT_OK with request code 20001 triggers the handler's update; every other result is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            when (requestCode) {
                20001 -> installApk()
            }
        }
    }

    /**
     * 退出
     */
    override fun onBackPressed() {
        // Back does not finish the activity directly; whether the app exits is left to the dialog.
        UtilMethod.showExitDialog(this)
    }

    /**
     * 底部按钮点击事件
     *
     * @param i 0 品牌 1 会员中心
     */
    private fun bottomClick(i: Int) {
        // Negative codes open other screens rather than pages, yet they are still stored in
        // currIndex.
        currIndex = i
        // For example, -3 builds a CommonCmsJump with linkType 2, the discounts page URL and
        // isTabFrom 3 before jumping.
        when (i) {
            -1 -> {
                DynamicCodeActivity.satartAction(this, DynCodeViewEnterType.HOME_DOWN_TO_UP)
            }
            -3 -> {
                //优惠券
                val data = CommonCmsJump();
                data.linkType = 2
                data.link = NewUrls.getApiUrl("pagesC/discounts/index");
                data.isTabFrom = 3
                CommonJump.jumpCms(this, data)
            }
            -2 -> {
                var data = CommonCmsJump();
                data.linkType = 2
                data.link = NewUrls.getApiUrl("?innerid=881001")
                CommonJump.jumpCms(this, data)

            }
            0 -> {
                // The pager index and both checked states change together, so only one of tab1 and
                // memcenter stays checked.
                mBinding.vPager.currentItem = 0
                mBinding.tab1.isChecked = true
                mBinding.memcenter.isChecked = false
            }
            1 -> {
                mBinding.vPager.currentItem = 1
                mBinding.memcenter.isChecked = true
                mBinding.tab1.isChecked = false
            }
        }

    }

    //添加fragment
    private fun addWebfragment(url: String) {
        // The URL travels in the fragment's arguments under the key "url". Being added after
        // HomeFragment, this page becomes pager index 1.
        var info = WebFragment();
        var bundle = Bundle();
        bundle.putString("url", url);
        info.arguments = bundle;
        pagerItemFragments.add(info)
    }

    private fun initShake() {
    }
}
