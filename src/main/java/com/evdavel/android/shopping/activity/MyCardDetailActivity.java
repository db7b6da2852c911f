/*
 * Shows one card taken from the "cardList" extra at position "currentindex": its name, grouped
 * number, status badge, bind time, image and balance, plus which actions are visible. showCardData
 * fills the views from the card, and the same method re-renders them after a refresh. A
 * pull-to-refresh or a report-loss result calls requestCardDetail, which posts to the balance
 * endpoint. OverageCallback then updates the card's fields and balance in place, caches the raw
 * response and redraws. The default-payment button posts to a separate endpoint, and on success
 * DefaultCardCallback stores the card number under "defcardno". finishRefresh ends the refresh
 * indicator, and it dismisses the loading dialog only when the request asked for one.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.CardInfoCacheMapImpl;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的卡详细信息页面
 */
public class MyCardDetailActivity extends BaseActivity {
    /***刷新组件*/
    private SmartRefreshLayout refreshLayout;
    /***用户绑定的卡列表*/
    private List<Card> cards;
    /***当前显示的卡在卡列表中的索引*/
    private int cardIndex;
    /***卡号*/
    private String cardNo;
    /***绑定的卡*/
    private Card card;
    /***卡Name*/
    private TextView cardNameView;
    /***卡号*/
    private TextView cardNoView;
    /**状态*/
    private TextView cardStatusView;
    /***绑定时间*/
    private TextView bindTimeView;
    /***卡余额*/
    private TextView overageView;

    /**
     * Balance row: it is hidden for SSV "0" cards, and tapping it opens the transaction detail for
     * the current card.
     */
    private LinearLayout overageLayout;
    /***卡图片*/
    private ImageView cardImageView;
    /***生成卡条形码*/
    private TextView barcodeButton;
    /***修改卡支付密码*/
    private LinearLayout passwordLayout;
    /***卡挂失布局*/
    private LinearLayout reportLossLayout;
    /***设置默认付款方式*/
    private TextView defaultButton;
    /***卡挂失布局*/
    private LinearLayout cardLossLayout;
    /***卡缓存*/
    CardInfoCacheMapImpl overageCache = new CardInfoCacheMapImpl();
    /***是否正在刷新*/
    private boolean refreshing = true;

    /**
     * The order matters: views must be looked up before listeners are attached and before
     * showCardData writes to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycard_detail_fragment_heard);
        findViews();        //获取可操作的UI
        setListeners();         //加载监听事件
        showCardData();            //加载需要显示的数据
    }

    /***
     * 获取可操作的UI
     */
    private void findViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.evdavel_detail);
        cardImageView = (ImageView) findViewById(R.id.card_img);
        cardNameView = (TextView) findViewById(R.id.card_name);
        cardNoView = (TextView) findViewById(R.id.card_no);
        cardStatusView = (TextView) findViewById(R.id.card_status);
        bindTimeView = (TextView) findViewById(R.id.card_bind_time);
        overageView = (TextView) findViewById(R.id.overage_yue);
        overageLayout = (LinearLayout) findViewById(R.id.overage_layout);
        barcodeButton = (TextView) findViewById(R.id.generate_barcode);
        passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
        reportLossLayout = (LinearLayout) findViewById(R.id.gashi_layout);
        defaultButton = (TextView) findViewById(R.id.default_btn);
        cardLossLayout = (LinearLayout) findViewById(R.id.guashi_ll);
    }

    /***
     * 设置各种ui监听
     */
    private void setListeners() {
        // Passes the whole list, the current index and the card number, so the next screen shows
        // the same card.
        overageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UtilMethod.startNewActivityWithCardIndex(MyCardDetailActivity.this, cards, OverageTxnDetailActivity.class, cardIndex, card.getCardNo());

            }
        });
        // 修改卡支付密码
        passwordLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();

                intent1.setClass(MyCardDetailActivity.this, ManageCardPasswordActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("tab", 1);
                bundle1.putString("cardNo", cardNo);
                intent1.putExtras(bundle1);
                // The tab value 1 and the card number tell ManageCardPasswordActivity which view
                // to open and which card it is for.
                startActivityForResult(intent1, 0);
            }
        });
        // 卡挂失
        reportLossLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Report loss needs at least one card. Its result comes back through
                // onActivityResult as CommonUris.REPORT_LOSS_SUCCESS.
                if (cards.size() > 0) {
                    Intent intent = new Intent(MyCardDetailActivity.this, ReportLossCardActivity.class);
                    intent.putExtra("cardList", (Serializable) cards);
                    intent.putExtra("cardNo", card.getCardNo());
                    startActivityForResult(intent, 1000);
                }
            }
        });
        //默认付款方式
        defaultButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("phoneNo", UtilMethod.getSPPhone(MyCardDetailActivity.this));
                    jsonObject.put("token", UtilMethod.getSPToken(MyCardDetailActivity.this));
                    // If card is null, defCardNo is left out of the request. If a JSONException is
                    // thrown, the request is still sent with whatever fields were added before it.
                    if (card != null) {
                        jsonObject.put("defCardNo", card.getCardNo());
                    }
                    jsonObject = UtilMethod.putCommonParams(MyCardDetailActivity.this, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.setRequest(ApiConstants.SET_DEFAULT_CARD_URL, jsonObject.toString());
                httpRequest.execute(new DefaultCardCallback());
            }
        });
        //条形码
        barcodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "inhon2phone" preference is null when it was never stored, and that null is
                // passed on unchanged.
                String inhon2phone = sharedPreferences.getString("inhon2phone",null);
                UtilMethod.startDynCodeActivity(MyCardDetailActivity.this, cards, card.getCardNo(),inhon2phone);

            }
        });
        //返回
        findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MyCardDetailActivity.this.finish();
            }
        });

        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                new NetworkDetector();
                // A network state of 0 means no connection, so the spinner is stopped at once
                // instead of waiting for a callback that never comes.
                if (NetworkDetector.getNetworkState(MyCardDetailActivity.this) != 0) { //网络可用
                    // false means no loading dialog is shown, because the pull-to-refresh spinner
                    // already shows progress.
                    requestCardDetail(false);
                } else {
                    Toast.makeText(MyCardDetailActivity.this, R.string.refresh_data_fail_check_network, Toast.LENGTH_SHORT).show();
                    MyCardDetailActivity.this.refreshLayout.finishRefresh();
                }
            }
        });
    }

    /***
     * 加载需要显示的数据
     */
    private void showCardData() {
        // Without extras, cards stays null and no card fields are filled.
        if (getIntent() != null && getIntent().getExtras() != null) {
            cards = (ArrayList<Card>) getIntent().getExtras().getSerializable("cardList");
            cardIndex = getIntent().getIntExtra("currentindex", 0);
        }
        if (cards != null && cards.size() > 0) {
            card = cards.get(cardIndex);
            cardNameView.setText(card.getCardProduct());
            cardNo = card.getCardNo();
            // An SSV of "0" hides the balance row; a missing or other SSV shows it.
            if ((!TextUtils.isEmpty(card.getSSV())&&(card.getSSV().equals("0")))) {
                overageLayout.setVisibility(View.GONE);
            } else {
                overageLayout.setVisibility(View.VISIBLE);
            }
            String cardNoNumString = UtilMethod.getCardNoShowFormat(card.getCardNo(), false);
            if (cardNoNumString != null && cardNoNumString.length() > 0) {
                // The formatted number is cut into four groups of four and a final group of three.
                // For example, "1234567890123456789" becomes "1234 5678 9012 3456 789", so this
                // step needs at least 19 characters.
                String str1 = cardNoNumString.substring(0, 4) + " ";
                String str2 = cardNoNumString.substring(4, 8) + " ";
                String str3 = cardNoNumString.substring(8, 12) + " ";
                String str4 = cardNoNumString.substring(12, 16) + " ";
                String str5 = cardNoNumString.substring(16, 19);
                cardNoView.setText(str1 + str2 + str3 + str4 + str5);
            } else {
                cardNoView.setText("");
            }

            // Only allowRedeem "Y" with a status other than "9" gets the red "yes" badge. Status
            // "9" always gets the gray "no" badge, and every other case gets the gray "no_inva"
            // badge; a null allowRedeem takes the non-"Y" path.
            String allowInTxn = card.getAllowRedeem();
            if (!("".equals(allowInTxn))) {
                if ("Y".equals(allowInTxn)) {
                    if (!("9".equals(card.getCardStatus()))) {
                        cardStatusView.setBackgroundColor(getResources().getColor(R.color.c1_red));
                        cardStatusView.setText(getResources().getString(R.string.card_status_yes));
                    } else {
                        cardStatusView.setBackgroundColor(getResources().getColor(R.color.c6_gray_light));
                        cardStatusView.setText(getResources().getString(R.string.card_status_no));
                    }
                } else {
                    if (!("9".equals(card.getCardStatus()))) {
                        cardStatusView.setBackgroundColor(getResources().getColor(R.color.c6_gray_light));
                        cardStatusView.setText(getResources().getString(R.string.card_status_no_inva));
                    } else {
                        cardStatusView.setBackgroundColor(getResources().getColor(R.color.c6_gray_light));
                        cardStatusView.setText(getResources().getString(R.string.card_status_no));
                    }
                }
            } else {
                if (!"9".equals(card.getCardStatus())) {
                    cardStatusView.setBackgroundColor(getResources().getColor(R.color.c6_gray_light));
                    cardStatusView.setText(getResources().getString(R.string.card_status_no_inva));
                } else {
                    cardStatusView.setBackgroundColor(getResources().getColor(R.color.c6_gray_light));
                    cardStatusView.setText(getResources().getString(R.string.card_status_no));
                }
            }

            bindTimeView.setText(card.getBindTime());

            if (cardImageView != null) {
                ViewGroup.LayoutParams layout = cardImageView.getLayoutParams();
                // The image is half the screen width, with its height set by CARD_IMAGE_SCALE. On
                // a screen 1080 px wide the width is 540 px.
                layout.width = getResources().getDisplayMetrics().widthPixels / 2;
                layout.height = (int) (layout.width * CommonUris.CARD_IMAGE_SCALE);
                cardImageView.setLayoutParams(layout);
                ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(this, cardImageView, card.getCardUrl(), R.drawable.home_sm_def_img);
            }

            if (overageView != null) {
                overageView.setText(card.getOverage() + card.getGiftOverage() + getResources().getString(R.string.yuan));
            }

            // The barcode action requires a status other than "9" and a surpportVC of exactly
            // "SVC".
            if (card != null && !"9".equals(card.getCardStatus()) && "SVC".equals(card.getSurpportVC())) {//条形码
                barcodeButton.setVisibility(View.VISIBLE);
            } else {
                barcodeButton.setVisibility(View.GONE);
            }

            // The default-payment button appears only for a card that is not already the stored
            // default, whose status is not "9", and whose surpportVC is not "NSVC". A null
            // surpportVC therefore still shows it.
            if (!card.getCardNo().equals(UtilMethod.getStringSP(MyCardDetailActivity.this, "defcardno", null))
                    && !"9".equals(card.getCardStatus()) && !"NSVC".equals(card.getSurpportVC())) {
                defaultButton.setVisibility(View.VISIBLE);
            } else {
                defaultButton.setVisibility(View.GONE);
            }

            //卡状态为9时隐藏挂失布局
            if ("9".equals(card.getCardStatus())) {
                cardLossLayout.setVisibility(View.GONE);
            } else {
                cardLossLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the balance response. Only "00" changes the card, known error codes get their own
     * toast, and every path ends the refresh.
     */
    public class OverageCallback extends BaseCallback {


        @Override
        public void onSuccess(JSONObject jsonObject) {
            String respCode = null;
            // A null response or a missing respCode leaves respCode null, which falls through to
            // the generic balance-failure toast.
            if (jsonObject != null) {
                try {
                    respCode = jsonObject.getString("respCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if ("00".equals(respCode)) {
                card = cards.get(cardIndex);
                String cardName = card.getCardProduct();
                String bindTime = card.getBindTime();
                String cardStatus = card.getCardStatus();
                String cardImg = card.getCardUrl();
                // If a field is missing, the read stops there and the remaining values keep the
                // card's current ones.
                try {
                    cardName = jsonObject.getString("cardName");
                    cardStatus = jsonObject.getString("cardStatus");
                    bindTime = jsonObject.getString("bindTime");
                    cardImg = CommonUris.IMAGE_URL + jsonObject.getString("cardImg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The card read above by index is the displayed entry that is updated.
                card.setCardProduct(cardName);
                card.setCardStatus(cardStatus);
                card.setBindTime(bindTime);
                card.setCardUrl(cardImg);

                try {
                    // Reads the balance fields from the same response into the card. If a field is
                    // missing, the name, status, time and image already set are kept.
                    card.updateOverage(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw response is cached under the card number, so the cache holds the latest
                // full reply for each card.
                overageCache.updateCardOverage(card.getCardNo(), jsonObject.toString());
                // The updated card is put back at the same index, and the views are redrawn from
                // it.
                cards.set(cardIndex, card);
                showCardData();
            } else if ("D3".equals(respCode)) {
                showToast(getResources().getString(R.string.get_overage_fail));
            } else if ("27".equals(respCode)) {
                showToast(getResources().getString(R.string.member_data_error));
            } else if ("J2".equals(respCode)) {
                showToast(getResources().getString(R.string.member_login_count_limit));
            } else if ("J1".equals(respCode)) {
                showToast(getResources().getString(R.string.member_card_no_here));
            } else {
                showToast(getResources().getString(R.string.get_overage_fail));
            }
            finishRefresh();
        }


        @Override
        public void onFailure() {
            showToast(R.string.get_overage_fail);
            finishRefresh();
        }

    }

    @Override
    public void initData() {

    }

    /**
     * isRefreshing chooses whether a loading dialog is shown now and dismissed in finishRefresh;
     * the pull-to-refresh path passes false.
     */
    public void requestCardDetail(boolean isRefreshing) {
        refreshing = isRefreshing;
        JSONObject jsonObject = new JSONObject();
        jsonObject = UtilMethod.putCommonParams(this, jsonObject);
        // When cards is null, an empty card number is sent.
        String cardNo = "";
        if (cards != null && cards.get(cardIndex) != null) {
            cardNo = cards.get(cardIndex).getCardNo();
        }
        boolean iscard = false;
        HttpRequest httpRequest = null;
        if (iscard == false) {
            try {
                // Card number, phone number and token are added on top of the common parameters
                // filled in above.
                jsonObject.put("cardNo", cardNo);
                jsonObject.put("phoneNo", UtilMethod.getSPPhone(MyCardDetailActivity.this));
                jsonObject.put("token", UtilMethod.getSPToken(MyCardDetailActivity.this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            httpRequest = new HttpRequest();
            httpRequest.setRequest(ApiConstants.CARD_OVERAGE_URL, jsonObject.toString());
            httpRequest.execute(new OverageCallback());
            if (refreshing) {
                showDialog(DIALOG_LOADING);
            }
        }

    }

    /**
     * Handles the set-default reply. Only "00" changes state, and any code not listed here ends
     * quietly without a toast.
     */
    class DefaultCardCallback extends BaseCallback {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            String respCode = null;
            if (jsonObject != null) {
                try {
                    if (jsonObject.has("respCode")) {
                        respCode = jsonObject.getString("respCode");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if ("00".equals(respCode)) {// 成功
                // Saving the number under "defcardno" makes the card list put this card first the
                // next time it sorts. The button is hidden because the card is now the default.
                UtilMethod.storeStringSP(MyCardDetailActivity.this, "defcardno", card.getCardNo());
                defaultButton.setVisibility(View.GONE);
                showToast(getResources().getString(R.string.set_defpay_success));
            } else if ("27".equals(respCode))// 会员资料错误
            {
                showToast(getResources().getString(R.string.member_data_error));
            } else if ("J2".equals(respCode))// 错误过多，当天封锁账号
            {
                showToast(getResources().getString(R.string.member_login_count_limit));
            } else if ("J1".equals(respCode))// 卡号不存在
            {
                showToast(getResources().getString(R.string.member_card_no_here));
            } else if ("J3".equals(respCode))// 电话号码输入错误
            {
                showToast(getResources().getString(R.string.member_wrong_phone_number));
            }
        }


        @Override
        public void onFailure() {
            showToast(getResources().getString(R.string.set_defpay_fail));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
            findViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (intent != null) {
            // After a successful loss report, this refetches the card without a dialog and passes
            // the new "cardList" back with result 1001, so the caller re-sorts and returns to its
            // list page.
            if (resultCode == CommonUris.REPORT_LOSS_SUCCESS) {// 挂失返回，刷新页面
                Intent intent1 = new Intent();
                requestCardDetail(false);
                intent1.putExtra("cardList", (ArrayList<Card>) intent.getExtras().getSerializable("cardList"));
                setResult(1001, intent1);
            }

        }
    }

    /***
     * 结束刷新
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (refreshing) {
            dismissLoadingDialog();
        }
    }
}
