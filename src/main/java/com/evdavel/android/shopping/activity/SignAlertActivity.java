/*
 * Lets the user set a reminder time and an on/off switch for one check-in, starting from values
 * passed in the intent. Tapping the time opens TimePickerFragment, which reports the chosen time
 * back through onTimeSet. Confirm sends a JSON request to SIGN_REMIND_SET, and RemindSetCallback
 * handles the reply. On success the chosen time and status are returned as the activity result,
 * using the same extra keys the screen reads at start, and the screen closes.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.fragment.TimePickerFragment;
import com.evdavel.android.shopping.utils.UtilMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动的签到提醒
 * 
 */
public class SignAlertActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout leftTitleBtn;
    private TextView titleText,rightTitleText;
    private SwitchCompat alertSwitch;
    private TextView remindTimeText;
    private Button confirmButton;
    private String checkinId = "";// 活动id
    private String remindTime = "";// 提醒时间
    private String remindStatus = "0";// 提醒状态 0关闭，1开启

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_alert);
        initViews();
        bindListeners();
        initPageData();
    }

    @Override
    public void onRefreshData() {
    }

    private void initViews() {
    	leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        rightTitleText = (TextView) findViewById(R.id.right_title_text);
        remindTimeText = (TextView) findViewById(R.id.txt_start);
        alertSwitch = (SwitchCompat) findViewById(R.id.sign_alert);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
    }

    private void bindListeners() {
        leftTitleBtn.setOnClickListener(this);
        remindTimeText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // A user who is not logged in cannot leave the switch on: any change is forced back to
        // unchecked and a login toast is shown.
        alertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!UtilMethod.isLogin(SignAlertActivity.this)) {
                    alertSwitch.setChecked(false);
                    showToast(
                            SignAlertActivity.this.getResources().getString(R.string.no_rule_please_login));
                }
            }
        });
    }

    private void initPageData() {
        checkinId = getIntent().getStringExtra("checkinId");
        remindTime = getIntent().getStringExtra("remind_time");
        remindStatus = getIntent().getStringExtra("remind_status");
        titleText.setText(getString(R.string.sign_alert));
        if (remindTime != null && !"".equals(remindTime)) {
            remindTimeText.setText(remindTime);
        }
        // "1" turns the switch on, and "0" or an empty string turns it off. Any other value,
        // including a missing extra (null), leaves the switch as the layout set it.
        if (!"".equals(remindStatus)) {
            if ("1".equals(remindStatus)) {
                alertSwitch.setChecked(true);
            } else if ("0".equals(remindStatus)) {
                alertSwitch.setChecked(false);
            }
        } else {
            alertSwitch.setChecked(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_title_btn:
                finish();
                break;
            case R.id.btn_confirm:
                confirmRemind();
                break;
            case R.id.txt_start:
                // The current text is passed so the picker can open at the time already shown.
                String time1 = remindTimeText.getText().toString();
                showTimePicker(0, time1);
                break;
            default:
                break;
        }
    }

    private void confirmRemind() {
        String time = remindTimeText.getText().toString();
        // An empty time blocks submission with a toast, so the server is never sent an empty
        // setTime.
        if ("".equals(time)) {
            Toast.makeText(SignAlertActivity.this, "\u8bf7\u9009\u62e9\u63d0\u9192\u65f6\u95f4\uff01", Toast.LENGTH_SHORT).show();
        } else {
            submitRemind(time);
        }
    }

    private void submitRemind(String time) {
        JSONObject jo = new JSONObject();
        try {
            // The member id and token identify the user. remindStatus is taken from the switch at
            // send time, and putCommonParams returns the object with the shared fields added. A
            // JSONException is only logged, and whatever was built is still sent.
            jo.put("memberId", sharedPreferences.getString("inhon2memberid", ""));
            jo.put("token", UtilMethod.getSPToken(SignAlertActivity.this));
            jo.put("checkinId", checkinId);
            jo.put("setTime", time);
            jo.put("remindStatus", alertSwitch.isChecked() ? "1" : "0");
            jo = UtilMethod.putCommonParams(SignAlertActivity.this, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setRequest(ApiConstants.SIGN_REMIND_SET, jo.toString());
        httpRequest.execute(new RemindSetCallback(SignAlertActivity.this));
        // The loading dialog opened here is dismissed by both the success and the failure
        // callbacks.
        showLoadingDialog();
    }

    /**
     * Entry point for TimePickerFragment. Only position 0, the single time field, is handled, and
     * other positions are ignored.
     */
    public void onTimeSet(int position, String time) {
        switch (position) {
            case 0:
                remindTimeText.setText(time);
                break;
            default:
                break;
        }

    }

    private void showTimePicker(int position, String time) {
        // Both values stay -1 when no time is shown. A shown "08:30" splits on ':' into hour 8 and
        // minute 30, so the text must keep that form or parseInt throws.
        int hour = -1;
        int minute = -1;
        if (!"".equals(time)) {
            String[] timeArray = time.split(":");
            hour = Integer.parseInt(timeArray[0]);
            minute = Integer.parseInt(timeArray[1]);
        }
        TimePickerFragment pickerFragment = new TimePickerFragment(position, hour, minute);
        pickerFragment.setCancelable(true);
        FragmentManager fragmentManager = SignAlertActivity.this.getSupportFragmentManager();
        pickerFragment.show(fragmentManager, "timePicker");
    }

    /**
     * Receives the response to the reminder request. It keeps the activity only to dismiss its
     * loading dialog and to hand it to the default failure handler.
     */
    class RemindSetCallback extends BaseCallback {

        BaseActivity activity;

        public RemindSetCallback(BaseActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject response) {
            activity.dismissLoadingDialog();
            String respCode = "";
            try {
                // A missing respCode leaves the empty string, which the check below treats as
                // failure.
                respCode = response.getString("respCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only "00" counts as success. The result extras reuse the keys initPageData reads, so
            // the caller can pass them straight back in next time.
            if ("00".equals(respCode)) {
                Toast.makeText(SignAlertActivity.this, "\u8bbe\u7f6e\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("remind_time", remindTimeText.getText().toString());
                intent.putExtra("remind_status", alertSwitch.isChecked() ? "1" : "0");
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(SignAlertActivity.this, "\u8bbe\u7f6e\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            activity.dismissLoadingDialog();
            // Transport failures go to the shared default handler after the dialog is closed.
            UtilMethod.handDefaultFailRequest(activity);
        }

    }

}
