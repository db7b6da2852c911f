/*
 * An edit text with two optional modes. With one mode on, a clear icon appears at the right while
 * the field has focus and text, and a tap on it empties the field. With the other mode on, a
 * single TextWatcher strips typed text down to digits and regroups it as a mobile number. The
 * watcher and the focus listener both end in updateClearIcon, so icon visibility follows every
 * text and focus change. A registered listener then receives the final text once per change.
 */
package com.evdavel.android.view.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框。
 * showType：有焦点且有内容时显示右侧清除按钮，点击清空；
 * showMobileType：按手机号 3-4-4 格式加空格显示（如 138 1234 5678，共13位），getPhoneText 返回去掉空格的号码。
 */
public class ClearEditText extends AppCompatEditText {

    public interface EditTextChangeListener {
        void onTextChange(String text);
    }

    private boolean showType = false;
    private boolean showMobileType = false;
    private Drawable mClearDrawable;
    private EditTextChangeListener mListener;
    /**
     * Set only while the watcher writes back formatted text, so the nested watcher call that
     * setText causes returns at once.
     */
    private boolean isFormatting = false;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The icon is sized to a square of the text size because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, draws the drawable with whatever bounds it already has.
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (mClearDrawable != null) {
            int size = (int) getTextSize();
            mClearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormatting) {
                    return;
                }
                if (showMobileType) {
                    String formatted = formatMobile(s.toString());
                    // Writing back only when the text differs stops the loop: the nested call sees
                    // already formatted text, which formats to itself.
                    if (!formatted.equals(s.toString())) {
                        isFormatting = true;
                        setText(formatted);
                        // setText puts the cursor at the start, so it is moved back to the end of
                        // the new text.
                        setSelection(formatted.length());
                        isFormatting = false;
                    }
                }
                // After a reformat, this and the listener run only in the outer watcher call, with
                // the formatted text.
                updateClearIcon();
                if (mListener != null) {
                    mListener.onTextChange(getText() == null ? "" : getText().toString());
                }
            }
        });
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
    }

    /** 手机号 3-4-4 分隔，最多11位数字 */
    private static String formatMobile(String input) {
        // Digits are kept and cut to 11, then a space goes before index 3 and index 7, so
        // "138a12345678999" becomes "138 1234 5678".
        String digits = input.replaceAll("[^0-9]", "");
        if (digits.length() > 11) {
            digits = digits.substring(0, 11);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    private void updateClearIcon() {
        // The icon shows only when the mode is on, the view has focus and the text is non-empty.
        // Hiding it sets the right drawable to null, which onTouchEvent uses to tell whether the
        // icon is shown.
        boolean visible = showType && hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot is replaced, and the left, top and bottom drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-up event is checked, so down and move events still reach the normal
        // editing behaviour.
        if (showType && event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // A touch counts as an icon tap when x is at or right of the icon's left edge. For
            // example, width 600, right padding 20 and icon width 48 give 532.
            int iconLeft = getWidth() - getPaddingRight() - getCompoundDrawables()[2].getBounds().width();
            if (event.getX() >= iconLeft) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public boolean getShowType() {
        return showType;
    }

    public void setShowType(boolean showType) {
        this.showType = showType;
        updateClearIcon();
    }

    public boolean getShowMobileType() {
        return showMobileType;
    }

    public void setShowMobileType(boolean showMobileType) {
        // The current text is not reformatted here, and formatting starts with the next text
        // change.
        this.showMobileType = showMobileType;
    }

    public void setEditTextChangeListener(EditTextChangeListener listener) {
        this.mListener = listener;
    }

    /** 去掉空格后的手机号 */
    public String getPhoneText() {
        if (getText() == null) {
            return "";
        }
        // Only spaces are removed, so this returns the plain digits when the mobile format is on
        // and the text as typed otherwise.
        String text = getText().toString().replace(" ", "");
        return TextUtils.isEmpty(text) ? "" : text;
    }
}
