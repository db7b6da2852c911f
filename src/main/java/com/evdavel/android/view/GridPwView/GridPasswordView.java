/*
 * Wraps one full-width EditText that takes at most six characters as hidden password input and
 * reports its text to a single listener. After each change, the text watcher passes the whole
 * current text to onTextChanged, and also to onInputFinish when exactly six characters are held.
 * With no listener set, changes go unreported. setPasswordType switches between numeric and text
 * password input. clearPassword empties the field, which reports an empty string. showKeyboard
 * focuses the field before asking for the soft keyboard.
 */
package com.evdavel.android.view.GridPwView;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 六位密码输入格：输入以圆点显示，每次变化回调 onTextChanged，满六位回调 onInputFinish。
 */
public class GridPasswordView extends LinearLayout {

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    private static final int PASSWORD_LENGTH = 6;

    private final EditText inputView;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputView = new EditText(context);
        inputView.setGravity(Gravity.CENTER);
        // The length filter caps the text at six characters, so the length can reach the finish
        // length but never pass it.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputView.setLetterSpacing(1f);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                String psw = s.toString();
                listener.onTextChanged(psw);
                // Equality is enough because the filter stops the length at six. Deleting one
                // character from six reports only onTextChanged, with five characters.
                if (psw.length() == PASSWORD_LENGTH) {
                    listener.onInputFinish(psw);
                }
            }
        });
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPasswordType(PasswordType type) {
        if (type == PasswordType.NUMBER) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void clearPassword() {
        inputView.setText("");
    }

    /** 不可获得焦点的密码格也不接受输入 */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        inputView.setFocusable(focusable);
        inputView.setFocusableInTouchMode(focusable);
    }

    public void showKeyboard() {
        // Focus is taken first because the soft input is shown for the focused field. When the
        // input service is null, the keyboard is not requested.
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
