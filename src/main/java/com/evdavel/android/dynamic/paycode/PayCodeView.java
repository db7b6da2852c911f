/*
 * A vertical LinearLayout that shows dynamic payment codes next to card info. openRefresh starts
 * timed generation in DynCodeGenerateUtil, and closeTimeReresh stops it. The generator reports
 * back through dynCodeGenerateCallback: it shows or hides a loading dialog, posts a
 * CreatePayCodeEvent, updates mCard, and then payCodeViewProcess builds or refreshes the child
 * views on the UI thread according to mPayCodeType and mPayCodeSequence. Each child view is
 * created and added once, so the order of the first render fixes the layout. isShowFlag drives
 * toggling between the codes in ONLY_SHOW_ONE_CODE mode.
 */
package com.evdavel.android.dynamic.paycode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.evdavel.android.R;
import com.solrito.commons.nice_dialog.LoadingDialog;
import com.evdavel.android.dynamic.ChangeView;
import com.evdavel.android.dynamic.cardinfo.CardInfoView;
import com.evdavel.android.dynamic.cardinfo.PayCodeSwitchCardClickCallback;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.PointMerchant;
import com.evdavel.android.dynamic.payway.event.CreatePayCodeEvent;
import com.evdavel.android.dynamic.util.CardUtil;
import com.evdavel.android.dynamic.util.ResourceUtil;
import com.evdavel.android.dynamic.util.code.DynCodeGenerateCallback;
import com.evdavel.android.dynamic.util.code.DynCodeGenerateUtil;
import com.evdavel.android.utils.BitmapUtils;
import com.evdavel.android.utils.ViewUtils;
import com.solrito.commons.bean.DynamicCode;
import com.solrito.commons.commonutils.DisplayUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 付款码视图
 */
public class PayCodeView extends LinearLayout {

    /**
     * 条形码显示宽度（单位：dp）<p/>
     * 取值 -1 表示按照父类布局满版显示<p/>
     * 大于0则表示按照指定dp值显示宽度<p/>
     */
    private int mBarCodeWidth = -1;
    /**
     * 条形码显示高度 （单位：dp）<p/>
     * 取值 -1 表示按照父类布局满版显示<p/>
     * 大于0则表示按照指定dp值显示高度<p/>
     */
    private int mBarCodeHeight = 0;
    /**
     * 二维码显示宽高 （单位：dp）<p/>
     * 取值 -1 表示按照父类布局满版显示<p/>
     * 大于0则表示按照指定dp值显示宽<p/>
     */
    private int mQrCodeWidthAndHeight = 0;
    /**
     * 当同时显示条形码和二维码时，他们之间的间隔（单位：dp）<p/>
     */
    private int mSpacing = 0;
    /**
     * 付款显示方式选项
     */
    private PayCodeType mPayCodeType = PayCodeType.ONLY_BARCODE;
    /**
     * 付款方式显示顺序
     */
    private PayCodeSequence mPayCodeSequence = PayCodeSequence.FIRST_BARCODE;
    /**
     * 刷新间隔时间
     */
    private int mAutoRefreshTime = 60000;

    /**
     * Child views are created lazily on the first render and then reused, so their layout params
     * never change afterwards.
     */
    private ImageView barCodeView = null;
    private ImageView qrCodeView = null;
    private CardInfoView cardInfoView = null;
    private ChangeView changeView = null;
    private Card mCard = null;
    private PointMerchant mPointMerchant = null;

    /**
     * Three states: null until the first ONLY_SHOW_ONE_CODE render, then true when the QR code is
     * visible and false when the barcode is visible.
     */
    private Boolean isShowFlag;

    private DynCodeGenerateUtil dynCodeGenerateUtil;

    private LoadingDialog mLoadingDailog;

    private PayCodeClickCallback payCodeClickCallback = null;

    private PayCodeSwitchCardClickCallback payCodeSwitchCardClickCallback;

    /**
     * Stored so that the three-argument openRefresh reuses the last pay type; it is 0 before any
     * four-argument call.
     */
    private int payType;

    /**
     * The generator calls these methods; successGenerate receives the barcode at index 0 and the
     * QR code at index 1 of createCodes.
     */
    DynCodeGenerateCallback dynCodeGenerateCallback = new DynCodeGenerateCallback() {

        @Override
        public void startGenerate() {
            showLoadingDialog();
        }

        @Override
        public void successGenerate(int payWayId, final String dynCodeContent, final Bitmap[] createCodes, DynamicCode dynamicCode) {
            dismissLoadingDialog();
            EventBus.getDefault().post(new CreatePayCodeEvent(CreatePayCodeEvent.CheckState.SUCCESS,payWayId));
            setVisibility(VISIBLE);
            if (mCard == null) {
                mCard = new Card();
            }
            // The card number always comes from the newest dynamic code, but the icon URL is
            // replaced only when one is provided, so an existing URL survives.
            mCard.setCardNo(dynamicCode.getCardNo());
            if (!TextUtils.isEmpty(dynamicCode.getCardIcon())) {
                mCard.setCardUrl(dynamicCode.getCardIcon());
            }
            payCodeViewProcess(createCodes);
        }

        @Override
        public void errorGenerate(int payWayId, DynCodeGenerateCallback.DynCodeError dynCodeError, String msg) {
            dismissLoadingDialog();
            // Three error kinds share the CODE_NET_ERROR event; any other kind only closes the
            // dialog and posts nothing.
            switch (dynCodeError){
                case CREATE_DYN_CODE_ERROR:
                case CREATE_DYN_CODE_BITMAP_ERROR:
                case NETWORK_ERROR:
                    EventBus.getDefault().post(new CreatePayCodeEvent(CreatePayCodeEvent.CheckState.CODE_NET_ERROR,payWayId));
                    break;
                case PROCOTOL_CLOSED_ERROR:
                    EventBus.getDefault().post(new CreatePayCodeEvent(CreatePayCodeEvent.CheckState.CODE_PROCOTOL_CLOSED,payWayId));
                    break;
                default:break;
            }
        }
    };

    public PayCodeView(Context context) {
        this(context, null);
        init();
    }

    public PayCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * 关闭动态码刷新，在onPause()中调用
     */
    public PayCodeView closeTimeReresh() {
        if (dynCodeGenerateUtil != null) {
            dynCodeGenerateUtil.closeTimedRefresh();
        }
        return this;
    }
    /**
     * 开启动态码刷新，在onResume()中调用
     */
    public void openRefresh(Activity activity, PointMerchant merchant, Card card) {
        openRefresh(activity, merchant, card, payType);
    }

    /**
     * 开启动态码刷新，在onResume()中调用
     */
    public PayCodeView openRefresh(Activity activity, PointMerchant merchant, Card card, int payType) {
        this.payType = payType;
        // A card without a number does not replace the current mCard, so the previous card stays
        // in use.
        if (card != null && !TextUtils.isEmpty(card.getCardNo())) {
            mCard = card;
        }
        mPointMerchant = merchant;

        // Guards against a missing generator before the timed refresh starts.
        if (dynCodeGenerateUtil == null) {
            init();
        }

        dynCodeGenerateUtil.openTimedRefresh(activity,merchant,mCard,mAutoRefreshTime, payType);

        // Refreshes the card info only if it was already built; otherwise the first render creates
        // it.
        if (cardInfoView != null){
            cardInfoView.cardNoInfoUpdate(mCard,mPointMerchant);
        }
        return this;
    }

    private void init() {
        // getDimension returns pixels, so both sizes are already in px; the int cast drops any
        // fraction.
        mBarCodeHeight = (int)getContext().getResources().getDimension(R.dimen.dp_135);
        mQrCodeWidthAndHeight = (int)getContext().getResources().getDimension(R.dimen.dp_135);
        // mSpacing is 0 here, so this stores 0 px.
        mSpacing = DisplayUtil.dip2px(mSpacing);
        setOrientation(LinearLayout.VERTICAL);
        dynCodeGenerateUtil = new DynCodeGenerateUtil();
        dynCodeGenerateUtil.setDynCodeGenerateListener(dynCodeGenerateCallback);
    }

    private void showLoadingDialog(){
        // Dialogs are shown only when the context is an Activity.
        if (getContext() instanceof Activity){
            shLoadingDialog();
        }
    }

    private void dismissLoadingDialog(){
        if (getContext() instanceof Activity){
            dissLoadingDialog();
        }
    }

    private void payCodeViewProcess(final Bitmap[] codes) {
        // Posting moves all view changes onto the UI thread, whichever thread the generator calls
        // back on.
        post(new Runnable() {
            @Override
            public void run() {
                switch (mPayCodeType){
                    case ONLY_BARCODE:
                        // The barcode needs only index 0, while every other mode checks for at
                        // least two bitmaps before it reads index 1.
                        if (codes != null && codes.length >= 1) {
                            barCodeImage(codes[0]);

                            createCardInfoView();
                        }
                        break;
                    case ONLY_QRCODE:
                        if (codes != null && codes.length >= 2) {
                            qrCodeImage(codes[1]);

                            createCardInfoView();
                        }
                        break;
                    case ALL_CODE:
                        if (codes != null && codes.length >= 2) {
                            // On the first render the views are added in this order, so
                            // FIRST_BARCODE gives barcode, card info, QR from top to bottom; later
                            // changes to the sequence update the images but do not reorder the
                            // views.
                            if (mPayCodeSequence == PayCodeSequence.FIRST_BARCODE) {
                                barCodeImage(codes[0]);

                                createCardInfoView();

                                qrCodeImage(codes[1]);
                            } else {
                                qrCodeImage(codes[1]);

                                createCardInfoView();

                                barCodeImage(codes[0]);
                            }
                        }
                        break;
                    case ONLY_SHOW_ONE_CODE:
                        if (codes != null && codes.length >= 2) {
                            if (mPayCodeSequence == PayCodeSequence.FIRST_BARCODE) {
                                // Card info goes on top, then both codes, then the toggle view,
                                // and the hidden code is chosen below.
                                createCardInfoView();

                                barCodeImage(codes[0]);
                                qrCodeImage(codes[1]);

                                attachChangeView();

                                // The initial visibility is set only once, so a code the user
                                // chose with the toggle stays chosen across timed refreshes.
                                if (isShowFlag == null) {
                                    isShowFlag = false;
                                    controlBarOrQRShow();
                                }
                            } else {
                                createCardInfoView();

                                qrCodeImage(codes[1]);
                                barCodeImage(codes[0]);

                                attachChangeView();

                                if (isShowFlag == null) {
                                    isShowFlag = true;
                                    controlBarOrQRShow();
                                }
                            }
                        }
                        break;
                }

            }
        });
    }

    public void upateMyCardUI() {
        createCardInfoView();
    }

    /**
     * Fills in mCard when generation finished before the valid card list was available: with no
     * card it takes the first one in the list, and with no icon URL it copies the URL from the
     * list entry that has the same number, the last match winning.
     */
    private void createCardInfoView() {
        ArrayList<Card> cardList = CardUtil.obtainValidCardList2(this.getContext());
        if (mCard == null){//开始慢一步，现在卡列表可以用了，使用卡列表中的第一个
            if (!cardList.isEmpty()){
                mCard = cardList.get(0);
            }
        } else if (TextUtils.isEmpty(mCard.getCardUrl())){//卡列表来的慢，原卡列表中的卡已经获取成功，直接找到对应的cardUrl给主卡
            for (Card card : cardList) {
                if (mCard.getCardNo().equals(card.getCardNo())) {
                    mCard.setCardUrl(card.getCardUrl());
                }
            }
        }

        // The card info view is added once, at the current end of the layout, so its position
        // depends on what was added before it.
        if (null == cardInfoView) {
            cardInfoView = new CardInfoView(getContext());
            cardInfoView.setCardInfoViewClickListener(new CardInfoView.CardInfoViewClick() {
                @Override
                public void onCardInfoClick(View v, boolean hasChange) {
                    // The switch-card callback fires only when the card info view reports that a
                    // change is possible.
                    if (hasChange){
                        if(payCodeSwitchCardClickCallback != null){
                            payCodeSwitchCardClickCallback.switchCardClick(cardInfoView);
                        }
                    }
                }
            });
            this.addView(cardInfoView);
        }
        cardInfoView.cardNoInfoUpdate(mCard,mPointMerchant);
    }

    private void barCodeImage(final Bitmap bitmap) {

        // A null bitmap leaves any previous barcode image and listener untouched.
        if (bitmap != null) {
            if (barCodeView == null) {
                barCodeView = new ImageView(getContext());
                barCodeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LayoutParams layoutParams = new LayoutParams(mBarCodeWidth, mBarCodeHeight);
                barCodeView.setLayoutParams(layoutParams);
                barCodeView.setImageBitmap(bitmap);
                addView(barCodeView);
            } else {
                barCodeView.setImageBitmap(bitmap);
            }
            // The listener is reattached on every update so that a tap reports the newest bitmap
            // rather than the first one.
            barCodeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payCodeClickCallback != null && bitmap != null) {
                        payCodeClickCallback.codeViewClick(barCodeView, bitmap, 1);
                    }
                }
            });
        }
    }

    /**
     * Overlays a logo on the QR bitmap before showing it; taps still report the plain bitmap that
     * was passed in.
     */
    private void qrCodeImage(final Bitmap bitmap) {
        Bitmap qrCodeBitmap;
        // 在二维码中间添加logo
        if (getContext()!=null){
            Drawable logo = ContextCompat.getDrawable(getContext(), R.drawable.ic_qr_logo);
            Bitmap logoBitmap = ResourceUtil.drawableToBitmap(logo);
            if (logoBitmap!=null){
                qrCodeBitmap = BitmapUtils.addLogo(bitmap, logoBitmap);
                // If the logo cannot be merged, the plain code is shown instead.
                if (qrCodeBitmap == null){
                    qrCodeBitmap = bitmap;
                }
            }else {
                // If the logo drawable cannot be turned into a bitmap, the QR view is given a null
                // image.
                qrCodeBitmap  = null;
            }
        }else {
            qrCodeBitmap = null;
        }

        if (qrCodeView == null) {
            if (getContext()!=null){
                qrCodeView = new ImageView(getContext());
                qrCodeView.setScaleType(ImageView.ScaleType.FIT_XY);
                LayoutParams layoutParams = new LayoutParams(mQrCodeWidthAndHeight, mQrCodeWidthAndHeight);
                qrCodeView.setLayoutParams(layoutParams);
                qrCodeView.setImageBitmap(qrCodeBitmap);
                addView(qrCodeView);
            }

        } else {
            qrCodeView.setImageBitmap(qrCodeBitmap);
        }
        qrCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payCodeClickCallback != null && bitmap != null) {
                    payCodeClickCallback.codeViewClick(qrCodeView, bitmap, 0);
                }
            }
        });
    }

    public void attachChangeView() {
        // The toggle view is created once; its click flips between the two codes.
        if (changeView == null && getContext()!=null) {
            changeView = new ChangeView(getContext());
            changeView.setChangeClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controlQRCodeShow();
                }
            });
            addView(changeView);
        }
    }

    /**
     * 条形码显示宽度（单位：dp）<p/>
     * 不大于0时取 -1，表示按照父类布局满版显示<p/>
     * 大于0则表示按照指定dp值显示宽度<p/>
     * @param dp
     * @return
     */
    public PayCodeView setBarCodeWidth(int dp) {
        // Pixel values are stored, and 0 or less becomes -1 (MATCH_PARENT); only code views
        // created after this call pick up the size.
        if (dp > 0) {
            mBarCodeWidth = DisplayUtil.dip2px(dp);
        } else {
            mBarCodeWidth = -1;
        }
        return this;
    }

    /**
     * 条形码显示高度（单位：dp）<p/>
     * 不大于0时取 -1，表示按照父类布局满版显示<p/>
     * 大于0则表示按照指定dp值显示<p/>
     * @return
     */
    public PayCodeView setBarCodeHeight(int dp) {
        if (dp > 0) {
            mBarCodeHeight = DisplayUtil.dip2px(dp);
        } else {
            mBarCodeHeight = -1;
        }
        return this;
    }

    /**
     * 二维码显示宽高（单位：dp）<p/>
     * 不大于0时取 -1，表示按照父类布局满版显示<p/>
     * 大于0则表示按照指定dp值显示<p/>
     * @param dp
     * @return
     */
    public PayCodeView setQrCodeWidthAndHeight(int dp) {
        if (dp > 0) {
            mQrCodeWidthAndHeight = DisplayUtil.dip2px(dp);
        } else {
            mQrCodeWidthAndHeight = -1;
        }
        return this;
    }

    /**
     * 当同时显示条形码和二维码时，他们之间的间隔（单位：dp）<p/>
     * @param dp
     * @return
     */
    public PayCodeView setSpacing(int dp) {
        // Converted to px with no lower bound, unlike the size setters.
        mSpacing = DisplayUtil.dip2px(dp);
        return this;
    }

    /**
     * 付款显示方式选项
     * @param payCodeType
     * @return
     */
    public PayCodeView setPayCodeType(PayCodeType payCodeType) {
        // Takes effect on the next generated code, since payCodeViewProcess reads it each time.
        mPayCodeType = payCodeType;
        return this;
    }

    /**
     * 付款方式显示顺序
     * @param payCodeSequence
     * @return
     */
    public PayCodeView setPayCodeSequence(PayCodeSequence payCodeSequence) {
        mPayCodeSequence = payCodeSequence;
        return this;
    }

    /**
     * 条形码点击事件回调
     * @param listener
     * @return
     */
    public PayCodeView setOnPayCodeBarCodeClickListener(PayCodeClickCallback listener) {
        payCodeClickCallback = listener;
        return this;
    }

    /**
     * @description
     * 点击切换卡
     * @param payCodeSwitchCardClickCallback       回调事件
     * @return PayCodeView
     */
    public PayCodeView setPayCodeSwitchCardClickListener(PayCodeSwitchCardClickCallback payCodeSwitchCardClickCallback) {
        this.payCodeSwitchCardClickCallback = payCodeSwitchCardClickCallback;
        return this;
    }

    public PayCodeView autoRefreshTime(int milliscond) {
        // Read only when openRefresh starts the timer, so a change applies from the next
        // openRefresh onward.
        mAutoRefreshTime = milliscond;
        return this;
    }

    /**
     * 返回真则显示二维码
     * @return
     */
    public boolean isShowQRCodeFlag(){
        // Before the first one-code render the flag is null and is reported as false.
        return isShowFlag == null ? false : isShowFlag;
    }

    private void controlQRCodeShow(){
        // Toggling does nothing until payCodeViewProcess has set the initial state.
        if (isShowFlag == null){
            return;
        }
        isShowFlag = !isShowFlag;
        controlBarOrQRShow();
    }

    public void controlBarOrQRShow(){
        // Outside ONLY_SHOW_ONE_CODE, or before the flag is set, visibility is left alone; the
        // label names the code that is currently hidden.
        if (mPayCodeType == PayCodeType.ONLY_SHOW_ONE_CODE) {
            if (isShowFlag != null){
                ViewUtils.setViewVisible(qrCodeView,isShowFlag ? View.VISIBLE : View.GONE);
                ViewUtils.setViewVisible(barCodeView,isShowFlag ? View.GONE : View.VISIBLE);
                if (changeView != null){
                    changeView.changeContent(isShowFlag ? "切换条形码" : "切换二维码");
                }
            }
        }
    }

    public void shLoadingDialog() {
        // A dialog that already exists while the view is attached is dismissed and shown again; in
        // every other case, including a detached view, a new dialog replaces it.
        if (mLoadingDailog != null && isAttachedToWindow()) {
            mLoadingDailog.dismiss();
        } else {
            mLoadingDailog = new LoadingDialog.Builder(getContext()).create();
        }
        // Showing while detached is skipped, which keeps the dialog off a window that is gone.
        if (isAttachedToWindow()){
            mLoadingDailog.show();
        }
    }

    //关闭loading
    public void dissLoadingDialog() {
        // Closes only a dialog that is showing while the view is still attached.
        if (getContext()!=null && isAttachedToWindow()){
            if (mLoadingDailog != null && mLoadingDailog.isShowing()) {
                mLoadingDailog.dismiss();
            }
        }
    }
}
