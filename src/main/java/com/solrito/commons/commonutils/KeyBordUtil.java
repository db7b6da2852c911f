/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager. Showing first
 * gives the view focus, and hiding works through the view's window token.
 */
package com.solrito.commons.commonutils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 功能 键盘弹出、收起工具
 *
 */

public class KeyBordUtil {


    /**
     * 弹出、收起软键盘
     *
     * @param isShow 弹出
     */
    public static void popSoftKeyboard(Context context, View view, boolean isShow) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            // The input method shows only for the focused view, so focus is requested before
            // asking.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Flags 0 hides the keyboard whether it was shown implicitly or explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }


    /**
     * 弹出
     */
    public static void showSoftKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Making the view focusable, also in touch mode, lets requestFocus succeed for views
            // that are not focusable by default.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            inputManager.showSoftInput(view, 0);
        }
    }

    /**
     * 收起
     */
    public static void hideSoftKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
