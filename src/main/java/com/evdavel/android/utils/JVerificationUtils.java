package com.evdavel.android.utils;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import com.solrito.commons.base.BaseApplication;
import com.solrito.commons.base.eventBus.EventBusUtil;
import com.solrito.commons.base.eventBus.EventT;
import com.solrito.commons.bean.jiguang.EventPreLogin;
import com.solrito.commons.commonutils.BaseSPCommonUtils;

/**
 * 极光一键登录：预取号，结果以粘性事件 "pre_login_onkey" 发给登录页。
 */
public class JVerificationUtils {

    public static void prelogin(int timeout) {
        JVerificationInterface.preLogin(BaseApplication.getAppContext(), timeout,
                (code, content, operator, securityNum, operatorReturn) -> {
                    if (code == 7000) {
                        //缓存预取号，5分钟内有效
                        BaseSPCommonUtils.put("sp_onekeyphone", securityNum);
                        BaseSPCommonUtils.put("sp_onekey_operator", operator);
                        BaseSPCommonUtils.put("sp_onekey_time", System.currentTimeMillis());
                    } else {
                        BaseSPCommonUtils.put("sp_onekeyphone", "");
                        BaseSPCommonUtils.put("sp_onekey_operator", "");
                        BaseSPCommonUtils.put("sp_onekey_time", 0L);
                    }
                    EventBusUtil.sendStickyEvent(new EventT<>("pre_login_onkey",
                            new EventPreLogin(code, operator == null ? "" : operator, securityNum == null ? "" : securityNum)));
                });
    }
}
