/*
 * Shows the user's cards by hosting MyCardListFragment in fl_layout. The list comes straight from
 * a card list passed in the intent, or, when none is passed, from a server fetch of cards and
 * balances. The public fields hold launch options read from the intent. cardList is filled once at
 * start and then cleared and rebuilt on each successful fetch. activeCard and setDefaultCard show
 * a blocking dialog, call the server and, on success, call getCardAndBalance so the fragment is
 * replaced over a freshly built list. Fetch subscriptions go into cardDisposables, which onDestroy
 * disposes, and the companion instance points at this activity until it is destroyed.
 */
package com.evdavel.android.card

import android.os.Bundle
import android.view.View
import com.evdavel.android.R
import com.evdavel.android.databinding.ActivityMyCardBinding
import com.evdavel.android.dynamic.DynCodeViewEnterType
import com.evdavel.android.dynamic.model.Card
import com.evdavel.android.dynamic.payway.logic.PayWayRequest
import com.evdavel.android.utils.UtilMethod
import com.solrito.commons.base.BaseActivity
import com.solrito.commons.base.BaseApplication
import com.solrito.commons.base.mvp.NoModel
import com.solrito.commons.base.mvp.NoPresenter
import com.solrito.commons.basebean.BaseRespose
import com.solrito.commons.bean.CardBalance
import com.solrito.commons.commonutils.JsonUtils
import com.solrito.commons.commonutils.ToastUtils
import com.solrito.commons.nice_dialog.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

class MyCardActivity : BaseActivity<NoPresenter, NoModel>() {
    private lateinit var mBinding: ActivityMyCardBinding
    var type = 0
    var isToJiXiang = true
    var isFlagActivation = false
    var dynCodeEnterType: DynCodeViewEnterType? = DynCodeViewEnterType.OTHER    //从哪里进入动码页面
    var cardList: ArrayList<Card> = ArrayList()
    var isOther = false

    override fun getLayoutView(): View {
        mBinding = ActivityMyCardBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Set before initData so the static reference exists for the whole time this activity
        // runs; onDestroy clears it only if it still points here.
        instance = this
        initData()
    }

    override fun initPresenter() {

    }

    private fun initData() {
        type = intent.getIntExtra("type", 0)
        dynCodeEnterType = intent!!.getSerializableExtra("dynCodeEnterType") as DynCodeViewEnterType?
        isToJiXiang = intent.getBooleanExtra("isToJiXiang", false)
        isFlagActivation = intent.getBooleanExtra("isFlagActivation", false)

        // An absent extra, or one that is not an ArrayList, falls back to an empty list, which
        // sends the flow to the network fetch below.
        if (this@MyCardActivity.intent != null && this@MyCardActivity.intent.extras != null) {
            cardList = (this@MyCardActivity.intent.extras?.getSerializable("cardList") as? ArrayList<Card>) ?: ArrayList()
        }
        // With cards passed in, the fragment is added right away. Otherwise isOther is set and the
        // fetch later uses replace, so repeated fetches swap the fragment instead of stacking
        // copies.
        if (cardList.isNotEmpty()) {
            isOther = false
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_layout, MyCardListFragment(), "MyCardListFragment")
                .commitAllowingStateLoss()
        } else {
            isOther = true
            getCardAndBalance()
        }

    }

     /**
     * 获取我的卡列表
     */
    fun getCardAndBalance() {
        // There are three outcomes. Missing data or cardArea shows the generic failure toast. Data
        // with a status other than "000000" shows the server's message. Otherwise the list is
        // rebuilt and shown.
        val observer: DisposableObserver<BaseRespose<CardBalance>> = object : DisposableObserver<BaseRespose<CardBalance>>() {
            override fun onNext(data: BaseRespose<CardBalance>) {
                    if (data.data != null && data.data.cardArea != null) {
                        if (data.status == "000000") {
                            // cardArea is serialized once, so the same JSON string both rebuilds
                            // cardList and is stored under "inhon2cardarea" in shared preferences.
                            val cardStr = JsonUtils.getInstance().fromEntityToString(data.data.cardArea)
                            // Cleared first so the rebuilt list starts empty instead of keeping
                            // entries from the launch intent or an earlier fetch.
                            cardList.clear()
                            UtilMethod.generateCardList2(this@MyCardActivity, cardList, cardStr)
                            UtilMethod.storeStringSP(this@MyCardActivity, "inhon2cardarea", cardStr)
                            // commitAllowingStateLoss lets the transaction run even if the
                            // response arrives after the activity saved its state, though the
                            // change may then be lost on restore.
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.fl_layout, MyCardListFragment(), "MyCardListFragment")
                                .commitAllowingStateLoss()
                        } else {
                            ToastUtils.showToast(data.message)
                        }
                    }else{
                        ToastUtils.showToast("获取卡列表失败，请稍后重试！")
                    }
            }

            override fun onError(e: Throwable) {
                ToastUtils.showToast("获取卡列表失败，请稍后重试！")
            }

            override fun onComplete() {
            }
        }
        PayWayRequest().getCardAndBalance()
                .subscribe(observer)
        // Tracked so onDestroy can dispose it and stop further callbacks from touching a destroyed
        // activity.
        cardDisposables.add(observer)
    }
    override fun onDestroy() {
        super.onDestroy()
        // A disposed CompositeDisposable also disposes anything added to it later, so a fetch
        // started after this point gets no callbacks.
        cardDisposables.dispose()
        // The identity check stops an older instance's destruction from clearing a newer
        // MyCardActivity that already took over instance.
        if (instance === this) instance = null
    }

    /**
     * 激活卡
     *
     * @param cardNo
     */
    fun activeCard(cardNo: String?) {
        // Shows the dialog, sends cardNo to the server, and on success refetches so the list
        // reflects the activation; the dialog is dismissed in both onNext and onError.
        showLoadingDialog()
        val observer: DisposableObserver<BaseRespose<String>> = object : DisposableObserver<BaseRespose<String>>() {
            override fun onNext(data: BaseRespose<String>) {
                dismissDialog()
                    if (data.status == "000000") {
                        ToastUtils.showToast("激活卡成功！")
                        getCardAndBalance()
                    } else {
                        ToastUtils.showToast(data.message)
                    }
            }

            override fun onError(e: Throwable) {
                ToastUtils.showToast("激活卡失败，请稍后重试！")
                dismissDialog()
            }

            override fun onComplete() {

            }
        }
        PayWayRequest().activeCard(cardNo)
                .subscribe(observer)
    }

    fun setDefaultCard(cardNo: String?) {
        // Same flow as activeCard but marks cardNo as the default card, then refetches the list on
        // success.
        showLoadingDialog()
        val observer: DisposableObserver<BaseRespose<String>> = object : DisposableObserver<BaseRespose<String>>() {
            override fun onNext(data: BaseRespose<String>) {
                dismissDialog()
                    if (data.status == "000000") {
                        ToastUtils.showToast("设置成功！")
                        getCardAndBalance() //获取当前卡列表
                    } else {
                        ToastUtils.showToast(data.message)
                    }
            }

            override fun onError(e: Throwable) {
                dismissDialog()
                ToastUtils.showToast("设置默认卡失败，请稍后重试！")
            }

            override fun onComplete() {

            }
        }
        PayWayRequest().setdefaultCard(cardNo)
                .subscribe(observer)
    }

    private fun showLoadingDialog() {
        // Does nothing once the activity is finishing or destroyed. The dialog is built lazily on
        // first use and reused after, and it cannot be cancelled by the user while a request runs.
        if (!isDestroyed && !isFinishing) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.Builder(mContext)
                        .setMessage(BaseApplication.getAppContext().getString(com.solrito.commons.R.string.loading_cous_title))
                        .setCancelOutside(false).setCancelable(false)
                        .create()
            }
            loadingDialog?.show()
        }
    }

    private fun dismissDialog() {
        // Same lifecycle guard; only a dialog that exists and is showing is dismissed, so calling
        // this without a prior show does nothing.
        if (!isDestroyed && !isFinishing) {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }


    /**
     * Created on the first showLoadingDialog and kept for the activity's lifetime.
     */
    var loadingDialog: LoadingDialog? = null

    private val cardDisposables = CompositeDisposable()

    companion object {
        /** 运行中的卡包页（旧版挂失成功后关闭它） */
        @JvmField
        var instance: MyCardActivity? = null
    }
}
