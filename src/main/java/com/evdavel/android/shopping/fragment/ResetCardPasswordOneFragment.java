/*
 * First step of resetting a card password. It shows the stored phone number masked, a captcha
 * image and, when the ManageCardPasswordActivity host has card numbers, a spinner to pick one. The
 * SMS button checks the phone number, sends it with the captcha id and the typed captcha code, and
 * keeps the SmsCodeRequest that handles the reply in smsRequest. The next button requires a valid
 * captcha code, a valid SMS code and a non-empty sms id from that request; it then moves the
 * host's ViewPager to item 2 and calls checkCardNo on the second fragment. Getters expose the
 * activity, the SMS field and the request to other code.
 */
package com.evdavel.android.shopping.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.ManageCardPasswordActivity;
import com.evdavel.android.shopping.adapter.SpinnerAdapter;
import com.evdavel.android.shopping.callback.SmsCodeRequest;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.EditTextFormChecker;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ResetCardPasswordOneFragment extends Fragment implements
        AdapterView.OnItemSelectedListener {
    private Spinner cardSpinner;
    /**
     * Starts as the first card number and follows the spinner; it stays null when the host has no
     * cards.
     */
    private String selectedCardNo = null;
    private EditText imgCodeEdit = null;
    private EditText smsCodeEdit = null;
    private ImageView captchaImage = null;
    private ImageView captchaRefresh = null;
    /**
     * Card numbers taken from the host at view creation. They may be null or empty, in which case
     * no spinner adapter is set.
     */
    private String[] cardNos;
    private ManageCardPasswordActivity activity;
    private Button changePwdButton;
    private Button smsButton;
    private TextView phoneText;
    private String phoneNo;
    private ArrayAdapter<String> cardAdapter;
    private LinearLayout cardSelectView;
    /**
     * Replaced by a new request on every SMS send. goToNextStep reads its sms id, so the newest
     * request decides whether the user may continue.
     */
    SmsCodeRequest smsRequest;

    public ManageCardPasswordActivity getManageActivity() {
        return activity;
    }

    public EditText getSmsCodeEdit() {
        return smsCodeEdit;
    }

    public SmsCodeRequest getSmsRequest() {
        return smsRequest;
    }

    /**
     * Runs the matching check when the captcha field or the SMS field loses focus; other ids are
     * ignored.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditTextFormChecker validator = new EditTextFormChecker(activity);
            if (!hasFocus) {
                switch (v.getId()) {
                    case R.id.imgCode:
                        validator.checkAuthCode(imgCodeEdit);
                        break;
                    case R.id.smsCode:
                        validator.checkSMSCode(smsCodeEdit);
                        break;

                }
            }
        }
    };
    /**
     * Clears the error on a tapped field. It is attached only to the two EditText fields, which
     * the cast relies on.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            ((EditText) v).setError(null);
        }
    };
    View.OnClickListener refreshCaptchaListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            refreshCaptcha();
        }
    };
    /**
     * Rejects empty or non-mobile numbers with a toast before any request is built. A
     * JSONException is logged, and the partly filled params are still sent. Once the request is
     * queued, the button is made unclickable and a loading dialog is shown; nothing in this
     * listener re-enables the button, which is bound to the new request.
     */
    View.OnClickListener sendSmsListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            JSONObject jsonParam = new JSONObject();
            if (activity != null) {
                if (TextUtils.isEmpty(phoneNo) || !UtilMethod.isMobileNO(phoneNo)) {
                    activity.showToast(activity.getResources().getString(R.string.error_phone_num));
                    return;
                }
                try {
                    jsonParam.put("phoneNo", phoneNo);
                    jsonParam.put("vImgId", UtilMethod.getSPIMGID(activity));
                    jsonParam.put("vImgCode", imgCodeEdit.getEditableText().toString());
                    jsonParam.put("oper", "change_pay_password");
                    jsonParam = UtilMethod.putCommonParams(activity, jsonParam);
                } catch (JSONException e) {
                    Log.e("ResetCardPasswordOneFragment", e.getMessage());
                }
                HttpRequest req = new HttpRequest();
                req.setRequest(ApiConstants.SEND_SMS_CODE, jsonParam.toString());
                smsRequest = new SmsCodeRequest(activity);
                smsRequest.bindButton(smsButton);
                req.execute(smsRequest);
                smsButton.setClickable(false);
                activity.showDialog(AbActivity.DIALOG_LOADING);

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be ManageCardPasswordActivity.
        activity = (ManageCardPasswordActivity) inflater.getContext();
        View view = inflater.inflate(R.layout.reset_card_password, null);
        cardNos = activity.getCardNos();
        changePwdButton = (Button) view.findViewById(R.id.change_pwd_btn);
        phoneText = (TextView) view.findViewById(R.id.member_phone_no);
        smsCodeEdit = (EditText) view.findViewById(R.id.smsCode);
        smsButton = (Button) view.findViewById(R.id.img_sms);
        imgCodeEdit = (EditText) view.findViewById(R.id.imgCode);
        captchaImage = (ImageView) view.findViewById(R.id.img);
        captchaRefresh = (ImageView) view.findViewById(R.id.img_change);
        smsCodeEdit.setOnFocusChangeListener(focusListener);
        smsCodeEdit.setOnClickListener(clickListener);
        imgCodeEdit.setOnFocusChangeListener(focusListener);
        imgCodeEdit.setOnClickListener(clickListener);
        cardSelectView = (LinearLayout) view.findViewById(R.id.card_select_view);
        phoneNo = activity.sharedPreferences.getString("inhon2phone", "");
        // Masks the middle of numbers with at least 11 characters, so "12345678901" shows as
        // "123****901", and any characters past the eleventh are dropped. Shorter numbers leave
        // the text view as the layout sets it.
        if (phoneNo.length() >= 11) {
            phoneText.setText(phoneNo.substring(0,3) +"****" +
                    phoneNo.substring(8, 11) );
        }
        // The image is requested again inside the card branch below, so when cards exist it is
        // loaded twice.
        UtilMethod.changeVerifyCode(captchaImage, activity);
        if (cardNos != null && cardNos.length > 0) {
            selectedCardNo = cardNos[0];
            UtilMethod.changeVerifyCode(captchaImage, activity);
            // This lookup inside cardSelectView is replaced on the next line by a lookup from the
            // root view with the same id.
            cardSpinner = (Spinner) cardSelectView.findViewById(R.id.spinner);
            cardSpinner = (Spinner) view.findViewById(R.id.spinner);
            if(cardNos!=null){
                if (cardNos.length > 0 && cardNos[0] != null ) {
                    cardAdapter = new SpinnerAdapter(activity,
                            cardSpinner, android.R.layout.simple_spinner_item, cardNos);
                    cardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    cardSpinner.setAdapter(cardAdapter);
                    // Starts at the host's chosen index, and the listener below keeps
                    // selectedCardNo in step with whatever position the spinner reports.
                    cardSpinner.setSelection(activity.getIndex());
                    cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        @Instrumented
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            VdsAgent.onItemSelected(this, parent, view, position, id);
                            selectedCardNo = cardNos[position];
                            // Forces the spinner visible on each selection.
                            parent.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            }

        }
        changePwdButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                goToNextStep();
            }
        });
        smsButton.setOnClickListener(sendSmsListener);
        captchaRefresh.setOnClickListener(refreshCaptchaListener);
        captchaImage.setOnClickListener(refreshCaptchaListener);
        return view;
    }

    /**
     * Order matters here. Both fields are validated first, with an error_lack_info toast on
     * failure; then an SMS must have been requested with a non-empty sms id, with an
     * error_get_sms_code toast otherwise. The SMS code is only checked locally and is not sent
     * from this step.
     */
    public void goToNextStep() {
        if (activity != null) {
            if (validateInputs()) {
                if (smsRequest != null && !TextUtils.isEmpty(smsRequest.getSmsId())) {
                    // Switches the pager before asking the second reset fragment to check the card
                    // number.
                    activity.getViewPager().setCurrentItem(2);
                    activity.getResetPasswordTwoFragment().checkCardNo();
                } else {
                    activity.showToast(R.string.error_get_sms_code);
                }
            } else {
                activity.showToast(R.string.error_lack_info);
            }
        }
    }

    /**
     * Stops at the first failing check, so the SMS field is not checked when the captcha field
     * fails.
     */
    private boolean validateInputs() {

        EditTextFormChecker validator = new EditTextFormChecker(activity);
        if (!validator.checkAuthCode(imgCodeEdit)) {
            return false;
        }
        if (!validator.checkSMSCode(smsCodeEdit)) {
            return false;
        }
        return true;
    }

    /**
     * Loads a new captcha image; both the image and the refresh icon call this.
     */
    public void refreshCaptcha() {

        UtilMethod.changeVerifyCode(captchaImage, activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    @Instrumented
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        VdsAgent.onItemSelected(this, arg0, arg1, arg2, arg3);

    }

    /**
     * This and the overrides below call super and then forward the event to the analytics agent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
