package com.solrito.commons.base.mvp;

/**
 * 功能 逻辑视图基类（ View ）
 *
 */

public interface BaseView {

    /**
     * 错误提示
     */
    void showErrorTip(String msg);


    /**
     * 提示其他终端用户已登录
     */
    void tipExitUser(String msg);
}
