/*
 * Drives a sign-in screen with two modes: phone number plus SMS code, which needs an image
 * captcha, and one-key login through JVerificationInterface. Setup and clicks call into
 * mPresenter, and its results come back through the SignCodeContract.View callbacks; a successful
 * login saves the user, posts update_login_status on the event bus and finishes. One-key mode
 * relies on a pre-fetched number kept in BaseSPCommonUtils under sp_onekeyphone,
 * sp_onekey_operator and sp_onekey_time, which counts as usable for five minutes. The isLogining
 * flag and the shared loadingDialog link each request to the callback that ends it.
 */
package com.evdavel.android.login.code

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.IBinder
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.evdavel.android.R
import com.evdavel.android.common.NewAnnounceContentActivity
import com.evdavel.android.databinding.ActivitySigninCodeBinding
import com.evdavel.android.login.task_login.SingleCall
import com.evdavel.android.utils.JVerificationUtils
import com.evdavel.android.utils.UserInfoManager
import com.evdavel.android.utils.UtilMethod
import com.solrito.commons.api.ApiConstants
import com.solrito.commons.base.BaseActivity
import com.solrito.commons.base.BaseApplication
import com.solrito.commons.base.eventBus.EventBusUtil
import com.solrito.commons.base.eventBus.EventT
import com.solrito.commons.basebean.BaseEmptyBean
import com.solrito.commons.basebean.BaseRespose
import com.solrito.commons.bean.CodeRequest
import com.solrito.commons.bean.GetCaptchaImageBean
import com.solrito.commons.bean.LoginCodeRequest
import com.solrito.commons.bean.LoginUserInfo
import com.solrito.commons.bean.jiguang.EventPreLogin
import com.solrito.commons.commonutils.BaseSPCommonUtils
import com.solrito.commons.commonutils.LogUtil
import com.solrito.commons.commonutils.StringUtils
import com.solrito.commons.commonutils.ToastUtils
import com.solrito.commons.nice_dialog.LoadingDialog
import com.solrito.commons.utils.DoubleClickUtil
import com.solrito.commons.commonutils.BaseSPUtils as SPUtils

class SigninCodeActivity :
    BaseActivity<SignCodePresenter, SignCodeModel>(), SignCodeContract.View, View.OnClickListener {

    /**
     * Set just before a login request goes to the presenter, so a second tap cannot send another;
     * showErrorTip, tipExitUser and both login result callbacks clear it.
     */
    private var isLogining = false
    /**
     * Built lazily on first use by showLoadingDialog and reused afterwards; dismissDialog only
     * hides it.
     */
    private var loadingDialog: LoadingDialog? = null
    private lateinit var mBinding: ActivitySigninCodeBinding
    /**
     * Filled from the launching intent in initView and passed to SingleCall on every finish; -1
     * when the caller gave no value.
     */
    private var jumpType: Int? = -1

    companion object {
        const val INTENT_LOGIN_JUMPTYPE = "intent_login_jumpType"

        /**
         * The jumpType defaults to -1, the same default initView uses when it reads the extra
         * back.
         */
        fun start(activity: Context, jumpType: Int = -1) {
            val intent = Intent(activity, SigninCodeActivity::class.java)
            intent.putExtra(INTENT_LOGIN_JUMPTYPE, jumpType)
            activity.startActivity(intent)
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getLayoutView(): View {
        mBinding = ActivitySigninCodeBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must be read before any path can call finish, because finish dereferences jumpType with
        // !!.
        jumpType = intent.getIntExtra(INTENT_LOGIN_JUMPTYPE, -1)
        mBinding.apply {
            utb.setLeftImageSource(R.drawable.black_close_icon)
            utb.setRightText("")
            utb.setLeftImageOnClickListener(this@SigninCodeActivity)
            utb.setRightTextOnClickListener(this@SigninCodeActivity)
            ivChangeLoginType.setOnClickListener(this@SigninCodeActivity)
            //更改置为默认状态--点击变更为当前状态
            initOneKeyLoginStatus(false)
        }
        //初始化手机验证码登录
        initCodeLogin()
        //初始化一键登录
        initOneKeyLogin()
    }


    /**
     * 初始化验证码登录
     */
    private fun initCodeLogin() {
        mBinding.apply {
            phoneNo.showType = true
            phoneNo.showMobileType = true
            // The login button is enabled only while the field text is at least 13 characters
            // long; with 12 or fewer it stays disabled.
            phoneNo.setEditTextChangeListener {
                if (it.length >= 13) {
                    btnLogin.isEnabled = true
                } else {
                    btnLogin.isEnabled = false
                }
            }
            //点击获取验证码
            txtCode.setOnClickListener(this@SigninCodeActivity)
            //点击登录
            btnLogin.setOnClickListener(this@SigninCodeActivity)
            //隐私条款点击
            initPrivacyAgreement()
            //图形验证码
            ivImgCode.setOnClickListener {
                // Tapping the captcha image asks for a new one, sending the blackbox value stored
                // in SPUtils, or an empty string if none is stored.
                mPresenter.getCaptchaImage(SPUtils.get("blackbox", ""))
            }
            //初始化图形验证码数据
            mPresenter.getCaptchaImage(SPUtils.get("blackbox", ""))
        }
    }

    /**
     * 初始化一键登录
     */
    private fun initOneKeyLogin() {
        mBinding.apply {
            btnLoginOnekey.setOnClickListener(this@SigninCodeActivity)
            // Keeps the one-key button's enabled state in step with the cbRules2 checkbox from the
            // start, not only after the first toggle.
            btnLoginOnekey.isEnabled = cbRules2.isChecked
            cbRules2.setOnCheckedChangeListener { buttonView, isChecked ->
                btnLoginOnekey.isEnabled = isChecked
            }
        }
    }

    //-----------------------回调---------------
    override fun showErrorTip(msg: String?) {
        // Any presenter error unlocks login, closes the loading dialog and re-enables the SMS code
        // button, which getCmsCode disabled before sending.
        isLogining = false
        dismissDialog()
        mBinding.apply {
            txtCode.isClickable = true
            txtCode.isEnabled = true
        }
        ToastUtils.showToast(msg)
    }

    override fun tipExitUser(msg: String?) {
        isLogining = false
    }

    /**
     * The dialog is not dismissed here; only a status of "000000" counts as success, and any other
     * status shows the server message and keeps the screen open.
     */
    override fun loginCodeResult(data: BaseRespose<LoginUserInfo>?) {
        isLogining = false
        if (data == null) return
        if (data.status == "000000") {
            UserInfoManager.saveUserInfo(this, data.data)
            EventBusUtil.sendEvent(EventT<Any>("update_login_status", null))
            finish()
        } else {
            ToastUtils.showToast(data.message)
        }
    }

    override fun loginOneKeyResult(data: BaseRespose<LoginUserInfo>?) {
        isLogining = false
        // Closes the dialog that stayed open through loginAuth's 6000 branch, which returns before
        // its own dismissDialog call.
        dismissDialog()
        if (data == null) return
        if (data.status == "000000") {
            UserInfoManager.saveUserInfo(this, data.data)
            EventBusUtil.sendEvent(EventT<Any>("update_login_status", null))
            finish()
        } else {
            ToastUtils.showToast(data.message)
        }
    }

    /**
     * A failed code request fetches a fresh captcha image, so the user can type a new captcha and
     * retry.
     */
    override fun getCodeFail() {
        mPresenter.getCaptchaImage(SPUtils.get("blackbox", ""))
    }

    /**
     * getCmsCode disables txtCode before the request; the null and error branches turn it back on,
     * and the success branch hands it to UtilMethod.changeSMSTxtNum with 60.
     */
    override fun getCode(data: BaseRespose<BaseEmptyBean>?) {
        if (data == null) {
            ToastUtils.showToast(getString(R.string.sended_auth_code_fail))
            mBinding.apply {
                txtCode.isClickable = true
                txtCode.isEnabled = true
            }
            return
        }
        if (data.status == "000000") {
            ToastUtils.showToast(getString(R.string.sended_auth_code))
            UtilMethod.changeSMSTxtNum(mBinding.txtCode, this, 60)
        } else {
            mBinding.apply {
                txtCode.isClickable = true
                txtCode.isEnabled = true
            }
            ToastUtils.showToast(data.message)
        }
    }

    override fun getCaptchaImage(data: BaseRespose<GetCaptchaImageBean>?) {
        // A missing response, data or captchaImg ends the method and leaves the current image in
        // place.
        val captchaImg = data?.data?.captchaImg ?: return
        val decode: ByteArray
        decode = Base64.decode(captchaImg, Base64.DEFAULT)
        // If the decoded bytes are not a valid image, decodeByteArray returns null and the old
        // bitmap stays.
        val bitmap: Bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size) ?: return
        mBinding.apply {
            ivImgCode.setImageBitmap(bitmap)
        }
    }

    //-----------------------开始请求于点击----------------------
    override fun onClick(v: View?) {
        // A single fast-click guard covers every clickable view on the screen, so two quick taps
        // on different views still count as a double click.
        if (DoubleClickUtil.isFastDoubleClick()) return
        mBinding.apply {
            if (v === utb.leftImage) {
                finish()
            } else if (v === utb.rightView) {
                // 右侧按钮不做处理
            } else if (v === txtCode) {
                getCmsCode()
            } else if (v === btnLogin) {
                // Code login needs the cbRules checkbox, while one-key login needs cbRules2; each
                // mode has its own agreement box.
                if (checkPrivacy()) login()
            } else if (v === btnLoginOnekey) { //一键登录
                if (checkPrivacy2()) {
                    loginOneKey()
                }
            } else if (v === ivChangeLoginType) { //切换登录方式
                changeLoginType()
            }
        }
    }

    /**
     * Handles only pre_login_onkey events, and ignores them once the activity is finishing or
     * destroyed, since the event is sticky and may be delivered late.
     */
    override fun receiveStickyEvent(event: EventT<*>) {
        if (event.code == "pre_login_onkey" && !isFinishing && !isDestroyed) {
            val eventPreLogin = event.data as EventPreLogin
            val code = eventPreLogin.code
            val operator = eventPreLogin.operator
            val securityNum = eventPreLogin.securityNum
            dismissDialog()
            // With code 7000 the one-key layout is shown with the returned number and operator.
            // Any other code falls back to the code layout and shows a generic error. This path
            // does not write the SharedPreferences cache, unlike loginOneKey's own preLogin.
            if (code == 7000) {
                mBinding.apply {
                    llCodeLoginLayout.visibility = View.GONE
                    llOnekeyloginLayout.visibility = View.VISIBLE
                    initOneKeyLoginUI(securityNum, operator)
                }
            } else {
                mBinding.apply {
                    llCodeLoginLayout.visibility = View.VISIBLE
                    llOnekeyloginLayout.visibility = View.GONE
                }
                ToastUtils.showToast(getString(R.string.login_error_other))
            }
        }
    }


    /**
     * 初始化隐私协议
     */
    private fun initPrivacyAgreement() {
        // 设置高亮部分字体颜色
        val builder = SpannableStringBuilder(getString(R.string.sign_in_code_rules))
        val span = ForegroundColorSpan(ContextCompat.getColor(this, R.color.c1_red)) // 设置字体颜色
        // Span offsets count back from the end of the string. For a 40-character string this
        // colours 29 until 35, and the next span colours 16 until 28, so the resource text must
        // keep its tail length.
        builder.setSpan(span, builder.length - 11, builder.length - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 隐私政策 设置字体颜色
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.c1_red)), builder.length - 24, builder.length - 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 服务协议 设置字体颜色

        // Each clickable span covers the same range as the colour span above it. Without
        // LinkMovementMethod, set below, these spans would not receive taps.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                NewAnnounceContentActivity.startAction(
                    this@SigninCodeActivity,
                    NewAnnounceContentActivity.TYPE_URL,
                    "https://api.portal.example/app/api/v1.0/cms/static/privacy?site=0"
                )
            }

            // The underline is removed after super has set the link styling, so the colour span
            // still decides the text colour.
            override fun updateDrawState(ds: TextPaint) { // 去掉下划线
                super.updateDrawState(ds)
                ds.isUnderlineText = false // 去除链接的下划线
            }
        }, builder.length - 11, builder.length - 5, //隐私政策
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                NewAnnounceContentActivity.startAction(
                    this@SigninCodeActivity,
                    NewAnnounceContentActivity.TYPE_URL,
                    "https://api.portal.example/app/api/v1.0/cms/static/protocol?site=0"
                )
            }

            override fun updateDrawState(ds: TextPaint) { // 去掉下划线
                super.updateDrawState(ds)
                ds.isUnderlineText = false // 去除链接的下划线
            }
        }, builder.length - 24, builder.length - 12, //服务协议
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBinding.apply {
            txtRules.text = builder
            txtRules.movementMethod = LinkMovementMethod.getInstance() // 开始响应点击事件
        }
    }

    /**
     * Guards code login only: it shows a toast and returns false while cbRules is unchecked.
     */
    private fun checkPrivacy(): Boolean {
        if (mBinding.cbRules.isChecked) {
            return true
        } else {
            ToastUtils.showToast("请勾选同意《星辰俱乐部会员服务协议》与《隐私政策》")
            return false
        }
    }

    private fun checkPrivacy2(): Boolean {
        if (mBinding.cbRules2.isChecked) {
            return true
        } else {
            ToastUtils.showToast("请勾选同意《星辰俱乐部会员服务协议》与《隐私政策》")
            return false
        }
    }


    private fun login() {
        val phoneNum = mBinding.phoneNo.phoneText
        val cmsCode = mBinding.editCode.text.toString()
        // "".endsWith(phoneNum) is true only when phoneNum is empty.
        if ("".endsWith(phoneNum)) {
            ToastUtils.showToast("请输入手机号")
            return
        }
        if (phoneNum.length < 11) {
            ToastUtils.showToast("请输入正确手机号")
            return
        }
        if ("" == cmsCode) {
            ToastUtils.showToast("请获取验证码")
            return
        }
        val request = LoginCodeRequest()
        // The request object is built before this guard, so a blocked second tap just drops it.
        // The flag is set before the presenter call, so an error callback that runs at once can
        // still clear it.
        if (isLogining) {
            return
        }
        isLogining = true
        // Cancels any toast still showing before the request starts.
        ToastUtils.cancel()
        request.mobileNo = phoneNum
        request.verificationCode = cmsCode
        mPresenter.loginRequest(request)
    }

    private fun loginOneKey() {
        // Checks the environment again at click time, because network conditions may have changed
        // since initOneKeyLoginStatus ran.
        if (!JVerificationInterface.checkVerifyEnable(this)) { //判断当前网络环境是否支持认证 true：可以
            ToastUtils.showToast(getString(R.string.login_error_2016))
            return
        }
        val onekeyphone = BaseSPCommonUtils.get("sp_onekeyphone", "")
        // A missing timestamp defaults to the current time, so the age comes out near 0. In that
        // case the cached phone being non-empty decides freshness on its own.
        val sp_onekey_time = BaseSPCommonUtils.get("sp_onekey_time", System.currentTimeMillis())
        // The window is 5 * 60 * 1000 = 300000 ms. A timestamp taken 4 minutes ago gives 240000,
        // which is fresh; a reset value of 0L gives an age far above the limit, which is stale.
        val isPreLoginFresh = (System.currentTimeMillis() - sp_onekey_time) < 5 * 60 * 1000
        if (!TextUtils.isEmpty(onekeyphone) && isPreLoginFresh) { //存在未使用的预取号码
            showLoadingDialog()
            loginOneKey2()
        } else {
            showLoadingDialog()
            // The loading dialog stays open through preLogin and, on code 7000, through loginAuth;
            // only the failure branch dismisses it here.
            JVerificationInterface.preLogin(this, 3000) { code, content, operator, securityNum, operatorReturn ->
                Log.i("jiguangTest",
                    "code=" + code + " content=" + content + "operator " + operator + " securityNum" + securityNum
                )
                // On 7000 the number, operator and time are cached before loginAuth runs.
                // loginAuth then clears them again whatever its result.
                if (code == 7000) {
                    BaseSPCommonUtils.put("sp_onekeyphone", securityNum)
                    BaseSPCommonUtils.put("sp_onekey_operator", operator)
                    BaseSPCommonUtils.put("sp_onekey_time", System.currentTimeMillis())
                    initOneKeyLoginUI(securityNum, operator)
                    loginOneKey2()
                } else {
                    // Writing 0L rather than removing the key makes the next freshness check stale
                    // even if a phone value comes back.
                    BaseSPCommonUtils.put("sp_onekeyphone", "")
                    BaseSPCommonUtils.put("sp_onekey_operator", "")
                    BaseSPCommonUtils.put("sp_onekey_time", 0L)
                    ToastUtils.showToast(getString(R.string.login_error_other))
                    dismissDialog()
                }
            }
        }
    }

    private fun loginOneKey2() {
        // Results arriving after the activity is finishing or destroyed are dropped before any
        // cache is cleared or UI is touched.
        JVerificationInterface.loginAuth(this, 3000) { code, content, operator, token ->
            if (isDestroyed || isFinishing) return@loginAuth
            LogUtil.e("SigninCodeActivity", "onResult: code=$code,operator=$operator")
            //销毁预取号
            LogUtil.e("SigninCodeActivity", "清除预取号缓存中...")
            // Each result that gets past that check clears the SDK cache and all three
            // SharedPreferences keys first, so the next one-key attempt must pre-fetch again.
            JVerificationInterface.clearPreLoginCache(BaseApplication.getAppContext())
            BaseSPCommonUtils.put("sp_onekeyphone", "")
            BaseSPCommonUtils.put("sp_onekey_operator", "")
            BaseSPCommonUtils.put("sp_onekey_time", 0L)
            // The listed codes all map to the same check-network toast; the 6001 branch below
            // chooses between two toasts by whether content contains the login_error_no_net text.
            if (code == -997 || code == -994 || code == 2003 || code == 2005 || code == 2013) {
                //由于网络状态引起的错误
                ToastUtils.showToast(getString(R.string.login_error_check_net))
            } else if (code == 2016) {
                ToastUtils.showToast(getString(R.string.login_error_2016))
            } else if (code == 6001) {  //由于无网络引起的获取失败
                val text = getString(R.string.login_error_no_net)
                if (content.contains(text)) {
                    ToastUtils.showToast(getString(R.string.login_error_check_net))
                } else {
                    ToastUtils.showToast(getString(R.string.login_error_other))
                }
            } else if (code == 6002) { // 不做提示
            } else if (code == 6000) {
                // On 6000 the content string is sent as loginToken. The early return keeps the
                // dialog open until loginOneKeyResult or showErrorTip closes it.
                val request = LoginCodeRequest()
                if (isLogining) {
                    return@loginAuth
                }
                isLogining = true
                request.loginToken = content
                mPresenter.loginOneKeyRequest(request)
                return@loginAuth
            } else {
                ToastUtils.showToast(getString(R.string.login_error_other))
            }
            // Reached by every branch except 6000, so error results and the silent 6002 case all
            // close the dialog here.
            dismissDialog()
        }
    }

    private fun changeLoginType() {
        mBinding.apply {
            // Code layout visible means switching to one-key, which runs the full environment and
            // cache check with onclick true so an unsupported device gets a toast. Otherwise it
            // goes back to code login and shows the one-key icon.
            if (llCodeLoginLayout.visibility == View.VISIBLE) {
                initOneKeyLoginStatus(true)
            } else {
                llCodeLoginLayout.visibility = View.VISIBLE
                llOnekeyloginLayout.visibility = View.GONE
                ivChangeLoginType.setImageResource(R.drawable.signin_logintype_onekey)
            }
        }
    }

    /**
     * 验证码
     */
    private fun getCmsCode() {
        mBinding.apply {
            val phone = phoneNo.phoneText
            // Only a non-empty number that UtilMethod.isMobileNO accepts sends a request. The
            // button is disabled first and re-enabled by getCode or showErrorTip.
            if (!TextUtils.isEmpty(phone) && UtilMethod.isMobileNO(phone)) {
                txtCode.isClickable = false
                txtCode.isEnabled = false
                val request = CodeRequest()
                request.mobileNo = phone
                // The stored blackbox value goes out as deviceId, together with the typed captcha,
                // in the CodeRequest.
                request.deviceId = SPUtils.get("blackbox", "")
                request.captchaCode = editImgCode.text.toString()
                mPresenter.getCodeResult(request)
            } else {
                ToastUtils.showToast(resources.getString(R.string.error_phone_num))
            }
        }

    }

    override fun finish() {
        super.finish()
        // Runs after every finish path, including login success, the close icon and back, passing
        // the jumpType read in initView.
        SingleCall.getInstance().doCall(jumpType!!)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // If super already finished the activity, the check stops a second finish and so a second
        // doCall; otherwise finish runs here.
        if (!isFinishing) finish()
    }

    /**
     * On each ACTION_DOWN, a touch outside the focused EditText hides the keyboard. The event is
     * still passed on to super, so the tapped view gets its click.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            val view: View? = getCurrentFocus()
            if (isShouldHideInput(view, ev)) {
                hideSoftInput(view!!.getWindowToken())
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // 判定当前是否需要隐藏
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // Returns true only when an EditText has focus and the touch falls outside its window
        // bounds. Because the comparisons are strict, a touch exactly on an edge counts as
        // outside.
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left: Int = leftTop.get(0)
            val top: Int = leftTop.get(1)
            val bottom: Int = top + v.getHeight()
            val right: Int = left + v.getWidth()
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false
            } else {
                return true
            }
        }
        // 如果焦点不是EditText则忽略
        return false
    }

    // 隐藏键盘
    private fun hideSoftInput(token: IBinder?) {
        // A view with no window token has nothing to hide the keyboard from, so the call is
        // skipped.
        if (token != null) {
            val im: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 初始化一键登录状态
     */
    private fun initOneKeyLoginStatus(onclick: Boolean) {
        //1、判断当前设备环境是否支持一键登陆
        val flag = JVerificationInterface.checkVerifyEnable(this)
        // Unsupported environments always get the code layout. The toast appears only when the
        // user asked for the switch, not during initView.
        if (!flag) {
            mBinding.apply {
                llCodeLoginLayout.visibility = View.VISIBLE
                llOnekeyloginLayout.visibility = View.GONE
                ivChangeLoginType.setImageResource(R.drawable.signin_logintype_onekey)
            }
            if (onclick) {
                ToastUtils.showToast(getString(R.string.login_error_2016))
            }
        } else {
            val onekeyphone = BaseSPCommonUtils.get("sp_onekeyphone", "")
            val sp_onekey_time = BaseSPCommonUtils.get<Long>(
                "sp_onekey_time",
                System.currentTimeMillis()
            )
            val isPreLoginFresh = (System.currentTimeMillis() - sp_onekey_time) < 5 * 60 * 1000
            // A non-empty cached number less than 300000 ms old is shown straight away with its
            // cached operator, and no new pre-fetch is made.
            if (!TextUtils.isEmpty(onekeyphone) && isPreLoginFresh) { //存在未使用的预取号码
                val operator = BaseSPCommonUtils.get("sp_onekey_operator", "")
                initOneKeyLoginUI(onekeyphone, operator)
                mBinding.apply {
                    llCodeLoginLayout.visibility = View.GONE
                    llOnekeyloginLayout.visibility = View.VISIBLE
                }
            } else {
                // The loading dialog opened here is closed by dismissDialog, which is called in
                // receiveStickyEvent among other places.
                showLoadingDialog()
                JVerificationUtils.prelogin(3000)
            }
        }
    }


    /**
     * Returns without touching views once the activity is finishing or destroyed, since SDK
     * callbacks can arrive late.
     */
    private fun initOneKeyLoginUI(userphone: String, operator: String) {
        if (isFinishing || isDestroyed) return
        mBinding.tvOnekeyPhone.text = if (StringUtils.isEmpty(userphone)) "" else userphone
        var type = ""
        var desc = ""
        // Only "CM", "CU" and "CT" set a terms type, label and slogan. Any other operator leaves
        // type and desc empty and keeps the previous slogan text.
        when (operator) {
            "CM" -> {
                type = ApiConstants.USER_PRIVACY_CM
                desc = "《中国移动认证服务条款》"
                mBinding.tvSlogan.text = "中国移动提供认证服务"
            }
            "CU" -> {
                type = ApiConstants.USER_PRIVACY_CU
                desc = "《联通统一认证服务条款》"
                mBinding.tvSlogan.text = "中国联通提供认证服务"
            }
            "CT" -> {
                type = ApiConstants.USER_PRIVACY_CT
                desc = "《天翼账号服务与隐私协议》"
                mBinding.tvSlogan.text = "天翼账号提供认证服务"
            }
        }
        // The prompt is formatted with desc, and AgreementView gets the same desc and type. The
        // switch icon becomes the phone icon because one-key is now the mode on screen.
        mBinding.apply {
            txtRules2.text = String.format(getString(R.string.login_onekey_prompt), desc)
            AgreementView.jumponekeyWeb(txtRules2, this@SigninCodeActivity, desc, type)
            ivChangeLoginType.setImageResource(R.drawable.signin_logintype_phone)
        }
    }

    /**
     * 显示加载框
     */
    private fun showLoadingDialog() {
        // No dialog is shown once the activity is finishing or destroyed.
        if (isDestroyed || isFinishing) return
        // The dialog cannot be cancelled by a tap outside it or by back, so only dismissDialog
        // closes it.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog.Builder(mContext)
                .setMessage(
                    BaseApplication.getAppContext().getString(com.solrito.commons.R.string.loading_cous_title)
                )
                .setCancelOutside(false)
                .setCancelable(false).create()
        }
        loadingDialog?.show()
    }

    /**
     * 关闭加载框
     */
    private fun dismissDialog() {
        // Nothing happens once the activity is destroyed.
        if (isDestroyed) return
        // Dismissing is skipped when the dialog was never built or is already hidden, so repeated
        // calls from several callbacks do no harm.
        if (null != loadingDialog && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }
}
