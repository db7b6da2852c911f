/*
 * Stores H5 page paths and full page addresses as constants, with two helpers that build URLs from
 * them. getApiUrl adds the ApiConstants H5 base in front of a relative path. getWebUrl adds the
 * app's standard query parameters that the URL does not already carry. Both helpers return "" for
 * null or empty input.
 */
package com.evdavel.android.net

import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.evdavel.android.base.JXBlocApplication
import com.evdavel.android.utils.UtilMethod
import com.solrito.commons.api.ApiConstants

//h5访问
object NewUrls {
    const val zhx_privacy_url: String = "https://h5.mall.example/pagesC/privacy/index" //正式
    const val zhx_bindcard_uat_url = "https://uat-activity.store.example/vue3/bindGiftCard"   //测试
    const val zhx_bindcard_release_url = "https://activity.store.example/vue3/bindGiftCard"


    const val me_url: String = "pages/myHomepage/index"  //正式
    const val meTest_url: String = "http://10.88.66.159:8080/pages/myHomepage/index" //测试
    const val message_url: String = "pagesC/my/message"   //消息中心
    const val search_url: String = "pages/search/index?type=1"
    const val coupon_url: String = "pagesC/discounts/index"
    const val jx_rule_url: String = "https://h5.mall.example/pages/cms/index?code=jxrules"
    const val kefu_url: String =  "https://webchat-bj.clink.cn/chat.html?accessId=YOUR_ACCESS_ID&language=zh_CN"


    const val jx_serve_url = "https://oapi.mall.example/app/api/v1.0/cms/static/protocol?site=0"
    const val jx_serve_privacy_url= "https://oapi.mall.example/app/api/v1.0/cms/static/privacy?site=0"
    const val jx_wallet_serve_url = "https://oapi.mall.example/app/api/v1.0/cms/static/walletprivacy?site=0"
    const val jx_wallet_serve_privacy_url = "https://oapi.mall.example/app/api/v1.0/cms/static/walletprivacy?site=0"

    /**
     * The value ends with "sid=", so callers add the id right after it.
     */
    const val product_detail_url = "pages/goods/detail?sid="
    const val mall_url = "?innerid=881001"//商城主页
    /**
     * @return h5
     */
    fun getApiUrl(url: String?): String {
        // TextUtils.isEmpty treats null and "" the same way.
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        return ApiConstants.H5_URL + url
    }

    /**
     * 添加参数，链接以 ? 结尾不添加&标记
     */
fun getWebUrl(url: String?): String {
    if(TextUtils.isEmpty(url)){
        return ""
    }
    var allParams: String = ""
    val allUrl: StringBuffer = StringBuffer()
    // With no "?", allParams stays empty, so all five parameters are added.
    if(!url!!.contains("?")){
        allUrl.append("?");
    }else{
        // allParams holds only the text between the first and second "?". For "p?" the split gives
        // ["p", ""], so index 1 exists.
        var params = url.split("?");
        allParams = params.get(1);
        // A URL that ends in "?" already has its separator, so no "&" is added.
        if(!url.endsWith("?")){
            allUrl.append("&");
        }
    }
    // Each check is a substring test on the existing query, so a parameter already present is
    // never added twice.
    if(!allParams.contains("utm_source=")){
        allUrl.append("utm_source=JXLM&");
    }
    if(!allParams.contains("jxlmtoken=")){
        // The token is read again on every call, using the application context.
        allUrl.append("jxlmtoken=${UtilMethod.getSPToken(JXBlocApplication.getAppContext())}&");
    }
    if(!allParams.contains("channel=")){
        allUrl.append("channel=AndroidApp&");
    }
    if(!allParams.contains("jxlmAppVersion=")){
        allUrl.append("jxlmAppVersion=${AppUtils.getAppVersionName()}&");
    }
    if(!allParams.contains("apiSource=")){
        allUrl.append("apiSource=APP&");
    }
    var suffix = allUrl.toString()
    if("?" != suffix){
        // The last parameter's trailing "&" is removed. If "p?a=1" already has all five
        // parameters, the suffix is just "&", which becomes "", so url comes back unchanged.
        if(suffix.endsWith("&")){
            suffix = suffix.substring(0, suffix.length - 1)
        }
        return url + suffix
    }
   return url

}

}
