/*
 * Lets the user pick a merchant and a card product, then claim an electronic card for them. When
 * the intent flag "getelecardisfrom" is set, onCreate loads merchants over HTTP and the user picks
 * one. Otherwise the merchant is fixed to the passed store. In both cases, picking a merchant
 * loads its card products on a worker thread. submitReceive picks one of three paths by the
 * product's business type: bind at once, or start a location client first. The location result
 * then either fetches a card number or binds with province and city. Worker threads write shared
 * fields and post integer codes to one handler, which updates the UI on the main thread.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.bussiness.ShopAndStoreDoneBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.ShopAndStoreDoneBussinessImpl;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.model.BindVirtOfResult;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.model.Merchant;
import com.evdavel.android.shopping.model.StoreDetailBean;
import com.evdavel.android.shopping.model.VirCardProductArea;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.blankj.utilcode.util.ClickUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**集享电子卡Activity
 */
public class GetElectronicCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references are all filled in onCreate by findViewById or inflation and are used only on
     * the main thread.
     */
    private LinearLayout titleLayout;
    private Button receiveButton;
    private LinearLayout merchantButton;
    private LinearLayout cardTypeButton;
    private TextView commercialTenantText;
    private TextView electronicCardTypeText;
    private ImageView rightImage;
    /**
     * Rebuilt over merchantNames by refreshMerchantAdapter after the merchant list arrives. The
     * selection dialogs read the name arrays directly.
     */
    private ArrayAdapter<String> merchantAdapter;
    private ArrayAdapter<String> cardTypeAdapter;

    /**
     * Passed in through the intent and handed unchanged to the success screen.
     */
    private ArrayList<Card> cardList = new ArrayList();
    /**
     * Obtained once in onCreate and called from worker threads for card products, card numbers and
     * binding.
     */
    private ShopAndStoreDoneBussiness cardService;
    /**
     * Read from the "store" extra. Its brand name fills the merchant text, and its store number is
     * the card number when the flag is false.
     */
    private StoreDetailBean.StoreDetail storeDetail;
    /**
     * Starts as a one-element array that onCreate sets to "". It is replaced as a whole by
     * setMerchantNames, so a dialog opened later sees the new names.
     */
    private String[] merchantNames = new String[1];
    /**
     * Same one-blank-entry start as merchantNames. Handler case 1 rebuilds it in the same order as
     * cardProductAreas, so dialog position i maps to area i.
     */
    private String[] cardTypeNames = new String[1];
    /**
     * submitReceive overwrites this from the merchant text view, so the on-screen text is what
     * counts at submit time.
     */
    private String selectedMerchantName = "";
    private String selectedCardProduct = "";
    /**
     * Filled only by MerchantResponseHandler, in step with the names array. Entries are appended,
     * and the lookup by trimmed name takes the first match.
     */
    private List<Merchant> merchants = new LinkedList<Merchant>();
    /**
     * One listener instance is registered with every new LocationClient and unregistered in
     * onDestroy.
     */
    private LocationReceiver locationReceiver = new LocationReceiver();
    /**
     * Replaced on a worker thread by loadCardProductAreas, then read by handler case 1, the card
     * type click and submitReceive.
     */
    private List<VirCardProductArea> cardProductAreas = new ArrayList<VirCardProductArea>();
    /**
     * A new client is created on each startLocating call. It stays null if location was never
     * needed.
     */
    private LocationClient locationClient;

    /**
     * Empty until fetchCardNo stores a number from the service. The business type "2" bind passes
     * whatever this holds at that moment.
     */
    private String cardNo = "";
    /**
     * Comes from the "storeofmerchant" extra, or from the merchant chosen in the selection dialog.
     */
    private String storeMerchantId = "";
    /**
     * Holds the selected area's type as a string such as "0", "1" or "2". Handler case 4 and the
     * location receiver parse it with Integer.valueOf.
     */
    private String businessType = "";
    private String cardProductId = "";
    private double latitude;
    private double longitude;
    /**
     * Controls whether the merchant row is enabled and whether submit uses the location-based
     * paths.
     */
    private boolean isFromGetCard = false;
    /**
     * Written by the bindCard worker thread and read by handler case 5 after message 5 arrives.
     */
    private BindVirtOfResult bindResult = null;
    /**
     * Gate that stops repeated taps from starting a second location client while one runs.
     * submitReceive clears it and stopLocating sets it back to true.
     */
    private boolean needLocation = true;

    /**
     * 设置商户名称列表
     * @param data
     */
    public void setMerchantNames(String[] data) {
        // Only the reference is swapped. Callers must also call refreshMerchantAdapter if the
        // adapter is to match.
        this.merchantNames = data;
    }

    public void refreshMerchantAdapter() {
        merchantAdapter = new ArrayAdapter<String>(this, R.layout.merchant_spinner_item,
                this.merchantNames);
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * every handleMessage runs there. Worker threads reach the UI only through these codes.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by LocationReceiver on a criteria exception while the network is available.
                // It closes the dialog, stops locating and asks the user to grant location
                // permission.
                case -1:
                    if (GetElectronicCardActivity.this != null && ! GetElectronicCardActivity.this.isFinishing()) {
                        dismissLoadingDialog();
                        stopLocating();
                        showAuthorizeDialog("温馨提示", "领取电子卡需要您授权定位服务");
                    }
                    break;
                // Sent for a null location and for type 505.
                case -2:
                    if (GetElectronicCardActivity.this != null && ! GetElectronicCardActivity.this.isFinishing()) {
                        dismissLoadingDialog();
                        stopLocating();
                        showTipDialog("温馨提示", "获取定位失败,请检查相关配置!");
                    }

                    break;
                // Sent for type 68, and for a criteria exception when the network is down.
                case -3:
                    if (GetElectronicCardActivity.this != null && ! GetElectronicCardActivity.this.isFinishing()) {
                        stopLocating();
                        showTipDialog("温馨提示", "获取门店数据失败,请检查网络配置!");
                    }
                    break;
                // Posted from the finally blocks of loadCardProductAreas and bindCard, so the
                // loading dialog closes whatever the outcome. It is queued after 1, 5 or 8, so
                // those run first.
                case 0:
                    if (GetElectronicCardActivity.this != null && ! GetElectronicCardActivity.this.isFinishing()) {
                        dismissLoadingDialog();
                    }
                    break;
                // Rebuilds cardTypeNames from the loaded areas. For example, areas named "A" and
                // "B" give {"A","B"}, and the card type adapter is rebuilt only when at least one
                // name exists.
                case 1:
                    if (GetElectronicCardActivity.this.cardProductAreas != null
                            && GetElectronicCardActivity.this.cardProductAreas.size() >= 0) {
                        GetElectronicCardActivity.this.cardTypeNames = new String[(GetElectronicCardActivity.this.cardProductAreas.size())];
                        for (int i = 0; i < GetElectronicCardActivity.this.cardProductAreas.size(); i++) {
                            GetElectronicCardActivity.this.cardTypeNames[i] = GetElectronicCardActivity.this.cardProductAreas.get(i).getCardProductName();
                        }
                        if (GetElectronicCardActivity.this.cardTypeNames.length > 0) {
                            GetElectronicCardActivity.this.cardTypeAdapter = new ArrayAdapter<String>(GetElectronicCardActivity.this,
                                    R.layout.merchant_spinner_item, GetElectronicCardActivity.this.cardTypeNames);
                        }
                    }
                    break;
                // Posted by any network method when NetworkDetector reports state 0.
                case 2:
                    Toast toast = Toast.makeText(GetElectronicCardActivity.this, R.string.Network_error, Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    break;
                case 3:
                    GetElectronicCardActivity.this.showToast(R.string.member_merchent_no_card_other);
                    break;
                // Posted by fetchCardNo once a non-empty card number is stored. It binds with that
                // number, no province or city, and the parsed business type.
                case 4:
                    GetElectronicCardActivity.this.bindCard(GetElectronicCardActivity.this.cardNo, GetElectronicCardActivity.this.storeMerchantId, GetElectronicCardActivity.this.cardProductId, "", "", Integer.valueOf(GetElectronicCardActivity.this.businessType).intValue());
                    break;
                // Reads the result that the bindCard worker stored before posting 5.
                case 5:
                    String code = GetElectronicCardActivity.this.bindResult.getRespCode();
                    String message = GetElectronicCardActivity.this.bindResult.getRespDesc();
                    // Code "00" opens the success screen with the returned card number, the
                    // selected product name and cardList, then finishes this activity.
                    if (code != null && code.equals("00")) {
                        Intent toGetElectronicCardSuccessActivityIntent = new Intent(GetElectronicCardActivity.this,
                                GetElectronicCardSuccessActivity.class);
                        toGetElectronicCardSuccessActivityIntent.putExtra("cardNo", GetElectronicCardActivity.this.bindResult.getCardNo());
                        toGetElectronicCardSuccessActivityIntent.putExtra("cardProduct", GetElectronicCardActivity.this.selectedCardProduct);
                        toGetElectronicCardSuccessActivityIntent.putExtra("cardList", cardList);
                        GetElectronicCardActivity.this.startActivityForResult(toGetElectronicCardSuccessActivityIntent, 0);
                        GetElectronicCardActivity.this.finish();
                        break;
                    } else if ("T6".equals(code)) {
                        UtilMethod.gotoLoginTokenInvalid(GetElectronicCardActivity.this, code, message);
                        break;
                    } else if ("J8".equals(code)) {
                        UtilMethod.gotoLoginTokenInvalid(GetElectronicCardActivity.this, code, message);
                        break;
                    } else if ("25".equals(code)) {
                        showTipDialog("温馨提示", getResources().getString(R.string.bind_fail_has_registed));
                        break;
                    } else if ("21".equals(code)) {
                        showTipDialog("温馨提示", getResources().getString(R.string.card_pin_error));
                        break;
                    } else if ("R5".equals(code)) {
                        showTipDialog("温馨提示", getResources().getString(R.string.phone_registered_binded));
                        break;
                    } else if ("S2".equals(code)) {
                        showTipDialog("温馨提示", getResources().getString(R.string.phone_binded_this_card));
                        break;
                    } else if ("C0".equals(code)) {
                        showTipDialog("温馨提示", getResources().getString(R.string.card_illegal));
                        break;
                    } else if ("C1".equals(code)) {
                        showTipDialog("温馨提示", getResources().getString(R.string.card_expired));
                        break;
                    } else if ("27".equals(code)) {
                        showTipDialog("温馨提示", getResources().getString(R.string.member_data_error));
                        break;
                    } else if ("J2".equals(code)) {
                        showTipDialog("温馨提示", getResources().getString(R.string.member_login_count_limit));
                        break;
                    } else if ("J1".equals(code)) {
                        showTipDialog("温馨提示", getResources().getString(R.string.member_card_no_here));
                        break;
                    } else if ("A0".equals(code) || "A1".equals(code)) {
                        showTipDialog("温馨提示", "请求失败");
                        break;
                    } else if (!"".equals(code)) {
                        showTipDialog("温馨提示", message);
                        break;
                    } else {
                        showTipDialog("温馨提示", getResources().getString(R.string.bind_fail));
                        break;
                    }
                // Posted by fetchCardNo when the service returns an empty card number.
                case 6:
                    GetElectronicCardActivity.this.showToast(R.string.location_fail_no_card);
                    break;
                // Posted when binding throws, returns null, or when fetching the card number
                // throws.
                case 8:
                    GetElectronicCardActivity.this.showToast(R.string.revice_fail_card);
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout must be set before the findViewById calls below can find these views.
        setContentLayout(R.layout.receive_electronic_card_fragment);
        cardService = ShopAndStoreDoneBussinessImpl.getInstancer(this);
        // Extras are read only when a bundle exists. Without it storeDetail stays null, so the
        // flag-false path skips loading card products.
        if (getIntent() != null && getIntent().getExtras() != null) {
            storeDetail = (StoreDetailBean.StoreDetail) getIntent().getExtras().getSerializable("store");
            isFromGetCard = getIntent().getBooleanExtra("getelecardisfrom", false);
            storeMerchantId = getIntent().getStringExtra("storeofmerchant");
            cardList = (ArrayList) getIntent().getExtras().getSerializable("cardList");
        }
        // The title bar is inflated separately and installed through setTitleLayout. Its title and
        // right-hand text are then filled from string resources.
        titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout, null);
        setTitleLayout(titleLayout);
        ((TextView) titleLayout.findViewById(R.id.title_text)).setText(getResources().getString(R.string.get_electronic_card));
        ((TextView) titleLayout.findViewById(R.id.right_title_text)).setText(getResources().getString(R.string.receive_electronic_card));

        receiveButton = (Button) findViewById(R.id.receive_electronic_card_btn);
        merchantButton = (LinearLayout) findViewById(R.id.commercialTenant_btn);
        cardTypeButton = (LinearLayout) findViewById(R.id.electronicCardType_btn);
        commercialTenantText = (TextView) findViewById(R.id.commercialTenant_text);
        electronicCardTypeText = (TextView) findViewById(R.id.electronicCardType_text);
        rightImage = (ImageView) findViewById(R.id.ele_right_img);

        findViewById(R.id.left_title_btn).setOnClickListener(this);

        merchantButton.setOnClickListener(this);
        cardTypeButton.setOnClickListener(this);

        // Both the receive button and the right title button call submitReceive, debounced to one
        // click per 500 ms.
        receiveButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener(500L) {
            @Override
            public void onDebouncingClick(View view) {
                GetElectronicCardActivity.this.submitReceive();
            }
        });
        findViewById(R.id.right_title_btn).setOnClickListener(new ClickUtils.OnDebouncingClickListener(500L) {
            @Override
            public void onDebouncingClick(View view) {
                GetElectronicCardActivity.this.submitReceive();
            }
        });

        // Seeds both arrays with one blank entry so the initial adapters have something to show
        // before data loads.
        merchantNames[0] = "";
        cardTypeNames[0] = "";

        merchantAdapter = new ArrayAdapter<String>(this, R.layout.merchant_spinner_item,
                this.merchantNames);
        cardTypeAdapter = new ArrayAdapter<String>(this, R.layout.merchant_spinner_item,
                this.cardTypeNames);

        // The merchant can be changed only when the flag is set. Otherwise it is fixed to the
        // passed store.
        commercialTenantText.setEnabled(isFromGetCard);
        merchantButton.setEnabled(isFromGetCard);
        if (isFromGetCard) {
            rightImage.setVisibility(View.VISIBLE);
            // The loading dialog shown here is closed by MerchantResponseHandler.onSuccess.
            JSONObject staffJson = UtilMethod.putCommonParams(this, new JSONObject());
            HttpRequest merchantRequest = new HttpRequest();
            merchantRequest.execute(new MerchantResponseHandler(this));
            merchantRequest.setRequest(ApiConstants.MERCHANT_LIST_URL, staffJson.toString());
            showLoadingDialog();
        } else {
            // Shows the store's brand name and loads card products for the merchant id from the
            // intent, without any merchant request.
            rightImage.setVisibility(View.INVISIBLE);
            if (storeDetail != null) {
                commercialTenantText.setText(storeDetail.getBrandName());
                loadCardProductAreas(storeMerchantId);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the VdsAgent analytics agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.left_title_btn:
                finish();
                break;
            // Choosing a merchant resets the card type prompt and looks the name up in merchants.
            // A match stores its trimmed id and reloads the card products, and no match shows a
            // toast.
            case R.id.commercialTenant_btn:
                showSelectDialog(getResources().getString(R.string.check_must_store), merchantNames, new OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int position, String value) {
                    	GetElectronicCardActivity.this.commercialTenantText.setText(value);
                        GetElectronicCardActivity.this.electronicCardTypeText.setText(R.string.check_jiixiangka_type);
                        if (position > GetElectronicCardActivity.this.merchantNames.length) {
                        	GetElectronicCardActivity.this.selectedMerchantName = GetElectronicCardActivity.this.merchantNames[GetElectronicCardActivity.this.merchantNames.length];
                        } else {
                        	GetElectronicCardActivity.this.selectedMerchantName = GetElectronicCardActivity.this.merchantNames[position];
                        }

                        // For example, merchants named ["X ", "Y"] with "Y" chosen give index 1,
                        // and that merchant's trimmed id becomes storeMerchantId.
                        int selectedIndex = -1;
                        for (int i = 0; i < GetElectronicCardActivity.this.merchants.size(); i++) {
                            if (GetElectronicCardActivity.this.selectedMerchantName.trim().equals(GetElectronicCardActivity.this.merchants.get(i).getName().trim())) {
                                selectedIndex = i;
                                break;
                            }
                        }
                        if (selectedIndex != -1) {
                            GetElectronicCardActivity.this.storeMerchantId = GetElectronicCardActivity.this.merchants.get(selectedIndex).getMerchantId().trim();
                            GetElectronicCardActivity.this.loadCardProductAreas(GetElectronicCardActivity.this.storeMerchantId);
                        } else {
                            GetElectronicCardActivity.this.showToast(R.string.member_no_merchent);
                        }
                    }
                });
                break;
            // The card type dialog opens only after products have loaded. With an empty list it
            // falls through to the toast.
            case R.id.electronicCardType_btn:
                if (cardProductAreas.size() > 0) {
                    showSelectDialog(getResources().getString(R.string.electronic_card_type_hint), cardTypeNames, new OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int position, String value) {
                        	GetElectronicCardActivity.this.electronicCardTypeText.setText(value);
                            if (position > GetElectronicCardActivity.this.cardTypeNames.length) {
                            	GetElectronicCardActivity.this.selectedCardProduct = GetElectronicCardActivity.this.cardTypeNames[GetElectronicCardActivity.this.cardTypeNames.length];
                            } else {
                            	GetElectronicCardActivity.this.selectedCardProduct = GetElectronicCardActivity.this.cardTypeNames[position];
                            }
                        }
                    });
                    break;
                }
                showToast(R.string.member_merchent_no_card_other);
                break;
        }
    }

    private void submitReceive() {
        // The values are taken from the text views, so a prompt text still on screen counts as
        // nothing selected.
        selectedMerchantName = commercialTenantText.getText().toString().trim();
        selectedCardProduct = electronicCardTypeText.getText().toString().trim();

        // Compares against the prompt strings as well as the empty string, so an untouched field
        // is refused.
        if ("".equals(selectedMerchantName) || "请选择特约商户".equals(selectedMerchantName)) {
            showToast(R.string.member_no_merchent);
        } else if ("".equals(selectedCardProduct) || "请选择集享电子卡种类".equals(selectedCardProduct)) {
            showToast(R.string.member_merchent_no_card);
        } else {
            // Linear search for the first area whose trimmed, non-empty name equals the shown
            // product name. If none matches, the submit does nothing.
            VirCardProductArea selectedVirCardProductArea = null;
            String selectedCardProduct2 = selectedCardProduct.trim();
            if (cardProductAreas.size() > 0) {
                int i = 0;
                while (true) {
                    if (i >= cardProductAreas.size()) {
                        break;
                    }
                    String cardProductName = cardProductAreas.get(i).getCardProductName().trim();
                    if (!"".equals(cardProductName)
                            && selectedCardProduct2.equals(cardProductName)) {
                        selectedVirCardProductArea = cardProductAreas.get(i);
                        break;
                    }
                    i++;
                }
            }
            if (selectedVirCardProductArea != null) {

                businessType = selectedVirCardProductArea.getBusinessType();
                cardProductId = selectedVirCardProductArea.getCardProductId();
                // When the flag is false, the store number serves as the card number and type 1 is
                // sent whatever the area's own type is, with no location step.
                if (!isFromGetCard) {
                    bindCard(storeDetail.getStore_no(), storeMerchantId, cardProductId, "", "", 1);
                } else if ("0".equals(businessType)) {
                    bindCard("", storeMerchantId, cardProductId, "", "", Integer.valueOf(businessType).intValue());
                } else if ("1".equals(businessType)) {
                    if (needLocation) {
                        needLocation = false;
                        startLocating();
                    }
                } else if ("2".equals(businessType)) {
                    if (needLocation) {
                        needLocation = false;
                        startLocating();
                    }
                }
            }
        }
    }

    /**
     * 初始化并启动定位操作
     */
    private void startLocating() {
        // A fresh client is built on every call. It requests GPS, bd09ll coordinates, a report
        // every 1000 ms, and full address data so that the province and city are filled.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationReceiver);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setAddrType("all");
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 异步调用获取CardNo
     */
    private void fetchCardNo(final String merchantId, final String longitude, final String latitude) {
        // Coordinates arrive as decimal strings, longitude before latitude, as LocationReceiver
        // passes them.
        if (NetworkDetector.getNetworkState(this) != 0) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // cardNo is written on this worker thread and read later by the handler
                        // when it gets message 4. An empty number sends 6. An exception is logged
                        // and sends 8.
                        GetElectronicCardActivity.this.cardNo = GetElectronicCardActivity.this.cardService.getNearStorrToHttp(merchantId, longitude, latitude);
                        if (!"".equals(GetElectronicCardActivity.this.cardNo)) {
                            handler.sendEmptyMessage(4);
                        } else {
                            handler.sendEmptyMessage(6);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(8);
                    }
                }
            }).start();
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取商户的电子卡种类
     * @param merchantId
     */
    private void loadCardProductAreas(final String merchantId) {
        // Shows the loading dialog before the thread starts. Message 0 in the finally block closes
        // it.
        if (NetworkDetector.getNetworkState(this) != 0) {
            showLoadingDialog();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        GetElectronicCardActivity.this.cardProductAreas = GetElectronicCardActivity.this.cardService.VirCardProduct(GetElectronicCardActivity.this, merchantId);
                        if (GetElectronicCardActivity.this.cardProductAreas != null && GetElectronicCardActivity.this.cardProductAreas.size() > 0) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(7);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure leaves an empty list, so the card type click shows the no-card
                        // toast instead of a dialog.
                        GetElectronicCardActivity.this.cardProductAreas = new ArrayList<VirCardProductArea>();
                    } finally {
                        handler.sendEmptyMessage(0);
                    }
                }
            }).start();
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 领取电子卡操作
     * @param cardNo
     * @param merchantId
     * @param cardProductId
     * @param locationProvince
     * @param locationCity
     * @param businessType
     */
    private void bindCard(final String cardNo, final String merchantId, final String cardProductId, final String locationProvince, final String locationCity, final int businessType) {
        // The loading dialog is shown only while the activity is not finishing, since the location
        // callback can call this late.
        if (NetworkDetector.getNetworkState(this) != 0) {
            if (this != null && ! isFinishing()) {
                showLoadingDialog();
            }
            // The session token and user id are read on the calling thread before the worker
            // starts, and the worker captures them as finals.
            final String sessionId = UtilMethod.getSPToken(this);
            final String userId = UtilMethod.getUid(this);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        GetElectronicCardActivity.this.bindResult = GetElectronicCardActivity.this.cardService.appBindVirtCardNew(GetElectronicCardActivity.this, cardNo, merchantId, sessionId, userId, cardProductId, locationProvince,
                                locationCity, businessType);
                        // A null result posts 8 and a non-null result posts 5. Either way 0
                        // follows from finally, so the dialog closes after the result is handled.
                        if (GetElectronicCardActivity.this.bindResult != null) {
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(8);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(8);
                    } finally {
                        handler.sendEmptyMessage(0);
                    }
                }
            }).start();
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 获得商户的回调函数
     *
     */
  class  MerchantResponseHandler extends BaseCallback {

        private GetElectronicCardActivity activity;

        public MerchantResponseHandler(GetElectronicCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess( JSONObject response) {
            // The dialog opened in onCreate closes first, whatever the response holds.
            activity.dismissLoadingDialog();

            List<String> names = null;
            int length = 0;
            String respCode = null;
            // A missing "respCode" is logged and leaves respCode null, so nothing below runs.
            try {
                respCode = response.getString("respCode");
            } catch (JSONException e) {
                Log.e("HttpGetMerchantHandler", e.getMessage());
            }
            //获取商店数据
            if (respCode != null && respCode.equals("00")) {
                JSONArray merchantArray = null;
                try {
                    merchantArray = response.getJSONArray("merchantArea");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing "merchantArea" gives length 0 and a toast, and an empty name array is
                // still installed.
                length = merchantArray != null ? merchantArray.length() : 0;
                names = new ArrayList<String>();
                if (merchantArray != null) {
                    for (int i = 0; i < length; i++) {
                        Merchant merchant = null;
                        try {
                            merchant = new Merchant(merchantArray.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only merchants whose getSurpportVC() is "SVC" are kept. Entries that
                        // fail to parse are skipped.
                        if (merchant != null && "SVC".equals(merchant.getSurpportVC())) {
                            names.add(merchant.getName());
                            merchants.add(merchant);
                        }
                    }
                } else {
                    activity.showToast(R.string.error_get_merchant);
                }
                int size = 0;
                if (names != null) {
                    size = names.size();
                }
                // Copies the list into an array for the selection dialog. For example, two SVC
                // merchants give a two-element array.
                String[] nameArray = new String[size];
                if (names != null) {
                    for (int i2 = 0; i2 < size; i2++) {
                        nameArray[i2] = names.get(i2);
                    }
                }
                // The names must be set before the adapter is rebuilt, because
                // refreshMerchantAdapter reads merchantNames.
                activity.setMerchantNames(nameArray);
                activity.refreshMerchantAdapter();
            }
        }

        @Override
        public void onFailure() {
            // Delegates to the shared failure handling.
            UtilMethod.handDefaultFailRequest(activity);
        }
    }
  
    /**
     * Shows a short toast through VdsAgent so the analytics agent records it.
     */
    public void showToast(int message) {
        Toast toast = Toast.makeText(GetElectronicCardActivity.this, message,
                Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(CommonUris.GET_ELECTRONICCARD_SUCCESS_FINISH, new Intent());
        finish();
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng page statistics calls are paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Location is stopped first. The listener is removed only if a client was created.
        stopLocating();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationReceiver);
        }
        super.onDestroy();
    }

    /**
     * 定位结果监听
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            VdsAgent.onReceiveLocation(this, location);
            // A null fix is treated like a failure and shows the location failure dialog through
            // -2.
            if (location == null) {
                handler.sendEmptyMessage(-2);
                return;
            }
            // Only type 161 or 61 (GPS) goes on to a request. Types 68 and 62 end in a dialog through the
            // handler, and 505 ends in a failure dialog. Any other type does nothing, so the
            // client keeps reporting every second until one of these arrives.
            if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation) {
                // Stores the coordinates and starts the card number request. stopLocating then
                // ends further reports and resets needLocation.
                if ("1".equals(businessType)) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    GetElectronicCardActivity.this.fetchCardNo(storeMerchantId, new StringBuilder(String.valueOf(longitude)).toString(), new StringBuilder(String.valueOf(latitude)).toString());
                    stopLocating();
                } else if ("2".equals(businessType)) {
                    String province = location.getProvince();
                    String city = location.getCity();
                    GetElectronicCardActivity.this.bindCard(cardNo, storeMerchantId, cardProductId, province, city, Integer.valueOf(businessType).intValue());
                    stopLocating();
                }
            } else if (location.getLocType() == 68) {
                handler.sendEmptyMessage(-3);
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                if (NetworkDetector.getNetworkState(GetElectronicCardActivity.this) != 0) {
                    handler.sendEmptyMessage(-1);
                } else {
                    handler.sendEmptyMessage(-3);
                }
            } else if (location.getLocType() == 505) {
                handler.sendEmptyMessage(-2);
            }
        }
    }

    /**
     * 关闭Gps模块
     */
    private void stopLocating() {
        needLocation = true;
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }
}
