/*
 * Supplies an InputFilter that strips every character except ASCII letters and CJK ideographs
 * U+4E00 to U+9FA5 from typed or pasted text.
 */
package com.evdavel.android.shopping.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：姓名只收中英文字母（与 EditTextFormChecker.stringFilter 同一规则）。
 */
public class InputFilterUtils {

    public static final InputFilter NAME_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String input = source.subSequence(start, end).toString();
            // Example: pasting "a1b" yields "ab", which replaces the inserted range.
            String filtered = input.replaceAll("[^a-zA-Z\u4e00-\u9fa5]", "");
            // 全部合法时返回 null，保持原输入
            return filtered.equals(input) ? null : filtered;
        }
    };
}
