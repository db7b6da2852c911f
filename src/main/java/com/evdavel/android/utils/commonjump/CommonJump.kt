/*
 * Sends a jump description to where it points: a local screen, a web view, another app, or an
 * applet opened through openWXApplet. jumpCms turns a CMS link into a CommonJumpBean. jump then
 * maps the bean's pageType to a call type. Pages that need login go through SingleCall with a
 * LoginValid attached, and all others are called directly. call picks one intentTo method, which
 * opens the target through CommonJumpUtils and then reports the call type to the optional
 * listener.
 */
package com.evdavel.android.utils.commonjump

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.evdavel.android.login.task_login.Action
import com.evdavel.android.login.task_login.LoginValid
import com.evdavel.android.login.task_login.SingleCall
import com.solrito.commons.api.EnvType
import com.solrito.commons.bean.CommonCmsJump
import com.solrito.commons.commonutils.ToastUtils

/**
 * Each instance holds one target. As an Action, it can be handed to SingleCall instead of being
 * run at once.
 */
class CommonJump(
    private val context: Context?,
    private val commonBean: CommonJumpBean?,
    private val bundle: Bundle = Bundle(),
    private val onCommonJumpListener: OnCommonJumpListener?
): Action {

    /**
     * type is the call type chosen in jump, not the bean's pageType; for example, pageType 4
     * arrives here as 2. A type with no branch does nothing.
     */
    override fun call(type: Int) {
        // A null context turns the whole call into a no-op, and the listener is not told.
        if(context == null){
            return
        }
        when(type){
            1 ->{
                intentToLocalPage()
            }
            2 ->{
                intentToH5()
            }
            4 ->{
                intentToAPP()
            }
            3 ->{
                intentToApplet()
            }
            -1 ->{
                // Outside the release environment, a missing or unknown pageType only shows a test
                // toast.
                if(!EnvType.belongToRelease()){
                    ToastUtils.showToast("测试数据用，pageType类型获取失败！")
                }
            }
        }
    }

    private fun intentToLocalPage(){
        // With a null bean, nothing opens and the listener is not called.
        if(commonBean != null){
            CommonJumpUtils.openLocalActivity(context, commonBean, bundle);
            onCommonJumpListener?.onJumped(1, commonBean!!)
        }
    }

    private fun intentToH5(){
        val pageName: String? = commonBean?.pageName
        val pageUrl: String? = commonBean?.pageUrl
        val type: Int? = commonBean?.isTabFrom
        // Comparing with == true turns a null bean or a null flag into false.
        val isHiddenNav: Boolean = commonBean?.isHiddenNav == true

        // When isTabFrom is missing, -1 is passed.
        CommonJumpUtils.openWebViewActivity(context, pageName, pageUrl, isHiddenNav, type?:-1);
        onCommonJumpListener?.onJumped(2, commonBean!!)
    }

    private fun intentToAPP(){
        var pageUrl: String? = commonBean?.pageUrl
        CommonJumpUtils.intentToAPP(context, pageUrl)
        onCommonJumpListener?.onJumped(4, commonBean!!)
    }

    private fun intentToApplet(){
        // The applet target is built from jumpPageName, appletVersion and appletUrl.
        var bean = MiniProgramBean()
        bean.userName = commonBean?.jumpPageName
        bean.miniProgramType = commonBean?.appletVersion
        bean.path = commonBean?.appletUrl
        CommonJumpUtils.openWXApplet(context, bean)
        onCommonJumpListener?.onJumped(3, commonBean!!)
    }

    interface OnCommonJumpListener{
        fun onJumped(jumpType: Int, commonBean: CommonJumpBean)
    }


    companion object{
        /**
         * pageType 1：跳转APP本地页面，需要用户登录以后才能访问的页面
         * pageType 2：跳转H5页面，需要用户登录以后才能访问的页面
         * pageType 4：跳转H5页面，不需要用户登录就能访问的页面
         * @param context context
         * @param commonBean bean
         * @param bundle bundle
         */
        fun jump(context: Context, commonBean: CommonJumpBean?, bundle: Bundle = Bundle(), onCommonJumpListener:OnCommonJumpListener?=null){
            // The pageTypes map as follows: 1 is a local page behind login, 7 is a local page
            // without login, 2 is H5 behind login, 4 is H5 without login, and 9 is an applet. A
            // null pageType falls to else and gives call(-1).
            when(commonBean?.pageType){
                1 ->{
                    // The action is queued with a LoginValid rather than called directly, so the
                    // local page opens through SingleCall's validation path.
                    SingleCall.getInstance().addAction(CommonJump(context, commonBean, bundle, onCommonJumpListener)).addValid(LoginValid(context)).doCall(1);
                }
                7 ->{
                    CommonJump(context, commonBean, bundle, onCommonJumpListener).call(1);
                }
                2 ->{
                    SingleCall.getInstance().addAction(CommonJump(context, commonBean, bundle, onCommonJumpListener)).addValid(LoginValid(context)).doCall(2);
                }
                4 ->{
                    CommonJump(context, commonBean, bundle, onCommonJumpListener).call(2);
                }
                9 ->{
                    CommonJump(context, commonBean, bundle, onCommonJumpListener).call(3);
                }
                3 ->{
                    CommonJump(context, commonBean, bundle, onCommonJumpListener).call(5);
                }
                5 ->{
                    CommonJump(context, commonBean, bundle, onCommonJumpListener).call(0);
                }
                else ->{
                    CommonJump(context, commonBean, bundle, onCommonJumpListener).call(-1);
                }
            }
        }

        /**
         * 转换成通用解析参数 A级链接，无需传title
         *    Cms 链接分为 站内链接 link和 小程序+跳转（II点创建的） appId AppId=跳转协议,小程序原始ID,公众号应用ID
         * @param context context
         * @param bean bean
         * @param bundle bundle
         */
        fun jumpCms(context: Context, bean: CommonCmsJump, bundle: Bundle = Bundle(), onCommonJumpListener:OnCommonJumpListener?=null){
            // Only linkType 2 and linkType 9 are handled. Any other link type opens nothing and
            // never reaches the listener.
            if(bean.linkType  == 2){
                var commonBean = CommonJumpBean()
                commonBean.pageType = 2
                commonBean.pageUrl = bean.link
                // A null isTabFrom is stored as -1.
                commonBean.isTabFrom = bean.isTabFrom?: -1
                CommonJump.jump(context,commonBean, bundle, onCommonJumpListener);
            }else if(bean.linkType == 9) {
                var commonBean = CommonJumpBean()
                commonBean.pageType = 9
                var pageName = ""
                var pageUrl = ""
                // appId is split on commas: the first part becomes appletUrl and the last part
                // becomes jumpPageName. So "a,b,c" gives url "a" and name "c", and the middle part
                // is ignored. Without a comma, both stay "".
                if (!TextUtils.isEmpty(bean.appId) && bean.appId.contains(",")) {
                    var array = bean.appId.split(",")
                    if (array.size > 1) {
                        pageName = array.get(array.size - 1)
                        pageUrl = array.get(0)
                    }
                }
                commonBean.jumpPageName = pageName
                commonBean.appletUrl = pageUrl
                CommonJump.jump(context, commonBean, bundle, onCommonJumpListener);
            }
        }

    }


}
