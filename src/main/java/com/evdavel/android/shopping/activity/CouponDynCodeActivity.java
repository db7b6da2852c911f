/*
 * Shows a coupon's payment codes as two barcodes and waits on a socket for the payment result.
 * onCreate starts screenshot warnings, connects the socket, reads the card and coupon extras,
 * binds the views and starts a timer that regenerates the codes about every 30 seconds; onResume
 * regenerates them too. refreshDynCode derives both codes from locally stored, encrypted card data
 * and hands them to DynCodeImageTask, which draws the bitmaps off the main thread and shows them.
 * Socket events trigger a pay request on connect, a limited number of reconnects on failure, and
 * the result page; a result that arrives while paused is held in pendingMessage until onResume.
 */
package com.evdavel.android.shopping.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.shopping.activity.socketpay.PayResultOfSocketActivity;
import com.evdavel.android.shopping.activity.socketpay.SocketClient;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.salf.GenerateDynCode;
import com.evdavel.android.salf.TripDesUtil;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.util.CryptoUtils;
import com.evdavel.android.utils.ScreenShotListenManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特惠券付款条码页面
 */
public class CouponDynCodeActivity extends BaseActivity implements android.view.View.OnClickListener, SocketClient.SocketClientListener {

    /**
     * Static handle to the first live instance. onCreate sets it only when it is empty, and
     * onDestroy clears it only if it still points at this activity, so a second instance never
     * overwrites or clears the first one's reference.
     */
    public static CouponDynCodeActivity instance = null;
    /**
     * Countdown that grows by 5 on each 50 ms timer tick. When it reaches 3000, after 600 ticks or
     * about 30 seconds, the codes are regenerated. It is guarded by the activity monitor because
     * the timer thread and the UI thread both write it.
     */
    public int elapsedTime = 0;
    TimerTask refreshTask = null;
    Timer refreshTimer = new Timer();
    /**
     * Number of reconnects since the last successful connection. The connected event resets it to
     * 0, and reconnects stop once it passes 3.
     */
    private int retryCount = 0;
    /**
     * Last failing connection state that triggered a reconnect; the network receiver reconnects
     * only when it equals 2.
     */
    private int lastResultCode = 0;
    private ImageView barcodePortrait;
    private ImageView cardNoBarcodePortrait;
    private TextView barcodeTextPor;
    private LinearLayout barcodeImgTextPorLayout;
    private TextView merchantNameText;
    private TextView couponTypeText;
    private Card card;
    private LinearLayout leftTitleButton;
    private LinearLayout titleLayout;
    private TextView titleText;
    private PowerManager.WakeLock wakeLock;
    private String bonusId = null;
    private String bonusType = null;
    private String name;
    private SocketClient socketClient = null;
    /**
     * Tells showPayResult whether it may open the result page now or must park the message until
     * onResume.
     */
    private boolean isResumed = true;
    private ScreenShotListenManager safeTipManager;
    /**
     * Payment result received while paused. onResume replays it through showPayResult, which
     * clears it once the result page is opened.
     */
    private String pendingMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.coupon_dyn_code_layout);
        if (instance == null) {
            instance = this;
        }
        initSafeTip();
        // Order matters: initViews reads name and bonusType, and the first refresh in
        // startRefreshTimer needs card and bonusId, so readIntentExtras must run before both.
        connectSocket();
        readIntentExtras();
        initViews();
        startRefreshTimer();
    }


    private void initSafeTip() {

        if (safeTipManager == null) {
            safeTipManager = ScreenShotListenManager.newInstance(this);
            safeTipManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
                @Override
                public void onShot(String msg) {
                    DialogUtils.createTwoButton(CouponDynCodeActivity.this, "", getString(R.string.dny_safe_tip), "", "", true, false, null);
                }
            });
        }
        // Listening starts on every call, including when the manager already exists; onStop pauses
        // it and onRestart resumes it.
        safeTipManager.startListen();

    }

    private void connectSocket() {
        // Without a stored member id no socket is opened and socketClient stays null, so
        // sendPayRequest sends nothing and no payment result arrives.
        String memberId = UtilMethod.getStringSP(this, "inhon2memberid", "");
        if (!"".equals(memberId)) {
            socketClient = SocketClient.getInstance(this);
            socketClient.setListener(this);
            // The socket URL is the configured base followed directly by the member id.
            socketClient.connect(ApiConstants.SOCKET_URL + memberId);
        }
    }


    @Override
    public void onRefreshData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.left_title_btn:
                finish();
                break;

            default:
                break;
        }
    }


    private void initViews() {
        titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout, null);
        titleText = (TextView) titleLayout.findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.coupon_pay_code_title));
        setTitleLayout(titleLayout);
        leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn);
        leftTitleButton.setOnClickListener(this);

        couponTypeText = (TextView) findViewById(R.id.coupon_type);
        barcodeTextPor = (TextView) findViewById(R.id.barcode_text_por);

        merchantNameText = (TextView) findViewById(R.id.merchant_name);

        barcodePortrait = (ImageView) findViewById(R.id.barcode_portrait);
        barcodeImgTextPorLayout = (LinearLayout) findViewById(R.id.barCode_img_text_por);

        cardNoBarcodePortrait = (ImageView) findViewById(R.id.cardno_barcode_portrait);

        merchantNameText.setText(name);
        if ("P".equals(bonusType)) {
            // 实物
            couponTypeText.setText(getResources().getString(R.string.product_exchange_code));
        } else {
            couponTypeText.setText(getResources().getString(R.string.cashier_exchange_code));
        }
        UtilMethod.setBrightness(this);
    }

    /**
     * Requires a "card" extra holding a Card, because refreshDynCode, showPayResult and
     * sendPayRequest all dereference it.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        card = (Card) bundle.getSerializable("card");
        bonusId = bundle.getString("bonusId");
        bonusType = bundle.getString("bonusType");
        name = bundle.getString("name");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new wake lock is created and acquired on each resume and released in onPause, which
        // keeps the screen bright while the codes are shown. The receiver registered here must be
        // unregistered in onPause, since unregistering a receiver that is not registered throws.
        refreshDynCode();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "CouponDynCodeActivity");
        wakeLock.acquire();
        isResumed = true;
        // Replays a result that arrived while paused; with an empty pendingMessage this does
        // nothing.
        showPayResult(pendingMessage);
        registerNetworkReceiver();
    }

    /**
     * Derives both codes from card data cached in preferences under "cardData" plus the card
     * number, decrypted with the index stored under "cardIndex" plus the card number. If no data
     * is cached, nothing is shown; if decryption yields null, keyVer is reset to "-1". Both codes
     * share the card number, key version and card data, and differ only in the second argument:
     * the coupon's bonusId or the fixed card code id.
     */
    private void refreshDynCode() {
        String cardNo = card.getCardNo();
        String cardData = UtilMethod.getStringSP((BaseActivity) this, "cardData" + cardNo, null);
        int idx = 0;
        if (card != null && cardData != null) {
            idx = UtilMethod.getIntSP(this, "cardIndex" + cardNo, 0);
            cardData = TripDesUtil.decrypt(cardData, idx);
            if (cardData != null) {
                String[] dynCode = new String[2];
                String keyVer = UtilMethod.getStringSP(this, "keyVer", "-1");
                dynCode[0] = GenerateDynCode.generate(cardNo, bonusId, Integer.parseInt(keyVer), cardData);
                dynCode[1] = GenerateDynCode.generate(cardNo, ApiConstants.CARD_CODE_ID, Integer.parseInt(keyVer), cardData);
                String cardNoStr = UtilMethod.getCardNoShowFormat(dynCode[0], false);
                // The key version minus its first character is appended to the shown number; for
                // example, keyVer "05" gives "(5)". Values shorter than two characters add
                // nothing.
                if (keyVer.length() >= 2) {
                    cardNoStr += "(" + keyVer.substring(1) + ")";
                }
                // Both codes must be longer than 10 characters before anything is drawn. Otherwise
                // only a failure toast is shown and the previous barcodes stay on screen.
                if (dynCode[0] != null && dynCode[0].length() > 10 && dynCode[1] != null && dynCode[1].length() > 10) {
                    barcodeTextPor.setText(cardNoStr);
                    DynCodeImageTask task = new DynCodeImageTask();
                    task.execute(dynCode);

                    if (this != null && !this.isFinishing()) {
                        // The loading dialog opened here is removed in showBarcodes once the
                        // bitmaps are ready.
                        showDialog(DIALOG_LOADING);
                    }
                } else {
                    // 二维码生成异常
                    showToast(getResources().getString(R.string.pay_code_fail));
                }
            } else {
                UtilMethod.storeStringSP(this, "keyVer", "-1");
            }
        }
        // Restarts the 30-second countdown after any direct refresh, such as the one from
        // onResume. During the first call from startRefreshTimer, refreshTask is still null, so
        // the reset is skipped.
        if (refreshTimer != null && refreshTask != null) {
            synchronized (this) {
                elapsedTime = 0;
            }
        }
    }

    private void startRefreshTimer() {
        refreshDynCode();
        // Runs on the Timer's own thread and only counts. The regeneration is posted to the UI
        // thread because refreshDynCode touches views.
        refreshTask = new TimerTask() {

            @Override
            public void run() {
                synchronized (CouponDynCodeActivity.this) {
                    if (elapsedTime >= 3000) {
                        elapsedTime = 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshDynCode();
                                synchronized (CouponDynCodeActivity.this) {
                                    elapsedTime = 0;
                                }
                            }
                        });
                    } else {
                        elapsedTime += 5;
                    }
                }
            }
        };
        // The first run comes after 50 ms, then one every 50 ms until onDestroy cancels the timer.
        refreshTimer.schedule(refreshTask, 50, 50);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the lock taken in the matching onResume.
        if (wakeLock != null) {
            wakeLock.release();
        }
        isResumed = false;
        unregisterNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks, so no new refresh is scheduled after destruction.
        refreshTimer.cancel();
        pendingMessage = "";
        if (socketClient != null) {
            // Closing and nulling the client makes any later sendPayRequest call send nothing.
            socketClient.close();
            socketClient = null;
        }

        if (instance == this) {
            instance = null;
        }
        if (safeTipManager != null) {
            safeTipManager.stopListen();
        }
    }

    @Override
    public void onSocketEvent(int type, String msg) {

        switch (type) {
            // payment result
            case 1:
                showPayResult(msg);
                break;
            // socket connected
            case 0:
                retryCount = 0;
                sendPayRequest();
                break;
            // connection state
            case 3:
                // An empty message is ignored; otherwise it must be an integer string, since
                // Integer.valueOf throws on anything else. States 1 and 7 never trigger a
                // reconnect. Any other state reconnects while retryCount is at most 3: for
                // example, failures 1, 2 and 3 reconnect, and the fourth is only counted.
                if (!"".equals(msg)) {
                    int state = Integer.valueOf(msg);
                    if (state != 1 && state != 7) {
                        retryCount = retryCount + 1;
                        if (retryCount <= 3) {
                            Log.e("电子券界面长连接", "第" + retryCount + "次请求！");
                            connectSocket();
                            lastResultCode = state;
                        }
                    }

                }

                break;
            default:
                break;
        }
    }

    private void showPayResult(String msg) {
        if (!"".equals(msg) && isResumed) {
            // Stops the home frame from showing its own dialogs before the result page is opened.
            if (PageFrameActivity.instance != null) {
                PageFrameActivity.instance.showDialogs = false;
            }
            Intent intent = new Intent(this, PayResultOfSocketActivity.class);
            intent.putExtra("dataMsg", msg);
            intent.putExtra("isSocketFlag", false);
            intent.putExtra("cardNo", card.getCardNo());
            startActivity(intent);
            pendingMessage = "";
        } else if (!"".equals(msg) && !isResumed) {
            pendingMessage = msg;
        }

    }

    /**
     * Builds the payment request sent once the socket reports it is connected. The common
     * parameters plus cardNo and consumType go into JSON, which is encrypted with DATA_KEY. The
     * result is wrapped in a map with interCode, a millisecond timestamp and sign, and Gson turns
     * that map into the string sent on the socket. A JSONException is only printed, so the request
     * still goes out with whatever fields were added.
     */
    private void sendPayRequest() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = UtilMethod.putCommonParams(this, jsonObject);
            jsonObject.put("cardNo", card.getCardNo());
            jsonObject.put("consumType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = CryptoUtils.encrypt(jsonObject.toString(), ApiConstants.DATA_KEY);
        Map<String, String> params = new HashMap<String, String>();
        params.put("interCode", "0000");
        params.put("timestamp", "" + new Date().getTime());
        params.put("data", data.toString());
        params.put("sign", "1234567890");
        Gson gson = new Gson();
        String paramStr = gson.toJson(params);
        if (socketClient != null) {
            socketClient.send(paramStr, false);
        }
    }


    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    // Only Wi-Fi, Ethernet and mobile networks count. On any of them, the socket
                    // is reconnected only if the last recorded failing state was 2.
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                        if (lastResultCode == 2) {
                            connectSocket();
                        }

                    }
                }
            }
        }
    };


    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        CouponDynCodeActivity.this.unregisterReceiver(networkReceiver);
    }


    /**
     * Written by the network receiver on each connectivity broadcast and read only inside
     * onReceive.
     */
    private NetworkInfo activeNetworkInfo;
    private ConnectivityManager connectivityManager;


    @Override
    public void onStop() {
        super.onStop();
        // Screenshot listening is paused while the activity is not visible and restarted in
        // onRestart.
        if (safeTipManager != null) {
            safeTipManager.stopListen();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if (safeTipManager != null) {
            safeTipManager.startListen();
        }
    }


    /**
     * Renders the two codes to bitmaps on a background thread and shows them on the UI thread.
     * Each refresh starts a new task.
     */
    class DynCodeImageTask extends AsyncTask<String, Integer, Bitmap[]> {

        @Override
        protected Bitmap[] doInBackground(String... param) {
            return generateBarcodes(param);
        }

        @Override
        protected void onPostExecute(Bitmap[] result) {
            showBarcodes(result);
        }

        /**
         * Takes dynCode as {coupon code, card code} but returns the results the other way round:
         * element 0 comes from the card code and element 1 from the coupon code, each rendered at
         * size 300. An empty coupon code leaves both elements null, and a WriterException leaves
         * any element not yet drawn null. The array itself is always returned.
         */
        protected Bitmap[] generateBarcodes(String... dynCode) {
            Bitmap[] barcodesBmp = new Bitmap[2];

            try {
                String couponCodeBar = dynCode[0];
                if (!couponCodeBar.equals("")) {
                    barcodesBmp[0] = UtilMethod.createBarCode(dynCode[1], 300);
                    barcodesBmp[1] = UtilMethod.createBarCode(couponCodeBar, 300);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
            return barcodesBmp;
        }

        /**
         * Element 0 goes to the card-number barcode view and element 1 to the coupon barcode view,
         * matching the order generateBarcodes produces.
         */
        protected void showBarcodes(Bitmap[] result) {
            removeDialog(DIALOG_LOADING);
            if (result != null) {
                UtilMethod.setBrightness(CouponDynCodeActivity.this);
                cardNoBarcodePortrait.setVisibility(View.VISIBLE);
                cardNoBarcodePortrait.setImageBitmap(result[0]);
                cardNoBarcodePortrait.invalidate();

                barcodePortrait.setVisibility(View.VISIBLE);
                barcodePortrait.setImageBitmap(result[1]);
                barcodePortrait.invalidate();

                barcodeImgTextPorLayout.setVisibility(View.VISIBLE);

                Matrix matrix = new Matrix();
                matrix.postRotate(90);
            } else {
                // 二维码生成异常
                barcodeTextPor.setVisibility(View.INVISIBLE);
            }
        }

    }


}
