/*
 * Callbacks for CommonDialog's sure and cancel buttons, run after dismissal.
 */
package com.evdavel.android.view.dialog;

public interface IDialogClickListener {
    /**
     * 确定
     */
    void onSureAction();

    /**
     * 取消
     */
    void onCancelAction();
}
