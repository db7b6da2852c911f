package com.solrito.commons.bean.jiguang

/**
 * 极光一键登录预取号结果（粘性事件 "pre_login_onkey" 的数据）：code 7000 为取号成功。
 */
data class EventPreLogin(
    var code: Int = 0,
    var operator: String = "",
    var securityNum: String = ""
)
