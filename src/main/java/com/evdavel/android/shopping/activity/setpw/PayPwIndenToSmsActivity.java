/*
 * Confirms the user's identity through an SMS the user sends, before a new payment password may be
 * set. onCreate fetches a verification code over HTTP; on success it stores the code and the
 * number to text, shows a description and opens a socket. The send button opens the SMS app
 * prefilled with the code. After returning, a timer reconnects the socket every five seconds, and
 * a connectivity receiver, active between onResume and onPause, reconnects when connectState is 2.
 * Socket events send the SMS details and, on type 7, open PayPwActivity in set mode and stop
 * reconnecting. verifyCode and upToNumber gate every socket step.
 */
package com.evdavel.android.shopping.activity.setpw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.request.PostRequest;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.lwy.callback.MemberChecker;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.activity.socketpay.SocketClient;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.solrito.commons.commonutils.ToastUtils;
import com.evdavel.android.util.CryptoUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPwIndenToSmsActivity extends BaseActivity implements OnClickListener, PasswordListener,
        SocketClient.SocketClientListener {

    private TextView titleText, smsCodeDescText;
    private Button sendSmsBtn, outBtn;
    private LinearLayout leftTitleBtn;

    /**
     * Both are set only by a "00" reply in fetchVerifyCode and cleared in onDestroy. While either
     * is "", the send button, type 0 events and timer ticks do nothing.
     */
    private String verifyCode = "", upToNumber = "";

    private SocketClient socketClient = null; //socket客户端
    private String phone = ""; //用户手机号

    /**
     * Holds the last state from a type 3 socket event other than 1 or 7, starting at 0; the
     * network receiver reconnects only when it is 2.
     */
    private int connectState = 0;

    private NetworkInfo networkInfo; //网络信息对象
    private ConnectivityManager connectivityManager; //网络管理对象

    private TimerTask timerTask = null;
    /**
     * One Timer for the activity. It is cancelled in onDestroy, after which it cannot schedule
     * again. A passed check cancels it too, as no reconnect is started after that.
     */
    private Timer timer = new Timer();
    /** Set once the check has passed (type 7); a later return from the SMS app starts no reconnects. */
    private boolean checkPassed = false;

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, PayPwIndenToSmsActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.pay_pw_indentity);

        initPageData();
        initViews();

        // The code is fetched only when NetworkDetector reports a state other than 0. Otherwise
        // the page has no code, and the send button shows indentity_error_no_sms.
        if (NetworkDetector.getNetworkState(this) != 0) {
            fetchVerifyCode(this);
        } else {
            Toast.makeText(this, R.string.net_errors_message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so network changes trigger reconnects only
        // while the page is in the foreground.
        registerNetworkReceiver();
    }

    @Override
    public void handleStep(int step) {

        switch (step) {
            case 0:
                finish();
                break;

        }
    }

    @Override
    public void onReady() {

    }

    private void initPageData() {
        PasswordManager.register(this);

    }

    /**
     * On each connectivity broadcast, it looks up the active network again. It reconnects only if
     * that network is available, is Wi-Fi, Ethernet or mobile, and connectState is 2.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable() && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
                    if (connectState == 2) {
                        connectSocket();
                    }
                }
            }
        }
    };

    /**
     * Does nothing without a stored member id. Otherwise it takes the SocketClient from
     * getInstance, makes this activity its listener and connects to SOCKET_URL followed by the id;
     * member id "42" gives SOCKET_URL + "42". Timer ticks also call it, on the timer's thread.
     */
    private void connectSocket() {
        String userId = UtilMethod.getStringSP(this, "inhon2memberid", "");
        if (!"".equals(userId)) {
            socketClient = SocketClient.getInstance(this);
            socketClient.setListener(this);
            String url = ApiConstants.SOCKET_URL + userId;
            socketClient.connect(url);
        }
    }

    private void initViews() {

        titleText = (TextView) findViewById(R.id.title_text);
        sendSmsBtn = (Button) findViewById(R.id.sendSmsBtn);
        outBtn = (Button) findViewById(R.id.outBtn);
        smsCodeDescText = (TextView) findViewById(R.id.smsCodeDescTx);
        leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
        // The member's phone is read once here and later sent as membPhone in sendSmsMessage.
        phone = sharedPreferences.getString("inhon2phone", "");
        titleText.setText(R.string.pay_pw_indentity);

        leftTitleBtn.setOnClickListener(this);
        sendSmsBtn.setOnClickListener(this);
        outBtn.setOnClickListener(this);
    }

    /**
     * Posts the token and member id to sendVerifyCodeUrl. On "00" it stores the code and number,
     * shows smsContent and opens the socket. T6 sends the user to login, and other codes show
     * indentity_vertity_error. Because verifyCode is assigned before upToNumber, a reply missing
     * only upToNumber leaves verifyCode set while the pair stays unusable.
     */
    public void fetchVerifyCode(BaseActivity mCallActivity) {
        showLoadingDialog();
        String storedToken = UtilMethod.getSPToken(mCallActivity);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", storedToken);
        param.put("memberId", mCallActivity.sharedPreferences.getString("inhon2memberid", ""));

        ((PostRequest) com.lzy.okgo.OkGo.<String>post(ApiConstants.sendVerifyCodeUrl)
                    .tag(mCallActivity))
                    .execute(new MemberChecker(mCallActivity, 0, param) {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            PayPwIndenToSmsActivity.this.dismissLoadingDialog();
                            if (response != null) {
                                String responseContent = response.body();
                                if (!"".equals(responseContent)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseContent);
                                        String respCode = jsonObject.getString("respCode");
                                        if ("00".equals(respCode)) {
                                            String smsContent = jsonObject.getString("smsContent");
                                            verifyCode = jsonObject.getString("verifyCode");
                                            upToNumber = jsonObject.getString("upToNumber");
                                            smsCodeDescText.setText("" + smsContent);

                                            connectSocket();

                                        } else if ("T6".equals(respCode)) {
                                            UtilMethod.gotoLoginTokenInvalid(PayPwIndenToSmsActivity.this, respCode, "");
                                        } else {
                                            ToastUtils.showToast(PayPwIndenToSmsActivity.this.getResources()
                                                                                                           .getString(R.string.indentity_vertity_error) + "");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // A 500 status shows a fixed "not connected" message; any other failure
                        // shows the HTTP message text.
                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);
                            PayPwIndenToSmsActivity.this.dismissLoadingDialog();
                            if (response.code() == 500) {
                                ToastUtils.showToast(PayPwIndenToSmsActivity.this.getResources()
                                                                                                    .getString(R.string.not_connect_to_server) + "");
                            } else {
                                ToastUtils.showToast(response.message() + "");
                            }
                        }

                    });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_title_btn:
                finish();
                break;
            // Needs both a network and a fetched code. The SMS app opens with upToNumber as
            // recipient and verifyCode as body.
            case R.id.sendSmsBtn:
                if (NetworkDetector.getNetworkState(this) != 0) {
                    if (!"".equals(verifyCode) && !"".equals(upToNumber)) {
                        openSmsApp(upToNumber, verifyCode);
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.indentity_error_no_sms));
                    }
                } else {
                    Toast.makeText(this, R.string.net_errors_message, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.outBtn:
                finish();
                break;
        }
    }

    @Override
    public void onSocketEvent(int type, String message) {

        // Type 8 shows the message in a dialog. Type 0 sends the SMS details over the socket. Type
        // 3 carries a numeric state. Type 7 opens the password screen, stops the reconnects and
        // closes the socket.
        switch (type) {
            case 8:
                dismissLoadingDialog();
                DialogUtils.createTwoButton(PayPwIndenToSmsActivity.this, "", "" + message, "", "", true, false, null);
                break;
            // Sends the SMS details only once a code has been fetched; sendSmsMessage drops the
            // message if socketClient is null.
            case 0:
                if (!"".equals(verifyCode) && !"".equals(upToNumber)) {
                    sendSmsMessage(phone, verifyCode, upToNumber);
                }
                break;
            // Example: message "2" reconnects and stores 2, so later network changes reconnect
            // too. "1", "7" or an empty message leave connectState unchanged.
            case 3:
                if (!"".equals(message)) {
                    int state = Integer.valueOf(message);
                    if (state != 1 && state != 7) {
                        connectSocket();
                        connectState = state;
                    }
                }
                break;

            case 7:
                // An empty existPayPw with isSetMode true selects set mode, so no old password is
                // sent and no reuse check applies.
                PayPwActivity.start(this, "", true);
                checkPassed = true;
                timer.cancel();
                if (socketClient != null) {
                    socketClient.close();
                    socketClient = null;
                }
                break;
        }
    }

    /**
     * Adds the shared socket fields through putSocketCommonParams, then membPhone, smsCode and
     * smsPhone. It encrypts the JSON text with CryptoUtils under DATA_KEY and wraps it with
     * interCode "0000", a millisecond timestamp and a sign field, serialised by Gson. A
     * JSONException while adding fields is only logged, and whatever was built is still sent.
     */
    private void sendSmsMessage(String phone, String verifyCode, String upPhone) {
        JSONObject jsonObj = new JSONObject();
        jsonObj = UtilMethod.putSocketCommonParams(this, jsonObj);
        try {
            jsonObj.put("membPhone", phone);
            jsonObj.put("smsCode", verifyCode);
            jsonObj.put("smsPhone", upPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String desData = CryptoUtils.encrypt(jsonObj.toString(), ApiConstants.DATA_KEY);
        Map<String, String> param = new HashMap<String, String>();
        param.put("interCode", "0000");
        param.put("timestamp", new Date().getTime() + "");
        param.put("data", desData.toString());
        param.put("sign", "1234567890");

        String jsonParam = new Gson().toJson(param);
        if (socketClient != null) {
            socketClient.send(jsonParam, false);
        }
    }

    /**
     * The mms-sms type with the "address" and "sms_body" extras prefills the message;
     * onActivityResult matches request code 1000.
     */
    private void openSmsApp(String upToNumber, String smsCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("address", upToNumber);
        intent.putExtra("sms_body", smsCode);
        intent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result starts the timer, a cancelled SMS included, while the check hasn't passed.
        if (requestCode == 1000 && !checkPassed) {
            startTimer();
        }
    }

    /**
     * Each call schedules a new repeating task on the same Timer, so repeated returns from the SMS
     * app add tasks rather than replace them. Each task runs at once and then every 5000 ms on the
     * timer's thread. A tick reconnects only while there is a network and a fetched code.
     */
    private void startTimer() {
        timerTask = new TimerTask() {
            public void run() {
                if (NetworkDetector.getNetworkState(PayPwIndenToSmsActivity.this) != 0) {
                    if (!"".equals(verifyCode) && !"".equals(upToNumber)) {
                        connectSocket();
                    }
                }
            }
        };
        //启动定时器，每隔5000毫秒重复调用
        timer.schedule(timerTask, 0, 5000);
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that isn't registered
        // throws IllegalArgumentException, so the two calls must stay paired.
        unregisterNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        // Clearing the code first makes any timer task already running skip connectSocket. The
        // timer is then cancelled and the socket closed, the same cleanup as a passed check.
        super.onDestroy();
        verifyCode = "";
        upToNumber = "";
        PasswordManager.unregister(this);
        if (timer != null) {
            timer.cancel();
        }
        if (socketClient != null) {
            socketClient.close();
            socketClient = null;
        }
    }

}
