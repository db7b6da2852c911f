/*
 * Fetches the points wallet and per-merchant point balances and reports them through
 * ChooseIntegralWalletCallback. A single shared instance caches the last wallet response;
 * obtainIntegalWalletInfo fetches only when that cache is empty, and showIntegralWalletDialog then
 * picks between the wallet list and the off message. obtainMerchantIntegral takes one of three
 * routes: a card-balance request for merchant id "210001", an immediate zero result when the
 * merchant does not allow balance lookup, or a MerchPointAsynTask keyed by merchant id. Apart from
 * early returns and that zero result, answers arrive in later callbacks.
 */
package com.evdavel.android.dynamic.net;

import android.app.Activity;
import android.text.TextUtils;

import com.evdavel.android.dynamic.model.PointExchangeMerchant;
import com.evdavel.android.dynamic.model.PointMerchant;
import com.evdavel.android.dynamic.model.PointMerchantForId;
import com.evdavel.android.dynamic.net.integralwallet.IntegralWalletAsynTask;
import com.evdavel.android.dynamic.net.integralwallet.IntegralWalletCallback;
import com.evdavel.android.dynamic.net.integralwallet.MerchPointAsynTask;
import com.evdavel.android.dynamic.net.integralwallet.MerchPointCallback;
import com.evdavel.android.dynamic.payway.logic.PayWayRequest;
import com.evdavel.android.dynamic.util.IntegralUtil;
import com.evdavel.android.utils.UtilMethod;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.CardBalance;
import com.solrito.commons.commonutils.JsonUtils;

import io.reactivex.observers.DisposableObserver;

public class IntegralWalletNet {

    /**
     * Cached wallet response shared by every caller; null means the next obtainIntegalWalletInfo
     * call fetches again. It is reset on an OFF status and by clearPointExchangeMerchantInfo.
     */
    private PointExchangeMerchant mPointExchangeMerchant = null;

    /**
     * Supplies the card-balance observable used for merchant 210001.
     */
    private PayWayRequest payWayRequest = new PayWayRequest();

    private IntegralWalletNet() {

    }

    /**
     * Returns the one instance built when Holder is first loaded, so the cache and request object
     * are shared by all callers.
     */
    public static IntegralWalletNet getInstance() {
        return IntegralWalletNet.Holder.INSTANCE;
    }

    /**
     * Drops the cached wallet so the next obtainIntegalWalletInfo call issues a new request.
     */
    public void clearPointExchangeMerchantInfo(){
        if (mPointExchangeMerchant!=null){
            mPointExchangeMerchant = null;
        }
    }

    /**
     * Uses the cached wallet when present; otherwise runs IntegralWalletAsynTask and caches
     * whatever it returns, including null, before reporting. A null result reaches the callback as
     * an OFF load-failure message and leaves the cache empty for a retry.
     */
    public void obtainIntegalWalletInfo(final Activity activity, final ChooseIntegralWalletCallback chooseIntegralWalletCallback) {
        if (mPointExchangeMerchant == null) {
            new IntegralWalletAsynTask(activity, new IntegralWalletCallback() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute(PointExchangeMerchant pointExchangeMerchant) {
                    mPointExchangeMerchant = pointExchangeMerchant;
                    showIntegralWalletDialog(chooseIntegralWalletCallback);
                }
            }).execute();
        } else {
            showIntegralWalletDialog(chooseIntegralWalletCallback);
        }
    }

    /**
     * Status "OFF" goes to offIntegralWallet with the server's respDesc or a default not-yet-open
     * text; any other status, including none, goes to integralWalletInfo.
     */
    private void showIntegralWalletDialog(ChooseIntegralWalletCallback chooseIntegralWalletCallback) {
        if (mPointExchangeMerchant != null) {

            if (!TextUtils.isEmpty(mPointExchangeMerchant.getStatus()) && "OFF".equals(mPointExchangeMerchant.getStatus())) {
                String respDesc;
                if (!TextUtils.isEmpty(mPointExchangeMerchant.getRespDesc())) {
                    respDesc = mPointExchangeMerchant.getRespDesc();
                } else {
                    respDesc = "该功能暂未开放";
                }
                if (chooseIntegralWalletCallback != null) {
                    if (!TextUtils.isEmpty(respDesc)) {
                        chooseIntegralWalletCallback.offIntegralWallet(mPointExchangeMerchant.getStatus(), respDesc);
                    }
                }
                // Clearing on OFF makes the next request ask the server again instead of repeating
                // the cached off state.
                mPointExchangeMerchant = null;
                return;
            } else {
                if (chooseIntegralWalletCallback != null)
                    chooseIntegralWalletCallback.integralWalletInfo(mPointExchangeMerchant);
            }
        } else {
            // Reached when the fetch returned null; it is reported as status "OFF" with a
            // load-failure text.
            if (chooseIntegralWalletCallback != null)
                chooseIntegralWalletCallback.offIntegralWallet("OFF", "积分钱包加载失败,请重新获取！");
        }
    }

    /**
     * A null activity or merchant, or an empty merchant id, returns without calling back at all.
     */
    public void obtainMerchantIntegral(final Activity activity, final PointMerchant pointMerchant, final ChooseIntegralWalletCallback chooseIntegralWalletCallback) {
        if (pointMerchant == null || activity == null) {
            return;
        }

        String merchantId = pointMerchant.getMerchantId();
        if (TextUtils.isEmpty(merchantId)) {
            return;
        }
        // Merchant 210001 gets its balance from the card-balance request instead of the
        // merchant-point task.
        if (merchantId.equals("210001") && activity != null) {
            DisposableObserver<BaseRespose<CardBalance>> disposableObserver = new DisposableObserver<BaseRespose<CardBalance>>() {
                @Override
                public void onNext(BaseRespose<CardBalance> cardBalanceBaseRespose) {
                    if (cardBalanceBaseRespose != null && cardBalanceBaseRespose.getData() != null) {
                        switch (cardBalanceBaseRespose.getStatus()) {
                            // Status "000000" updates the caller's own PointMerchant in place:
                            // balance lookup is marked allowed, points and money are derived from
                            // the balance via IntegralUtil, the callback runs, and only after it
                            // returns is the card area stored as JSON under the inhon2cardarea
                            // key.
                            case "000000":
                                pointMerchant.setAllowGetOverage("Y");
                                pointMerchant.setPointQty(IntegralUtil.obtainIntegral(cardBalanceBaseRespose.getData().getBalance()));
                                pointMerchant.setExMoneyQty(IntegralUtil.obtainIntegralMoney(cardBalanceBaseRespose.getData().getBalance()));
                                if (chooseIntegralWalletCallback != null) {
                                    chooseIntegralWalletCallback.returnMerchantIntegralInfo(pointMerchant);
                                }
                                UtilMethod.storeStringSP(activity, "inhon2cardarea", JsonUtils.getInstance().fromEntityToString(cardBalanceBaseRespose.getData().getCardArea()));
                                break;
                            default:
                                // Any other status yields a fresh PointMerchant with quantities
                                // "0" and empty id, name and flags, not a copy of the requested
                                // merchant.
                                PointMerchant pointMerchant1 = new PointMerchant();
                                pointMerchant1.setPointQty("0");
                                pointMerchant1.setExMoneyQty("0");
                                if (chooseIntegralWalletCallback != null) {
                                    chooseIntegralWalletCallback.returnMerchantIntegralInfo(pointMerchant1);
                                }
                                break;
                        }
                    } else {
                        // A null response or null data is handled the same as an unsuccessful
                        // status.
                        PointMerchant pointMerchant1 = new PointMerchant();
                        pointMerchant1.setPointQty("0");
                        pointMerchant1.setExMoneyQty("0");
                        if (chooseIntegralWalletCallback != null) {
                            chooseIntegralWalletCallback.returnMerchantIntegralInfo(pointMerchant1);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A request error also reports the zero result, so errors never reach the
                    // caller as such.
                    PointMerchant pointMerchant1 = new PointMerchant();
                    pointMerchant1.setPointQty("0");
                    pointMerchant1.setExMoneyQty("0");
                    if (chooseIntegralWalletCallback != null) {
                        chooseIntegralWalletCallback.returnMerchantIntegralInfo(pointMerchant1);
                    }
                }

                @Override
                public void onComplete() {

                }
            };
            // Subscribing starts the request; the thread that delivers onNext depends on the
            // observable PayWayRequest returns.
            payWayRequest.getCardAndBalance().subscribe(disposableObserver);
        } else {

            final String allowGetOverage = pointMerchant.getAllowGetOverage();
            // Only an allowGetOverage of exactly "Y" goes on; anything else, including empty,
            // reports zero points synchronously with no network call.
            if (TextUtils.isEmpty(allowGetOverage) || !"Y".equals(allowGetOverage)) {
                PointMerchant pointMerchant1 = new PointMerchant();
                pointMerchant1.setPointQty("0");
                pointMerchant1.setExMoneyQty("0");
                if (chooseIntegralWalletCallback != null) {
                    chooseIntegralWalletCallback.returnMerchantIntegralInfo(pointMerchant1);
                }
                return;
            }

            // The task is run with the merchant id as its only argument.
            new MerchPointAsynTask(activity, new MerchPointCallback() {

                @Override
                public void merchPointSuccess(PointMerchantForId pointMerchantForId) {
                    // This local shadows the method's pointMerchant parameter; the callback
                    // receives the overage from the response, or null when the response or its
                    // overage is missing.
                    PointMerchant pointMerchant = null;
                    if (pointMerchantForId != null) {
                        pointMerchant = pointMerchantForId.getOverage();
                        if (pointMerchant != null) {
                            // The caller's flag, already known to be "Y", is copied onto the
                            // returned object.
                            pointMerchant.setAllowGetOverage(allowGetOverage);
                        }
                    }

                    if (chooseIntegralWalletCallback != null)
                        chooseIntegralWalletCallback.returnMerchantIntegralInfo(pointMerchant);
                }

            }).execute(merchantId);

        }
    }

    /**
     * INSTANCE is created when Holder is first accessed, and the JVM initialises that class once.
     */
    public static final class Holder {
        public static final IntegralWalletNet INSTANCE = new IntegralWalletNet();
    }

}
