/*
 * Callback for pages in the payment password flow. PasswordManager broadcasts a step number to
 * each page, and step 0 means close.
 */
package com.evdavel.android.shopping.activity.setpw;

/**
 * 支付密码流程中各页面的监听：handleStep(0) 关闭本页，其余步骤由各页自行处理。
 */
public interface PasswordListener {

    void handleStep(int step);

    /** 页面准备就绪（不需要的页面可不实现） */
    default void onReady() {
    }
}
