package com.evdavel.android.shopping.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.lwy.callback.MemberChecker;
import com.evdavel.android.lwy.model.HomeDataManager;
import com.evdavel.android.shopping.activity.ActDetailActivity;
import com.evdavel.android.shopping.activity.AllActivityListAcitivity;
import com.evdavel.android.shopping.activity.AnnounceActivity;
import com.evdavel.android.shopping.activity.ContactActivity;
import com.evdavel.android.shopping.activity.GetElectronicCardActivity;
import com.evdavel.android.shopping.activity.MerchantDetailsActivity;
import com.evdavel.android.shopping.activity.MoreActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.PersonInfoUpdateActivity;
import com.evdavel.android.shopping.activity.ScanActivity;
import com.evdavel.android.shopping.activity.ShopDetailActivity;
import com.evdavel.android.common.ShoppingActivity;
import com.evdavel.android.shopping.activity.SignHomeActivity;
import com.evdavel.android.shopping.activity.TradeDetailActivity;
import com.evdavel.android.web2.WebActivity;
import com.evdavel.android.shopping.activity.coupon.CouponActivity;
import com.evdavel.android.shopping.activity.coupon.CreatBarcodeByDisCodeActivity;
import com.evdavel.android.discode.DisCodeToUseActivity;
import com.evdavel.android.shopping.activity.coupon.DisCodeToUseSuccessActivity;
import com.evdavel.android.shopping.activity.customer.CustomerServiceActivity;
import com.evdavel.android.shopping.activity.socketpay.SocketEventListener;
import com.evdavel.android.shopping.activity.socketpay.SocketPayManager;
import com.evdavel.android.shopping.adapter.HomeListAdapter;
import com.evdavel.android.shopping.bussiness.MemberStringCodeBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.MemberStringCodeBussinessImpl;
import com.evdavel.android.shopping.manager.LoginRouter;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.model.BarCode;
import com.evdavel.android.shopping.model.BarCodeProducts;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.Coupon;
import com.evdavel.android.shopping.model.HomeNewBase;
import com.evdavel.android.shopping.model.HomeNewBean;
import com.evdavel.android.shopping.model.StoreDetailBean;
import com.evdavel.android.shopping.utils.banner.AdBannerController;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.GestureUtils;
import com.evdavel.android.shopping.utils.LocationHolder;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.view.XListView;
import com.evdavel.android.util.CheckedChangeListener;
import com.evdavel.android.util.DateUtils;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class HomeFragment extends Fragment implements LoginRouter.PageNavigatorCallback {
    public static HomeFragment homeInstance = null;
    public static boolean isHomeShowing = false;
    private boolean refreshEnabled = true;
    boolean firstResume = true;
    private XListView listView;
    private TextView logoText, msgText;
    private TextView integralText, integralMoneyText;
    private CheckBox titleCheckBox;
    private RelativeLayout serviceLayout;
    private LinearLayout topLayout;
    private PageFrameActivity activity;
    private MemberStringCodeBussiness homeDataLoader;
    private HomeListAdapter homeAdapter;
    private View stubLayout;
    private PreferenceHelper preferences;
    private String firstRefreshFlag;
    private String discountCode = "";
    private List<BarCode> barCodes = new ArrayList<BarCode>();
    private Map<String, String> couponResultMap = new HashMap<String, String>();
    private Boolean isManualRefresh = false;
    private List<HomeNewBase> homeItems = new ArrayList<HomeNewBase>();
    private View rootView;
    private LinearLayout integralLayout;
    // When true, the unread message count is reloaded on the next resume
    public Boolean needsRefresh = false;

    RelativeLayout skipLayout;
    RelativeLayout adLayout;
    ImageView adImage;
    TextView skipText;
    TextView timeText;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isHomeShowing = true;
        LoginRouter.register(this);
        activity = (PageFrameActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_homebase, null);
        if (homeInstance == null) {
            homeInstance = this;
        }
        homeDataLoader = MemberStringCodeBussinessImpl.getIntancer();
        preferences = PreferenceHelper.getInstance(activity);
        firstRefreshFlag = preferences.getString("isFirstHomeRefresh");
        initViews();
        initListeners();
        loadHomeData();
        loadMessageCount();

        checkCouponExpiration();
        GestureUtils.refresh(activity);
        return rootView;
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        MobclickAgent.onResume(activity);

        if (needsRefresh) {
            loadMessageCount();
            needsRefresh = false;
        }
        if (firstResume) {
            updateTitleVisibility();
            firstResume = false;
        }
        updateMessageBadge();
        if (UtilMethod.isLogin(activity)) {
            activity.refreshMemberInfo();
            titleCheckBox.setVisibility(View.VISIBLE);
            updateIntegralTitle(true);
        } else {
            updateTitleVisibility();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (homeAdapter != null && homeAdapter.bannerHolder != null) {
            homeAdapter.bannerHolder.bannerView.setAutoScroll(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (homeAdapter != null && homeAdapter.bannerHolder != null) {
            homeAdapter.bannerHolder.bannerView.setAutoScroll(false);
        }
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        MobclickAgent.onPause(activity);
    }

    private void initViews() {
        msgText = (TextView) rootView.findViewById(R.id.msgTxt);
        listView = (XListView) rootView.findViewById(R.id.homeListView);
        topLayout = (LinearLayout) rootView.findViewById(R.id.home_top_Layout);
        homeAdapter = new HomeListAdapter(activity, homeItems);
        listView.setAdapter(homeAdapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.footerView.setNormal();
        listView.footerView.hide();

        serviceLayout = (RelativeLayout) rootView.findViewById(R.id.home_top_service);
        logoText = (TextView) rootView.findViewById(R.id.homeLogoTopbar);
        titleCheckBox = (CheckBox) rootView.findViewById(R.id.cb_title_text);
        stubLayout = rootView.findViewById(R.id.v_stub_layout);
        integralText = (TextView) rootView.findViewById(R.id.tv_integral_text);
        integralMoneyText = (TextView) rootView.findViewById(R.id.tv_integral_money);
        integralLayout = (LinearLayout) rootView.findViewById(R.id.ll_integral_layout);

        skipLayout = (RelativeLayout) rootView.findViewById(R.id.rl_skip);
        adLayout = (RelativeLayout) rootView.findViewById(R.id.rl_advertising_layout);
        adImage = (ImageView) rootView.findViewById(R.id.iv_advertising);
        skipText = (TextView) rootView.findViewById(R.id.tv_skip);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        updatePointsText();
        if ("isFirstHomeRefresh".equals(firstRefreshFlag)) {
            listView.setRefreshTime(preferences.getString("refreshHomeTime"));
        } else {
            listView.setRefreshTime(DateUtils.getCurrentTime().split(" ")[1]);

            preferences.putString("refreshHomeTime", DateUtils.getCurrentTime().split(" ")[1]);
            preferences.putString("isFirstHomeRefresh", "isFirstHomeRefresh");
        }
        SocketPayManager.register(socketPayListener);
    }

    private void initListeners() {
        logoText.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                isHomeShowing = false;
                if (refreshEnabled) {
                    new NetworkDetector();
                    // 0 means no network connection
                    if (NetworkDetector.getNetworkState(activity) != 0) {
                        refreshEnabled = false;
                        handler.sendEmptyMessage(2);
                    } else {
                        Toast toast = Toast.makeText(activity, R.string.refresh_data_fail_check_network,
                                Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                        listView.stopRefresh();
                        topLayout.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onLoadMore() {
                listView.stopLoadMore();
            }

            @Override
            public void onHeaderStateChanged(boolean isHidden) {
            }
        });
        serviceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (activity != null) {
                    String kfUrl = preferences.getString("kfUrl");

                    if (kfUrl != null && !"".equals(kfUrl)) {
                        UtilMethod.umengSelfEvent(activity, "NKB047");
                        Intent intent = new Intent(activity,
                                CustomerServiceActivity.class);
                        startActivity(intent);
                    } else {
                        activity.showTipDialog("\u6e29\u99a8\u63d0\u793a", "\u656c\u8bf7\u671f\u5f85\uff01");
                    }
                }
            }
        });
        titleCheckBox.setOnCheckedChangeListener(new CheckedChangeListener() {

            @Override
            protected void onChecked(CompoundButton buttonView, boolean isChecked) {
                updateIntegralTitle(isChecked);
            }

        });
    }

    private void updateIntegralTitle(boolean checked) {

        if (!adShowing) {
            Drawable textDrawable;
            if (checked) {
                stubLayout.setVisibility(View.VISIBLE);
                textDrawable = activity.getResources().getDrawable(R.drawable.home_title_display);
            } else {
                stubLayout.setVisibility(View.GONE);
                textDrawable = activity.getResources().getDrawable(R.drawable.home_title_notshow);
            }
            textDrawable.setBounds(0, 0, textDrawable.getMinimumWidth(), textDrawable.getMinimumHeight());
            titleCheckBox.setCompoundDrawables(null, null, textDrawable, null);
            titleCheckBox.setText("\u6211\u7684\u79ef\u5206");
            titleCheckBox.setClickable(true);
            titleCheckBox.setFocusable(true);
            titleCheckBox.setEnabled(true);
        }
    }

    public void openPageByType(String pageType, String pageValue, String title, boolean reportClick, String storeNo, String brandId, String brandName) {
        int pageTypeInt = -1;
        if (!TextUtils.isEmpty(pageType)) {
            pageTypeInt = Integer.parseInt(pageType);
            if (reportClick) {
                HashMap<String, String> map = new HashMap<>();
                map.put("ID", pageTypeInt + "");
                UtilMethod.umengSelfOnclickEvent(activity, "NKB001", map);
            }
        }
        switch (pageTypeInt) {
            case 38:

                if (activity != null) {
                    if (UtilMethod.isLogin(activity)) {
                        if (activity.getValidCards().size() > 0) {

                            Intent signIntent = new Intent(activity, SignHomeActivity.class);
                            startActivity(signIntent);
                        } else {
                            activity.refreshMemberInfo();
                        }
                    } else {
                        UtilMethod.gotoLogin(activity, 0, pageTypeInt, pageValue);
                    }
                }
                break;

            case 37:
                if (activity != null) {
                    if (UtilMethod.isLogin(activity)) {
                        Intent disCodeIntent = new Intent(activity,
                                DisCodeToUseActivity.class);
                        startActivity(disCodeIntent);
                    } else {
                        UtilMethod.gotoLogin(activity, 0, pageTypeInt, pageValue);
                    }
                }
                break;
            case 36:
                if (activity != null) {
                    if (UtilMethod.isLogin(activity)) {
                        String url1 = UtilMethod.urlOfEndWithMemberParam(activity, pageValue, 1);
                        Intent shopMall = new Intent(activity, ShoppingActivity.class);
                        shopMall.putExtra("url", url1);
                        startActivity(shopMall);
                    } else {
                        UtilMethod.gotoLogin(activity, 0, pageTypeInt, pageValue);
                    }
                }
                break;
            case 35:
                Intent shopMall = new Intent(activity, ShoppingActivity.class);
                String url;
                if (UtilMethod.isLogin(activity)) {
                    url = UtilMethod.urlOfEndWithMemberParam(activity, pageValue, 1);
                } else {
                    url = UtilMethod.urlWithParamsWithLogin(activity, pageValue);
                }
                shopMall.putExtra("url", url);
                startActivity(shopMall);
                break;
            case 0:
                if (!"".equals(pageValue)) {
                    Intent intent = new Intent(activity,
                            ActDetailActivity.class);
                    intent.putExtra("activityId", pageValue);
                    activity.startActivity(intent);
                }
                break;
            case 1:
                Intent allActi = new Intent(activity,
                        AllActivityListAcitivity.class);
                allActi.putExtra("brandId", pageValue);
                startActivity(allActi);
                break;
            case 2:
                Intent msgIntent = new Intent();
                msgIntent.setClass(activity,
                        AnnounceActivity.class);
                activity.startActivity(msgIntent);
                break;
            case 3:
                Intent merDetail = new Intent(activity,
                        MerchantDetailsActivity.class);
                merDetail.putExtra("brandId", pageValue);
                activity.startActivity(merDetail);
                break;
            case 4:
                Intent shopDeatil = new Intent(activity,
                        ShopDetailActivity.class);
                shopDeatil.putExtra("storeId", pageValue);
                activity.startActivity(shopDeatil);
                break;
            case 5:
                Intent webIntent = new Intent(activity, WebActivity.class);
                webIntent.putExtra("url", pageValue);
                webIntent.putExtra("title", title);
                startActivity(webIntent);
                break;
            case 6:
                Intent shopMainIntent = new Intent(getActivity(),
                        ShoppingActivity.class);
                shopMainIntent.putExtra("url", shopMailUrl());
                startActivity(shopMainIntent);
                break;
            case 7:
                Intent shopMainIntent2 = new Intent(getActivity(),
                        ShoppingActivity.class);
                shopMainIntent2.putExtra("url", pageValue);
                startActivity(shopMainIntent2);
                break;
            case 8:
                Intent msgDetail = new Intent();
                msgDetail.setClass(activity,
                        AnnounceActivity.class);
                msgDetail.putExtra("messageId", pageValue);
                msgDetail.putExtra("pageType", 1);
                activity.startActivity(msgDetail);
                break;
            case 9:
                Boolean isLogin9 = UtilMethod.isLogin(activity);
                String memberId9 = UtilMethod.getStringSP(activity, "inhon2memberid", "");
                String token9 = UtilMethod.getStringSP(activity, "inhon2token", "");
                Intent scanIntent = new Intent(activity, ScanActivity.class);
                scanIntent.putExtra("pageType", 0);
                if (activity != null) {
                    scanIntent.putExtra("membercouponlist", activity.getValidCards());
                }

                scanIntent.putExtra("inhon2memberid", memberId9);
                scanIntent.putExtra("inhon2token", token9);
                scanIntent.putExtra("memberloginboolean", isLogin9);
                startActivityForResult(scanIntent, 0);
                break;
            case 11:
                if (activity != null) {
                    if (UtilMethod.isLogin(activity)) {
                        ArrayList<Card> cards20 = activity.getValidCards();
                        ArrayList<Card> validCards = new ArrayList<>();
                        int size = cards20.size();
                        Card card = null;
                        // Skip cards without stored-value support and cancelled cards
                        for (int i = 0; i < size; i++) {
                            card = cards20.get(i);
                            String SurpportVC = card.getSurpportVC();
                            String status = card.getCardStatus();
                            if ("NSVC".equals(SurpportVC) || "9".equals(status)) {
                                continue;
                            }
                            validCards.add(card);
                        }

                        int size2 = validCards.size();
                        String defCardNo = UtilMethod.getStringSP(activity,
                                "defcardno", (String) null);
                        for (int i = 0; i < size2; i++) {
                            card = validCards.get(i);
                            String cardNo = card.getCardNo();
                            if (cardNo.equals(defCardNo)) {
                                break;
                            }
                        }
                        if (size2 > 0) {

                            String phone20 = "";
                            if (activity != null) {
                                phone20 = activity.sharedPreferences.getString("inhon2phone", null);
                            }
                            UtilMethod.saveLastRequestInitDataTime(SharedPreferenceUtil.getInstance(activity), 0L, true);
                            UtilMethod.startDynCodeActivity(activity, validCards, card.getCardNo(),
                                    phone20);
                        } else {
                            String phone20 = "";
                            if (activity != null) {
                                phone20 = activity.sharedPreferences.getString("inhon2phone",
                                        null);
                            }
                            activity.refreshMemberInfo();
                        }
                    } else {
                        UtilMethod.gotoLogin(activity, 1001,
                                pageTypeInt, pageValue);
                    }
                }
                break;
            case 12:
                if (activity != null) {
                    if (UtilMethod.isLogin(activity)) {
                        String brandId12 = "";
                        if (!brandId12.equals(brandId) && !"".equals(brandName)) {
                            StoreDetailBean.StoreDetail store = new StoreDetailBean.StoreDetail();
                            store.setBrandId(brandId);
                            store.setStore_no(storeNo);
                            store.setBrandName(brandName);
                            Intent shopListIntent12 = new Intent(activity,
                                    GetElectronicCardActivity.class);
                            Bundle cardBundle12 = new Bundle();
                            cardBundle12.putSerializable("store", store);
                            cardBundle12.putBoolean("getelecardisfrom", false);
                            cardBundle12.putString("storeofmerchant", brandId);
                            shopListIntent12.putExtras(cardBundle12);
                            startActivityForResult(shopListIntent12, 0);
                        } else {
                            Intent elecCard12 = new Intent(activity,
                                    GetElectronicCardActivity.class);
                            elecCard12.putExtra("getelecardisfrom", true);
                            startActivityForResult(elecCard12, 0);
                        }
                    } else {
                        UtilMethod.gotoLogin(activity, 0,
                                pageTypeInt, pageValue);
                    }
                }
                break;
            case 13:
                Intent synerg = new Intent(activity, ContactActivity.class);
                activity.startActivity(synerg);
                break;
            case 14:
                Intent scan = new Intent(activity, ScanActivity.class);
                scan.putExtra("pageType", 0);
                startActivity(scan);
                break;
            case 15:
                if (activity != null) {
                    if (UtilMethod.isLogin(activity)) {
                        String url15 = UtilMethod.getStringSP(activity,
                                "coupon_url", ApiConstants.COUPON_URL);
                        if (StringUtils.isNotBlank(pageValue)) {
                            url15 = pageValue;
                        } else {
                            if (!StringUtils.isNotBlank(url15)) {
                                url15 = ApiConstants.COUPON_URL;
                            }
                        }
                        String para15 = UtilMethod.urlOfEndWithMemberParam(activity, url15, 1);
                        if (!"".equals(para15)) {
                            Intent intent15 = new Intent();
                            String title2 = activity.getResources().getString(R.string.electonic_stamp_title);
                            intent15.putExtra("title", title2);
                            intent15.setClass(activity, WebActivity.class);
                            intent15.putExtra("url",
                                    para15);
                            activity.startActivityForResult(intent15, 0);
                        }
                    } else {
                        UtilMethod.gotoLogin(activity,
                                0, pageTypeInt,
                                pageValue);
                    }
                }
                break;
            case 16:
                if (activity != null) {
                    if (!UtilMethod.isLogin(activity)) {
                        UtilMethod.gotoLogin(activity,
                                0,
                                pageTypeInt, pageValue);
                    }
                }
                break;
            case 17:
                if (activity != null) {
                    if (UtilMethod.isLogin(activity)) {

                        ArrayList<Card> cards17 = activity.getValidCards();
                        UtilMethod.startNewActivity(activity, cards17, PersonInfoUpdateActivity.class);
                    } else {
                        UtilMethod.gotoLogin(activity,
                                0, pageTypeInt,
                                pageValue);
                    }
                }
                break;
            case 18:
                if (activity != null) {

                    if (UtilMethod.isLogin(activity)) {
                        Intent packageIntent18 = new Intent(activity,
                                TradeDetailActivity.class);
                        packageIntent18.putExtra("trade_type", "P");
                        packageIntent18.putExtra("trade_title",
                                getString(R.string.pointHistory));
                        startActivity(packageIntent18);
                    } else {
                        UtilMethod.gotoLogin(activity, 0, pageTypeInt, pageValue);
                    }
                }
                break;
            case 19:
                if (activity != null) {
                    if (UtilMethod.isLogin(activity)) {
                        String url19 = !StringUtils.isNotBlank(pageValue) ? ApiConstants.POINT_TRANSFER_URL : pageValue;
                        String para19 = UtilMethod.urlOfEndWithMemberParam(activity, url19, 1);
                        if (!"".equals(para19)) {
                            Intent intent19 = new Intent();
                            String title2 = activity.getResources().getString(R.string.jifen_transfer_title);
                            intent19.putExtra("title", title2);
                            intent19.setClass(activity, WebActivity.class);
                            intent19.putExtra("url", para19);
                            intent19.putExtra("cardList", activity.getValidCards());
                            activity.startActivity(intent19);
                        }
                    } else {
                        UtilMethod.gotoLogin(activity,
                                0, pageTypeInt,
                                pageValue);
                    }
                }
                break;
            case 20:
                if (activity != null) {
                    if (UtilMethod.isLogin(activity)) {
                        if (activity.getValidCards().size() > 0) {
                            Intent intent20 = new Intent(activity, CouponActivity.class);
                            Bundle bundles = new Bundle();
                            bundles.putSerializable("cardList", activity.getValidCards());
                            bundles.putBoolean("isReshFlag", true);
                            intent20.putExtra("bundles", bundles);
                            startActivity(intent20);

                            UtilMethod.saveLastRequestInitDataTime(SharedPreferenceUtil.getInstance(activity), 0L, true);
                        } else {
                            UtilMethod.showNoCardDialog(activity, getPhone());
                        }
                    } else {
                        UtilMethod.gotoLogin(activity,
                                0, pageTypeInt,
                                pageValue);
                    }
                }
                break;
            case 21:
                if (activity != null) {

                    if (UtilMethod.isLogin(activity)) {
                        String para21 = UtilMethod.urlOfEndWithMemberParam(activity, pageValue, 1);
                        if (!"".equals(para21)) {
                            Intent shopMall21 = new Intent(activity, ShoppingActivity.class);
                            shopMall21.putExtra("url", para21);
                            startActivity(shopMall21);
                        }
                    } else {
                        UtilMethod.gotoLogin(activity,
                                0, pageTypeInt,
                                pageValue);
                    }
                }
                break;
            case 22:
                Intent shopMall22 = new Intent(activity, ShoppingActivity.class);
                shopMall22.putExtra("url", pageValue);
                startActivity(shopMall22);

                break;
            case 23:
                if (UtilMethod.isLogin(activity)) {
                    String url23 = pageValue + "?uid=" + UtilMethod.getSPToken(activity);
                    Intent intent23 = new Intent(activity, WebActivity.class);
                    intent23.putExtra("url", url23);
                    startActivity(intent23);

                } else {
                    UtilMethod.gotoLogin(activity,
                            0, pageTypeInt,
                            pageValue);
                }
                break;
            case 24:
                Intent allActi24 = new Intent(activity,
                        AllActivityListAcitivity.class);
                allActi24.putExtra("isHot", "");
                allActi24.putExtra("brandId", "");
                startActivity(allActi24);
                break;
            case 25:
                if (UtilMethod.isLogin(activity)) {
                    Intent shopMainIntent25 = new Intent(getActivity(),
                            ShoppingActivity.class);
                    shopMainIntent25.putExtra("url", shopMailUrl());
                    startActivity(shopMainIntent25);
                } else {
                    UtilMethod.gotoLogin(activity,
                            0, pageTypeInt,
                            pageValue);
                }
                break;
            case 26:
                if (UtilMethod.isLogin(activity)) {
                    Intent intent26 = new Intent(activity, WebActivity.class);
                    intent26.putExtra("url", pageValue);
                    startActivity(intent26);
                } else {
                    UtilMethod.gotoLogin(activity, 0, pageTypeInt, pageValue);
                }
                break;
            case 27:
                if (PageFrameActivity.instance != null) {
                    PageFrameActivity.instance.currentTab = 1;
                    PageFrameActivity.instance.viewPager.setCurrentItem(1);
                }
                break;
            case 28:
                if (PageFrameActivity.instance != null) {
                    int tempsize = PageFrameActivity.instance.tempActivities.size();
                    if (tempsize > 0) {
                        for (int i = 0; i < tempsize; i++) {
                            PageFrameActivity.instance.tempActivities.get(i).finish();
                        }
                    }
                    PageFrameActivity.instance.currentTab = 1;
                    PageFrameActivity.instance.viewPager.setCurrentItem(1);
                    if (PageFrameActivity.instance.shopFragment != null) {
                        PageFrameActivity.instance.shopFragment.onRefresh();
                    }
                }
                break;
            case 29:
                String kfUrl = preferences.getString("kfUrl");
                if (kfUrl != null && !"".equals(kfUrl)) {
                    UtilMethod.umengSelfEvent(activity, "NKB047");
                    Intent intent = new Intent(activity,
                            CustomerServiceActivity.class);
                    startActivity(intent);
                } else {
                    activity.showTipDialog("\u6e29\u99a8\u63d0\u793a", "\u656c\u8bf7\u671f\u5f85\uff01");
                }
                break;
            case 30:
                // Launch the companion app if installed, otherwise open the web page
                int launched = 0;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ResolveInfo reInfo = list.get(i);
                        if(reInfo!=null&&"com.evdavel.foryouclub".equals(reInfo.activityInfo.packageName.trim())){
                            launched = 1;
                            launchApp(reInfo);
                        }
                    }

                }
                if(launched == 0){
                    Intent intentWeb = new Intent(activity, WebActivity.class);
                    intentWeb.putExtra("url", pageValue);
                    intentWeb.putExtra("title", title);
                    startActivity(intentWeb);
                }
                break;
            case 31:
                String para31;
                if (activity != null) {
                    if (UtilMethod.isLogin(activity)) {
                        para31 = UtilMethod.urlOfEndWithMemberParam(activity, pageValue, 1);
                    } else {
                        para31 = UtilMethod.urlWithParamsWithLogin(activity, pageValue);
                    }
                    if (!"".equals(para31)) {
                        Intent shopMall31 = new Intent(activity, ShoppingActivity.class);
                        shopMall31.putExtra("url", para31);
                        startActivity(shopMall31);
                    }
                }
                break;
            case 32:
                if (activity != null) {
                    Intent intent32 = new Intent(activity, MoreActivity.class);
                    intent32.putExtra("city_name", cityName);
                    startActivity(intent32);
                }
                break;
            case 34:
                String para34;
                if (activity != null) {
                    if (UtilMethod.isLogin(activity)) {
                        para34 = UtilMethod.urlOfEndWithMemberParam(activity, pageValue, 1);
                    } else {
                        para34 = UtilMethod.urlWithParamsWithLogin(activity, pageValue);
                    }
                    if (!"".equals(para34)) {
                        Intent shopMall34 = new Intent(activity, ShoppingActivity.class);
                        shopMall34.putExtra("url", para34);
                        startActivity(shopMall34);
                    }
                }
                break;
            case 33:
                String redeemUrl;
                if (activity != null) {
                    if (UtilMethod.isLogin(activity)) {
                        redeemUrl = UtilMethod.getStringSP(activity, "oresent_right_url", ApiConstants.PRESENT_RIGHT_URL);
                        if (StringUtils.isNotBlank(pageValue)) {
                            redeemUrl = pageValue;
                        } else {
                            if (!StringUtils.isNotBlank(redeemUrl)) {
                                redeemUrl = ApiConstants.PRESENT_RIGHT_URL;
                            }
                        }
                        String para33 = UtilMethod.urlOfEndWithMemberParam(activity, redeemUrl, 1);
                        if (!"".equals(para33)) {
                            Intent intent33 = new Intent(activity, WebActivity.class);
                            intent33.putExtra("title", "");
                            intent33.putExtra("url", para33);
                            activity.startActivity(intent33);
                        }
                    } else {
                        UtilMethod.gotoLogin(activity, 0, pageTypeInt, pageValue);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void launchApp(ResolveInfo reInfo) {
        reInfo.loadIcon(activity.getPackageManager());
        reInfo.loadLabel(activity.getPackageManager());
        startActivity(activity.getPackageManager().getLaunchIntentForPackage(reInfo.activityInfo.packageName));
    }

    /**
     * Shows the locally cached home data.
     */
    private void loadHomeData() {
        try {
            homeItems = homeDataLoader.getHomeDataToLocation(activity, SharedPreferenceUtil.getInstance(activity));
            if (homeItems.size() > 0) {
                handler.sendEmptyMessage(11);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the home data from the server.
     */
    public void requestHomeData(final boolean isManual) {
        if (NetworkDetector.getNetworkState(getActivity()) == 0) {
            handler.sendEmptyMessage(12);
        } else {
            if (isManual) {
                activity.showLoadingDialog();
            }
            isManualRefresh = isManual;
            new Thread(new Runnable() {

                @Override
                public void run() {

                    Map para = new HashMap<String, String>();
                    List lists = MemberChecker.getSignParams();
                    para.put("sign", lists.get(0));
                    para.put("timestamp", lists.get(1));
                    para.put("member_id", MemberChecker.getMemberId(activity));
                    para.put("app_version", UtilMethod.getAppVersion(activity));
                    para.put("member_grade", MemberChecker.isVipMember(activity) ? "1" : "0");
                    para.put("city_name", cityName);
                    para.put("lat", LocationHolder.latitude + "");
                    para.put("lng", LocationHolder.longitude + "");

                    postHomeRequest(para);
                }
            }).start();
        }
    }

    public void postHomeRequest(Map<String, String> para){
        PostRequest<String> request = OkGo.<String>post(ApiConstants.HOME_DATA_URL).tag(this);
        request.execute(new MemberChecker(activity, 1, para) {
            @Override
            public void onSuccess(Response<String> response) {
                handler.sendEmptyMessage(13);
                try {
                    homeItems = HomeDataManager.getHomeData(preferences, response.body());
                    if (homeItems.size() > 0) {
                        handler.sendEmptyMessage(11);
                    } else {
                        handler.sendEmptyMessage(12);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(12);
                }
            }

            @Override
            public void onError(Response<String> rawResponse) {
                super.onError(rawResponse);
                handler.sendEmptyMessage(12);
            }
        });
    }

    /**
     * Message codes: 2 refresh, 3/4 unread badge, 5 discount code, 6-10 redeem results,
     * 11 home data loaded, 12 load failed, 13 refresh finished.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    requestHomeData(false);
                    loadMessageCount();
                    break;

                case 11:
                    homeAdapter.setData(homeItems);
                    homeAdapter.notifyDataSetChanged();
                    preferences.putString("refreshHomeTime", DateUtils
                            .getCurrentTime().split(" ")[1]);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadCardsIfNeeded();

                            if (UtilMethod.isLogin(activity)) {
                                if (UtilMethod.hasOpenGesturePW(activity)) {
                                    // Only show the banner within ten minutes of the last gesture unlock
                                    String timeGuesture = preferences.getString("timeGuesture");
                                    if (!StringUtils.isNotBlank(timeGuesture)) {
                                        timeGuesture = "0";
                                    }
                                    long lastTime = Long.valueOf(timeGuesture);
                                    long curtime = System.currentTimeMillis();
                                    if (curtime - lastTime < 10 * 60 * 1000) {
                                        showAdBanner(homeItems);
                                    }
                                } else {
                                    showAdBanner(homeItems);
                                }
                            } else {
                                showAdBanner(homeItems);
                            }
                        }
                    }, 1000);
                    break;
                case 13:
                    if (isManualRefresh) {
                        if (activity != null) {
                            activity.dismissLoadingDialog();
                        }
                    }
                    finishRefresh();
                    break;
                case 12:
                    Toast toast = Toast.makeText(activity, "\u52a0\u8f7d\u5931\u8d25, \u8bf7\u91cd\u65b0\u52a0\u8f7d\u6570\u636e!", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    break;
                case 10:
                    toast = Toast.makeText(activity, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25, \u8bf7\u68c0\u67e5\u7f51\u7edc\u914d\u7f6e!",
                            Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    break;
                case 3:
                    msgText.setVisibility(View.VISIBLE);
                    int unReadCount = (Integer) msg.obj;
                    msgText.setVisibility(View.VISIBLE);
                    if (unReadCount > 99) {
                        msgText.setText("99");
                    } else {
                        msgText.setText(unReadCount + "");
                    }
                    if (activity != null) {
                        activity.setUnreadCount(unReadCount);
                    }
                    break;
                case 4:
                    if (activity != null && msgText != null) {
                        activity.setUnreadCount(0);
                        msgText.setVisibility(View.GONE);
                    }

                    break;
                case 5:
                    BarCode sXBarCodeBean5 = barCodes.get(0);
                    if (sXBarCodeBean5 != null) {
                        String voucherTypeTemp5 = sXBarCodeBean5.getVoucherType();
                        if (voucherTypeTemp5 != null) {
                            if ("4".equals(voucherTypeTemp5)
                                    || "5".equals(voucherTypeTemp5)) {
                                redeemBarCode(sXBarCodeBean5);
                            }
                            else {
                                Intent intent5 = new Intent(activity,
                                        CreatBarcodeByDisCodeActivity.class);
                                intent5.putExtra("disCode", discountCode);
                                startActivity(intent5);
                            }
                        }
                    }
                    break;
                case 6:
                    Toast toast6 = Toast.makeText(activity, "\u4e32\u7801\u4e0d\u6b63\u786e,\u8bf7\u626b\u63cf\u6b63\u786e\u4e32\u7801!", Toast.LENGTH_SHORT);
                    if (!(toast6 instanceof Toast)) {
                        toast6.show();
                    } else {
                        VdsAgent.showToast(toast6);
                    }
                    break;

                case 7:
                    activity.dismissLoadingDialog();

                    break;
                case 8:
                    if ("00".equals(couponResultMap.get("respCode"))) {
                        Intent Success10 = new Intent(activity, DisCodeToUseSuccessActivity.class);
                        Success10.putExtra("cardNo", couponResultMap.get("cardNo"));
                        Success10.putExtra("exchangeProduct", couponResultMap.get("exchangeProduct"));
                        activity.startActivity(Success10);
                    } else {
                        String failreturn = couponResultMap.get("description");
                        if (failreturn != null && !"".equals(failreturn) && failreturn.length() <= 45) {
                            Toast toast8 = Toast.makeText(activity, failreturn, Toast.LENGTH_SHORT);
                            if (!(toast8 instanceof Toast)) {
                                toast8.show();
                            } else {
                                VdsAgent.showToast(toast8);
                            }
                        } else {
                            Toast toast8 = Toast.makeText(activity, "\u6838\u9500\u5931\u8d25\uff01", Toast.LENGTH_SHORT);
                            if (!(toast8 instanceof Toast)) {
                                toast8.show();
                            } else {
                                VdsAgent.showToast(toast8);
                            }
                        }
                    }
                    break;
                case 9:
                    Toast toast12 = Toast.makeText(activity, "\u4e32\u7801\u6838\u9500\u5931\u8d25!", Toast.LENGTH_SHORT);
                    if (!(toast12 instanceof Toast)) {
                        toast12.show();
                    } else {
                        VdsAgent.showToast(toast12);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public Boolean couponRequested = false;

    /**
     * Redeems the given bar code voucher.
     */
    private void redeemBarCode(final BarCode barCode) {
        final String account = UtilMethod.getSPToken(activity);
        final String memberPhone = UtilMethod.getSPPhone(activity);
        final BarCodeProducts bean = barCode.getBeanPro().get(0);

        if (NetworkDetector.getNetworkState(activity) != 0) {
            activity.showLoadingDialog();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        couponResultMap = homeDataLoader.barcodesUseToHttp(activity, memberPhone, account, barCode.getVoucherCode(), bean.getProductCode(),
                                barCode.getRedeemTimes(), barCode.getVoucherType(), bean.getProductAmt());

                        if (couponResultMap.size() > 0) {
                            handler.sendEmptyMessage(8);
                        } else {
                            handler.sendEmptyMessage(9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        handler.sendEmptyMessage(7);
                    }
                }
            }.start();
        } else {
            handler.sendEmptyMessage(10);
        }
    }


    /**
     * Loads the number of unread messages.
     */
    public void loadMessageCount() {
        if (NetworkDetector.getNetworkState(activity) != 0) {
            if (UtilMethod.isLogin(activity)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> map1 = new HashMap<String, String>();
                        map1.put("token", UtilMethod.getSPToken(activity));

                        ApiRequest getMsgCount = new ApiRequest(activity,
                                ApiConstants.MESSAGE_COUNT_URL, map1, new ApiRequest.SuccessListener() {

                            @Override
                            public void onSuccess(String data,

                                          String respCode, String desc) {
                                if (respCode.equals("10000")
                                        && !"".equals(data)) {
                                    int unReadCount = Integer.parseInt(data);
                                    if (unReadCount > 0) {
                                        Message msg = Message.obtain();
                                        msg.obj = unReadCount;
                                        msg.what = 3;
                                        handler.sendMessage(msg);
                                    } else {
                                        handler.sendEmptyMessage(4);
                                    }
                                } else {
                                    handler.sendEmptyMessage(4);
                                }

                            }
                        }, new ApiRequest.ErrorListener() {

                            @Override
                            public void onError(RequestError error) {
                                handler.sendEmptyMessage(4);
                            }
                        }, true);
                        RequestDispatcher.dispatch(activity,
                                getMsgCount);
                    }
                }).start();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == 1) {
            activity.refreshMemberInfo();

        } else if (resultCode == CommonUris.DISCODE_SUCCESS_FINISH) {
            discountCode = intent.getExtras().getString("result");
            if (!"".equals(discountCode)) {
                Intent disCodeIntent = new Intent(activity,
                        DisCodeToUseActivity.class);
                disCodeIntent.putExtra("disCodeStr", discountCode);
                activity.startActivity(disCodeIntent);
            }
        }
    }

    /**
     * Ends the XListView refresh state.
     */
    private void finishRefresh() {

        refreshEnabled = true;
        listView.stopRefresh();
        listView.setRefreshTime(preferences.getString("refreshHomeTime"));
        topLayout.setVisibility(View.VISIBLE);
        if (activity != null && !activity.isFinishing()) {
            activity.dismissLoadingDialog();
        }
    }

    /**
     * Reminds the user of coupons that are about to expire.
     */
    private void checkCouponExpiration() {
        Coupon coupons = null;
        List<Coupon> list;
        List<Coupon> couponsList = new ArrayList<Coupon>();
        boolean aboutToExpire = false;
        if (UtilMethod.isLogin(activity)) {
            if (CommonUris.EXPIRENOTICEINTERVAL > 0) {
                ArrayList<Card> cards = activity.getValidCards();

                for (int i = 0; i < cards.size(); i++) {
                    Card card = cards.get(i);
                    if (card != null && !"9".equals(card.getCardStatus())) {
                        list = card.getCouponList();
                        couponsList.addAll(list);
                    }
                }

                if (couponsList.size() > 0) {

                    for (int i = 0; i < couponsList.size(); i++) {
                        coupons = couponsList.get(i);
                        aboutToExpire = DateUtils.isAboutToExpire(coupons
                                .getEndDate());
                        if (aboutToExpire) {
                            break;
                        }
                    }
                }
                if (aboutToExpire) {

                    if (coupons != null) {
                        String oldTime = preferences.getString("couponexpirationtime");
                        if (oldTime != null && "".equals(oldTime)) {
                            showCouponReminder(cards, coupons);
                        } else if (oldTime != null
                                && Long.valueOf(oldTime) - DateUtils.getCurrentMillis() <= 0) {
                            showCouponReminder(cards, coupons);
                        }
                    }
                } else {
                    String oldTime = preferences.getString("couponexpirationtime");
                    if (oldTime != null && !"".equals(oldTime)) {
                        preferences.putString("couponexpirationtime", "");
                    }
                }

            }
        }
    }

    public void showCouponReminder(final ArrayList<Card> cards, final Coupon coupons) {
        String bonusFullName = coupons.getBonusFullName();
        String msg = "";
        if (bonusFullName != null && !("").equals(bonusFullName)) {
            msg = activity.getResources().getString(R.string.has_coupon_first)
                    + bonusFullName
                    + activity.getResources().getString(R.string.has_coupon_last);
        } else {
            String name = coupons.getName();
            if (name != null && !("").equals(name)) {
                msg = activity.getResources().getString(R.string.has_coupon_first)
                        + name
                        + activity.getResources().getString(R.string.has_coupon_last);
            }
        }
        DialogUtils.createTwoButton(activity, activity.getResources()
                        .getString(R.string.reminder), msg,
                activity.getResources().getString(R.string.now_watch), "", true, true,
                new DialogUtils.TwoButtonDialogListenner() {
                    @Override
                    public void onConfirm() {
                        if (activity.getValidCards().size() > 0) {
                            Intent intent = new Intent(activity, CouponActivity.class);
                            Bundle bundles = new Bundle();
                            bundles.putSerializable("cardList", cards);
                            bundles.putBoolean("isReshFlag", true);
                            intent.putExtra("bundles", bundles);
                            startActivity(intent);
                            // Do not remind again for the configured number of days
                            long time = DateUtils.getCurrentMillis()
                                    + Integer.valueOf(
                                    CommonUris.EXPIRENOTICEINTERVAL)
                                    .intValue() * 24L * 60 * 60 * 1000;
                            preferences.putString("couponexpirationtime", time
                                    + "");
                        }
                    }

                    @Override
                    public void onCancel() {
                        long time = DateUtils.getCurrentMillis()
                                + Integer.valueOf(
                                CommonUris.EXPIRENOTICEINTERVAL)
                                .intValue() * 24L * 60 * 60 * 1000;
                        preferences.putString("couponexpirationtime", time
                                + "");
                    }
                });
    }

    /**
     * Returns the member's phone number, or null when there is no activity.
     *
     * @return the stored phone number
     */
    public String getPhone() {
        String phone = null;
        if (activity != null) {
            phone = activity.sharedPreferences.getString("inhon2phone", null);
        }
        return phone;
    }

    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);
        activity = (PageFrameActivity) hostActivity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Hides the unread badge when logged out, otherwise reloads the count.
     */
    public void updateMessageBadge() {
        if (rootView != null) {
            if (!UtilMethod.isLogin(activity)) {
                msgText.setVisibility(View.GONE);
            } else {
                loadMessageCount();
            }
        }
    }

    /**
     * Shows or hides the points title depending on the login state.
     */
    public void updateTitleVisibility() {
        if (titleCheckBox != null && stubLayout != null) {
            if (UtilMethod.isLogin(activity)) {
                titleCheckBox.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleCheckBox.setVisibility(View.VISIBLE);
                        stubLayout.setVisibility(View.VISIBLE);
                        titleCheckBox.setChecked(true);
                        titleCheckBox.setClickable(true);
                        titleCheckBox.setFocusable(true);
                    }
                }, 1000);
                updatePointsText();
            } else {
                activity.setUnreadCount(0);
                if (adShowing) {
                    stubLayout.setVisibility(View.VISIBLE);
                } else {
                    titleCheckBox.setVisibility(View.GONE);
                    stubLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public String cityName = "";

    /**
     * Sets the city shown in the top bar and reloads the home data.
     *
     * @param cityName the selected city
     */
    public void setCityName(String cityName) {
        if (logoText != null) {
            this.cityName = cityName;
            logoText.setText(TextUtils.isEmpty(cityName) ? "" : cityName);

            requestHomeData(!TextUtils.isEmpty(cityName));
        }
    }

    /**
     * Shows the member's points and their money value.
     */
    public void updatePointsText() {
        if (activity != null) {
            String point = activity.sharedPreferences.getString("totalPoint", null);
            if (!TextUtils.isEmpty(point)) {
                double money = 0;
                try {
                    money = Double.parseDouble(point) / 100;
                } catch (NumberFormatException e) {
                    point = "0";
                    money = 0;
                    e.printStackTrace();
                }
                if (integralText != null && integralMoneyText != null) {
                    integralText.setText(UtilMethod.stringToCurrencyNumber(point) + "\u79ef\u5206");
                    integralMoneyText.setText(UtilMethod.stringToCurrencyNumber(money + "") + "\u5143");
                }
            }
        }
    }

    // 商城首页（原 ShoppingMailActivity isFlagShopMail=1 所载的页面）
    private String shopMailUrl() {
        String shopUrl = UtilMethod.getStringSP(activity, "nexus_shop_url", "");
        shopUrl = StringUtils.isNotBlank(shopUrl) ? shopUrl : CommonUris.SHOP_MAIL_URL;
        return UtilMethod.urlOfEndWithMemberParam((android.content.Context) activity, shopUrl, 1);
    }

    public void loadCardsIfNeeded() {
        if (UtilMethod.isLogin(activity) && !couponRequested && (activity.getValidCards() == null || activity.getValidCards().size() == 0)) {
            String phone = activity.sharedPreferences.getString("inhon2phone", "");
            couponRequested = true;
            activity.refreshMemberInfo();
        }
    }

    SocketEventListener socketPayListener = new SocketEventListener() {
        @Override
        public void onSocketProgress(int loadingTime) {


        }

        @Override
        public void onSocketStatus(int countDownTime) {
            showAdBanner(homeItems);
        }

    };

    private Boolean adShowing = false;

    public void updateIntegralBar(boolean isVisible, String hint) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(integralLayout.getWidth(), integralLayout.getHeight());
        if (isVisible) {
            if (listView != null) {
                listView.smoothScrollToPosition(0);
            }
            params.height = 0;
            titleCheckBox.setVisibility(View.VISIBLE);
            titleCheckBox.setText(hint);
            titleCheckBox.setClickable(false);
            titleCheckBox.setEnabled(false);
            titleCheckBox.setFocusable(false);
            titleCheckBox.setCompoundDrawables(null, null, null, null);
            stubLayout.setVisibility(View.VISIBLE);
        }
        else {
            if (UtilMethod.isLogin(activity)) {
                updateIntegralTitle(true);
                titleCheckBox.setEnabled(true);
                titleCheckBox.setText("\u6211\u7684\u79ef\u5206");
                titleCheckBox.setVisibility(View.VISIBLE);
                titleCheckBox.setClickable(true);
                titleCheckBox.setFocusable(true);
                params.height = stubLayout.getHeight();
                updateTitleVisibility();
                stubLayout.setVisibility(View.VISIBLE);
            } else {
                titleCheckBox.setEnabled(false);
                titleCheckBox.setVisibility(View.GONE);
                stubLayout.setVisibility(View.VISIBLE);
                params.height = stubLayout.getHeight();
                stubLayout.setVisibility(View.GONE);
            }
        }
        integralLayout.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SocketPayManager.unregister(socketPayListener);
    }

    private void showAdBanner(List<HomeNewBase> homeItems) {
        if (isHomeShowing || homeItems == null) {
            for (HomeNewBase homeNewBase : homeItems) {
                if (StringUtils.isNotBlank(homeNewBase.getDescName()) && homeNewBase.getDescName().equals("sink") && homeNewBase != null) {
                    Map<String, List<HomeNewBean>> map = homeNewBase.getmMap();
                    if (map != null) {
                        List<HomeNewBean> homeNewBeanList = map.get("sink");
                        if (homeNewBeanList != null && homeNewBeanList.size() > 0) {
                            final HomeNewBean bean = homeNewBeanList.get(0);
                            if (bean != null) {
                                final String image = bean.getImage();
                                String text = bean.getTitle();
                                try {
                                    long endTime = Long.parseLong(bean.getEnd_time());
                                    long curTime = new Date().getTime() / 1000;
                                    if (curTime < endTime) {
                                        if (StringUtils.isNotBlank(image)) {
                                            isHomeShowing = false;
                                            int height = 0;
                                            if (stubLayout.getVisibility() == View.VISIBLE){
                                                height = integralLayout.getHeight();
                                            }
                                            updateIntegralBar(true, "" + text);
                                            adShowing = true;
                                            final int layoutHeight = height;
                                            // Start the banner once the points bar has collapsed to zero height
                                            integralLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                                boolean firstLayout = true;

                                                @Override
                                                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                                    if (v.getHeight() == 0&&firstLayout) {
                                                        firstLayout = false;
                                                        AdBannerController adBanner = new AdBannerController(activity, listView, skipLayout, adLayout, adImage, skipText, timeText, titleCheckBox, layoutHeight, homeAdapter);
                                                        adBanner.setListener(new AdBannerController.AdBannerListener() {
                                                            @Override
                                                            public void onDismiss(boolean isVisible) {
                                                                adShowing = false;
                                                                updateIntegralBar(false, "");

                                                            }
                                                        });

                                                        adBanner.show(image);
                                                        skipLayout.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            @Instrumented
                                                            public void onClick(View v) {
                                                                VdsAgent.onClick(this, v);
                                                                if (homeInstance != null)
                                                                    homeInstance.openPageByType(bean.getPage_id(), bean.getPage_value(), bean.getTitle(), false, "", "", "");
                                                            }
                                                        });
                                                    }
                                                }
                                            });

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                }
            }
        }
    }


    @Override
    public void onNavigate(Intent myIntent, int goType, String goValue) {
        openPageByType(""+goType, ""+goValue, "", false,"", "", "");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
