/*
 * Shows the member profile screen, loads every field from the shared preferences, and sends edits
 * to the member-update API. The stored member status decides the mode. In one mode the name, sex
 * and birthday can be edited. In the other they are shown as read-only labels and their stored
 * values are resent unchanged. The commit handler validates the input, builds a JSON payload from
 * two nested objects and sends it with ProfileUpdateCallback. On a "00" reply that callback saves
 * the same requestJson locally, marks the member Activated and finishes with result code 8. The
 * phone number is changed in ChangePhoneActivity and re-read from preferences when that screen
 * returns result code 6.
 */
package com.evdavel.android.shopping.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.utils.AppUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.EditTextFormChecker;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonSettingActivity extends BaseActivity {

    private LinearLayout titleLayout;
    private Button commitButton;
    private LinearLayout changePhoneLayout;
    private TextView firstNameLabel;
    private TextView lastNameLabel;
    private TextView sexLabel;
    private TextView birthdayLabel;

    private RadioGroup sexGroup;
    private EditText firstNameField;
    private EditText lastNameField;
    private ArrayAdapter pidTypeAdapter;
    private Spinner jobSpinner;
    private ArrayAdapter educationAdapter, incomeAdapter, childrenAdapter, jobAdapter;
    private EditText nickNameField;
    private ImageView mustIssue1Image;
    private ImageView mustIssue2Image;
    private ImageView mustIssue3Image;
    private ImageView mustIssue4Image;
    private EditText emailField;
    private EditText idNumField;
    private EditText addressField;
    private EditText qqField;
    /**
     * Built fresh on each submit and kept as a field so that ProfileUpdateCallback can pass the
     * exact payload it sent to AppUtils.saveMemberInfo.
     */
    private JSONObject requestJson;
    private TextView phoneNoText;
    /**
     * True when the stored status is empty, "Completed" or "Activated". When true, the name, sex
     * and birthday are locked to labels and taken from preferences at submit time.
     */
    private boolean infoCompleted;
    /**
     * Read once in onCreate and refreshed only by onActivityResult. It is displayed and also sent
     * as the request's phoneNo.
     */
    private String phoneNo;
    private Spinner educationSpinner;
    private Spinner incomeSpinner;
    /**
     * Visible and editable only when infoCompleted is false. It holds display text, which is
     * converted back with AppUtils.parseBirthday on submit.
     */
    private EditText birthdayField;
    private RadioGroup marriageGroup;
    private RadioGroup notifyTypeGroup;
    private RadioGroup notifyScopeGroup;
    /**
     * Holds the stored birthday string from preferences. In editable mode the commit handler
     * replaces it with the parsed text of birthdayField before it goes into personalArea.
     */
    private String birthDate = null;
    /**
     * birthMonth is 1-based. The DatePickerDialog expects a 0-based month, so conversions happen
     * in onCreateDialog (minus one) and in dateSetListener (plus one).
     */
    private int birthYear, birthMonth, birthDay;
    private Spinner childrenSpinner;
    private ProgressBar progressBar;
    /**
     * The dialog id passed to showDialog from the birthday focus listener and matched in
     * onCreateDialog.
     */
    private final int dateDialogId = 10;
    /**
     * Filled only by dateSetListener, as zero-padded parts that are joined into the stored
     * birthday form.
     */
    private String yearStr, monthStr, dayStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.person_setting_layout);

        titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout, null);
        setTitleLayout(titleLayout);
        // 设置标题
        ((TextView) titleLayout.findViewById(R.id.title_text)).setText(getResources().getString(R.string.title_update_personal_info));
        ((TextView) titleLayout.findViewById(R.id.right_title_text)).setText(getResources().getString(R.string.next_going));
        // A null default lets a missing key and an empty value take the same path below.
        String memStatus = prefs.getString("inhon2status", null);
        if (TextUtils.isEmpty(memStatus)) {
            // A missing status counts as completed, so a member with no stored status sees the
            // read-only identity labels.
            infoCompleted = true;
        } else {
            infoCompleted = "Completed".equals(memStatus) || "Activated".equals(memStatus);
        }
        /** 必填项图片 */
        mustIssue1Image = (ImageView) findViewById(R.id.must_issue1);
        mustIssue2Image = (ImageView) findViewById(R.id.must_issue2);
        mustIssue3Image = (ImageView) findViewById(R.id.must_issue3);
        mustIssue4Image = (ImageView) findViewById(R.id.must_issue4);


        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // 变更手机
        changePhoneLayout = (LinearLayout) findViewById(R.id.change_phone_no);
        // An empty default means the phone text is blank rather than null when no number has been
        // stored.
        phoneNo = prefs.getString("inhon2phone", "");
        changePhoneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                Intent intent = new Intent();
                intent.setClass(PersonSettingActivity.this, ChangePhoneActivity.class);
                // Request code 0 is not checked later; onActivityResult reacts only to result code
                // 6 with non-null data.
                startActivityForResult(intent, 0);
            }
        });

        // 基本信息
        firstNameLabel = (TextView) findViewById(R.id.textview_first_name);
        lastNameLabel = (TextView) findViewById(R.id.textview_last_name);
        sexLabel = (TextView) findViewById(R.id.textview_sex);
        birthdayLabel = (TextView) findViewById(R.id.textview_birthday);

        firstNameField = (EditText) findViewById(R.id.field_first_name);
        lastNameField = (EditText) findViewById(R.id.field_last_name);
        birthdayField = (EditText) findViewById(R.id.edittext_birthday);
        sexGroup = (RadioGroup) findViewById(R.id.radioGroup_sex);

        firstNameLabel.setText(prefs.getString("inhon2FirstName", ""));
        lastNameLabel.setText(prefs.getString("inhon2LastName", ""));

        String firstName = prefs.getString("inhon2FirstName", "");
        String lastName = prefs.getString("inhon2LastName", "");
        // Only an exact stored "M" counts as male. Any other value, including an empty one,
        // selects or shows female.
        boolean isMale = "M".equals(prefs.getString("inhon2isMale", ""));
        birthDate = prefs.getString("inhon2birthDay", "");
        // Editable mode swaps each read-only label for its input widget and fills the inputs from
        // the stored values.
        if (!infoCompleted) {
            firstNameLabel.setVisibility(View.GONE);
            lastNameLabel.setVisibility(View.GONE);
            sexLabel.setVisibility(View.GONE);
            birthdayLabel.setVisibility(View.GONE);
            firstNameField.setVisibility(View.VISIBLE);
            lastNameField.setVisibility(View.VISIBLE);
            sexGroup.setVisibility(View.VISIBLE);
            birthdayField.setVisibility(View.VISIBLE);

            firstNameField.setText(firstName);
            lastNameField.setText(lastName);
            if (isMale) {
                sexGroup.check(R.id.radio_btn_male);
            } else {
                sexGroup.check(R.id.radio_btn_female);
            }
            // With no stored birthday, the picker starts at the current month and day of the year
            // 23 years before the current one.
            if (TextUtils.isEmpty(birthDate)) {
                Calendar calendar = Calendar.getInstance();
                birthYear = calendar.get(Calendar.YEAR) - 23;
                // birthMonth is 1-based
                birthMonth = calendar.get(Calendar.MONTH) + 1;
                birthDay = calendar.get(Calendar.DAY_OF_MONTH);
            } else {
                if (!TextUtils.isEmpty(birthDate)) {
                    // 显示出生日期
                    birthYear = Integer.parseInt(birthDate.substring(0, 4));
                    birthMonth = Integer.parseInt(birthDate.substring(4, 6));
                    birthDay = Integer.parseInt(birthDate.substring(6, 8));
                } else {
                    birthYear = 1990;
                    birthMonth = 1;
                    birthDay = 1;
                }
            }
            // Pads single digits to two, so month 7 becomes "07" and day 3 becomes "03", giving a
            // field text like year-07-03.
            String birthMonthStr = birthMonth < 10 ? "0" + birthMonth : ("" + birthMonth);
            String birthDayStr = birthDay < 10 ? ("0" + birthDay) : ("" + birthDay);

            birthdayField.setText(birthYear + "-" + birthMonthStr + "-" + birthDayStr);
            // The picker opens only when focus arrives. A tap on the already focused field fires
            // no focus change and does not reopen it.
            birthdayField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus)
                        showDialog(dateDialogId);
                }
            });
            // The required-field markers are shown only where the identity fields can be edited.
            setMustIssueVisibility(View.VISIBLE);
        } else {
            firstNameLabel.setVisibility(View.VISIBLE);
            lastNameLabel.setVisibility(View.VISIBLE);
            sexLabel.setVisibility(View.VISIBLE);
            birthdayLabel.setVisibility(View.VISIBLE);
            firstNameField.setVisibility(View.GONE);
            lastNameField.setVisibility(View.GONE);
            sexGroup.setVisibility(View.GONE);
            birthdayField.setVisibility(View.GONE);

            String male = getResources().getString(R.string.user_sex_male);
            String female = getResources().getString(R.string.user_sex_female);
            firstNameLabel.setText(firstName);
            lastNameLabel.setText(lastName);
            sexLabel.setText(isMale ? male : female);
            // The stored birthday string is reformatted by UtilMethod for display in the label.
            birthdayLabel.setText(UtilMethod.getBirthdayStrFromFormat(birthDate));
            setMustIssueVisibility(View.GONE);
        }
        nickNameField = (EditText) findViewById(R.id.fieldUserNickName);
        emailField = (EditText) findViewById(R.id.field_email);
        idNumField = (EditText) findViewById(R.id.field_id);
        addressField = (EditText) findViewById(R.id.field_addr);
        qqField = (EditText) findViewById(R.id.field_qq);

        // Both listeners are instance fields initialised at construction, so they already exist
        // here. Fields are checked when focus leaves them, and a tap clears the error shown on
        // that field.
        firstNameField.setOnFocusChangeListener(focusListener);
        firstNameField.setOnClickListener(clickListener);
        lastNameField.setOnFocusChangeListener(focusListener);
        lastNameField.setOnClickListener(clickListener);
        nickNameField.setOnFocusChangeListener(focusListener);
        nickNameField.setOnClickListener(clickListener);

        emailField.setOnFocusChangeListener(focusListener);
        emailField.setOnClickListener(clickListener);
        idNumField.setOnFocusChangeListener(focusListener);
        idNumField.setOnClickListener(clickListener);
        addressField.setOnFocusChangeListener(focusListener);
        addressField.setOnClickListener(clickListener);
        qqField.setOnFocusChangeListener(focusListener);
        qqField.setOnClickListener(clickListener);

        phoneNoText = (TextView) findViewById(R.id.textview_phone_no);
        phoneNoText.setText(phoneNo);
        nickNameField.setText(prefs.getString("inhon2NickName", ""));
        emailField.setText(prefs.getString("inhon2Email", ""));
        idNumField.setText(prefs.getString("inhon2idNum", ""));
        addressField.setText(prefs.getString("inhon2Addr", ""));
        qqField.setText(prefs.getString("inhon2qq", ""));
        // These two calls assign marriageGroup, notifyTypeGroup, notifyScopeGroup and the four
        // spinners. The commit handler reads all of them, so they must run before a submit is
        // possible.
        initMarriageAndNotify();
        initSpinners();


        commitButton = (Button) findViewById(R.id.commit_btn);

        // A member whose status is "PreActivated" or "Registered" is passed to
        // AppUtils.handleUnactivatedBack instead of simply finishing this screen.
        getBackView().setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The status is re-read on each press rather than taken from onCreate, so a status
                // saved by a successful update is seen.
                String memStatus = prefs.getString("inhon2status", null);
                if (!TextUtils.isEmpty(memStatus)
                        && ("PreActivated".equals(memStatus) || "Registered"
                        .equals(memStatus))) {
                    AppUtils.handleUnactivatedBack(PersonSettingActivity.this);
                } else {
                    finish();
                }
            }
        });
        // 提交按钮
        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);

                String firstName;
                String lastName;
                String sex;
                String email = emailField.getEditableText().toString();
                String nickName = nickNameField.getEditableText().toString();
                // In editable mode the identity values come from the widgets, but only if both
                // name checks pass.
                if (!infoCompleted) {
                    // 检查名字格式
                    if (validateName()) {
                        firstName = firstNameField.getEditableText().toString();
                        lastName = lastNameField.getEditableText().toString();
                        sex = (sexGroup.getCheckedRadioButtonId() == R.id.radio_btn_male) ? "M"
                                : "F";
                        // Overwrites the birthDate field, so a later submit in the same session
                        // starts from the parsed value.
                        birthDate = AppUtils.parseBirthday(birthdayField.getEditableText()
                                .toString());
                    } else {
                        showToast(R.string.error_lack_info);
                        // Null names make the emptiness check below stop the submit before any
                        // request is built.
                        sex = null;
                        lastName = null;
                        firstName = null;
                    }
                } else {
                    // In locked mode the identity values are resent exactly as stored, and the
                    // hidden widgets are ignored.
                    firstName = prefs.getString("inhon2FirstName", "");
                    lastName = prefs.getString("inhon2LastName", "");
                    sex = prefs.getString("inhon2isMale", "");
                    birthDate = prefs.getString("inhon2birthDay", "");
                }

                // 检查昵称、邮箱
                if (validateNickAndEmail()) {
                    String education = (String) educationSpinner
                            .getSelectedItem();
                    String income = (String) incomeSpinner.getSelectedItem();
                    String idNo = idNumField.getEditableText().toString();
                    String addr = addressField.getEditableText().toString();
                    String qq = qqField.getEditableText().toString();
                    // The concatenation with an empty string yields a String from the adapter's
                    // item without a cast.
                    String childrenNum = "" + childrenSpinner.getSelectedItem();
                    String occupation = (String) jobSpinner.getSelectedItem();
                    // "0" is sent only when the not-married button is checked. Any other state,
                    // including no selection, sends "1".
                    String marriage = (marriageGroup
                            .getCheckedRadioButtonId() == R.id.radio_btn_notmarried) ? "0"
                            : "1";
                    // Sends the localized label text for the checked button, which matches the
                    // values initMarriageAndNotify compares against. It stays null when no button
                    // is checked.
                    String notifyType = null;
                    switch (notifyTypeGroup.getCheckedRadioButtonId()) {
                        case R.id.radio_noti_email:
                            notifyType = getResources().getString(
                                    R.string.user_ntype_email);
                            break;
                        case R.id.radio_noti_sms:
                            notifyType = getResources().getString(
                                    R.string.user_ntype_sms);
                            break;
                        case R.id.radio_noti_all:
                            notifyType = getResources()
                                    .getString(R.string.all);
                            break;
                        default:
                            break;
                    }
                    // Maps the three scope buttons to "0", "1" and "2", the same codes
                    // initMarriageAndNotify reads back from preferences.
                    String notifyScope = null;
                    switch (notifyScopeGroup.getCheckedRadioButtonId()) {
                        case R.id.radio_noti1:
                            notifyScope = "0";
                            break;
                        case R.id.radio_noti2:
                            notifyScope = "1";
                            break;
                        case R.id.radio_noti3:
                            notifyScope = "2";
                            break;
                        default:
                            break;
                    }

                    // First name, last name and email are required. In locked mode the names come
                    // from preferences, so missing stored names also block the submit.
                    if (TextUtils.isEmpty(firstName)
                            || TextUtils.isEmpty(lastName)
                            || TextUtils.isEmpty(email)) {
                        showToast(R.string.input_info_incomplete);
                        return;
                    }

                    // 发送request
                    requestJson = new JSONObject();
                    JSONObject personalArea = new JSONObject();
                    JSONObject personalOptArea = new JSONObject();
                    requestJson = UtilMethod.putCommonParams(PersonSettingActivity.this, requestJson);
                    try {
                        // If no token is stored, the null value means org.json's put leaves the
                        // "token" key out of the payload.
                        String token = prefs.getString("inhon2token", null);
                        requestJson.put("token", token);
                        requestJson.put("phoneNo", phoneNo);
                        personalArea.put("firstName", firstName);
                        personalArea.put("lastName", lastName);
                        personalArea.put("nickName", nickName);
                        personalArea.put("gender", sex);
                        personalArea.put("birthday", birthDate);
                        personalArea.put("email", email);
                        requestJson.put("personalArea", personalArea);

                        // The ID type is always sent as an empty string. No widget on this screen
                        // supplies it.
                        personalOptArea.put("idType", "");
                        personalOptArea.put("education", education);
                        personalOptArea.put("income", income);
                        personalOptArea.put("children", childrenNum);
                        personalOptArea.put("idNo", idNo);
                        personalOptArea.put("qq", qq);
                        personalOptArea.put("addr", addr);
                        personalOptArea.put("occupation", occupation);
                        personalOptArea.put("marriage", marriage);
                        personalOptArea.put("notifyType", notifyType);
                        personalOptArea.put("notifyScope", notifyScope);
                        requestJson.put("personalOptArea", personalOptArea);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpRequest httpRequest = new HttpRequest();
                    httpRequest.setRequest(ApiConstants.UPDATE_MEMBER_INFO, requestJson
                            .toString());
                    httpRequest
                            .send(new ProfileUpdateCallback());
                    // The progress bar is shown after send is called and is hidden again in both
                    // onSuccess and onError.
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    showToast(R.string.error_lack_info);
                }
            }
        });
    }

    /**
     * Handles the member-update reply. It reads respCode and respDesc and picks a toast, a
     * re-login or a save-and-finish from the code.
     */
    public class ProfileUpdateCallback extends BaseCallback {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            progressBar.setVisibility(View.INVISIBLE);
            String respCode = null;
            String respDesc = "";
            // respCode stays null if the reply is null or lacks "respCode", which falls through to
            // the generic failure toast. If only "respDesc" is missing, the exception comes after
            // respCode is set, so the code is still acted on with an empty description.
            try {
                if (jsonObject != null) {
                    respCode = jsonObject.getString("respCode");
                    respDesc = jsonObject.getString("respDesc");
                }
            } catch (JSONException e) {
                Log.e("PersonSettingActivity", e.getMessage());
            }
            // 00代表存入服务器成功
            if ("00".equals(respCode)) {
                // Saves the payload held in requestJson, that is the one from the most recent
                // submit, together with the current phone number.
                AppUtils.saveMemberInfo(PersonSettingActivity.this, requestJson, phoneNo);
                showToast(getResources().getString(R.string.change_mem_info_success));

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("inhon2status", "Activated");
                // commit writes synchronously, so the new status is stored before this activity
                // finishes.
                editor.commit();
                Intent intent = new Intent();
                // The caller receives result code 8 with an empty intent after a successful
                // update.
                setResult(8, intent);
                finish();
            } else if ("T6".equals(respCode) || "J8".equals(respCode)) {
                // Both of these codes go to the shared login handler with the server's
                // description.
                UtilMethod.gotoLoginTokenInvalid(PersonSettingActivity.this, respCode, respDesc);
            } else if ("27".equals(respCode)) {
                showToast(getResources().getString(R.string.member_data_error));
            } else if ("J2".equals(respCode)) {
                showToast(getResources().getString(R.string.member_login_count_limit));
            } else if ("J1".equals(respCode)) {
                showToast(getResources().getString(R.string.member_card_no_here));
            } else {
                showToast(getResources().getString(R.string.change_mem_info_fail));
            }
        }

        @Override
        public void onError() {
            // Network or transport failures get the same toast as an unrecognised reply code.
            progressBar.setVisibility(View.INVISIBLE);
            // 请求失败
            showToast(getResources().getString(R.string.change_mem_info_fail));
        }
    }

    /**
     * Short-circuits, so the email is not checked when the nickname check fails.
     */
    private boolean validateNickAndEmail() {
        final EditTextFormChecker inputValidator = new EditTextFormChecker(this);
        return inputValidator.checkNickName(nickNameField) && inputValidator.checkEmail(emailField);
    }

    /**
     * The first name uses its own checker method, and the last name uses the general checkName.
     */
    private boolean validateName() {
        final EditTextFormChecker inputValidator = new EditTextFormChecker(this);
        return inputValidator.checkFirstName(firstNameField)
                && inputValidator.checkName(lastNameField);
    }

    /**
     * Validates a field when it loses focus, with a new checker for each event. The boolean
     * results are ignored, so the only effect is whatever the checker does to the field. Ids not
     * listed, such as the birthday field, are skipped.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            final EditTextFormChecker inputValidator = new EditTextFormChecker(
                    PersonSettingActivity.this);
            if (!hasFocus) {
                switch (view.getId()) {
                    case R.id.field_first_name:
                        inputValidator.checkFirstName(firstNameField);
                        break;
                    case R.id.field_last_name:
                        inputValidator.checkName(lastNameField);
                        break;
                    case R.id.fieldUserNickName:
                        inputValidator.checkNickName(nickNameField);
                        break;
                    case R.id.field_email:
                        inputValidator.checkEmail(emailField);
                        break;
                    case R.id.field_id:
                        inputValidator.checkId(idNumField);
                        break;
                    case R.id.field_addr:
                        inputValidator.checkAddr(addressField);
                        break;
                    case R.id.field_qq:
                        inputValidator.checkQQ(qqField);
                        break;
                }
            }
        }
    };
    /**
     * Casts without checking, so it must only be attached to EditText views, as every registration
     * in onCreate does.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            ((EditText) v).setError(null);
        }
    };
    /**
     * Converts the picker's 0-based month to birthMonth and zero-pads the parts. For example,
     * picker month 2 and day 9 give birthMonth 3, monthStr "03" and dayStr "09", which are joined
     * as year + "03" + "09" before formatting.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            birthYear = year;
            birthMonth = monthOfYear + 1;
            birthDay = dayOfMonth;

            yearStr = "" + birthYear;
            if (birthMonth < 10) {
                monthStr = "0" + birthMonth;
            } else {
                monthStr = "" + birthMonth;
            }
            if (birthDay < 10) {
                dayStr = "0" + birthDay;
            } else {
                dayStr = "" + birthDay;
            }
            birthdayField.setText(UtilMethod.getBirthdayStrFromFormat(yearStr + monthStr + dayStr));
        }
    };

    /**
     * Creates the birthday picker from the current birthYear, birthMonth and birthDay. The
     * Activity's managed-dialog mechanism keeps the dialog for later showDialog calls with the
     * same id, so these start values apply when it is first built.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case dateDialogId:
                dialog = new DatePickerDialog(this, dateSetListener, birthYear,
                        birthMonth - 1, birthDay);
                if (!(dialog instanceof DatePickerDialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((DatePickerDialog) dialog);
                }
                // Styling is applied to the dialog's decor view after it is shown.
                AppUtils.applyPickerStyle((ViewGroup) dialog.getWindow().getDecorView());
                dialog.setTitle(R.string.set_birthday);
                break;
        }
        return dialog;
    }

    /**
     * No data reload is done for this screen.
     */
    @Override
    public void onRefreshData() {

    }

    /**
     * Toggles the four required-field marker images together, VISIBLE in editable mode and GONE in
     * locked mode.
     */
    private void setMustIssueVisibility(int state) {
        mustIssue1Image.setVisibility(state);
        mustIssue2Image.setVisibility(state);
        mustIssue3Image.setVisibility(state);
        mustIssue4Image.setVisibility(state);
    }

    /**
     * 婚姻状态，是否允许接受短信
     */
    private void initMarriageAndNotify() {
        marriageGroup = (RadioGroup) findViewById(R.id.radioGroup_marriage);
        notifyTypeGroup = (RadioGroup) findViewById(R.id.radioGroup_noti_type);
        notifyScopeGroup = (RadioGroup) findViewById(R.id.radioGroup_noti_scope);
        // An empty value or "0" selects not married. Any other stored value selects married.
        String marriage = prefs.getString("inhon2Marriage", "");
        if (TextUtils.isEmpty(marriage) || "0".equals(marriage)) {
            marriageGroup.check(R.id.radio_btn_notmarried);
        } else {
            marriageGroup.check(R.id.radio_btn_married);
        }
        String notifyType = prefs.getString("inhon2NotifyType", "");
        // Compares the stored value against localized strings. Empty or the "all" label selects
        // all, the SMS label selects SMS, and any other text falls back to email.
        if (TextUtils.isEmpty(notifyType)
                || getResources().getString(R.string.all).equals(notifyType)) {
            notifyTypeGroup.check(R.id.radio_noti_all);
        } else {
            if (getResources().getString(R.string.user_ntype_sms).equals(
                    notifyType)) {
                notifyTypeGroup.check(R.id.radio_noti_sms);
            } else {
                notifyTypeGroup.check(R.id.radio_noti_email);
            }
        }
        String notifyScope = prefs.getString("inhon2NotifyScope", "");
        // An empty value or "0" selects the first scope and "1" the second. Every other value
        // selects the third.
        if (TextUtils.isEmpty(notifyScope) || "0".equals(notifyScope)) {
            notifyScopeGroup.check(R.id.radio_noti1);
        } else {
            if ("1".equals(notifyScope)) {
                notifyScopeGroup.check(R.id.radio_noti2);
            } else {
                notifyScopeGroup.check(R.id.radio_noti3);
            }
        }
    }

    /**
     * 初始化Spinner
     */
    private void initSpinners() {
        educationSpinner = (Spinner) findViewById(R.id.spinner_education);
        incomeSpinner = (Spinner) findViewById(R.id.spinner_income);
        childrenSpinner = (Spinner) findViewById(R.id.spinner_children);
        jobSpinner = (Spinner) findViewById(R.id.spinner_job);

        pidTypeAdapter = ArrayAdapter.createFromResource(this, R.array.pid_type,
                android.R.layout.simple_spinner_item);
        pidTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter is created, but no spinner in this method is given it.
        prefs.getString("inhon2idType", "");

        educationAdapter = ArrayAdapter.createFromResource(this, R.array.education,
                android.R.layout.simple_spinner_item);
        educationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        educationSpinner.setAdapter(educationAdapter);
        // Index 5 is the default. getPosition then looks the stored text up in the education
        // array, so the stored value must match an array entry exactly.
        educationSpinner.setSelection(5);
        String education = prefs.getString("inhon2Education", "");
        if (!TextUtils.isEmpty(education)) {
            educationSpinner
                    .setSelection(educationAdapter.getPosition(education));
        }

        incomeAdapter = ArrayAdapter.createFromResource(this, R.array.income,
                android.R.layout.simple_spinner_item);
        incomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        incomeSpinner.setAdapter(incomeAdapter);
        // Index 4 is the default before the stored income text is looked up the same way.
        incomeSpinner.setSelection(4);
        String income = prefs.getString("inhon2Income", "");
        if (!TextUtils.isEmpty(income)) {
            incomeSpinner.setSelection(incomeAdapter.getPosition(income));
        }

        childrenAdapter = ArrayAdapter.createFromResource(this, R.array.children,
                android.R.layout.simple_spinner_item);
        childrenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        childrenSpinner.setAdapter(childrenAdapter);
        String childrenCount = prefs.getString("inhon2ChildrenCount", "");
        // Index 1 is the default. The literal text "null" is treated like an empty value and keeps
        // it.
        childrenSpinner.setSelection(1);
        if (!TextUtils.isEmpty(childrenCount) && !childrenCount.equals("null")) {
            // Any stored count starting with "3" selects index 3. Other values are parsed as the
            // index itself, so "2" selects index 2, and a non-numeric value would throw.
            if (childrenCount.startsWith("3")) {
                childrenSpinner.setSelection(3);
            } else {
                childrenSpinner.setSelection(Integer.parseInt(childrenCount));
            }
        }

        jobAdapter = ArrayAdapter.createFromResource(this, R.array.job,
                android.R.layout.simple_spinner_item);
        jobAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        jobSpinner.setAdapter(jobAdapter);
        // Index 0 is the default before the stored occupation text is looked up.
        jobSpinner.setSelection(0);
        String occupation = prefs.getString("inhon2Occupation", "");
        if (!TextUtils.isEmpty(occupation)) {
            jobSpinner.setSelection(jobAdapter.getPosition(occupation));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null result intent with result code 6 is handled. The number is re-read from
        // preferences, falling back to the current phoneNo if the key is absent.
        if (data != null) {
            switch (resultCode) {
                // 变更手机
                case 6:
                    phoneNo = prefs.getString("inhon2phone", phoneNo);
                    phoneNoText.setText(phoneNo);
                    break;
            }
        }
    }
}
