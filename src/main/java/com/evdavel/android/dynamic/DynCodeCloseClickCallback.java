/*
 * Callback interface with one no-argument method for a close click.
 */
package com.evdavel.android.dynamic;

/**
 * 动态码关闭按钮回调
 */

public interface DynCodeCloseClickCallback {
    void closeClick();
}
