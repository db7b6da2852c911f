/*
 * Hosts the app's main screen: five fragments (home, shop, message centre, member centre, more)
 * sit in a non-swiping pager, and four bottom radio tabs switch pages 0 to 3. onCreate wires a
 * handler for Umeng custom push messages, shows a gesture-password screen when needed, routes a
 * push launch intent to a detail screen, refreshes the member session over HTTP, checks the app
 * version and starts a location request. The member card list, currentTab, memberLevel, modifyFlag
 * and the static instance are shared state that the fragments and result callbacks read and
 * replace. Child-screen results arrive in two ways: onActivityResult switches on resultCode, while
 * the ActivityNavigator callback onResult switches on requestCode. pageReceiver is registered on
 * resume and unregistered on pause. The home-title and login-invalid receivers are also registered
 * on resume but are unregistered only in onDestroy.
 */
package com.evdavel.android.shopping.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.pattern.CreateGesturePasswordActivity;
import com.evdavel.android.pattern.UnlockGesturePasswordActivity;
import com.evdavel.android.common.ShoppingActivity;
import com.evdavel.android.shopping.activity.coupon.CouponActivity;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.adapter.AbFragmentPagerAdapter;
import com.evdavel.android.shopping.bussiness.SystemMessageBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.SystemMessageBussinessImpl;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.HttpHandler.GlobalConfigHttpHandler;
import com.evdavel.android.shopping.manager.ActivityNavigator;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.shopping.fragment.MemberCenterFragment;
import com.evdavel.android.shopping.fragment.MessageCenterFragment;
import com.evdavel.android.shopping.fragment.MoreFragment;
import com.evdavel.android.shopping.fragment.ShopFragment;
import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.shopping.model.AdvertiseInfo;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.model.MemberLevel;
import com.evdavel.android.shopping.model.VersionInfoToApp;
import com.evdavel.android.shopping.utils.AppIsBackGround;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.JsonUtils;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.view.NoScrollViewPager;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.evdavel.android.view.statusbar.StatusBarHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  页面框架，按顺序加载“首页”,“门店”,“消息”,“我”,“更多”
 *
 */
public class PageFrameActivity extends BaseActivity implements ActivityNavigator.ActivityResultListener {
    /**
     * Static handle to the running frame. onCreate sets it only when it is still null, so the
     * first instance keeps it, and onDestroy clears it.
     */
    public static PageFrameActivity instance = null;
    // 视图切换
    public NoScrollViewPager viewPager;
    // 首页
    public HomeFragment homeFragment;
    // 门店
    public ShopFragment shopFragment;
    // 会员
    public MemberCenterFragment memberCenterFragment;
    // 更多
    public MoreFragment moreFragment;
    // 消息
    public MessageCenterFragment messageCenterFragment;
    //定位
    public LocationClient  locationClient;
    /**
     * Pager pages in a fixed order: index 0 home, 1 shop, 2 message centre, 3 member centre, 4
     * more. TabClickListener, PageChangeListener and the result handlers all switch on these
     * indices, so changing the order means changing all of them.
     */
    private ArrayList<Fragment> fragments = null;
    /**
     * 底部导航条
     */
    private RadioButton firstTab, shopTab, messageTab, memberTab;
    /**
     * Index of the selected page. It is set by tab clicks and by page selection, and the login
     * result handlers read it to restore the pager position and to choose which fragments to
     * refresh.
     */
    public int currentTab = 0;
    /**
     * Member cards shared with child screens through bundles. refreshCardArea fills it, and the
     * report-loss and card-list results replace it. getValidCards removes entries from this same
     * list.
     */
    public ArrayList<Card> cards = new ArrayList<Card>();

    /**
     * The push routing fields below are filled from launch-intent extras in onCreate.
     * getStringExtra returns null for a missing extra, so these "" defaults are overwritten with
     * null when the extra is absent.
     */
    private String pushType = "";
    private String pushActivityId = "";
    private String pushMessageId = "";
    private String pushMessageType = "";
    private String pushSubType = "";
    private String pushCmsUrl = "";
    private String pushStoreId = "";
    private String pushProductId = "";
    /**
     * When false, showUmengMessageDialog opens no dialog for incoming custom push messages.
     */
    public boolean showDialogs = true;
    private String phoneNo;
    public PreferenceHelper prefs = null;
    private SystemMessageBussiness messageApi;
    private String pageFirstToSafe = "";
    private GlobalConfigHttpHandler dataStore = null;

    public List<Activity> activities = new ArrayList<Activity>();
    public List<Activity> tempActivities = new ArrayList<Activity>();

    /**
     * One listener instance is registered on every LocationClient that startLocationClient
     * creates.
     */
    public LocationResultListener locationListener = new LocationResultListener();

    /**
     * Set from the "modifyFlag" key of the personalOptArea JSON in a successful member-login
     * response. It keeps its last value when a response lacks that key.
     */
    public String modifyFlag = "";
    /**
     * Replaced only when a login response carries a non-empty levelProfile. Otherwise the previous
     * level stays.
     */
    public MemberLevel memberLevel = new MemberLevel();
    /**
     * Set once the password-change prompt has been shown, so each activity instance shows it at
     * most once.
     */
    private boolean passwordDialogShown = false;
    //消息未读数量
    private TextView textMessageCount;


    /**
     * Removes cards whose status is "9" from the shared list in place and returns that same list.
     * After a removal, i-- makes the loop re-check the element that shifted into slot i. Example:
     * for [A(9), B(9), C], A is removed at i=0, i drops to -1 and then returns to 0, B is removed
     * the same way, and C is kept.
     */
    public ArrayList<Card> getValidCards() {
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            if ("9".equals(card.getCardStatus())) {
                cards.remove(card);
                i--;
            }
        }
        return cards;
    }

    /**
     * Replaces the list reference; no copy is made here.
     */
    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }

    /**
     * Runs on every resume. The three receivers are registered here and undone elsewhere:
     * pageReceiver in onPause, the other two in onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(PageFrameActivity.this);
        registerPageReceiver();
        registerHomeTitleReceiver();
        registerLoginInvalidReceiver();
    }

    /**
     * Listens for the "login_Invalid" broadcast. loginInvalidReceiver then marks the member load
     * as failed and logs the member fragment out.
     */
    private void registerLoginInvalidReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_Invalid");
        registerReceiver(loginInvalidReceiver, intentFilter);
    }

    /**
     * Builds the pager and tabs, then runs several launch tasks in order: gesture lock, member
     * refresh, push routing, version check, location, and a delayed advert page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raised here and lowered in onDestroy, so elsewhere it reflects whether a frame is alive.
        JXBlocApplication.enabled = true;
        //推送统计
        PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                // Hands the push text and its KV, KT and KID extras to showUmengMessageDialog,
                // which ignores KT "99".
                showUmengMessageDialog(msg.custom, msg.extra.get("KV"), msg.extra.get("KT"), msg.extra.get("KID"));
            }
        });

        // A launch that only brought an existing task to the front finishes at once, before the
        // layout is set. prefs therefore stays null, and onDestroy uses that to skip its cleanup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentLayout(R.layout.page_frame);
        initBaseViews();
        if (instance == null) {
            instance = this;
        }

        //注册结果监听
        ActivityNavigator.register(this);

        // Held for the update dialog that checkAppVersion may show.
        dataStore = new GlobalConfigHttpHandler(this);
        AppIsBackGround.isVersionToHttp(this);
        prefs = PreferenceHelper.getInstance(this);
        pageFirstToSafe = prefs.get("pageIsFirstToSafe");
        prefs.get("zunxiangMemberStr");
        messageApi = SystemMessageBussinessImpl.getInstance(this);

        // Push routing data from the launch intent. Each value is null when the launcher did not
        // supply it.
        pushType = getIntent().getStringExtra("isMessageType");
        pushActivityId = getIntent().getStringExtra("activityId");
        pushMessageId = getIntent().getStringExtra("messageId");
        pushMessageType = getIntent().getStringExtra("messageType");
        pushSubType = getIntent().getStringExtra("subType");
        pushCmsUrl = getIntent().getStringExtra("cmsURL");
        pushStoreId = getIntent().getStringExtra("storeId");
        pushProductId = getIntent().getStringExtra("productId");
        viewPager = (NoScrollViewPager) findViewById(R.id.vPager);
        // With five pages the farthest page is four away, so a limit of 5 keeps every fragment's
        // view alive. This lets the direct calls into fragments from this class reach built views.
        viewPager.setOffscreenPageLimit(5);

        // Returning false consumes nothing, so touches on the pager continue through normal
        // handling.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Fragments are created here, before login handling, because checkCardArea and the result
        // handlers call into memberCenterFragment.
        homeFragment = new HomeFragment();
        shopFragment = new ShopFragment();
        messageCenterFragment = new MessageCenterFragment();
        memberCenterFragment = new MemberCenterFragment();
        moreFragment = new MoreFragment();
        fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(shopFragment);
        fragments.add(messageCenterFragment);
        fragments.add(memberCenterFragment);
        fragments.add(moreFragment);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The adapter receives the fragment list in the order that fixes the page indices.
        AbFragmentPagerAdapter pagerAdapter = new AbFragmentPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);

        // Lock checks and the member refresh run only for a logged-in user.
        if (UtilMethod.isLogin(this)) {

            // With no gesture password yet, the user is sent to create one. With one created and
            // enabled, the elapsed-time check below decides whether to show the unlock screen.
            if (!UtilMethod.hasCreateGesturePW(this)) {
                UtilMethod.startActivityWithParams(this, CreateGesturePasswordActivity.class, false);
            } else if (UtilMethod.hasOpenGesturePW(this)) {
                if(!"".equals(prefs.get("timeGuesture"))){
                    // timeGuesture holds epoch milliseconds. Unlock is demanded only after more
                    // than 600000 ms (ten minutes). Example: stored 1,000,000 and now 1,700,000
                    // give 700,000 > 600,000, so the unlock screen opens unless it is already in
                    // the foreground.
                    long timeStart = Long.valueOf(prefs.get("timeGuesture"));
                    long secondTime = System.currentTimeMillis();
                    if(secondTime-timeStart>600000){
                        if(!UtilMethod.isAppOnForeground(this,"com.evdavel.android.pattern.UnlockGesturePasswordActivity")){
                            UtilMethod.startActivityWithParams(this,UnlockGesturePasswordActivity.class,false);
                        }
                    }
                }else{
                    // When no time is stored, the current time is saved first and the unlock
                    // screen is shown straight away.
                    prefs.put("timeGuesture",System.currentTimeMillis()+"");
                    if(!UtilMethod.isAppOnForeground(this,"com.evdavel.android.pattern.UnlockGesturePasswordActivity")){
                        UtilMethod.startActivityWithParams(this,UnlockGesturePasswordActivity.class,false);
                    }
                }

            }
            //根据本地保存的卡区域刷新会员卡
            checkCardArea();
            // Offline, the cached "inhon2status" (defaulting to "Activated") decides whether the
            // change-password flow opens. Online, refreshMemberInfo fetches fresh data instead.
            if (!UtilMethod.isNetConnect((Context)this)) {
                String status = sharedPreferences.getString("inhon2status", "Activated");
                refreshRegistrationState(status);
            } else {
                refreshMemberInfo();
            }
        }

        viewPager.setOnPageChangeListener(new PageChangeListener());//页面变化时的监听器
        // Runs the page-0 branch of onTabChanged for the initial page before the tabs are wired.
        onTabChanged(0);
        firstTab = (RadioButton) findViewById(R.id.first);
        shopTab = (RadioButton) findViewById(R.id.shop);
        messageTab = (RadioButton) findViewById(R.id.message);
        memberTab = (RadioButton) findViewById(R.id.memcenter);

        textMessageCount = (TextView)findViewById(R.id.txt_msg);
        // Only tabs for pages 0 to 3 exist here, so the "more" page at index 4 has no tab of its
        // own.
        firstTab.setChecked(true);
        firstTab.setOnClickListener(new TabClickListener(0));
        shopTab.setOnClickListener(new TabClickListener(1));
        messageTab.setOnClickListener(new TabClickListener(2));
        memberTab.setOnClickListener(new TabClickListener(3));

        // A missing isMessageType extra yields null. That passes this test but matches none of the
        // branches, so nothing opens.
        if (!"".equals(pushType)) {
            // Type -2 opens a message detail by id only and marks nothing read.
            if ("-2".equals(pushType)) {
                Intent intent = new Intent(this, MessageDetailsActivity.class);
                intent.putExtra("messageId", pushMessageId);
                startActivity(intent);
            } else if ("-1".equals(pushType)) {
                //商品详情
                Intent intent = new Intent(this, ProductDetailsActivity.class);
                intent.putExtra("storeId", pushStoreId);
                intent.putExtra("productId", pushProductId);
                startActivity(intent);
            } else if ("1".equals(pushType)) {
                Intent intent = new Intent(this, MessageDetailsActivity.class);
                intent.putExtra("messageId", pushMessageId);
                intent.putExtra("messageType", pushMessageType);
                startActivity(intent);
                // Types 1 and 3 open the same detail screen with a message type, then mark read
                // type "2" on a background thread.
                markMessageRead("2");
            } else if ("2".equals(pushType)) {
                Intent intent = new Intent(this, MessageCenterActivity.class);
                Bundle typeBundle = new Bundle();
                // Only sub-types 7 and 8 put a type and title into the bundle, and 8 also passes
                // the card list. Any other sub-type opens the message centre with an empty bundle.
                // The read mark then uses the raw sub-type.
                if ("7".equals(pushSubType)) {
                    typeBundle.putString("type", "7");
                    typeBundle.putString("title", "消费消息");
                } else if ("8".equals(pushSubType)) {
                    typeBundle.putString("type", "8");
                    typeBundle.putString("title", "提醒消息");
                    typeBundle.putSerializable("cardList", cards);
                }
                intent.putExtra("typeBundle", typeBundle);
                startActivity(intent);
                markMessageRead(pushSubType);
            } else if ("3".equals(pushType)) {
                Intent intent = new Intent(this, MessageDetailsActivity.class);
                intent.putExtra("messageId", pushMessageId);
                intent.putExtra("messageType", pushMessageType);
                startActivity(intent);
                markMessageRead("2");
            } else if ("4".equals(pushType)) {
                //活动详情
                Intent intent = new Intent(this, ActDetailActivity.class);
                intent.putExtra("activityId", pushActivityId);
                startActivity(intent);
                // Type 4 opens an activity detail and marks read type "5".
                markMessageRead("5");
            } else if ("5".equals(pushType)) {
                //我的电子券
                Intent intent = new Intent(this, CouponActivity.class);
                Bundle typeBundle = new Bundle();
                // Type 5 opens the coupon screen with the current cards. At this point the list
                // holds what checkCardArea loaded, because the member refresh reply has not yet
                // arrived.
                typeBundle.putSerializable("cardList", cards);
                typeBundle.putBoolean("isReshFlag", true);
                intent.putExtra("bundles", typeBundle);
                startActivity(intent);
            } else if ("6".equals(pushType)) {
                //我的购物袋
                if (UtilMethod.isLogin(this)) {
                    Intent intent = new Intent(this, ShoppingActivity.class);
                    String shopUrl = UtilMethod.getStringSP(this, "nexus_shop_url", "");
                    shopUrl = StringUtils.isNotBlank(shopUrl) ? shopUrl : CommonUris.SHOP_MAIL_URL;
                    intent.putExtra("url", UtilMethod.urlOfEndWithMemberParam((Context) this, shopUrl, 1));
                    startActivity(intent);
                } else {
                    UtilMethod.gotoLogin(this, 0);
                }
            } else if ("7".equals(pushType)) {
                //无参URL
                Intent intent = new Intent(this, ShoppingActivity.class);
                // Type 7 opens the pushed CMS URL exactly as sent, with no member parameters.
                intent.putExtra("url", pushCmsUrl);
                intent.putExtra("title", "");
                startActivity(intent);
            } else if ("8".equals(pushType)) {

                if (UtilMethod.isLogin(this)) {
                    // Type 8 appends member parameters to the pushed URL. An empty result opens
                    // nothing. A logged-out user is sent to login instead.
                    String url = UtilMethod.urlOfEndWithMemberParam((Context) this, pushCmsUrl, 1);
                    if (!"".equals(url)) {
                        Intent intent = new Intent();
                        intent.setClass(this, ShoppingActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else {
                    UtilMethod.gotoLogin(this, 0);
                }
            } else if ("9".equals(pushType)) {

                if (UtilMethod.isLogin(this)) {
                    // Type 9 opens the sign-in home screen for logged-in users only.
                    Intent intent = new Intent(this, SignHomeActivity.class);
                    startActivity(intent);
                } else {
                    UtilMethod.gotoLogin(this, 0);
                }
            }
        }

        // Mode 0 runs the version check silently, with no loading dialog and no toast on error.
        checkAppVersion(0);
        startLocationClient();
        //加载启动广告指定的页面
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs 200 ms after onCreate on this thread's Handler. It reads the startup advert
                // passed in the intent, records click event NKB050 with the ad id, and asks the
                // home fragment to open that advert's page.
                AdvertiseInfo advert_info = (AdvertiseInfo) getIntent().getSerializableExtra("advertise_info");
                if (advert_info != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("subCode", advert_info.getAd_id() + "");
                    UtilMethod.umengSelfOnclickEvent(PageFrameActivity.this, "NKB050", map);
                    if (homeFragment != null) {
                        homeFragment.openPageByType(advert_info.getPage_id(), advert_info.getPage_url(),"",false,"","","");
                    }
                }
            }

        }, 200);

    }

    /**
     * Sends the member-login request, throttled to once every 20 seconds through a timestamp kept
     * in SharedPreferenceUtil. The time is saved before the request is sent, so a failed request
     * still blocks retries for 20 s. Example: last 100,000 ms and now 115,000 ms give a gap of
     * 15,000, which is not above 20,000, so the else branch runs instead.
     */
    public void refreshMemberInfo() {
        final long now = Calendar.getInstance().getTimeInMillis();
		/*上次请求跟此次请求时间要大于20秒，才需要再次请求*/
        if (now - UtilMethod.getLastRequestInitDataTime(SharedPreferenceUtil.getInstance(this), false) > 20000L) {
            UtilMethod.saveLastRequestInitDataTime(SharedPreferenceUtil.getInstance(this), now, false);
            String token = UtilMethod.getSPToken(this);
            // With no stored token nothing is sent, and the member fragment is not notified
            // either.
            if (token != null && !"".equals(token)) {
                String cardArea = UtilMethod.getStringSP((BaseActivity) this, "inhon2cardarea", (String) null);
                phoneNo = sharedPreferences.getString("inhon2phone", null);

                JSONObject params = new JSONObject();
                try {
                    if (token != null) {
                        // The single-argument URLEncoder.encode uses the platform default charset.
                        params.put("token", URLEncoder.encode(token));
                    }
                    params.put("phoneNo", phoneNo);
                    // LocationHolder coordinates stay 0 until a location fix has been received.
                    params.put("latitude", "" + LocationHolder.latitude);
                    params.put("longitude", "" + LocationHolder.longitude);
                    // Filling a throw-away list only checks whether the stored card area parses.
                    // When it does, the stored "keyVer" is sent; otherwise "-1" is sent.
                    boolean hasLoaded = UtilMethod.generateCardList(PageFrameActivity.this, new ArrayList<Card>(), cardArea);
                    String value = hasLoaded ? UtilMethod.getStringSP(this, "keyVer", "-1") : "-1";
                    params.put("appKeyVer", value);
                    // putCommonParams returns the object to send, so the reference is reassigned.
                    params = UtilMethod.putCommonParams(this, params);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The reply is handled by ResponseHandler on success or failure.
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.setRequest(ApiConstants.MEMBER_LOGIN_URL, params.toString());
                httpRequest.execute(new ResponseHandler());

            }
        } else {
            // Inside the throttle window only the load state is updated: network state 0 maps to 1
            // and any other state to 0. Then the member fragment redraws from cached data.
            int loadState = (NetworkDetector.getNetworkState(this)) == 0 ? 1 : 0;
            setMemberLoginState(loadState);
            memberCenterFragment.onDataLoaded();
        }
    }

    /**
     * Each case for pages 0, 1 and 2 has an empty body.
     */
    public void onTabChanged(int index) {
        switch (index) {
            case 0: {

            }
            break;
            case 1: {

            }
            break;
            case 2: {

            }
            break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handed to handleBackPressed. Every key returns false without calling super, so
        // this activity does no default key handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                UtilMethod.handleBackPressed(this);
                return false;
            }
        }
        return false;
    }


    /**
     * Switches on resultCode, not requestCode. A null data intent skips every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String regStatus = sharedPreferences.getString("inhon2status", null);
            switch (resultCode) {
                case 0: {
                    // Result 0 refreshes the member session (subject to the 20 s throttle),
                    // redraws the member page and asks for a gesture password if none exists. The
                    // status bar is restyled only when the member tab is showing.
                    refreshMemberInfo();
                    memberCenterFragment.onDataLoaded();
                    if (currentTab == 3) {
                        memberCenterFragment.updateStatusBar();
                    }
                    memberCenterFragment.refreshViews();
                    if(!UtilMethod.hasCreateGesturePW(this)) {
                    	UtilMethod.startActivityWithParams(this, CreateGesturePasswordActivity.class, false);
                    }

                }
                break;
                //登录
                case 1:
                    // For any request other than 0, the pager returns to the tab that was active
                    // before the login screen opened.
                    if (requestCode != 0) {
                        viewPager.setCurrentItem(currentTab);
                    }
                    String cardAreaString = data.getStringExtra("cardArea");
                    String memberIdStr = null;
                    if (data.hasExtra("memberId"))
                        memberIdStr = data.getStringExtra("memberId");
                    // Empty and "[]" card areas are not parsed, so the existing card list stays.
                    if (!"".equals(cardAreaString) && !"[]".equals(cardAreaString)) {
                        refreshCardArea(this, cardAreaString);
                    }
                    if(!UtilMethod.hasCreateGesturePW(this)) {
                    	UtilMethod.startActivityWithParams(this, CreateGesturePasswordActivity.class, false);
                    }
                    // The member id is stored only when the login screen returned the extra.
                    if (memberIdStr != null) {
                        UtilMethod.storeStringSP(this, "inhon2memberid", memberIdStr);
                    }
                    // regStatus was read from preferences before this switch. Only "Registered"
                    // opens the change-password flow.
                    refreshRegistrationState(regStatus);
                    // Home data is reloaded only when home is the current tab. The title
                    // visibility and message badge are updated for any tab.
                    if(currentTab == 0 && homeFragment != null) {
                        homeFragment.requestHomeData(false);
                    }
                    if(homeFragment != null) {
                        homeFragment.updateTitleVisibility();
                    }
                    homeFragment.updateMessageBadge();
                    if (memberCenterFragment != null) {
                        if (currentTab == 3) {
                            memberCenterFragment.updateStatusBar();
                        }
                        memberCenterFragment.refreshViews();
                    }

                    break;
                //个人信息
                case CommonUris.CHANGE_MEM_PASSWORD_SUCCESS:
                    // Registered members open the profile editor with the cards, after status-9
                    // cards have been removed from the shared list. Anyone else goes back to home
                    // and to login.
                    if (!TextUtils.isEmpty(regStatus) && "Registered".equals(regStatus)) {
                        UtilMethod.startNewActivity(this, getValidCards(), PersonInfoUpdateActivity.class);
                    } else {
                        viewPager.setCurrentItem(0);
                        UtilMethod.gotoLogin(this);
                    }
                    break;
                case 4:
                    viewPager.setCurrentItem(0);
                    break;
                // Report-loss and card-list results replace the whole card list with the one the
                // child screen sends back.
                case CommonUris.REPORT_LOSS_SUCCESS: {
                    cards = (ArrayList<Card>) data.getSerializableExtra("cardList");
                }
                break;
                case CommonUris.SET_PERSONINFO_SUCCESS_FINISH: {
                    memberCenterFragment.refreshViews();
                }
                break;
                case CommonUris.MY_CARDLIST_FINISH: {
                    cards = (ArrayList<Card>) data.getSerializableExtra("cardList");
                }
                break;
                case CommonUris.BIND_CARD_SUCCESS: {
                    // A bound card is appended only when one was returned. The member id is stored
                    // independently of that.
                    Card card = (Card) data.getSerializableExtra("card");
                    if (card != null) {
                        cards.add(card);
                        memberCenterFragment.onDataLoaded();
                    }
                    String memberId = null;
                    if (data.hasExtra("memberId"))
                        memberId = data.getStringExtra("memberId");
                    if (memberId != null) {
                        UtilMethod.storeStringSP(this, "inhon2memberid", memberId);
                    }
                }
                break;
                // An electronic-card result re-requests member data, subject to the throttle, and
                // redraws the member page.
                case CommonUris.GET_ELECTRONICCARD_SUCCESS_FINISH:
                    refreshMemberInfo();
                    memberCenterFragment.onDataLoaded();
                    break;
            }
        }
    }

    /**
     * Acts only on "Registered", which opens the change-password flow. Null, empty and other
     * statuses do nothing.
     */
    private void refreshRegistrationState(String status) {
        if (!TextUtils.isEmpty(status)) {
            if ("Registered".equals(status)) {
                memberCenterFragment.openChangePassword((BaseActivity) this);
            }
        }
    }

    /**
     * Parses the card-area JSON into the shared list. The first time, the member fragment gets its
     * host and builds its views, and the pager returns to home. Later calls only ask the fragment
     * to redraw.
     */
    public void refreshCardArea(BaseActivity mActivity, String cardAreaJsonStr) {
        UtilMethod.generateCardList(this, cards, cardAreaJsonStr);
        if (memberCenterFragment.getPageActivity() == null) {
            memberCenterFragment.setPageActivity(this);
            memberCenterFragment.initViews(getLayoutInflater());
            viewPager.setCurrentItem(0);
        } else {
            memberCenterFragment.onDataLoaded();
        }
    }

    /**
     * On the frame's own action, reloads home data only for a logged-in user whose current tab is
     * home or message.
     */
    BroadcastReceiver pageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.evdavel.android.shopping.activity.PageFrameActivity".equals(intent.getAction()) && homeFragment != null) {
                if (UtilMethod.isLogin(PageFrameActivity.this)
                        && (currentTab == 0 || currentTab == 2)) {
                    homeFragment.requestHomeData(false);
                }
            }
        }
    };
    /**
     * Updates the home title visibility when the home-title action arrives.
     */
    BroadcastReceiver homeTitleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.evdavel.android.shopping.fragment.HomeFragment_title".equals(intent.getAction())
                    && homeFragment != null) {
                homeFragment.updateTitleVisibility();
            }
        }
    };

    private void registerPageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evdavel.android.shopping.activity.PageFrameActivity");
        registerReceiver(pageReceiver, intentFilter);
    }

    private void registerHomeTitleReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("com.evdavel.android.shopping.fragment.HomeFragment_title");
        registerReceiver(homeTitleReceiver, intentFilter);
    }

    /**
     * While the shop fragment has a pending refresh, every touch goes straight to its map view and
     * is reported as consumed. In that state the rest of the window gets no touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (shopFragment != null && shopFragment.pendingRefresh) {
            shopFragment.mapView.dispatchTouchEvent(ev);
            viewPager.requestDisallowInterceptTouchEvent(false);
            return true;

        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Picks the traditional-Chinese string when ApiConstants.isTraditional is set, shows it, then
     * opens login.
     */
    public void showTokenError() {
        String tips = getResources().getString(R.string.token_error);
        if(ApiConstants.isTraditional) {
            tips = getResources().getString(R.string.token_error_tra);
        }
        showToast(tips);
        UtilMethod.gotoLogin(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(PageFrameActivity.this);
        // Only the page receiver is removed here; the other two remain until onDestroy.
        unregisterReceiver(pageReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A frame that finished in onCreate (brought to front) set up and registered nothing.
        if (prefs == null) {
            return;
        }
        unregisterReceiver(homeTitleReceiver);

        ActivityNavigator.unregister(this);
        // Resets first-page and pay-password flags so the next frame starts from their initial
        // values.
        prefs.put("isFirstPageTimes", "isFirstPageTimes");
        prefs.put("isFirstPayPwShow", false);
        UtilMethod.storeStringSP(this, "pay_pw_is_set_flag", "");
        JXBlocApplication.enabled = false;

        // Clears the static instance handles so no later code reaches the fragments of a destroyed
        // frame.
        if (HomeFragment.homeInstance != null) {
            HomeFragment.homeInstance = null;
        }
        if (ShopFragment.instance != null) {
            ShopFragment.instance = null;
        }
        if (MemberCenterFragment.instance != null) {
            MemberCenterFragment.instance = null;
        }
        if (instance != null) {
            instance = null;
        }
        unregisterReceiver(loginInvalidReceiver);
    }

    /**
     * 把消息设置为已读状态
     */
    private void markMessageRead(final String readType) {
        // Runs the mark-read call on a new thread with the token read at that moment. Failures are
        // only printed, and nothing reports back to the screen.
        new Thread() {
            public void run() {
                super.run();
                try {
                    String token = UtilMethod.getSPToken(PageFrameActivity.this);
                    messageApi.setSystemUnreadForReadWithType(token, readType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * umeng消息弹框
     */
    public void showUmengMessageDialog(String msg, String kv, String kt, String kid) {
        // KT "99" and a false showDialogs both suppress the dialog. Otherwise the text, the three
        // extras and the cards go to the dialog activity.
        if (!"99".equals(kt) && showDialogs) {
            Intent intent = new Intent(PageFrameActivity.this, CustomUmengDiolagActivity.class);
            Bundle typeBundle = new Bundle();
            typeBundle.putString("message", msg);
            typeBundle.putString("KV", kv);
            typeBundle.putString("KT", kt);
            typeBundle.putString("KID", kid);
            typeBundle.putSerializable("cardList", cards);
            intent.putExtra("typeBundle", typeBundle);
            startActivity(intent);
        }
    }

    /**
     * Mode 1 shows a loading dialog and toasts errors. Mode 0 stays silent and shows only the
     * update dialog. The request is built on a new thread and handed to RequestDispatcher.
     */
    public void checkAppVersion(final int mode) {
        if (mode == 1) {
            showLoadingDialog();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String version = UtilMethod.getAppVersion((Context) PageFrameActivity.this);
                HashMap<String, String> params = new HashMap<>();
                params.put("app_version", version);
                params.put("platform", "ANDROID");
                ApiRequest apiRequest = new ApiRequest(PageFrameActivity.this, ApiConstants.VERSION_CHECK_URL, params,
                        new ApiRequest.SuccessListener() {
                            @Override
                            public void onSuccess(String resultString, String respCode, String respDesc) {
                                if (mode == 1) {
                                    dismissLoadingDialog();
                                }
                                VersionInfoToApp versionInfo;
                                try {
                                    versionInfo = JsonUtils.fromJson(resultString, VersionInfoToApp.class);
                                    // The update dialog appears only for respCode "10000" with a
                                    // parsed version. Parse failures are printed and ignored.
                                    if (versionInfo != null && !TextUtils.isEmpty(respCode) && respCode.equals("10000")) {
                                        DialogUtils.showUpdateVersion(PageFrameActivity.this, versionInfo, dataStore, mode);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        },
                        new ApiRequest.ErrorListener() {
                            @Override
                            public void onError(RequestError error) {
                                if (mode == 1) {
                                    dismissLoadingDialog();
                                    Toast.makeText(PageFrameActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        },true);
                RequestDispatcher.dispatch(PageFrameActivity.this, apiRequest);
            }
        }).start();
    }

    /**
     * 根据本地保存的卡区域刷新会员卡
     */
    private void checkCardArea() {
        // The stored card area defaults to null when absent. Only an empty stored string skips the
        // refresh.
        String cardArea = UtilMethod.getStringSP((BaseActivity) this, "inhon2cardarea", (String) null);
        if (!"".equals(cardArea)) {
            refreshCardArea(this, cardArea);
        }
    }

    /**
     * Tab click handler that carries a fixed page index. The message tab (2) demands a login, and
     * in that case the tab is unchecked and the page does not change. currentTab is updated before
     * that check.
     */
    public class TabClickListener implements View.OnClickListener {
        int tabIndex = 0;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            currentTab = tabIndex;
            if (2 == tabIndex && !UtilMethod.isLogin(PageFrameActivity.this)) {
                UtilMethod.gotoLogin(PageFrameActivity.this);
                messageTab.setChecked(false);
            } else {
                // The shop tab changes the page without calling onTabChanged. The other tabs call
                // it after changing the page.
                if (1 == tabIndex) {//点击门店后 先不作任何动作
                    viewPager.setCurrentItem(tabIndex);
                } else {
                    viewPager.setCurrentItem(tabIndex);
                    onTabChanged(tabIndex);
                }
            }
        }
    }




    /**
     * Handles the member-login reply. Missing respCode or respDesc keys leave null and "" behind,
     * and a null respCode falls into the generic login-failure branch.
     */
    public class ResponseHandler extends BaseCallback {

        @Override
        public void onSuccess(JSONObject resp) {
            removeDialog(DIALOG_LOADING);
            String respCode = null;
            String respDesc = "";
            if (resp != null) {
                try {
                    respCode = resp.getString("respCode");
                    respDesc = resp.getString("respDesc");
                } catch (JSONException e) {
                }
            }
            // "00" is success: the load state is set to 0, the response fields are saved, and the
            // member and home pages are refreshed.
            if ("00".equals(respCode)) {
                setMemberLoginState(0);
                String cardArea = null;
                String memberId = null;
                try {
                    if (resp.has("cardArea")) {
                        cardArea = resp.getString("cardArea");
                    }
                    if (resp.has("memId")) {
                        memberId = resp.getString("memId");
                    }
                    //会员等级信息
                    if (resp.has("levelProfile")) {
                        String levelProfile = resp.getString("levelProfile");
                        if (!"".equals(levelProfile)) {
                            // memberLevelAreaMethod turns the levelProfile string into the shared
                            // memberLevel.
                            memberLevel = UtilMethod.memberLevelAreaMethod(levelProfile);
                        }
                    }
                    //个人资料变更位
                    if (resp.has("personalOptArea")) {
                        String personalWPptArea = resp.getString("personalOptArea");
                        // The option area arrives as a JSON string. Empty strings and the literal
                        // "null" are skipped before parsing.
                        if (personalWPptArea != null && !"".equals(personalWPptArea) && !"null".equals(personalWPptArea)) {
                            JSONObject persionstart = new JSONObject(personalWPptArea);
                            modifyFlag = persionstart.getString("modifyFlag");
                        }
                    }
                    // 登陆是de返回支付密码标记位
                    if (resp.has("isExistPayPwd")) {
                        String isExistPayPwd = resp.getString("isExistPayPwd");
                        if (!"".equals(isExistPayPwd)) {
                            // Stores the pay-password flag, which onDestroy clears again.
                            UtilMethod.storeStringSP(PageFrameActivity.this, "pay_pw_is_set_flag", isExistPayPwd + "");
                        }

                    }

                    //地址URL
                    if (resp.has("ADDRESSURL")) {
                        // Each URL arrives URL-encoded and is decoded as UTF-8 before storage. A
                        // missing key leaves the stored value as it was.
                        String addUrl = URLDecoder.decode(resp.getString("ADDRESSURL") + "", "UTF-8");
                        UtilMethod.storeStringSP(PageFrameActivity.this, "address_url", addUrl + "");
                    }
                    //优惠券URL
                    if (resp.has("COUPONURL")) {
                        String cUrl = URLDecoder.decode(resp.getString("COUPONURL") + "", "UTF-8");
                        UtilMethod.storeStringSP(PageFrameActivity.this, "coupon_url", cUrl + "");
                    }
                    //商家采购商品URL
                    if (resp.has("NEXUSSHOPURL")) {
                        String nUrl = URLDecoder.decode(resp.getString("NEXUSSHOPURL") + "", "UTF-8");
                        UtilMethod.storeStringSP(PageFrameActivity.this, "nexus_shop_url", nUrl + "");
                    }
                    //已赠送权益URL
                    if (resp.has("PRESENTRIGHTURL")) {
                        String prUrl = URLDecoder.decode(resp.getString("PRESENTRIGHTURL") + "", "UTF-8");
                        UtilMethod.storeStringSP(PageFrameActivity.this, "oresent_right_url", prUrl + "");
                    }

                    //密码信息提示
                    if (resp.has("pwflag") && resp.has("pwDesc")) {
                        String pwflag = resp.getString("pwflag");
                        String pwDesc = resp.getString("pwDesc");
                        showPasswordChangeDialog(pwflag, pwDesc);
                    }

                    // A JSON or decoding error stops the remaining field reads in this block. The
                    // card area, member id and personal-info steps below still run with what was
                    // read so far.
                    UtilMethod.storeToken(PageFrameActivity.this, resp);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Saves and applies the card area unless it is empty or "[]".
                if (!"".equals(cardArea) && !"[]".equals(cardArea)) {
                    UtilMethod.storeStringSP(PageFrameActivity.this, "inhon2cardarea", cardArea);
                    refreshCardArea(PageFrameActivity.this, cardArea);// 刷新卡区域
                }
                if (memberId != null) {
                    UtilMethod.storeStringSP(PageFrameActivity.this, "inhon2memberid", memberId);
                }
                if (memberId != null) {
                    UtilMethod.storeStringSP(PageFrameActivity.this, "inhon2memberid", memberId);
                }
                // Saves the personal fields, then reads the registration status back to decide
                // whether the change-password flow opens.
                UtilMethod.storePersonalInfo(PageFrameActivity.this, resp, phoneNo);
                String status = sharedPreferences.getString("inhon2status", "Activated");
                refreshRegistrationState(status);
                memberCenterFragment.onDataLoaded();// 重新加载会员卡
                // Before the home page has its view, its onCreateView loads the count itself.
                if(homeFragment != null && homeFragment.getView() != null)
                    homeFragment.loadMessageCount();

            } else if ("T6".equals(respCode)
                    || "J8".equals(respCode)) {//Token过期信息
                // Expired-token codes T6 and J8 mark the load as failed, log the member page out
                // and open login with the server's code and message.
                setMemberLoginState(1);
                memberCenterFragment.logout();// 处理token过期信息
                UtilMethod.gotoLoginTokenInvalid(PageFrameActivity.this,respCode,respDesc);
            }else if("27".equals(respCode)){//会员数据异常
                setMemberLoginState(1);
                // Codes 27, J2 and J1 each mark the load as failed and show their own message,
                // chosen by ApiConstants.isTraditional.
                String respMessage = ApiConstants.isTraditional?PageFrameActivity.this.getResources().getString(R.string.member_data_error_tra):getResources().getString(R.string.member_data_error_tra);
                showToast(respMessage);
            }else if("J2".equals(respCode)){//登录次数达上限
                setMemberLoginState(1);
                String respMessage = ApiConstants.isTraditional?PageFrameActivity.this.getResources().getString(R.string.member_login_count_limit_tra):getResources().getString(R.string.member_login_count_limit_tra);
                showToast(respMessage);
            }else if("J1".equals(respCode)){//卡号不存在
                setMemberLoginState(1);
                String respMessage = ApiConstants.isTraditional?PageFrameActivity.this.getResources().getString(R.string.member_card_no_here_tra):getResources().getString(R.string.member_card_no_here);
                showToast(respMessage);
            }else {
                // Any other code shows a generic login-failure message.
                setMemberLoginState(1);
                String respMessage = ApiConstants.isTraditional?PageFrameActivity.this.getResources().getString(R.string.login_fail_tra):getResources().getString(R.string.login_fail);
                showToast(respMessage);
            }
        }

        @Override
        public void onFailure() {
            // A transport failure marks the member load as failed and drops the loading dialog.
            setMemberLoginState(1);
            removeDialog(DIALOG_LOADING);
        }

    }

    /**
     * Keeps the tabs, status bar and page data in step with the visible page.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Clears all four tab checks, resets the status-bar insets, then re-checks the selected
         * page's tab and runs that page's refresh. Page 4 matches no case, so no tab stays
         * checked.
         */
        public void onPageSelected(int arg0) {
            dismissLoadingDialog();
            onTabChanged(arg0);
            firstTab.setChecked(false);
            shopTab.setChecked(false);
            messageTab.setChecked(false);
            memberTab.setChecked(false);
            dismissLoadingDialog();

            setStatusBarInsets(0, 0, 0, 0);

            switch (arg0) {
                case 0:{
                    StatusBarHelper.setStatusBarColor(PageFrameActivity.this, getResources().getColor(R.color.c1_red),0);
                   firstTab.setChecked(true);
                    currentTab = arg0;

                    UtilMethod.umengSelfEvent(PageFrameActivity.this, "NKB005");
                    // Restarts location when there is no latitude yet, no known city, or the home
                    // page shows an empty city.
                    if ((LocationHolder.latitude == 0 || LocationHolder.city==null || "".equals(LocationHolder.city) || homeFragment.cityName.equals("")) ){
                        startLocationClient();
                    }

                    // Every visit to home re-requests member data, limited by the 20 s throttle.
                    refreshMemberInfo();
                    break;
                }
                case 1:{
                    StatusBarHelper.setStatusBarColor(PageFrameActivity.this, getResources().getColor(R.color.c1_red),0);
                    shopTab.setChecked(true);
                    if (shopFragment != null) {
                        // Marks the shop for reload, and rebuilds its views at once if it was
                        // already initialized.
                        shopFragment.needReload = true;
                        if(shopFragment.initialized) {
                            shopFragment.initViews();
                        }
                    }
                    currentTab = arg0;

                    UtilMethod.umengSelfEvent(PageFrameActivity.this, "NKB006");
                    break;
                }

                case 2:{
                    StatusBarHelper.setStatusBarColor(PageFrameActivity.this, getResources().getColor(R.color.c1_red),0);
                    // Logged-out users are sent to login, and the break leaves currentTab and the
                    // message tab check unchanged.
                    if (!UtilMethod.isLogin(PageFrameActivity.this)) {
                        UtilMethod.gotoLogin(PageFrameActivity.this);
                        break;
                    }
                    if (messageCenterFragment != null) {
                        // On its first visit the message centre builds its views; later visits
                        // reload only the unread types.
                        homeFragment.needsRefresh = true;
                        if (messageCenterFragment.firstLoad) {
                            messageCenterFragment.initViews();
                        } else {
                            messageCenterFragment.loadUnreadTypes(false);
                        }
                    }
                    messageTab.setChecked(true);
                    currentTab = arg0;

                    UtilMethod.umengSelfEvent(PageFrameActivity.this, "NKB051");
                    break;
                }
                case 3:{
                    StatusBarHelper.setStatusBarColor(PageFrameActivity.this,  getResources().getColor(R.color.c1_red),0);

                    if (memberCenterFragment != null)
                    {
                        if (shopFragment != null) {
                            shopFragment.needReload = true;
                        }
                        // Runs the member page's pending load, reloads when no reload is flagged,
                        // then makes sure the cards exist and redraws.
                        if (memberCenterFragment.loadPending) {
                            memberCenterFragment.onDataLoaded();
                        }
                        if (!memberCenterFragment.needReload) {
                            memberCenterFragment.reloadData();
                        }
                        memberCenterFragment.ensureCardsLoaded(); //初始化member卡列表
                        memberCenterFragment.updateStatusBar();
                        memberCenterFragment.refreshViews();

                    }
                    memberTab.setChecked(true);
                    currentTab = arg0;

                    UtilMethod.umengSelfEvent(PageFrameActivity.this, "NKB008");

                    break;
                }

            }
        }

    }

    private void startLocationClient() {
        // Each call creates and starts a new client. The listener stops it after the first
        // non-null result, so a 1000 ms scan span still yields one fix per start.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true); // 打开gps
        locationOption.setCoorType("bd09ll"); // 设置坐标类型
        locationOption.setIsNeedAddress(true);// 设置是否需要地址
        locationOption.setScanSpan(1000);
        locationClient.setLocOption(locationOption);
        locationClient.start();
    }

    /**
     * 停止定位服务
     */
    private void stopLocationClient() {
        // Stops the client only if one exists and is running.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * One-shot locator. A network or GPS fix is treated as success and updates LocationHolder.
     * Every other type clears the shown city but leaves the last LocationHolder values as they
     * were.
     */
    public class LocationResultListener implements BDLocationListener {

        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                if (homeFragment != null) {
                    homeFragment.setCityName("");
                }
                return;
            }

            // Only network and GPS fixes update LocationHolder. The three numbered codes below
            // take the same action as the final else.
            if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation) {/*定位成功*/
                LocationHolder.latitude = location.getLatitude();
                LocationHolder.longitude = location.getLongitude();
                LocationHolder.city = location.getCity();

                if (homeFragment != null) {
                    homeFragment.setCityName(location.getCity());
                }
            } else if (location.getLocType() == 167) {
                if (homeFragment != null) {
                    homeFragment.setCityName("");
                }
            } else if (location.getLocType() == 63) {
                if (homeFragment != null) {
                    homeFragment.setCityName("");
                }
            } else if (location.getLocType() == 62) {
                if (homeFragment != null) {
                    homeFragment.setCityName("");
                }
            } else {
                if (homeFragment != null) {
                    homeFragment.setCityName("");
                }
            }

            // Reached for every non-null result. A null result returns above without stopping the
            // client.
            stopLocationClient();
        }
    }

    /**
     * 0 is written after a "00" reply and 1 after failures. Nothing happens when no member
     * fragment instance exists.
     */
    private void setMemberLoginState(int loadState) {
        if (MemberCenterFragment.instance != null) {
            MemberCenterFragment.instance.loadState = loadState;
        }
    }
    /**
     * ActivityNavigator callback that switches on requestCode. It mirrors the onActivityResult
     * cases, using 2, 8 and 10 for the profile, refresh-views and electronic-card cases.
     */
    @Override
    public void onResult(Intent data,int requestCode) {
        String regStatus = sharedPreferences.getString("inhon2status", null);
        switch (requestCode) {
            case 0:{
                refreshMemberInfo();
                memberCenterFragment.onDataLoaded();
                if (currentTab == 3) {
                    memberCenterFragment.updateStatusBar();
                }
                memberCenterFragment.refreshViews();
                if(!UtilMethod.hasCreateGesturePW(this)) {
                    UtilMethod.startActivityWithParams(this, CreateGesturePasswordActivity.class, false);
                }

            }
            break;
            //登录
            case 1:
                String cardAreaString;
                // Login data is applied only when an intent was returned. The message badge below
                // updates either way.
                if (data !=null) {
                    viewPager.setCurrentItem(currentTab);
                    cardAreaString= data.getStringExtra("cardArea");
                    String  memberIdStr = null;
                    if (data.hasExtra("memberId"))
                        memberIdStr = data.getStringExtra("memberId");
                    if (!"".equals(cardAreaString) && !"[]".equals(cardAreaString)) {
                        refreshCardArea(this, cardAreaString);
                    }
                    if (memberIdStr != null) {
                        UtilMethod.storeStringSP(this, "inhon2memberid", memberIdStr);
                    }
                    refreshRegistrationState(regStatus);
                    if(currentTab == 0 && homeFragment != null) {
                        homeFragment.requestHomeData(false);
                    }
                    if(homeFragment != null) {
                        homeFragment.updateTitleVisibility();
                        homeFragment.requestHomeData(false);
                    }
                    if (memberCenterFragment != null) {
                        if (currentTab == 3) {
                            memberCenterFragment.updateStatusBar();
                        }
                        memberCenterFragment.refreshViews();
                    }
                }
                homeFragment.updateMessageBadge();

                break;
            //个人信息
            case 2:
                // Registered members open the profile editor with the status-9 cards removed.
                // Others go to login without the pager returning home.
                if (!TextUtils.isEmpty(regStatus) && "Registered".equals(regStatus)) {
                    UtilMethod.startNewActivity(this, getValidCards(), PersonInfoUpdateActivity.class);
                } else {
                    UtilMethod.gotoLogin(this);
                }
                break;
            case 4:{
                viewPager.setCurrentItem(0);
                break;
            }
            case 8: {
                memberCenterFragment.refreshViews();
                break;
            }
            case 10:
                refreshMemberInfo();
                memberCenterFragment.onDataLoaded();
                break;
        }
    }

    /**
     * Stores the unread count and updates the badge. Zero hides it, and counts over 99 show "99":
     * for example, 150 shows "99" and 12 shows "12". A non-zero count also builds the message page
     * if needed and reloads its unread types.
     */
    public void setUnreadCount(int count) {
        unreadCount = count;
        //设置未读数量显示
        if(unreadCount == 0){
            textMessageCount.setVisibility(View.GONE);
        }
        else{
            textMessageCount.setVisibility(View.VISIBLE);
            if(unreadCount > 99){
                textMessageCount.setText("99");
            }
            else{
                textMessageCount.setText(unreadCount+"");
            }
            if(messageCenterFragment != null){
                if(messageCenterFragment.firstLoad){
                    messageCenterFragment.initViews();
                }
                messageCenterFragment.loadUnreadTypes(false);
            }
        }
    }

    public int unreadCount=0;
    /**
     * Reacts to the "login_Invalid" broadcast by marking the member load as failed and logging the
     * member page out.
     */
    private BroadcastReceiver loginInvalidReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("login_Invalid")) {
                setMemberLoginState(1);
                memberCenterFragment.logout();
            }
        }
    };

    /**
     * Not calling super saves no fragment or view state, so a recreated frame builds new fragments
     * in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用父类，不保存状态
    }

    @Override
    public void onRefreshData() {

    }


    /**
     * Shows the password-change prompt at most once per instance, and only for flag "U". Confirm
     * opens the change-password flow; cancel does nothing.
     */
    private void showPasswordChangeDialog(String pwflag, String pwDesc) {
        if (!passwordDialogShown && StringUtils.isNotBlank(pwflag) && "U".equals(pwflag)) {
            passwordDialogShown = true;
            DialogUtils.createTwoButton(this, "", pwDesc + "", "修改", "下次再说", false, true, new DialogUtils.TwoButtonDialogListenner() {
                @Override
                public void onConfirm() {
                    if (memberCenterFragment != null) {
                        memberCenterFragment.openChangePassword((BaseActivity) PageFrameActivity.this);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

    }

}
