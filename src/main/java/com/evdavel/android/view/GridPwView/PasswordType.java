/*
 * Two input kinds for the password grid: numeric or text.
 */
package com.evdavel.android.view.GridPwView;

/**
 * 密码格的输入类型。
 */
public enum PasswordType {
    NUMBER, TEXT
}
