/*
 * A LinearLayout that shows a payment-code screen: it inflates one layout, picks one of three
 * content panels from the login state, and drives a PayCodeView that regenerates a code for the
 * current merchant, card and pay type. The host must pair onStart and onStop. onStart registers
 * for EventBus, and for a logged-in user it raises screen brightness, requests the merchant
 * balance and registers network and screenshot listeners; onStop undoes each of these and stops
 * the code refresh. PayManager and PayWaySeletor report pay-type changes as EventBus events, and
 * the handlers here swap between the code, an error panel and a network-error panel and post
 * UpdatePayEvent. Balance replies come back through the ChooseIntegralWalletCallback methods and
 * become text in the pay-way selector.
 */
package com.evdavel.android.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.evdavel.android.R;
import com.evdavel.android.card.MyCardActivity;
import com.evdavel.android.common.NewAnnounceContentActivity;
import com.evdavel.android.dynamic.cardinfo.PayCodeSwitchCardClickCallback;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.PointExchangeMerchant;
import com.evdavel.android.dynamic.model.PointMerchant;
import com.evdavel.android.dynamic.net.ChooseIntegralWalletCallback;
import com.evdavel.android.dynamic.net.IntegralWalletNet;
import com.evdavel.android.dynamic.net.socket.NetExamineListener;
import com.evdavel.android.dynamic.net.socket.NetExamineReceiver;
import com.evdavel.android.dynamic.paycode.PayCodeClickCallback;
import com.evdavel.android.dynamic.paycode.PayCodeSequence;
import com.evdavel.android.dynamic.paycode.PayCodeType;
import com.evdavel.android.dynamic.paycode.PayCodeView;
import com.evdavel.android.dynamic.payway.PayWaySeletor;
import com.evdavel.android.dynamic.payway.event.CreatePayCodeEvent;
import com.evdavel.android.dynamic.payway.event.DialogEvent;
import com.evdavel.android.dynamic.payway.event.ErrorEvent;
import com.evdavel.android.dynamic.payway.event.UpdatePayEvent;
import com.evdavel.android.dynamic.payway.logic.PayManager;
import com.evdavel.android.dynamic.util.CardUtil;
import com.evdavel.android.dynamic.util.OtherPayUtil;
import com.evdavel.android.dynamic.util.ScreenBrightnessUtil;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.utils.DialogUtils;
import com.evdavel.android.utils.ScreenShotListenManager;
import com.evdavel.android.utils.ThemeChangeUtil;
import com.evdavel.android.utils.UtilMethod;
import com.evdavel.android.utils.ViewUtils;
import com.evdavel.android.view.titlebar.UnityTilterBar;
import com.evdavel.android.view.toprightmenu.MenuItem;
import com.evdavel.android.view.toprightmenu.TopRightMenu;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynCodeView extends LinearLayout implements View.OnClickListener,
        NetExamineListener, ChooseIntegralWalletCallback,
        PayCodeClickCallback {
    /**
     * 跳转到登录界面的延时时间
     */
    private static final int AUTO_GOTO_LOGIN_TIME = 1000;
    /**
     * Fallback balance text, used when the reply is null, has no point quantity, or does not allow
     * balance display.
     */
    private static final String DEFAULT_TIP_MONEY = "当前商户暂不支持余额查询";
    /**
     * Created when the class initialises, so it is bound to that thread's looper; only
     * userStatusTip uses it, for the delayed jump to login.
     */
    private static final Handler HANDLER = new Handler();
    /**
     * Request code for the card picker started in switchCard; the picker's result is delivered to
     * the host activity under this code.
     */
    public static final int SWITCH_CARD_REQUESTCODE = 4000;
    /**
     * Replaced on every onStart; BRAND_MODE makes returnMerchantIntegralInfo skip all UI updates,
     * and the value is also passed to the card picker.
     */
    private DynCodeViewEnterType mDynCodeViewEnterType = DynCodeViewEnterType.OTHER;
    /**
     * Read once in init, before any change, so that onStop can put the user's brightness back.
     */
    private float mInitScreenBrightness = 0;
    /**
     * 支付界面屏幕亮度
     */
    private static final float PAY_SCREEN_BRIGHTNESS = 0.8f;
    /**
     * View的最新状态
     */
    public DynCodeViewStatus VIEW_STATUS = DynCodeViewStatus.STOP;
    /**
     * 当前用户状态
     */
    private DynCodeViewUserStatus mDynCodeViewUserStatus = DynCodeViewUserStatus.USER_LOGIN_AND_CARD;
    private RelativeLayout ll_total_layout = null;
    private UnityTilterBar utb = null;
    private ImageView iv_member = null;
    private ImageView iv_title = null;
    private PayCodeView pcv_barcode = null;
    private LinearLayout ll_pay_wechat = null;
    private LinearLayout ll_pay_ali = null;
    private LinearLayout ll_pay_more = null;

    private ImageView iv_bottom_close = null;
    private DynCodeCloseClickCallback dynCodeCloseClickCallback = null;
    private int socketTimes = 0;
    /**
     * Guards regiestNetWork and unRegiestNetWork so that repeated onStart or onStop calls register
     * or unregister at most once.
     */
    private boolean mReceiverTag = false; // 广播接受者标识
    private NetExamineReceiver mNetExamineReceiver = null;
    private ScreenShotListenManager manager;
    private View layoutView;
    private Activity activity;

    private LinearLayout ic_content_login = null;
    private LinearLayout ic_content_not_login = null;
    private LinearLayout ll_login_btn = null;
    private LinearLayout ic_content_not_card = null;
    private LinearLayout ll_getcard_btn = null;
    /**
     * Built in init only when an activity is present; PayWaySeletor receives the same instance
     * through attachPayManager.
     */
    public PayManager mPayManager;
    private PayWaySeletor mPayWaySeletor;
    TopRightMenu mTopRightMenu;
    /**
     * Default merchant from initData until updateMerchantInfoAndView replaces it; every code
     * refresh and balance request uses it.
     */
    private PointMerchant mPointMerchant = null;
    /**
     * Stays null until switchCardResult receives a non-null card, so early refreshes run without a
     * card.
     */
    private Card mCard = null;
    private DynCodeCouponAndAdController mDynCodeCouponAndAdController;

    /**
     * init must run before initData, because initData only starts the code timer once pcv_barcode
     * has been looked up.
     */
    public DynCodeView(Activity activity) {
        super(activity);
        this.activity = activity;
        init();
        initData();
    }

    public void setOnDynCodeCloseClickListener(DynCodeCloseClickCallback dynCodeCloseClickCallback) {
        this.dynCodeCloseClickCallback = dynCodeCloseClickCallback;
    }

    // 判断用户状态,切换显示内容
    public void onStart(DynCodeViewEnterType enterType) {
        // The enter type is saved first, because the balance callback and switchCard read it
        // later.
        mDynCodeViewEnterType = enterType;
        mDynCodeViewUserStatus = obtainDynCodeUserStatus();
        setUserStatusView(mDynCodeViewUserStatus);
        // Registers again on each call, so every onStart needs a matching onStop, which
        // unregisters.
        EventBus.getDefault().register(this);
        if (mPayWaySeletor != null)
            mPayWaySeletor.onStart();
        // obtainDynCodeUserStatus only ever returns USER_LOGIN_AND_CARD or USER_NOT_LOGIN, so the
        // else branch means the user is not logged in.
        if (mDynCodeViewUserStatus == DynCodeViewUserStatus.USER_LOGIN_AND_CARD) {
            VIEW_STATUS = DynCodeViewStatus.START;
            if (activity != null) {
                if (pcv_barcode != null) {
                    if (mPayManager != null) {
                        // The pay manager is started before the code refresh so that the refresh
                        // runs with the manager already active.
                        mPayManager.onStart();
                    }
                    refreshDynCode();
                }
                if (mDynCodeCouponAndAdController != null) {
                    mDynCodeCouponAndAdController.takeAwardFromServer(false);
                }
                //设置屏幕亮度
                ScreenBrightnessUtil.setScreenBrightness(activity, PAY_SCREEN_BRIGHTNESS);
                //请求账户信息
                IntegralWalletNet.getInstance().obtainMerchantIntegral(activity, mPointMerchant, this);
                //初始化网络状态监控.
                regiestNetWork();
                // 初始化监听截屏
                initScreenListener();
            }
        } else {
            // A logged-out user gets no brightness change, receiver or screenshot listener, so
            // onStop's undo calls do nothing for those.
            VIEW_STATUS = DynCodeViewStatus.STOP;
            hide();
        }

    }


    /**
     * Resets only the coupon and ad controller; the visibility of this view is left unchanged.
     */
    public void hide() {
        if (mDynCodeCouponAndAdController != null)
            mDynCodeCouponAndAdController.reset();
    }


    public void onStop() {
        EventBus.getDefault().unregister(this);
        if (mPayWaySeletor != null)
            mPayWaySeletor.onStop();
        VIEW_STATUS = DynCodeViewStatus.STOP;
        if (pcv_barcode != null) {
            // Stops the periodic code refresh that openRefresh started, so no code is regenerated
            // while the screen is stopped.
            pcv_barcode.closeTimeReresh();
        }
        //恢复屏幕亮度
        ScreenBrightnessUtil.setScreenBrightness(activity, mInitScreenBrightness);
        //注销网络监听
        unRegiestNetWork();
        // 清除监听截屏
        stopScreenListener();
        // The reset runs last, after brightness, network and screenshot listening have been
        // undone.
        hide();


    }

    /**
     * With a null activity nothing is inflated and every view field stays null; later methods
     * null-check pcv_barcode, layoutView and the theme views for this reason.
     */
    private void init() {
        //当前屏幕亮度
        mInitScreenBrightness = ScreenBrightnessUtil.getCurrScreenBrightness(activity);
        if (activity != null) {
            // Inflated with attachToRoot false and then added by addView, so the layout root keeps
            // its own layout params inside this LinearLayout.
            layoutView = LayoutInflater.from(activity).inflate(R.layout.view_dyn_code_view, this, false);
            addView(layoutView);
            ll_total_layout = layoutView.findViewById(R.id.ll_total_layout);
            utb = layoutView.findViewById(R.id.utb);
            utb.setTitleBackageColor(R.color.transparent);

            //title 动态变化
            iv_title = layoutView.findViewById(R.id.iv_title);
            iv_member = layoutView.findViewById(R.id.iv_member);
            mPayWaySeletor = layoutView.findViewById(R.id.mPayWaySeletor);
            iv_member.setOnClickListener(this);
            ll_pay_wechat = (LinearLayout) layoutView.findViewById(R.id.ll_pay_wechat);
            ll_pay_ali = (LinearLayout) layoutView.findViewById(R.id.ll_pay_ali);
            ll_pay_more = (LinearLayout) layoutView.findViewById(R.id.ll_pay_more);
            ll_pay_wechat.setOnClickListener(this);
            ll_pay_ali.setOnClickListener(this);
            ll_pay_more.setOnClickListener(this);
            iv_bottom_close = layoutView.findViewById(R.id.iv_bottom_close);
            iv_bottom_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dynCodeCloseClickCallback != null) {
                        dynCodeCloseClickCallback.closeClick();
                    }
                }
            });
            pcv_barcode = (PayCodeView) layoutView.findViewById(R.id.pcv_barcode);
            // Configures the view to show the barcode first and one code at a time; its
            // switch-card button opens the same card picker as switchCard.
            pcv_barcode.setPayCodeSequence(PayCodeSequence.FIRST_BARCODE)
                    .setPayCodeType(PayCodeType.ONLY_SHOW_ONE_CODE)
                    .setPayCodeSwitchCardClickListener(new PayCodeSwitchCardClickCallback() {
                        @Override
                        public void switchCardClick(View view) {
                            switchCard();
                        }
                    });
            // Taps on the code image come back to codeViewClick.
            pcv_barcode.setOnPayCodeBarCodeClickListener(this);

            ic_content_login = (LinearLayout) layoutView.findViewById(R.id.ic_content_login);
            ic_content_not_login = (LinearLayout) layoutView.findViewById(R.id.ic_content_not_login);
            ll_login_btn = (LinearLayout) layoutView.findViewById(R.id.ll_login_btn);
            ll_login_btn.setOnClickListener(this);

            ic_content_not_card = (LinearLayout) layoutView.findViewById(R.id.ic_content_not_card);
            ll_getcard_btn = (LinearLayout) layoutView.findViewById(R.id.ll_getcard_btn);
            ll_getcard_btn.setOnClickListener(this);
            // The top-right menu only opens for a logged-in user, so refresh and rules are not
            // offered to a logged-out user.
            utb.setRightImageOnClickListener(new OnClickListener() {// 菜单

                @Override
                public void onClick(View v) {
                    // 弹出菜单
                    if (pcv_barcode != null && mDynCodeViewUserStatus == DynCodeViewUserStatus.USER_LOGIN_AND_CARD) {
                        popupMenuDialog(v);
                    }

                }
            });
            utb.setLeftImageOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            // One PayManager is shared between this view and the selector, so both act on the same
            // pay state.
            mPayManager = new PayManager(activity);
            mPayWaySeletor.attachPayManager(mPayManager);
            mDynCodeCouponAndAdController = new DynCodeCouponAndAdController(activity, (LinearLayout) layoutView.findViewById(R.id.adAndCouponLayout));


        }
    }

    /**
     * Builds a two-item menu; the click position matches the order in the list, so 0 is refresh
     * and 1 is the rules page.
     */
    private void popupMenuDialog(View view) {
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(R.drawable.ic_code_refresh, "刷新"));
        menuItems.add(new MenuItem(R.drawable.ic_code_rule, "使用规则"));
        if (activity != null) {
            mTopRightMenu = new TopRightMenu(activity)
                    .showIcon(true)
                    .dimBackground(true)
                    .needAnimationStyle(true)
                    .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                    .addMenuList(menuItems)
                    .setMaringRight(8)
                    .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(int position) {
                            switch (position) {
                                case 0:
                                    // 刷新
                                    refreshDynCode();
                                    if (mDynCodeCouponAndAdController != null) {
                                        // Passes true here, while onStart passes false when it
                                        // requests the same awards.
                                        mDynCodeCouponAndAdController.takeAwardFromServer(true);
                                    }
                                    break;
                                case 1:
                                    // Opens the usage-rules page in the in-app content activity as
                                    // a URL-type page.
                                    NewAnnounceContentActivity.Companion.startAction(activity, NewAnnounceContentActivity.TYPE_URL, "https://h5.example/pages/cms/index?code=jxrules");
                                    break;
                            }
                        }
                    });

            if (mTopRightMenu != null && view != null) {
                mTopRightMenu.showAsDropDown(view);
            }
        }
    }

    /**
     * Sets up a default merchant that allows balance display, then starts the code timer with pay
     * type 1 while mCard is still null.
     */
    private void initData() {
        mPointMerchant = new PointMerchant();
        mPointMerchant.setAllowGetOverage("Y");
        mPointMerchant.setMerchantName("集享联盟");
        mPointMerchant.setMerchantId("210001");
        mPointMerchant.setBonusId(CommonUris.COMMON_POINT_BONUSID);
        if (pcv_barcode != null) {
            //启动定时器
            pcv_barcode.openRefresh(activity, mPointMerchant, mCard, 1);
        }
        //获取余额信息
        IntegralWalletNet.getInstance().obtainMerchantIntegral(activity, mPointMerchant, this);
    }

    /**
     * PNG ignores the quality argument of 100 because PNG is lossless; the code's bytes and its
     * type go to PreviewQrCodeActivity under the keys qr_code and type_code.
     */
    @Override
    public void codeViewClick(ImageView codeView, Bitmap bitmap, int type) {
        if (activity != null) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Compresses the image so it can travel in the Intent as a byte array.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            byte[] bytes = os.toByteArray();
            Intent intent = new Intent(activity, PreviewQrCodeActivity.class);
            intent.putExtra("qr_code", bytes);
            intent.putExtra("type_code", type);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, and each case that needs a context does nothing without an
        // activity.
        switch (v.getId()) {
            case R.id.ll_card_info: {
                switchCard();
            }
            break;
            case R.id.ll_login_btn: {
                if (activity != null)
                    UtilMethod.gotoLogin(activity, 0, false);
            }
            break;
            case R.id.ll_pay_wechat: {
                if (activity != null)
                    OtherPayUtil.startWechatPay(activity);
            }
            break;
            case R.id.ll_pay_ali: {
                if (activity != null)
                    OtherPayUtil.startAliPay(activity);
            }
            break;
            case R.id.ll_pay_more: {
                // Requests wallet info; a failure reaches offIntegralWallet and a success reaches
                // integralWalletInfo.
                IntegralWalletNet.getInstance().obtainIntegalWalletInfo(activity, this);
            }
            break;
        }
    }

    @Override
    public void offIntegralWallet(String errorCode, String errorMessage) {
        // Shows the server's error message as a short toast.
        ToastUtils.showShort(errorMessage);
    }

    @Override
    public void integralWalletInfo(PointExchangeMerchant pointExchangeMerchant) {

    }

    /**
     * Example: allowGetOverage "Y" with pointQty "120" yields the balance prefix followed by 120;
     * "N" or an empty quantity yields DEFAULT_TIP_MONEY, and a null reply yields it directly.
     */
    @Override
    public void returnMerchantIntegralInfo(PointMerchant pointMerchant) {
        if (mDynCodeViewEnterType != DynCodeViewEnterType.BRAND_MODE) {
            if (pointMerchant != null) {
                boolean allowOverage = false;
                // Allows display only when the flag is exactly "Y"; null, empty and any other
                // value all count as not allowed.
                if (!TextUtils.isEmpty(pointMerchant.getAllowGetOverage()) && pointMerchant.getAllowGetOverage().equals(
                        "Y")) {
                    allowOverage = true;
                }
                String integralInfo = otainIntegralInfo(pointMerchant.getPointQty(), pointMerchant.getExMoneyQty(), allowOverage);
                setMerchantIntegralInfo(integralInfo);
            } else {
                setMerchantIntegralInfo(DEFAULT_TIP_MONEY);
            }
            // The card area on the code view is updated after the balance text is set, including
            // in the null-reply case.
            pcv_barcode.upateMyCardUI();
        }
    }

    public void onCMBCResult(Intent data) {

    }

    public void setBrandInfo(String balance) {

    }

    /**
     * 商户余额
     *
     * @param pointQty     余额
     * @param exMoneyQty   等值金额
     * @param allowOverage 是否开启余额查询
     */
    private String otainIntegralInfo(String pointQty, String exMoneyQty, boolean allowOverage) {
        StringBuilder strBuilder = new StringBuilder();
        if (TextUtils.isEmpty(pointQty) || !allowOverage) {
            strBuilder.append(DEFAULT_TIP_MONEY);
        } else {
            strBuilder.append("集享分余额：");
            strBuilder.append(pointQty);
        }
        return strBuilder.toString();
    }

    /**
     * 品牌余额
     *
     * @param pointQty   余额
     * @param exMoneyQty 等值金额
     */
    private String otainBrandIntegralInfo(String pointQty, String exMoneyQty) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("集享分余额：");
        if (!TextUtils.isEmpty(pointQty)) {
            strBuilder.append(pointQty);
            if (!TextUtils.isEmpty(exMoneyQty)) {
                strBuilder.append(" 等值金额：");
                strBuilder.append(exMoneyQty);
                strBuilder.append(" 元");
            }
        }
        return strBuilder.toString();
    }

    /**
     * 添加屏幕截屏监听
     */
    private void initScreenListener() {
        if (manager == null) {
            if (this.activity != null) {
                manager = ScreenShotListenManager.newInstance(this.activity);
                manager.setListener(
                        new ScreenShotListenManager.OnScreenShotListener() {
                            public void onShot(String imagePath) {
                                DialogUtils.createTwoButtonNoDouble(activity, "",
                                        activity.getString(R.string.dny_safe_tip), "",
                                        "", true, false, null);
                            }
                        });
            }
        }
        // Starts on every onStart, and stopScreenListener stops it on onStop.
        manager.startListen();
    }

    /**
     * 停止屏幕监听
     */
    private void stopScreenListener() {

        if (this.manager != null) {
            this.manager.stopListen();
        }
    }

    /**
     * Opens the card picker with the valid card list, the activation flag, type 6 and the enter
     * type; the chosen card comes back through SWITCH_CARD_REQUESTCODE.
     */
    private void switchCard() {
        if (activity != null) {
            Intent it = new Intent();
            it.setClass(activity, MyCardActivity.class);
            ArrayList<Card> cardList = CardUtil.obtainValidCardList2(activity);
            it.putExtra("cardList", cardList);
            it.putExtra("isFlagActivation", true);
            it.putExtra("type", 6);
            it.putExtra("dynCodeEnterType", mDynCodeViewEnterType);
            activity.startActivityForResult(it, SWITCH_CARD_REQUESTCODE);
        }
    }

    /**
     * 返回DynCode用户类型
     */
    public DynCodeViewUserStatus obtainDynCodeUserStatus() {
        if (UtilMethod.isLogin(activity)) {
            mDynCodeViewUserStatus = DynCodeViewUserStatus.USER_LOGIN_AND_CARD;
        } else {
            // 未登录
            mDynCodeViewUserStatus = DynCodeViewUserStatus.USER_NOT_LOGIN;
        }
        return mDynCodeViewUserStatus;
    }

    /**
     * 设置DynCode用户类型
     */
    public void setUserStatusView(DynCodeViewUserStatus userStatus) {
        switch (userStatus) {
            case USER_LOGIN_AND_CARD:
                ic_content_login.setVisibility(View.VISIBLE);
                ic_content_not_login.setVisibility(View.GONE);
                ic_content_not_card.setVisibility(View.GONE);
                break;
            case USER_NOT_LOGIN:
                ic_content_login.setVisibility(View.GONE);
                ic_content_not_login.setVisibility(View.VISIBLE);
                ic_content_not_card.setVisibility(View.GONE);
                break;
            case USER_NOT_CARD:
                ic_content_login.setVisibility(View.GONE);
                ic_content_not_login.setVisibility(View.GONE);
                ic_content_not_card.setVisibility(View.VISIBLE);
                break;
        }
        setTheme();
    }

    /**
     * 设置主题
     */
    private void setTheme() {
        if (activity != null) {
            if (ll_total_layout != null && iv_title != null && iv_bottom_close != null) {
                if (ThemeChangeUtil.isZXMember(activity)) {
                    ll_total_layout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_dyn_code_vip));
                    iv_title.setImageResource(R.drawable.img_pay_identity_noble);
                    iv_bottom_close.setImageResource(R.drawable.btn_pay_footerbar_close_noble);
                } else {
                    ll_total_layout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_dyn_code));
                    iv_title.setImageResource(R.drawable.img_pay_identity_ordinary);
                    iv_bottom_close.setImageResource(R.drawable.btn_pay_footerbar_close_ordinary);
                }
            }

        }
    }

    /**
     * 用户状态提示
     */
    public void userStatusTip() {
        DynCodeViewUserStatus dynCodeViewUserStatus = obtainDynCodeUserStatus();
        switch (dynCodeViewUserStatus) {
            case USER_LOGIN_AND_CARD://正常显示
                break;
            case USER_NOT_LOGIN://跳转到登录界面
                //1秒后跳转到登录页面
                if (activity != null)
                    HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UtilMethod.gotoLogin(activity);
                        }
                    }, AUTO_GOTO_LOGIN_TIME);
                break;
        }
    }

    /**
     * 切换会员卡成功
     *
     * @param selectCard 选中的卡
     */
    public void switchCardResult(Card selectCard) {
        if (selectCard != null) {
            mCard = selectCard;
            refreshDynCode();
        }
    }

    // ----------------更新dyncode start---------------------------
    /**
     * 更新商户信息并刷新动态码
     */
    private void updateMerchantInfoAndView(PointMerchant pointMerchant) {
        if (pointMerchant != null && activity != null) {
            mPointMerchant = pointMerchant;
            boolean isInternalMerchant = CardUtil.isInternalMerchant(pointMerchant.getMerchantId());
            if (pcv_barcode != null) {
                //启动定时器
                pcv_barcode.openRefresh(activity, pointMerchant, mCard, 1);
            }
            IntegralWalletNet.getInstance().obtainMerchantIntegral(activity, pointMerchant, this);
        }
    }
    // ----------------更新dyncode end---------------------------

    /**
     * 注册网络监听, 在start方法中执行注册
     */
    private void regiestNetWork() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            if (activity != null) {
                // 创建IntentFilter实例
                IntentFilter intentFilter = new IntentFilter();
                // Listens for the system connectivity-change broadcast; NetExamineReceiver reports
                // the result through netNormal.
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                mNetExamineReceiver = new NetExamineReceiver();
                mNetExamineReceiver.setNetExamineListener(this);
                activity.registerReceiver(mNetExamineReceiver, intentFilter);
            }
        }
    }

    /**
     * 注销网络监听, 在stop方法中执行注销
     */
    private void unRegiestNetWork() {
        // Clearing the tag lets the next onStart register again.
        if (mReceiverTag) {
            mReceiverTag = false;
            if (activity != null && mNetExamineReceiver != null) {
                activity.unregisterReceiver(mNetExamineReceiver);
            }
        }
    }

    @Override
    public void netNormal(int netState) {
        if (activity != null) {
            String lastMemberId = UtilMethod.getStringSP(activity, "inhon2memberid", "");
            Log.e("PaySocketListener", "---------netNormal---------");
        }
    }

    // 刷新 动态码
    private void refreshDynCode(int payType) {
        if (pcv_barcode != null) {
            // 刷新动态码
            pcv_barcode.openRefresh(activity, mPointMerchant, mCard, payType);
        }
    }

    private void refreshDynCode() {
        if (pcv_barcode != null) {
            // 刷新动态码
            pcv_barcode.openRefresh(activity, mPointMerchant, mCard);
        }
    }

    /**
     * Runs on the main thread, so the dialogs can be created directly from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopDialog(DialogEvent dialogEvent) {
        Log.e("EventBus", "onPopDialog:" + dialogEvent.toString());
        switch (dialogEvent.type) {
            case AUTHORIZATION:
                //授权
                popAuthorizationDialog(dialogEvent.nextJsonData);
                break;
            case PROTOCOL:
                //协议窗口
                popProtocolDialog(dialogEvent.nextJsonData, dialogEvent.payType);
                break;
            case SIGN_SUCCESSFUL:
                //签约成功
                popSignSuccessfulDialog(dialogEvent.payType);
                break;
            case SIGN_FAILING:
                //签约失败
                popSignFailDialog(dialogEvent.payType);
                break;
        }
    }

    private void popAuthorizationDialog(String nextJsonData) {
        if (activity != null) {
            // Confirm stores is_start_cmbc as 1 in preferences before handing the JSON to
            // PayManager's in-app signing; cancel does nothing.
            DialogUtils.createTwoButton(activity, "", "即将离开集享联盟打开“招商银行”App",
                    "允许", "取消",
                    true, true, new DialogUtils.TwoButtonDialogListenner() {
                        @Override
                        public void onConfirm() {
                            UtilMethod.storeIntSP(activity, "is_start_cmbc", 1);
                            mPayManager.realAppSignYwt(nextJsonData);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    private void popSignFailDialog(int payType) {
        if (activity != null) {
            // State 2 is the failure style; popSignSuccessfulDialog uses 1 for success, and
            // payType is not passed in either case.
            DialogUtils.createSignStateDialog(activity, 2);
        }
    }

    private void popSignSuccessfulDialog(int payType) {
        DialogUtils.createSignStateDialog(activity, 1);
    }

    private void popProtocolDialog(String nextJsonData, int payType) {
        // When the protocol dialog closes, sign runs with the pay type the listener reports.
        DialogUtils.createWalletProtocolDialog(activity, payType, nextJsonData,
                new DialogUtils.OnCloseListener() {
                    @Override
                    public void onClose(int payType) {
                        sign(payType);
                    }
                });
    }

    /**
     * Pay type 2 starts signYwt and 3 starts signLmk; any other type, or a missing manager, starts
     * no signing.
     */
    private void sign(int payType) {
        if (mPayManager != null) {
            if (2 == payType) {
                mPayManager.signYwt();
            } else if (3 == payType) {
                mPayManager.signLmk();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(ErrorEvent errorEvent) {
        Log.e("EventBus", "onError:" + errorEvent.toString());
        // Every error event shows the network-error panel for the event's pay type.
        showDynNetWorkError(errorEvent.payType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckedPay(CreatePayCodeEvent createPayCodeEvent) {
        Log.e("EventBus", "onCheckedPay:" + createPayCodeEvent.toString());
        // START regenerates the code for the pay type; SUCCESS shows the code and hides both error
        // panels; a closed protocol falls back to points; a net error shows the code-error panel.
        switch (createPayCodeEvent.state) {
            case START:
                refreshDynCode(createPayCodeEvent.payType);
                break;
            case SUCCESS:
                if (pcv_barcode != null) {
                    pcv_barcode.setVisibility(VISIBLE);
                    ViewUtils.setViewVisible(getDynCodeErrorView(), GONE);
                    ViewUtils.setViewVisible(getDynCodeNetWorkErrorView(), GONE);
                }
                // SUCCESS and CODE_NET_ERROR both post CHECKED_PAY with the event's pay type.
                EventBus.getDefault().post(new UpdatePayEvent(UpdatePayEvent.UpdateType.CHECKED_PAY, createPayCodeEvent.payType));
                break;
            case CODE_PROCOTOL_CLOSED:
                procotolClosed(createPayCodeEvent.payType);
                break;
            case CODE_NET_ERROR:
                showDynCodeErrorView(createPayCodeEvent.payType);
                EventBus.getDefault().post(new UpdatePayEvent(UpdatePayEvent.UpdateType.CHECKED_PAY, createPayCodeEvent.payType));
                break;
        }
    }

    private void procotolClosed(int payType) {
        // 协议关闭时切回积分支付
        EventBus.getDefault().post(new UpdatePayEvent(UpdatePayEvent.UpdateType.CHECKED_PAY, 1));
        if (payType == 3) {
            ToastUtils.showShort("招行电子联名卡协议关闭，自动为您切换到积分支付");
        } else if (payType == 2) {
            ToastUtils.showShort("招行一网通支付协议关闭，自动为您切换到积分支付");
        }
    }


    /**
     * Hides the code and the code-error panel; tapping the network panel hides it and asks
     * PayManager for the pay list again for the same pay type.
     */
    private void showDynNetWorkError(int payType) {
        View errorView = getDynCodeErrorView();
        View netWorkErrorView = getDynCodeNetWorkErrorView();
        if (netWorkErrorView != null) {
            ViewUtils.setViewVisible(netWorkErrorView, VISIBLE);
            ViewUtils.setViewVisible(errorView, GONE);
            ViewUtils.setViewVisible(pcv_barcode, GONE);
            // Each call replaces the listener, so a tap retries the pay type of the latest error.
            netWorkErrorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    netWorkErrorView.setVisibility(GONE);
                    mPayManager.fetchPayInfoList(payType);
                }
            });
        }
    }

    /**
     * Tapping the panel retries the refresh for that pay type; the panel stays visible until a
     * SUCCESS event hides it.
     */
    private void showDynCodeErrorView(int payType) {
        View errorView = getDynCodeErrorView();
        View netWorkErrorView = getDynCodeNetWorkErrorView();
        if (errorView != null) {
            ViewUtils.setViewVisible(errorView, VISIBLE);
            ViewUtils.setViewVisible(netWorkErrorView, GONE);
            ViewUtils.setViewVisible(pcv_barcode, GONE);
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshDynCode(payType);
                }
            });
        }
    }

    /**
     * Looked up on each call rather than cached; returns null when init did not inflate the
     * layout.
     */
    private View getDynCodeErrorView() {
        if (layoutView != null)
            return layoutView.findViewById(R.id.mDynCodeErrorLayout);
        return null;
    }

    private View getDynCodeNetWorkErrorView() {
        if (layoutView != null)
            return layoutView.findViewById(R.id.mNetworkErrorLayout);
        return null;
    }

    /**
     * Finds the selector again by id instead of using mPayWaySeletor; nothing happens if the
     * layout or the selector is missing.
     */
    public void setMerchantIntegralInfo(String integralInfo) {
        if (layoutView != null) {
            PayWaySeletor payWaySeletor = layoutView.findViewById(R.id.mPayWaySeletor);
            if (payWaySeletor != null) {
                payWaySeletor.setIntegralBalance(integralInfo);
            }
        }
    }
}
