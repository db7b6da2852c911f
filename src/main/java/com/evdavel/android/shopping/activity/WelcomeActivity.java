/*
 * Runs the splash screen, which shows a cached advertisement for a three-second countdown or, with
 * no valid ad, a bottom image for two seconds, then routes the user onward. onCreate copies
 * push-message extras from the launch intent, reports device data and calls setupAdvertise.
 * setupAdvertise decides between loadAdImage, which starts the countdown, and skipAdvertise. Every
 * path ends by sending message 0 to the handler, which records install or upgrade stats and opens
 * GuideActivity or PageFrameActivity. After either launch the handler field is null, and every
 * later tick, click or message finds it null and does nothing.
 */
package com.evdavel.android.shopping.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.info.AppInfo;
import com.evdavel.android.shopping.global.GlobalState;
import com.evdavel.android.shopping.model.AdvertiseInfo;
import com.evdavel.android.shopping.utils.CouponCodeNavigator;
import com.evdavel.android.shopping.utils.AppUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DeviceUtils;
import com.evdavel.android.util.DeviceInfoUtils;
import com.evdavel.android.util.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.HashMap;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Static, so it outlives this activity instance. It is filled from the cached JSON in
     * setupAdvertise and read by the ad click listener and by startMainActivity.
     */
    private static AdvertiseInfo advertiseInfo;//广告对象

    private ImageView adImage;//广告图片
    private ImageView bottomImage;//底部图片
    private TextView skipText;//跳过

    private double startTime = 0;
    /**
     * Holds the version code stored by the previous run, or an empty string on a first install.
     * recordVersionStats fills it.
     */
    private String savedVersionCode = "";

    /**
     * These nine fields come from the launch intent's extras and are null when the extra is
     * absent. All but kid are forwarded unchanged to PageFrameActivity; kid only feeds an
     * analytics event.
     */
    private String isMessageType = ""; //消息推送参数1
    private String activityId = ""; //消息推送参数2
    private String messageId = ""; //消息推送参数3
    private String messageType = ""; //消息推送参数4
    private String subType = ""; //消息推送参数5
    private String cmsUrl = ""; //消息推送参数6
    private String kid = ""; //消息推送参数7
    private String storeId = ""; //消息推送参数8
    private String productId = ""; //消息推送参数9
    /**
     * Set only by an ad click on an ad whose page id is not "999". When it is set,
     * startMainActivity passes the ad on to the next screen.
     */
    private Boolean adClicked = false;//广告是否点击过

    /**
     * Message 0 ends the splash and routes onward. Message 4 is one countdown tick.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reached from the countdown end, the skip text, an ad click or skipAdvertise's
                // delayed post.
                case 0: // 初始化统计和更新
                    SharedPreferences indexFirst = getSharedPreferences("isFirstLand", 0);
                    recordVersionStats(indexFirst);
                    // The flag defaults to true, so the guide opens unless something has stored
                    // false under "ver326" in the "isFirstLand" preferences.
                    if (indexFirst.getBoolean("ver326", true)) {
                        Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                        startActivity(intent);
                        handler.removeMessages(4);
                        // Nulling the handler makes pending or later clicks and ticks, which all
                        // check for null, do nothing after the guide starts.
                        handler = null;
                        finish();
                    } else {
                        startMainActivity();
                    }
                    break;
                case 4:
                    // Trace: loadAdImage shows "3 跳过" and schedules the first tick. Ticks leave
                    // 2000 ("2 跳过") and then 1000 ("1 跳过"). The third tick leaves 0 and sends
                    // message 0, about three seconds after the ad appeared.
                    countdownMillis -= intervalMillis;
                    if (countdownMillis > 0) {
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(4, intervalMillis);
                            skipText.setText(countdownMillis / 1000 + " 跳过");
                        }
                    } else {
                        if (handler != null) {
                            handler.removeMessages(4);
                            handler.sendEmptyMessage(0);
                        }
                    }
                    break;
            }

        }

        /**
         * 记录版本统计
         *
         * @param indexFirst SharedPreferences实例
         */
        private void recordVersionStats(SharedPreferences indexFirst) {
            // 保存的版本号
            savedVersionCode = indexFirst.getString("versionCodeStr", "");
            // 当前版本号
            String versionCodeStr = getVersionCode();
            // An empty stored code means a first install. It logs event NKB025 and stores the
            // current code, so later launches take the else branch.
            if ("".equals(savedVersionCode)) { // 如果为初次安装
                Log.e("初次下载统计", "初次下载统计");
                UtilMethod.umengSelfEvent(WelcomeActivity.this, "NKB025");
                indexFirst.edit().putString("versionCodeStr", versionCodeStr).commit();
            } else { // 如果从旧版本更新
                // Example: stored "15" and current "30". This logs NKB026, stores "30", and
                // because 15 is below 17 it sets the ver100 flag. Equal codes change nothing.
                if (Integer.valueOf(savedVersionCode) < Integer.valueOf(versionCodeStr)) {
                    Log.e("更新下载统计", "更新下载统计");
                    UtilMethod.umengSelfEvent(WelcomeActivity.this, "NKB026");
                    indexFirst.edit().putString("versionCodeStr", versionCodeStr).commit();
                    // 如果从版本号小于17的旧版本更新，设置ver100标记
                    if (!"".equals(savedVersionCode) && Integer.valueOf(savedVersionCode) < 17) {
                        markVersion100Upgraded();
                    }
                }
            }
        }
    };
    /**
     * Remaining countdown in milliseconds. intervalMillis is both the tick delay and the amount
     * subtracted per tick.
     */
    private long countdownMillis = 3 * 1000;
    private long intervalMillis = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.welcome);
        PushAgent.getInstance(this);
        setTitleText(R.string.welcome_name);
        setLeftButtonBackground(R.drawable.button_selector_back);
        setTitleBackgroundColor(R.color.c1_red);
        setTitleMargins(0, 0, 90, 0);
        // The base class title is configured but then hidden, so the splash layout fills the
        // screen.
        titleBar.setVisibility(View.GONE);

        //获取到从推送消息打开APP的信息
        isMessageType = getIntent().getStringExtra("isMessageType");
        activityId = getIntent().getStringExtra("activityId");
        messageId = getIntent().getStringExtra("messageId");
        messageType = getIntent().getStringExtra("messageType");
        subType = getIntent().getStringExtra("subType");
        cmsUrl = getIntent().getStringExtra("cmsURL");
        kid = getIntent().getStringExtra("KID");
        // An analytics event with the KID value is sent only for a non-null, non-empty KID.
        if (kid != null && !"".equals(kid)) {
            HashMap<String, String> para = new HashMap<>();
            para.put("ID", "" + kid);
            AppUtils.onEventWithParams(this, "NKB036", para);
        }
        storeId = getIntent().getStringExtra("storeId");
        productId = getIntent().getStringExtra("productId");
        adImage = (ImageView) findViewById(R.id.adview);
        bottomImage = (ImageView) findViewById(R.id.guide_bottom);
        skipText = (TextView) findViewById(R.id.txt_skip);
        startTime = System.currentTimeMillis();
        //设置广告
        setupAdvertise();
        reportDeviceInfo();// 记录设备信息
        // Whenever the usage flag is set, it is reset to false on each splash launch.
        if (AppUtils.getUsageFlag(this)) {
            AppUtils.setUsageFlag(this, false);
        }
        DeviceUtils.prepare(this);
    }


    /**
     * 初始化广告
     */
    private void setupAdvertise() {
        // Clears the payment-password prompt flag and the password-set marker on every launch,
        // before any ad decision.
        PreferenceHelper.getInstance(this).put("isFirstPayPwShow", Boolean.valueOf(false));
        UtilMethod.storeStringSP(this, "pay_pw_is_set_flag", "");

        CouponCodeNavigator.load(this);

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Forwards the click to the analytics agent before the skip logic runs.
                VdsAgent.onClick(this, view);
                // Skipping cancels the pending tick and routes at once. The null check covers
                // clicks after routing has already started.
                if (handler != null) {
                    handler.removeMessages(4);
                    handler.sendEmptyMessage(0);
                }
            }
        });
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A click on a missing ad, or on one with page id "999", is ignored, and the
                // countdown goes on.
                if ((advertiseInfo != null) && (!advertiseInfo.getPage_id().equals("999"))) {
                    adClicked = true;
                    if (handler != null) {
                        handler.removeMessages(4);
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });

        // The ad is read only from this cached JSON string. An empty value means no ad, which
        // leads straight to the two-second bottom image.
        String jsonStr = PreferenceHelper.getInstance(this).getString("sp_advertiser");
        if ("".equals(jsonStr)) {
            skipAdvertise();
        } else {
            try {
                advertiseInfo = new Gson().fromJson(jsonStr, AdvertiseInfo.class);
                if (advertiseInfo != null) {
                    //当前时间
                    Long currentTime = System.currentTimeMillis() / 1000;
                    //失效时间
                    Long time = Long.parseLong(advertiseInfo.getExpire_time());
                    // Both sides are in seconds, because the current time is divided by 1000.
                    // Example: an expire_time of 1000 with a current time of 999 shows the ad; a
                    // current time of 1000 or later skips it.
                    if (currentTime < time) {// 未过期
                        // 加载广告图片
                        loadAdImage(advertiseInfo.getImg_url());
                    } else {// 已过期
                        skipAdvertise();
                    }
                } else {
                    skipAdvertise();
                }
            } catch (Exception e) {
                // Any failure, such as bad JSON or a missing or non-numeric expire_time, falls
                // back to skipAdvertise, so the splash still moves on.
                e.printStackTrace();
                skipAdvertise();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 记录设备数据
     */
    private void reportDeviceInfo() {
        // 获取手机的宽高
        AppInfo.setResolution(this, displayMetrics.widthPixels + "*" + displayMetrics.heightPixels);
        //获取手机IMEI码
        AppInfo.setImei(this, DeviceInfoUtils.getImei(this));
        //手机MAC码
        AppInfo.setMacAddress(this, DeviceInfoUtils.getMacAddress(this));

        //手机型号
        AppInfo.setPhoneModel(this, DeviceInfoUtils.getModel());

        //APP的版本号
        AppInfo.setVersionName(this, getVersionName());

        //SD卡是否存在
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            // The app storage directory is created, along with any missing parents, only when
            // external storage is mounted.
            File file = new File(GlobalState.storagePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        DeviceUtils.reportInfo(this);
    }

    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        String versionName = "";
        try {
            // Both version helpers return an empty string if the package lookup fails.
            PackageInfo packInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 获取应用版本号
     *
     * @return 版本号字符串
     */
    private String getVersionCode() {
        PackageManager packageManager = getPackageManager();
        String versionCode = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            // The integer code is stored as a string; recordVersionStats parses it back with
            // Integer.valueOf.
            versionCode = packInfo.versionCode + "";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 显示底部图片，2秒后进入下一页
     */
    public void skipAdvertise() {
        // Hides the ad and the skip text so that only the bottom image shows during the wait.
        skipText.setVisibility(View.GONE);
        adImage.setVisibility(View.GONE);
        bottomImage.setVisibility(View.VISIBLE);
        // Uses a separate Handler for the two-second delay, then sends message 0 through the
        // activity handler.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 2000);
    }

    /**
     * 启动主界面
     */
    private void startMainActivity() {
        // Releases the image backgrounds and references and nulls the handler, so a late tick or
        // click cannot route a second time.
        adImage.setBackgroundResource(0);
        bottomImage.setBackgroundResource(0);
        bottomImage = null;
        adImage = null;
        handler = null;
        Intent intent = new Intent();
        intent.setClass(this, PageFrameActivity.class);

        intent.putExtra("isMessageType", isMessageType);
        intent.putExtra("activityId", activityId);
        intent.putExtra("messageId", messageId);
        intent.putExtra("messageType", messageType);
        intent.putExtra("subType", subType);
        intent.putExtra("cmsURL", cmsUrl);
        intent.putExtra("storeId", storeId);
        intent.putExtra("productId", productId);
        // The clicked ad is attached only when one was loaded and tapped; otherwise the next
        // screen receives no ad extra.
        if (advertiseInfo != null && adClicked) {
            intent.putExtra("advertise_info", advertiseInfo);
        }
        // Starts the main screen for a result with request code 0, then finishes the splash.
        startActivityForResult(intent, 0);
        finish();
    }

    /**
     * 设置ver100标记
     */
    private void markVersion100Upgraded() {
        SharedPreferences indexFirst = getSharedPreferences("isFirstLand", 0);
        // Reads the same "isFirstLand" preferences as message 0 and stores the ver100 flag with a
        // synchronous commit.
        indexFirst.edit().putBoolean("ver100", true).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED; in that case this activity finishes.
        if (resultCode == 0) {
            finish();
        }
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the base class's key handling is skipped for
        // every key.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //----------------------------------------------广告图片---------------------------------------------------

    private void loadAdImage(String url) {
        // Starts the countdown as soon as the ad is chosen, before the image finishes loading.
        skipText.setText("3 跳过");
        handler.sendEmptyMessageDelayed(4, intervalMillis);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Measuring with 0 for both specs is UNSPECIFIED, which gives the bottom image's natural
        // height.
        bottomImage.measure(0, 0);
        int imgH = bottomImage.getMeasuredHeight();
        // The ad is sized to the screen minus the bottom image. Example: a screen 1920 px tall
        // with a 300 px bottom image gives a 1620 px tall ad.
        Glide.with(
                getApplicationContext())
                .load(url)
                .override(width, height - imgH).a()
                .a(R.color.background).into(adImage);

    }
}
