/*
 * Runs the pay-way screen logic. It fetches pay-method statuses and sign parameters through
 * PayWayRequest, and reports outcomes mainly by posting event objects on the default EventBus
 * rather than by returning values. The Activity is held weakly, and many steps do nothing once it
 * is gone. onStart either fetches a fresh list, or, when SignStateTracker shows a signing flow was
 * recorded, re-posts the cached list and refreshes the one item being signed. Signing first
 * fetches a parameter, then hands it to an external app or page and records the flow in
 * SignStateTracker, so the next onStart can pick it up.
 */
package com.evdavel.android.dynamic.payway.logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.evdavel.android.R;
import com.evdavel.android.dynamic.payway.bean.PayItemValue;
import com.evdavel.android.dynamic.payway.event.CreatePayCodeEvent;
import com.evdavel.android.dynamic.payway.event.DialogEvent;
import com.evdavel.android.dynamic.payway.event.ErrorEvent;
import com.evdavel.android.dynamic.payway.event.UpdatePayEvent;
import com.evdavel.android.dynamic.payway.util.SignStateTracker;
import com.evdavel.android.dynamic.payway.util.Utils;
import com.evdavel.android.utils.ResourceUtils;
import com.evdavel.android.utils.UtilMethod;
import com.solrito.cmb.CmbUtils;
import com.solrito.commons.base.rx.RxManager;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.CmbStatus;
import com.solrito.commons.router.ArouterUtil;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayManager{

    /**
     * Weak, so this manager does not keep the Activity from being collected. It is read only
     * through getActivity, which returns null after collection.
     */
    private WeakReference<Activity> weakReference;
    /**
     * Every subscriber created below is added here right after it subscribes.
     */
    private RxManager mRxManage = new RxManager();
    private PayWayRequest mRequest = new PayWayRequest();

    /**
     * Last list built by a successful fetchPayInfoList. It is null before the first success and
     * keeps its old content when a later fetch fails. It is handed to the signing flows so they
     * can cache it.
     */
    private List<PayItemValue> values;

    public PayManager(Activity activity){
        weakReference = new WeakReference<>(activity);
    }

    public void onStart(){
        //当支付方式处于签约状态时
        if(SignStateTracker.getInstance().isAppSign()
                || SignStateTracker.getInstance().isH5YwtSign()
                || SignStateTracker.getInstance().isH5LmkSign()){
            initPayList();
            // Only the H5 LMK flag refreshes LMK; the app flag and the H5 YWT flag both refresh
            // YWT.
            if(SignStateTracker.getInstance().isH5LmkSign()){
                backFromLmk();
            }else{
                backFromYwt();
            }
            // The flags are cleared after the requests are started. This keeps the next onStart
            // from treating the screen as a return again, and the fetch callbacks do not read the
            // flags.
            SignStateTracker.getInstance().initState();
        }else{
            start();
        }
    }

    private void initPayList(){
        // The list saved when signing began is shown at once, before fetchSinglePayInfo posts the
        // fresh one.
        List<PayItemValue> cachePayValues = SignStateTracker.getInstance().getCachePayValues();
        int type = Utils.loadPreCheckedPay(getActivity());
        // A saved type of 0 means no stored choice, so the integration type is marked instead.
        if(type != 0){
            EventBus.getDefault().post(new UpdatePayEvent(UpdatePayEvent.UpdateType.UPDATE_LIST,cachePayValues,type));
        }else{
            EventBus.getDefault().post(new UpdatePayEvent(UpdatePayEvent.UpdateType.UPDATE_LIST,cachePayValues,PayItemValue.PAYWAY_INTEGRATION));
        }
    }

    private void backFromYwt(){
        fetchSinglePayInfo(PayItemValue.PAYWAY_YWT);
    }

    private void backFromLmk(){
        fetchSinglePayInfo(PayItemValue.PAYWAY_LMK);
    }

    public void start(){
        if(getActivity() != null){
            // Type 0 falls back to fetchPay, which uses PAYWAY_INTEGRATION. Both paths send the
            // same request; the type only decides which item the posted list marks and how a
            // failure is reported.
            int type = Utils.loadPreCheckedPay(getActivity());
            if( type == 0){
                fetchPay();
            }else{
                fetchPayInfoList(type);
            }
        }
    }

    public void signYwt(){
        fetchYwtSignParameter();
    }

    public void signLmk(){
        fetchLmkSignParameter();
    }

    public void checkedWalletPay(int type,boolean isChecked){
        // Checking posts a START CreatePayCodeEvent for the type; unchecking shows the protocol
        // dialog instead.
        if(isChecked){
            startCreatePayCode(type);
        }else{
            popProtocol(type);
        }
    }

    private void startCreatePayCode(int type){
        EventBus.getDefault().post(new CreatePayCodeEvent(CreatePayCodeEvent.CheckState.START,type));
    }

    public void popProtocol(int type){
        if(getActivity() != null){
            // The protocol text from resources travels in nextJsonData of the PROTOCOL dialog
            // event.
            String protocolContent = ResourceUtils.getString(getActivity(),R.string.wallet_protocol_content);
            EventBus.getDefault().post(new DialogEvent(DialogEvent.DialogType.PROTOCOL,protocolContent,type));
        }
    }

    public void savePayType(int type){
        syncLocalPay(type);
        syncRemotePay(type);
    }

    public void fetchPay(){
        if(getActivity() == null){
            return;
        }
        fetchPayInfoList(PayItemValue.PAYWAY_INTEGRATION);
    }
    /**
     * type
     * 1  钱包 wallet
     * 2  银行卡 bank
     * 3  lmk支付 lmk
     */
    public void fetchPayInfoList(int type){
        if(getActivity() == null){
            return;
        }
        // One request returns every status. type is only echoed in the result event or used to
        // choose the failure path.
        DisposableObserver<BaseRespose<ArrayList<CmbStatus>>> subscriber = new DisposableObserver<BaseRespose<ArrayList<CmbStatus>>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                withoutOpenList(type);
            }

            @Override
            public void onNext(BaseRespose<ArrayList<CmbStatus>> baseRespose) {
                // Success needs a non-null response, status "000000" and a non-empty data list.
                // Anything else takes the same path as a network error.
                if(baseRespose != null && baseRespose.getStatus().equals("000000")
                        && baseRespose.getData() != null && !baseRespose.getData().isEmpty()){
                    // A new list replaces values only here, so the signing flows later get the
                    // latest server list.
                    values = new ArrayList<>();
                    for(CmbStatus bean:baseRespose.getData()){
                        PayItemValue value = new PayItemValue();
                        // The server type string must be numeric, or parseInt throws.
                        value.type = Integer.parseInt(bean.getType());
                        value.copyWriting = bean.getTag();
                        // Status "1" is kept and every other value becomes "2", so items only ever
                        // carry these two.
                        switch (bean.getStatus()){
                            case "1":
                                value.status = bean.getStatus();
                                break;
                            default:
                                value.status = "2";
                                break;
                        }
                        values.add(value);
                    }
                    EventBus.getDefault().post(new UpdatePayEvent(UpdatePayEvent.UpdateType.UPDATE_LIST,values,type));
                }else{
                    withoutOpenList(type);
                }
            }
        };
        mRequest.getCmbStatus().subscribe(subscriber);
        mRxManage.add(subscriber);
    }

    /**
     * For the integration type, a failed or empty list is not an error: pay-code creation starts
     * with that type. Any other type gets an ErrorEvent.
     */
    private void withoutOpenList(int type){
        if(type == PayItemValue.PAYWAY_INTEGRATION){
            EventBus.getDefault().post(new CreatePayCodeEvent(CreatePayCodeEvent.CheckState.START,PayItemValue.PAYWAY_INTEGRATION));
        }else{
            EventBus.getDefault().post(new ErrorEvent(type));
        }
    }

    /**
     * Runs after a return from signing. It re-posts the whole list, then reports whether the item
     * for payType is now open.
     */
    public void fetchSinglePayInfo(int payType){
        if(getActivity() == null){
            return;
        }
        DisposableObserver<BaseRespose<ArrayList<CmbStatus>>> subscriber = new DisposableObserver<BaseRespose<ArrayList<CmbStatus>>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("网络异常");
            }

            @Override
            public void onNext(BaseRespose<ArrayList<CmbStatus>> baseRespose) {
                if(baseRespose != null && baseRespose.getStatus().equals("000000")
                        && baseRespose.getData() != null && !baseRespose.getData().isEmpty()){
                    // Built fresh and not stored in values. Items get only type and status;
                    // copyWriting stays unset.
                    List<PayItemValue> cacheValues = new ArrayList<>();
                    for(CmbStatus bean:baseRespose.getData()){
                        PayItemValue value = new PayItemValue();
                        value.type = Integer.parseInt(bean.getType());
                        switch (bean.getStatus()){
                            case "1":
                                value.status = bean.getStatus();
                                break;
                            default:
                                value.status = "2";
                                break;
                        }
                        cacheValues.add(value);
                    }
                    // The full list is posted first, so the UI has it before the single-item
                    // update and the result dialog.
                    postInitPayList(cacheValues);
                    PayItemValue itemValue = PayItemValue.getPayItemValuebyType(cacheValues,payType);
                    // If payType is missing from the list, only the network-error toast is shown,
                    // as for a failed request.
                    if(itemValue != null){
                    EventBus.getDefault().post(new UpdatePayEvent(UpdatePayEvent.UpdateType.UPDATE_SINGLE,itemValue));
                    // isOpen on the refreshed item decides between the success and failure
                    // dialogs.
                    if(itemValue.isOpen()){
                        EventBus.getDefault().post(new DialogEvent(DialogEvent.DialogType.SIGN_SUCCESSFUL,itemValue.type));
                    }else{
                        EventBus.getDefault().post(new DialogEvent(DialogEvent.DialogType.SIGN_FAILING,itemValue.type));
                    }
                    }else{
                        ToastUtils.showShort("网络异常");
                    }
                }else{
                    ToastUtils.showShort("网络异常");
                }
            }
        };
        mRequest.getCmbStatus().subscribe(subscriber);
        mRxManage.add(subscriber);
    }

    private void postInitPayList(List<PayItemValue> cacheValues) {
        // Passes the saved type as it is, including 0 when nothing is saved, unlike initPayList,
        // which falls back to integration.
        int type = Utils.loadPreCheckedPay(getActivity());
        EventBus.getDefault().post(new UpdatePayEvent(UpdatePayEvent.UpdateType.UPDATE_LIST,cacheValues,type));
    }

    private void fetchYwtSignParameter(){
        if(getActivity() == null){
            return;
        }
        // Any failure, whether a request error, a bad status or empty data, ends in a SIGN_FAILING
        // dialog for YWT. A usable parameter goes to toSignYwt.
        DisposableObserver<BaseRespose<String>> subscriber = new DisposableObserver<BaseRespose<String>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new DialogEvent(DialogEvent.DialogType.SIGN_FAILING, PayItemValue.PAYWAY_YWT));
            }

            @Override
            public void onNext(BaseRespose<String> baseRespose) {
                if(baseRespose != null && baseRespose.getStatus().equals("000000")
                        && !TextUtils.isEmpty(baseRespose.getData())){
                    toSignYwt(baseRespose.getData());
                }else{
                    EventBus.getDefault().post(new DialogEvent(DialogEvent.DialogType.SIGN_FAILING, PayItemValue.PAYWAY_YWT));
                }
            }
        };
        // "2" is sent as the request's type field; the LMK variant sends "3".
        mRequest.cmbSign("2").subscribe(subscriber);
        mRxManage.add(subscriber);
    }

    private void fetchLmkSignParameter(){
        if(getActivity() == null){
            return;
        }
        DisposableObserver<BaseRespose<String>> subscriber = new DisposableObserver<BaseRespose<String>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new DialogEvent(DialogEvent.DialogType.SIGN_FAILING, PayItemValue.PAYWAY_LMK));
            }

            @Override
            public void onNext(BaseRespose<String> baseRespose) {
                // Here the returned data is used as the page address handed to toSignLmk.
                if(baseRespose != null && baseRespose.getStatus().equals("000000")
                        && !TextUtils.isEmpty(baseRespose.getData())){
                    toSignLmk(baseRespose.getData());
                }else{
                    EventBus.getDefault().post(new DialogEvent(DialogEvent.DialogType.SIGN_FAILING, PayItemValue.PAYWAY_LMK));
                }
            }
        };
        mRequest.cmbSign("3").subscribe(subscriber);
        mRxManage.add(subscriber);
    }


    /**
     * 签约：已安装招行App时走App签约，否则走H5
     * @param signBean
     */
    public void toSignYwt(String signBean){
        if(getActivity() == null){
            return;
        }
        // When CmbUtils reports the app as installed, signing goes through the app; otherwise it
        // opens the fixed web page in h5SignYwt.
        if(CmbUtils.checkCMBAppInstalled(getActivity())){
            appSignYwt(signBean);
        }else{
            h5SignYwt(signBean);
        }
    }

    public void toSignLmk(String url){
        if(getActivity() != null){
            // Passes the current values along with the page. values is still null if no list fetch
            // has succeeded.
            Utils.toH5ByUrl(getActivity(),url,values);
        }
    }

    private void appSignYwt(String signBean){
        if(getActivity() == null){
            return;
        }
        // When Utils.isLaunchedApp is false, nothing is launched yet. The AUTHORIZATION dialog
        // carries signBean so the UI can call the public realAppSignYwt with it after
        // confirmation.
        if(!Utils.isLaunchedApp(getActivity())){
            EventBus.getDefault().post(new DialogEvent(DialogEvent.DialogType.AUTHORIZATION,signBean));
        }else{
            realAppSignYwt(signBean);
        }
    }

    public void realAppSignYwt(String signBean){
        if(getActivity() == null){
            return;
        }
        // The jump comes first; then the tracker is reset and the app sign is recorded with the
        // current values, so the next onStart treats it as a return and re-posts that list.
        ArouterUtil.jumpCMBApiEntryActivity(getActivity(),"cmbSignBean",signBean, 1);
        SignStateTracker.getInstance().initState();
        SignStateTracker.getInstance().startAppSign(values);
    }

    private void h5SignYwt(String signBean){
        // Opens a fixed page through an ACTION_VIEW intent, then records an H5 YWT sign so onStart
        // later refreshes YWT.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://market.cmbchina.com/MPage/online/201229173418544/admin/html/index.html"));
        getActivity().startActivity(intent);
        SignStateTracker.getInstance().initState();
        SignStateTracker.getInstance().startH5YwtSign(values);
    }

    private Activity getActivity(){
        // Returns null when there is no reference or the Activity has been collected; most callers
        // check this before use.
        if(weakReference != null && weakReference.get() != null){
            return weakReference.get();
        }
        return null;
    }

    private void syncLocalPay(int type){
        if(getActivity() != null){
            // Stored as member id, dash, type. For example, member id m1 with type 2 gives "m1-2"
            // under the key last_pay_way.
            String str = UtilMethod.getEnMemberId(getActivity())+"-"+type;
            Utils.putString(getActivity(),"last_pay_way",str);
        }
    }

    private void syncRemotePay(int payType){
        getActivity();
    }

    public void closePayItem(int payType){
        // Only when the closed type equals the saved choice is the saved choice reset to
        // PAYWAY_INTEGRATION; closing any other item changes nothing.
        if(payType == Utils.loadPreCheckedPay(getActivity())){
            savePayType(PayItemValue.PAYWAY_INTEGRATION);
        }
    }
}
