/*
 * Validates the text typed into form fields before it is used. Each check reads the field's
 * current text and applies rules of length, digits-only, exact size or a letter pattern. Some
 * limits come from CommonUris and some tests are delegated to UtilMethod. On failure a check puts
 * a localized message on the field with setError and returns false; checkPhoneNo with a null field
 * is the one case that returns false without a message. A passing check never clears an earlier
 * error, and the checks do not depend on each other or on call order.
 */
package com.evdavel.android.shopping.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.net.CommonUris;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * @Function 输入框内容的验证类
 */
public class EditTextFormChecker {

    /**
     * Only used to resolve the string resources that are passed to setError.
     */
    private final Context mContext;

    public EditTextFormChecker(Context context) {
        this.mContext = context;
    }

    /**
     * 验证密码是否正确
     */
    public boolean checkLoginPasswordField(EditText pwd) {
        // Accepts a length from PASSWORD_LOWER_LIMIT to PASSWORD_UPPER_LIMIT inclusive, with no
        // rule on which characters are used. All three failures show the same message.
        String pwdName = pwd.getText().toString();
        if (pwdName.equals("")) {
            pwd.setError(mContext.getText(R.string.warn_password_format_error));
            return false;
        }
        if (pwdName.length() < CommonUris.PASSWORD_LOWER_LIMIT) {
            pwd.setError(mContext.getText(R.string.warn_password_format_error));
            return false;
        }
        if (pwdName.length() > CommonUris.PASSWORD_UPPER_LIMIT) {
            pwd.setError(mContext.getText(R.string.warn_password_format_error));
            return false;
        }
        return true;
    }

    /**
     * 验证密码是否正确
     */
    public boolean checkPasswordField(EditText pwd) {
        // Uses a fixed range of 8 to 16 characters inclusive and also rejects any text for which
        // UtilMethod.isAllDigitStr returns true. For example, "abc12345" passes, while "abc1234"
        // fails on length.
        String pwdName = pwd.getText().toString();
        if (pwdName.equals("")) {
            pwd.setError(mContext.getText(R.string.warn_password_errors_msgs));
            return false;
        }
        if (pwdName.length() < 8) {
            pwd.setError(mContext.getText(R.string.warn_password_errors_msgs));
            return false;
        }
        if (pwdName.length() > 16) {
            pwd.setError(mContext.getText(R.string.warn_password_errors_msgs));
            return false;
        }
        if (UtilMethod.isAllDigitStr(pwdName)) {
            pwd.setError(mContext.getText(R.string.warn_password_errors_msgs));
            return false;
        }
        return true;
    }

    /**
     * 比较两次输入的密码是否一致
     */
    public boolean checkTwoPasswordsEquality(EditText pwd, EditText confirmPwd) {
        String pwdName = pwd.getText().toString();
        String confirmPwdName = confirmPwd.getText().toString();
        // The comparison is exact and case-sensitive, so two empty fields count as equal and pass.
        // The error is shown on the confirmation field, not on the first one.
        if (!pwdName.equals(confirmPwdName)) {
            confirmPwd.setError(mContext.getText(R.string.confirm_password_inconsistency_hint));
            return false;
        }
        return true;
    }

    /**
     * 验证邮箱格式
     */
    public boolean checkEmail(EditText email) {
        String mail = email.getText().toString();
        // Empty text and badly formed text get different messages. The format rule itself is in
        // UtilMethod.checkEmail.
        if (TextUtils.isEmpty(mail)) {
            email.setError(mContext.getText(R.string.registry_email_null_hint));
            return false;
        } else if (!UtilMethod.checkEmail(mail)) {
            email.setError(mContext.getText(R.string.registry_email_malformed_hint));
            return false;
        }
        return true;
    }

    /**
     * 验证生日是否合法
     */
    public boolean checkBirthday(EditText birthday) {
        // The field is valid only when UtilMethod.getBirthdayStrFromFormat returns a non-empty
        // string for the raw text. That returned string is otherwise discarded.
        String birthDate = UtilMethod.getBirthdayStrFromFormat(birthday.getEditableText().toString());
        if (TextUtils.isEmpty(birthDate)) {
            birthday.setError(mContext.getText(R.string.registry_birthday_malformed_hint));
            return false;
        }
        return true;
    }

    /**
     * 验证姓名格式
     */
    public boolean checkName(EditText name) {
        String getName = name.getEditableText().toString();
        if (!TextUtils.isEmpty(getName)) {
            for (int i = 0; i < getName.length(); i++) {
                char nchar = getName.charAt(i);
                if (nchar >= 49 && nchar <= 57) {
                    name.setError(mContext.getText(R.string.registry_first_name_eng_hint));
                    return false;
                }
            }

            Pattern p1;
            Matcher m1;
            // 只匹配任意个字母或汉字
            p1 = Pattern.compile("[a-zA-Z\u4e00-\u9fa5]*");
            m1 = p1.matcher(getName);
            if (!m1.matches()) {
                name.setError(mContext.getText(R.string.registry_name_hint));
                return false;
            }
            return true;
        } else {
            // Empty input gets its own message, separate from the format message.
            name.setError(mContext.getText(R.string.registry_name_null_hint));
            return false;
        }

    }

    /**
     * 验证英文名格式姓名格式
     */
    public boolean checkFirstName(EditText name) {
        // Applies the same rules and messages as checkName.
        String getName = name.getEditableText().toString();
        if (!TextUtils.isEmpty(getName)) {
            for (int i = 0; i < getName.length(); i++) {
                char nchar = getName.charAt(i);
                if (nchar >= 49 && nchar <= 57) {
                    name.setError(mContext.getText(R.string.registry_first_name_eng_hint));
                    return false;
                }
            }
            Pattern p1;
            Matcher m1;
            // 只匹配任意个字母或汉字
            p1 = Pattern.compile("[a-zA-Z\u4e00-\u9fa5]*");
            m1 = p1.matcher(getName);
            if (!m1.matches()) {
                name.setError(mContext.getText(R.string.registry_name_hint));
                return false;
            }
            return true;

        } else {
            name.setError(mContext.getText(R.string.registry_name_null_hint));
            return false;
        }
    }

    /**
     * 验证昵称是否合法
     */
    public boolean checkNickName(EditText nickName) {
        String name = nickName.getEditableText().toString();
        // Both limits are inclusive: the nickname passes when its length is from
        // NICKNAME_LOWER_LIMIT to NICKNAME_HIGHER_LIMIT.
        if (TextUtils.isEmpty(name) || (name.length() < CommonUris.NICKNAME_LOWER_LIMIT || name.length() > CommonUris.NICKNAME_HIGHER_LIMIT)) {
            nickName.setError(mContext.getText(R.string.warn_user_nickname));
            return false;
        }
        return true;
    }

    /**
     * 验证手机号码
     */
    public boolean checkPhoneNo(EditText phoneNo) {
        // A null field returns false without any error shown, because there is no view to mark.
        if (null != phoneNo) {
            String no = phoneNo.getEditableText().toString();
            if (TextUtils.isEmpty(no) || !UtilMethod.isMobileNO(no)) {
                phoneNo.setError(mContext.getText(R.string.warn_phone_no_error));
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 验证手机号码
     */
    public boolean checkPhoneNoTV(TextView phoneNo) {
        // Same rule for a TextView. Unlike checkPhoneNo, there is no null guard here.
        String no = phoneNo.getText().toString();
        if (TextUtils.isEmpty(no) || !UtilMethod.isMobileNO(no)) {
            phoneNo.setError(mContext.getText(R.string.warn_phone_no_error));
            return false;
        }
        return true;
    }

    /**
     * 验证输入框不为空
     */
    public boolean checkNotEmpty(EditText edit) {
        // Only zero-length text fails, so a field holding just spaces counts as filled.
        if (TextUtils.isEmpty(edit.getEditableText().toString())) {
            edit.setError(mContext.getText(R.string.error_lack_info));
            return false;
        }
        return true;
    }

    /**
     * 验证图形验证码是否合法
     */
    public boolean checkAuthCode(EditText authCode) {
        String code = authCode.getEditableText().toString();
        // The length must equal AUTHCODE_LENGTH_LIMIT exactly; any characters are allowed.
        if (TextUtils.isEmpty(code) || (code.length() != CommonUris.AUTHCODE_LENGTH_LIMIT)) {
            authCode.setError(mContext.getText(R.string.warn_img_code_error));
            return false;
        }
        return true;
    }

    /**
     * 验证短信验证码是否合法
     */
    public boolean checkSMSCode(EditText smsCode) {
        String code = smsCode.getEditableText().toString();
        // The length must equal SMSCODE_LENGTH_LIMIT exactly; any characters are allowed.
        if (TextUtils.isEmpty(code) || (code.length() != CommonUris.SMSCODE_LENGTH_LIMIT)) {
            smsCode.setError(mContext.getText(R.string.warn_sms_code_error));
            return false;
        }
        return true;
    }

    /**
     * 必须是19位数字
     */
    public boolean checkCardNo(EditText cardNo) {
        String no = cardNo.getEditableText().toString();
        // The conditions are checked left to right and stop at the first failure. An 18-character
        // number fails on length before the digit test runs, and every failure shows the same
        // message.
        if (TextUtils.isEmpty(no) || (no.length() != CommonUris.CARD_LENGTH_LIMIT) || !UtilMethod.isAllDigitStr(no)) {
            cardNo.setError(mContext.getText(R.string.warn_card_len));
            return false;
        }
        return true;
    }

    /**
     * 必须是6位数字
     */
    public boolean checkCardPassword(EditText cardPass) {
        String pass = cardPass.getEditableText().toString();
        // The length must be exactly CARD_PASSWORD_LENGTH_LIMIT and the text must pass
        // UtilMethod.isAllDigitStr.
        if (TextUtils.isEmpty(pass) || (pass.length() != CommonUris.CARD_PASSWORD_LENGTH_LIMIT) || !UtilMethod.isAllDigitStr(pass)) {
            cardPass.setError(mContext.getText(R.string.warn_card_pin));
            return false;
        }
        return true;
    }

    /**
     * 必须是6位数字
     */
    public boolean checkPassword(EditText pass) {
        String password = pass.getEditableText().toString();
        // The length of 6 is written here rather than read from CommonUris, and the check reuses
        // the card PIN message.
        if (TextUtils.isEmpty(password) || (password.length() != 6) || !UtilMethod.isAllDigitStr(password)) {
            pass.setError(mContext.getText(R.string.warn_card_pin));
            return false;
        }
        return true;
    }

    /**
     * 必须是至少5位数字
     */
    public boolean checkQQ(EditText qq) {
        String qqStr = qq.getEditableText().toString();
        // Only a minimum length applies; there is no upper bound.
        if (TextUtils.isEmpty(qqStr) || (qqStr.length() < CommonUris.QQ_LENGTH_LIMIT) || !UtilMethod.isAllDigitStr(qqStr)) {
            qq.setError(mContext.getText(R.string.warn_qq_len));
            return false;
        }
        return true;
    }

    /**
     * 至少5个字符
     */
    public boolean checkAddr(EditText addr) {
        String addrStr = addr.getEditableText().toString();
        // Only a minimum length applies, and spaces count toward it.
        if (TextUtils.isEmpty(addrStr) || (addrStr.length() < CommonUris.ADDR_LENGTH_LIMIT)) {
            addr.setError(mContext.getText(R.string.warn_addr_len));
            return false;
        }
        return true;
    }

    /**
     * 至少8个字符
     */
    public boolean checkId(EditText id) {
        String stId = id.getEditableText().toString();
        // Only a minimum length applies; the characters are not restricted.
        if (TextUtils.isEmpty(stId) || (stId.length() < CommonUris.ID_LENGTH_LIMIT)) {
            id.setError(mContext.getText(R.string.warn_id_len));
            return false;
        }
        return true;
    }

    /**
     * 只保留字母和汉字
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Deletes every character that is not a Latin letter or in the U+4E00 to U+9FA5 range,
        // then trims. For example, "Zhang San 3" becomes "ZhangSan".
        String regEx = "[^a-zA-Z\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    public boolean stringBooFilter(EditText edt) throws PatternSyntaxException {
        String str = edt.getText().toString();
        // Empty text is rejected before any filtering, with the empty-name message.
        if (TextUtils.isEmpty(str)) {
            edt.setError(mContext.getText(R.string.registry_name_null_hint));
            return false;
        }
        String regEx = "[^a-zA-Z\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String filtered = m.replaceAll("").trim();
        // Any character removed by the filter makes the two strings differ. For example,
        // "Ann-Marie" fails here with the name hint before its length is considered.
        if (!str.equals(filtered)) {
            edt.setError(mContext.getText(R.string.registry_name_hint));
            return false;
        }
        // Length is tested last, so only names of 1 to 10 allowed characters pass. An 11-letter
        // name gets the length message.
        if (str.length() > 10) {
            edt.setError(mContext.getText(R.string.registry_name_hint_length));
            return false;
        }
        return true;
    }
}
