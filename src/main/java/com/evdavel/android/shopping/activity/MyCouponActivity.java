/*
 * Shows a member card's coupons in a list, filtered to all, near (latest) or used coupons, and for
 * SVC cards also split into product and cashier coupons. onCreate reads the card list, card-number
 * strings and selected position from the launching intent. It fills one shared CouponListAdapter
 * for the chosen card and wires the tab, filter, refresh and title listeners. Used coupons come
 * from the card's transaction log, which loadCoupons reads from couponCache or fetches over HTTP
 * before loadUsedCoupons turns it into coupons. The adapter's type together with supportsVC,
 * isCashierMode and card decides which list is shown, and showCouponList switches between the list
 * and the empty-state layout.
 */
package com.evdavel.android.shopping.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpInitDataCallback;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.card.MyCardActivity;
import com.evdavel.android.shopping.adapter.CouponListAdapter;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.Coupon;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.CardInfoCacheMapImpl;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.android.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(12)
public class MyCouponActivity extends BaseActivity implements HttpInitDataCallback {

    private LinearLayout titleLayout, noNetWorkLayout;
    private ImageView titleDownImg, commodityImg, cashImg;
    private TextView titleText, cardNoText, cashCouponText, productCouponText, dearNoCouponText;
    private ListView couponList;
    private RadioGroup couponRadioGroup;
    private LinearLayout couponTypeLayout, cashLayout, productCouponLayout, nothingLayout;
    /**
     * Card number passed in by the caller, used only to find the matching position in cardList; it
     * defaults to the no_cards string when the extra is absent.
     */
    private String cardNum = "";
    /**
     * Parallel to cardList and indexed by selectedIndex; each entry is split on "," with part 0
     * the card number and part 1 the title text.
     */
    private String[] cardNoArray;
    /**
     * cardNo is the key for couponCache and the cardNo field of the transaction query;
     * merchantName is only set when a card is picked in onActivityResult.
     */
    private String merchantName, cardNo = null;
    /**
     * Taken from the isChange extra; when true the title shows its arrow and tapping it opens the
     * card picker.
     */
    private boolean canChange = false;
    /**
     * Coupons parsed from the transaction log; loadUsedCoupons replaces the whole list rather than
     * adding to it.
     */
    private List<Coupon> usedCoupons = new ArrayList<>();
    /**
     * Stays true until the log has been read from the cache or the server has answered or failed.
     * While true, choosing the used filter only shows the loading dialog and the callback fills
     * the list.
     */
    private boolean usedCouponPending = true;
    /**
     * Position into both cardList and cardNoArray, so the two arrays must stay in the same order.
     */
    private int selectedIndex;
    private CouponListAdapter couponAdapter;
    private Card card;
    /**
     * True when the card's getSurpportVC value equals "SVC". This shows the product/cash tabs and
     * enables the adapter's exchange option.
     */
    private boolean supportsVC = false;
    /**
     * True while the cash tab is active; onCreate sets it to false before any list is chosen, so
     * the initial true is never read.
     */
    private boolean isCashierMode = true;
    private ArrayList<Card> cardList = new ArrayList<Card>();
    /**
     * Caches the transaction log JSON string per card number and ApiConstants.INQ_TXN_NUM, so
     * reopening a card can skip the network.
     */
    private CardInfoCacheMapImpl couponCache = new CardInfoCacheMapImpl();
    private PreferenceHelper prefsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.my_coupon);

        prefsHelper = PreferenceHelper.getInstance(this);
        // The title bar is inflated on its own and handed to setTitleLayout; title text, card
        // number and arrow are all looked up inside it.
        titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout1, null);
        setTitleLayout(titleLayout);

        titleText = (TextView) titleLayout.findViewById(R.id.title_text);
        cardNoText = (TextView) titleLayout.findViewById(R.id.title_text_cardNo);
        cardNoText.setVisibility(View.VISIBLE);

        titleText.setTextSize(12);
        cardNoText.setTextSize(10);
        titleDownImg = (ImageView) titleLayout.findViewById(R.id.titleDownImg);
        // The launching intent must carry extras, because getExtras() is dereferenced directly for
        // every key read here.
        cardNoArray = getIntent().getExtras().getStringArray("cardNoArray");
        cardList = (ArrayList<Card>) getIntent().getExtras().getSerializable("cardList");
        canChange = getIntent().getExtras().getBoolean("isChange");
        couponRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_coupon);
        couponTypeLayout = (LinearLayout) findViewById(R.id.radioGroup_coupon_type);
        couponList = (ListView) findViewById(R.id.coupon_list);
        noNetWorkLayout = (LinearLayout) findViewById(R.id.no_net_work_layout);
        cashLayout = (LinearLayout) findViewById(R.id.cashLayout);
        productCouponLayout = (LinearLayout) findViewById(R.id.product_coupon_layout);
        cashImg = (ImageView) findViewById(R.id.coupon_cash_img);
        commodityImg = (ImageView) findViewById(R.id.coupon_commod_img);
        cashCouponText = (TextView) findViewById(R.id.cash_coupon_text);
        productCouponText = (TextView) findViewById(R.id.product_coupon_text);

        nothingLayout = (LinearLayout) findViewById(R.id.nothingLayout);
        dearNoCouponText = (TextView) findViewById(R.id.dear_no_coupon_tx);
        // Both tab-style methods take the same flag: true means the product tab is active and
        // false means the cash tab is, so every place calls them as a pair.
        updateCashTabStyle(true);
        updateProductTabStyle(true);
        isCashierMode = false;
        if (canChange) {
            titleDownImg.setVisibility(View.VISIBLE);
            titleLayout.setEnabled(true);
        } else {
            titleDownImg.setVisibility(View.GONE);
            titleLayout.setEnabled(false);
        }
        // The index extra defaults to -1. The loop below overrides it with the last cardList
        // position whose number equals cardNum; for example, cardNum matching position 2 gives 2
        // whatever index said.
        selectedIndex = getIntent().getExtras().getInt("index", -1);
        cardNum = getIntent().getExtras().getString("cardNum", getResources().getString(R.string.no_cards));
        for (int i = 0; i < cardList.size(); i++) {
            if (cardNum.equals(cardList.get(i).getCardNo())) {
                selectedIndex = i;

            }
        }
        // Neither the extra nor a number match gave a position, so UtilMethod picks the default
        // card.
        if (selectedIndex == -1) {
            selectedIndex = UtilMethod.setDefaultCardIndex((BaseActivity) this, (List<Card>) cardList);
        }
        // All list setup and tab/filter wiring happens only when the selected entry exists;
        // otherwise couponAdapter stays null and only the title listeners are set.
        if (cardNoArray != null && cardNoArray.length > 0 && cardNoArray[selectedIndex] != null) {
            card = cardList.get(selectedIndex);
            supportsVC = "SVC".equals(card.getSurpportVC()) ? true : false;
            couponAdapter = new CouponListAdapter(this, card);
            couponAdapter.setShowExchange(supportsVC);
            // An SVC card opens on the product tab if it has product coupons, else on the cash tab
            // if it has cashier coupons, else on an empty product tab. For example, 0 product and
            // 3 cashier coupons opens the cash tab.
            if (supportsVC) {
                if (card.getProductCouponList().size() > 0) {
                    couponAdapter.setCouponList(card.getProductCouponList());
                    showCouponList(card.getProductCouponList(), false);
                    isCashierMode = false;
                    updateCashTabStyle(true);
                    updateProductTabStyle(true);
                } else if (card.getCashierCouponList().size() > 0) {
                    couponAdapter.setCouponList(card.getCashierCouponList());
                    showCouponList(card.getCashierCouponList(), false);
                    isCashierMode = true;
                    updateCashTabStyle(false);
                    updateProductTabStyle(false);
                } else {
                    couponAdapter.setCouponList(card.getProductCouponList());
                    showCouponList(card.getProductCouponList(), false);
                    isCashierMode = false;
                    updateCashTabStyle(true);
                    updateProductTabStyle(true);
                }
            } else {
                // A card without SVC has no tab split and shows its single getCouponList.
                couponAdapter.setCouponList(card.getCouponList());
                showCouponList(card.getCouponList(), false);
            }
            couponList.setAdapter(couponAdapter);
            // An entry such as "number,title" puts the title in titleText and the number,
            // formatted by getCardNoShowFormat, in cardNoText.
            String[] cardNoAray = cardNoArray[selectedIndex].split(",");
            titleText.setText(cardNoAray[1]);
            cardNoText.setText(UtilMethod.getCardNoShowFormat(cardNoAray[0], false));
            // Switching to the product tab keeps the current filter: type 0 shows the full product
            // list, any other type shows the latest product coupons.
            productCouponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    updateCashTabStyle(true);
                    updateProductTabStyle(true);
                    isCashierMode = false;
                    // filter type: 0 all, 1 near, 2 used
                    if (couponAdapter.getType() == 0) {
                        couponAdapter.setCouponList(card.getProductCouponList());
                        showCouponList(card.getProductCouponList(), false);
                    } else {
                        couponAdapter.setCouponList(card.getLatestProductCoupons());
                        showCouponList(card.getLatestProductCoupons(), false);
                    }
                    couponAdapter.notifyDataSetChanged();
                }
            });
            // Mirror of the product tab: passing false restyles both tabs for cash and flips
            // isCashierMode before the list is chosen.
            cashLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    updateCashTabStyle(false);
                    updateProductTabStyle(false);
                    isCashierMode = true;
                    if (couponAdapter.getType() == 0) {
                        couponAdapter.setCouponList(card.getCashierCouponList());
                        showCouponList(card.getCashierCouponList(), false);
                    } else {
                        couponAdapter.setCouponList(card.getLatestCashierCoupons());
                        showCouponList(card.getLatestCashierCoupons(), false);
                    }
                    couponAdapter.notifyDataSetChanged();
                }
            });
            // The filter group sets the adapter type first, because the tab listeners and both
            // callbacks read that type to decide what to show.
            couponRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    VdsAgent.onCheckedChanged(this, group, checkedId);
                    switch (checkedId) {
                        case R.id.radio_coupon_all:
                            couponAdapter.setType(0);
                            if (supportsVC) {
                                couponTypeLayout.setVisibility(View.VISIBLE);
                            }
                            if (supportsVC) {
                                if (isCashierMode) {
                                    couponAdapter.setCouponList(card.getCashierCouponList());
                                    showCouponList(card.getCashierCouponList(), false);
                                } else {
                                    couponAdapter.setCouponList(card.getProductCouponList());
                                    showCouponList(card.getProductCouponList(), false);
                                }
                            } else {
                                couponAdapter.setCouponList(card.getCouponList());
                                showCouponList(card.getCouponList(), false);
                            }
                            couponAdapter.setShowExchange(supportsVC);
                            couponAdapter.notifyDataSetChanged();
                            break;
                        case R.id.radio_coupon_near:
                            couponAdapter.setType(1);
                            if (supportsVC) {
                                couponTypeLayout.setVisibility(View.VISIBLE);
                            }
                            // The near filter picks latest cashier or latest product coupons by
                            // isCashierMode alone, without checking supportsVC.
                            if (isCashierMode) {
                                couponAdapter.setCouponList(card.getLatestCashierCoupons());
                                showCouponList(card.getLatestCashierCoupons(), false);
                            } else {
                                couponAdapter.setCouponList(card.getLatestProductCoupons());
                                showCouponList(card.getLatestProductCoupons(), false);
                            }
                            couponAdapter.setShowExchange(supportsVC);
                            couponAdapter.notifyDataSetChanged();
                            break;
                        case R.id.radio_coupon_used:
                            couponAdapter.setType(2);
                            // The used filter hides the product/cash tabs and turns off exchange,
                            // since used coupons are not split by kind.
                            couponTypeLayout.setVisibility(View.GONE);
                            // While the log is still loading, only the dialog is shown;
                            // UsedCouponCallback removes it and, because the type is now 2,
                            // loadUsedCoupons fills the list.
                            if (usedCouponPending) {
                                showDialog(DIALOG_LOADING);
                            } else {
                                // Sorted in place by used date each time the filter is picked,
                                // since loadUsedCoupons stores the parsed list unsorted.
                                UtilMethod.sortCouponsByUsedDate(usedCoupons);
                                couponAdapter.setCouponList(usedCoupons);
                                showCouponList(usedCoupons, true);
                                couponAdapter.setShowExchange(false);
                                couponAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
            });
            // The refresh button reruns UtilMethod.startInitData with this activity as the
            // HttpInitDataCallback, so the result arrives in initDataSuccess or initDataFail.
            UtilMethod.addRefreshBtn(this).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UtilMethod.startInitData(SharedPreferenceUtil.getInstance(MyCouponActivity.this), MyCouponActivity.this, cardList, MyCouponActivity.this);
                }
            });
            supportsVC = "SVC".equals(card.getSurpportVC()) ? true : false;
            if (supportsVC) {
                couponTypeLayout.setVisibility(View.VISIBLE);
            } else {
                couponTypeLayout.setVisibility(View.GONE);
            }
            // cardNo must be set before loadCoupons, which uses it as both the cache key and the
            // request's card number.
            if (cardNoArray.length > 0) {
                cardNo = cardNoArray[selectedIndex].split(",")[0];
            }
            loadCoupons();
        }
        // Tapping the title opens MyCardActivity with request code 0 only when canChange. A card
        // choice comes back in onActivityResult with result code 1001.
        titleLayout.findViewById(R.id.title_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (canChange) {
                    Intent intent = new Intent();
                    intent.setClass(MyCouponActivity.this, MyCardActivity.class);
                    intent.putExtra("cardList", cardList);
                    intent.putExtra("isFlagActivation", false);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 0);
                }
            }
        });
        titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the used-coupon log on every resume under the same guard as onCreate. On first
        // launch this runs right after onCreate's call, so it reads the cache if that reply is
        // already stored and otherwise sends a second request.
        if (cardNoArray != null && cardNoArray.length > 0 && cardNoArray[selectedIndex] != null) {
            loadCoupons();
        }
        // A network state of 0 is treated as offline and shows the no-network banner.
        if (NetworkDetector.getNetworkState(this) != 0) {
            noNetWorkLayout.setVisibility(View.GONE);
        } else {
            noNetWorkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Resets both tabs to the product style before looking at the result, so this runs even
        // when no card was picked.
        updateCashTabStyle(true);
        updateProductTabStyle(true);
        if (resultCode == 1001 && data != null) {// 切换卡片
            // The picked card arrives as a serialized Card with its position; the title shows its
            // merchant name and raw card number.
            selectedIndex = data.getExtras().getInt("index", 0);
            card = (Card) data.getExtras().getSerializable("card");
            cardNo = card.getCardNo();
            titleText.setText(card.getMerchantName());
            cardNoText.setText(card.getCardNo());
            // When this changes the selection, the filter listener runs at once with the new card
            // but the old supportsVC and isCashierMode, and the code below then redraws with the
            // recomputed values.
            couponRadioGroup.check(R.id.radio_coupon_all);
            if (cardList != null) {
                supportsVC = "SVC".equals(card.getSurpportVC()) ? true : false;
                // Chooses the starting tab and list by the same rules as onCreate, then pushes the
                // new card and merchant name into the shared adapter.
                if (card != null && !TextUtils.isEmpty(cardNo)) {
                    isCashierMode = false;
                    couponAdapter.setCard(card);
                    if (supportsVC) {
                        if (card.getProductCouponList().size() > 0) {
                            couponAdapter.setCouponList(card.getProductCouponList());
                            showCouponList(card.getProductCouponList(), false);
                            isCashierMode = false;
                            updateCashTabStyle(true);
                            updateProductTabStyle(true);
                        } else if (card.getCashierCouponList().size() > 0) {
                            couponAdapter.setCouponList(card.getCashierCouponList());
                            showCouponList(card.getCashierCouponList(), false);
                            isCashierMode = true;
                            updateCashTabStyle(false);
                            updateProductTabStyle(false);
                        } else {
                            couponAdapter.setCouponList(card.getProductCouponList());
                            showCouponList(card.getProductCouponList(), false);
                            isCashierMode = false;
                            updateCashTabStyle(true);
                            updateProductTabStyle(true);
                        }
                    } else {
                        couponAdapter.setCouponList(card.getCouponList());
                        showCouponList(card.getCouponList(), false);
                    }
                    merchantName = card.getMerchantName();
                    couponAdapter.setMerchantName(merchantName);
                    if (supportsVC) {
                        couponTypeLayout.setVisibility(View.VISIBLE);
                    } else {
                        couponTypeLayout.setVisibility(View.GONE);
                    }
                    couponAdapter.setShowExchange(supportsVC);
                    couponAdapter.notifyDataSetChanged();
                    // Fetches the used-coupon log for the newly picked card number.
                    loadCoupons();
                }
            }

        }
    }

    /**
     * Cache first: a stored log is parsed right away and marks used coupons as loaded; otherwise
     * an asynchronous query is sent and UsedCouponCallback finishes the work.
     */
    private void loadCoupons() {
        // Common parameters are added first and the card-specific fields are added below, only
        // when the cache misses.
        JSONObject request = UtilMethod.putCommonParams(this, new JSONObject());
        String json = couponCache.getCardTransactionLogs(cardNo, ApiConstants.INQ_TXN_NUM);
        if (json != null) {
            try {
                JSONArray jo = new JSONArray(json);
                usedCouponPending = false;
                loadUsedCoupons(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                request.put("cardNo", cardNo);
                // The transaction count is sent as a string, built from ApiConstants.INQ_TXN_NUM.
                request.put("inqTxnNum", ApiConstants.INQ_TXN_NUM + "");
                request.put("phoneNo", UtilMethod.getSPPhone(this));
                request.put("token", UtilMethod.getSPToken(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setRequest(ApiConstants.TXN_QUERY_URL, request.toString());
            httpRequest.execute(new UsedCouponCallback());
        }

    }

    /**
     * Handles the transaction query reply. Both paths remove the loading dialog and clear
     * usedCouponPending, so later picks of the used filter read usedCoupons directly.
     */
    public class UsedCouponCallback extends BaseCallback {
        @Override
        public void onSuccess(JSONObject jsonObj) {
            MyCouponActivity.this.removeDialog(DIALOG_LOADING);
            usedCouponPending = false;
            String code = null, msg = "";
            if (jsonObj != null) {
                try {
                    code = jsonObj.getString("respCode");
                    msg = jsonObj.getString("respDesc");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On code 00 the txnArea array is cached under cardNo with the same count, so the next
            // loadCoupons for this card skips the network.
            if ("00".equals(code)) {
                JSONArray jo = null;
                try {
                    jo = jsonObj.getJSONArray("txnArea");
                    couponCache.updateCardTransactionLogs(cardNo, jo.toString(), ApiConstants.INQ_TXN_NUM);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadUsedCoupons(jo);
            } else if ("D3".equals(code)) {// 暂无交易数据
                // With no transaction data, the list is cleared only if the used filter is
                // showing, so other filters keep their coupons.
                if (couponAdapter.getType() == 2) {
                    couponAdapter.setCouponList((List<Coupon>) null);
                }
                MyCouponActivity.this.showToast(getResources().getString(R.string.get_trans_detail_null));
            } else if ("T6".equals(code) || "J8".equals(code)) {
                // Codes T6 and J8 pass the code and server message to gotoLoginTokenInvalid
                // instead of showing a toast here.
                UtilMethod.gotoLoginTokenInvalid(MyCouponActivity.this, code, msg);
            } else if ("27".equals(code)) {
                MyCouponActivity.this.showToast(getResources().getString(R.string.member_data_error));
            } else if ("J2".equals(code)) {
                MyCouponActivity.this.showToast(getResources().getString(R.string.member_login_count_limit));// 会员操作过于频繁
            } else if ("J1".equals(code)) {
                MyCouponActivity.this.showToast(getResources().getString(R.string.member_card_no_here));
            } else {
                // Any code not matched above clears the used list if it is showing and reports a
                // fetch failure.
                if (couponAdapter.getType() == 2) {
                    couponAdapter.setCouponList((List<Coupon>) null);
                }
                MyCouponActivity.this.showToast(getResources().getString(R.string.get_trans_detail_fail));
            }
            // Only the used filter's view depends on this reply, so other filters are not redrawn.
            if (couponAdapter.getType() == 2) {
                couponAdapter.notifyDataSetChanged();
            }
        }

        /**
         * A transport failure clears the used list if it is showing and shows the same failure
         * message as an unknown code.
         */
        @Override
        public void onFailure() {
            MyCouponActivity.this.removeDialog(DIALOG_LOADING);
            usedCouponPending = false;
            if (couponAdapter.getType() == 2) {
                couponAdapter.setCouponList((List<Coupon>) null);
                couponAdapter.notifyDataSetChanged();
            }
            MyCouponActivity.this.showToast(R.string.get_trans_detail_fail);
        }
    }

    /**
     * Always replaces usedCoupons, but pushes them into the adapter only when the used filter is
     * showing; otherwise they wait until that filter is picked.
     */
    private void loadUsedCoupons(JSONArray usedCouponLog) {
        usedCoupons = Card.getUsedCouponFromLog(usedCouponLog);
        if (couponAdapter.getType() == 2) {
            couponAdapter.setCouponList(usedCoupons);
            showCouponList(usedCoupons, true);
            couponAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After a refresh, the card is re-read at selectedIndex and the list is redrawn for the
     * current filter and tab. The checks run in order: used, then the non-SVC all filter, then the
     * product tab, then the cash tab. For example, a non-SVC card on the near filter with
     * isCashierMode false shows getLatestProductCoupons.
     */
    @Override
    public void initDataSuccess() {
        if (cardList != null) {
            card = cardList.get(selectedIndex);
        }
        if (couponAdapter.getType() == 2) {
            couponAdapter.setCouponList(usedCoupons);
            showCouponList(usedCoupons, true);
        } else if (!supportsVC && couponAdapter.getType() == 0) {
            couponAdapter.setCouponList(card.getCouponList());
            showCouponList(card.getCouponList(), false);
        } else if (!isCashierMode) {
            if (couponAdapter.getType() == 0) {
                couponAdapter.setCouponList(card.getProductCouponList());
                showCouponList(card.getProductCouponList(), false);
            } else {
                couponAdapter.setCouponList(card.getLatestProductCoupons());
                showCouponList(card.getLatestProductCoupons(), false);
            }

        } else {
            isCashierMode = true;
            if (couponAdapter.getType() == 0) {
                couponAdapter.setCouponList(card.getCashierCouponList());
                showCouponList(card.getCashierCouponList(), false);
            } else {
                couponAdapter.setCouponList(card.getLatestCashierCoupons());
                showCouponList(card.getLatestCashierCoupons(), false);
            }
        }
        couponAdapter.notifyDataSetChanged();
    }

    public void onRequestStart() {
    }

    /**
     * A failed refresh leaves the current list and state untouched.
     */
    @Override
    public void initDataFail() {

    }

    /**
     * true applies the product tab's active colors and drawables, and false the set whose names
     * end in "s".
     */
    private void updateProductTabStyle(boolean isSelected) {
        if (isSelected) {
            productCouponText.setTextColor(getResources().getColor(R.color.coupon_commodity_text_color));
            commodityImg.setImageDrawable(getResources().getDrawable(R.drawable.coupon_commodity_selector));
            productCouponLayout.setBackground(getResources().getDrawable(R.drawable.coupon_commodity_layout_color));
        } else {
            productCouponText.setTextColor(getResources().getColor(R.color.coupon_commodity_text_colors));
            commodityImg.setImageDrawable(getResources().getDrawable(R.drawable.coupon_commodity_selectors));
            productCouponLayout.setBackground(getResources().getDrawable(R.drawable.coupon_commodity_layout_colors));
        }
    }

    /**
     * Uses the same flag as updateProductTabStyle: true (product tab active) gives the cash
     * resources without the trailing "s", and false gives those ending in "s".
     */
    private void updateCashTabStyle(boolean isSelected) {
        if (isSelected) {
            cashCouponText.setTextColor(getResources().getColor(R.color.coupon_cash_text_color));
            cashImg.setImageDrawable(getResources().getDrawable(R.drawable.coupon_cash_selector));
            cashLayout.setBackground(getResources().getDrawable(R.drawable.coupon_cash_layout_color));
        } else {
            cashCouponText.setTextColor(getResources().getColor(R.color.coupon_cash_text_colors));
            cashImg.setImageDrawable(getResources().getDrawable(R.drawable.coupon_cash_selectors));
            cashLayout.setBackground(getResources().getDrawable(R.drawable.coupon_cash_layout_colors));
        }
    }

    /**
     * Only toggles visibility; callers must set the adapter's list themselves. A null list leaves
     * both views as they were, and an empty one shows nothingLayout with a message that depends on
     * isUsedCoupon.
     */
    private void showCouponList(List<Coupon> list, boolean isUsedCoupon) {
        if (list != null) {
            if (list.size() > 0) {
                nothingLayout.setVisibility(View.GONE);
                couponList.setVisibility(View.VISIBLE);
            } else {
                if (isUsedCoupon) {
                    dearNoCouponText.setText(getResources().getString(R.string.dear_no_used_coupons));
                } else {
                    dearNoCouponText.setText(getResources().getString(R.string.dear_no_coupons));
                }
                couponList.setVisibility(View.GONE);
                nothingLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
