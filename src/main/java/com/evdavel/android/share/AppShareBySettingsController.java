/*
 * Builds a share dialog from an AppShareBean: a transparent window sized to match its parent,
 * holding two horizontal rows of share targets (third-party and local), with the body height set
 * by how many rows are visible. A tap on a row item returns through onShare. Some share types go
 * to the helper, with this controller passed as the UMShareListener, and the dialog then closes. A
 * successful share returns through onResult and is forwarded to the ShareCallback for native
 * models. Call initShareHelper before init so the helper receives the model, and call init before
 * showDialog or the getters, since they read mModel without a null check.
 */
package com.evdavel.android.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavel.android.R;
import com.evdavel.android.share.bean.AppShareBean;
import com.evdavel.android.share.bean.ShareBean;
import com.evdavel.android.share.helper.AppShareBySettingsHelper;
import com.evdavel.android.utils.ListUtils;
import com.evdavel.android.utils.Logger;
import com.evdavel.android.utils.ResourceUtils;
import com.evdavel.android.utils.TextUtil;
import com.evdavel.android.utils.ViewUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc APP 分享配置项
 **/


public class AppShareBySettingsController implements View.OnClickListener,
        ShareAdapter.OnShareClickListener, UMShareListener {

    private static final String TAG = "WebShareBySettingsController";
    private Context mContext;
    private Dialog mDialog;
    /**
     * Replaced by each init call; read by the getters, showDialog, onShare and onResult.
     */
    private AppShareBean mModel;
    private View mContentView;
    private ViewGroup mShareBodyView;
    private View mSeparatorView;
    //第三方分享
    private RecyclerView mThirdPartRecyclerView;
    private RecyclerView mLocalBasicRecyclerView;
    private View mCancelButton;
    private AppShareBySettingsHelper mAppShareBySettingsHelper;
    /**
     * Backing lists handed to the adapters; both are cleared and refilled on every init.
     */
    private List<ShareBean> mThirdData = new ArrayList<>();
    private List<ShareBean> mLocalData = new ArrayList<>();
    private ShareCallback mShareCallback;

    /**
     * The helper is created only once, so later calls are ignored and the first UMShareAPI stays
     * in use.
     */
    public void initShareHelper(UMShareAPI api) {
        if (mAppShareBySettingsHelper != null) {
            return;
        }
        mAppShareBySettingsHelper = new AppShareBySettingsHelper();
        mAppShareBySettingsHelper.setUMShareAPI(api);
    }

    public void setShareCallback(ShareCallback shareCallback) {
        mShareCallback = shareCallback;
    }

    /**
     * 用于改变分享数据
     *
     */

    public void changeUrl(String nav) {
        // Before initShareHelper has run, the new value is silently dropped.
        if (mAppShareBySettingsHelper == null) {
            return;
        }
        mAppShareBySettingsHelper.changeUrl(nav);
    }

    public AppShareBySettingsController(Context context) {
        mContext = context;
        mDialog = new Dialog(mContext, R.style.dialogStype);
        mContentView = View.inflate(mContext, R.layout.dialog_share, null);
        mShareBodyView = mContentView.findViewById(R.id.share_body);
        mSeparatorView = mContentView.findViewById(R.id.share_separation_line_view);
        mThirdPartRecyclerView = mContentView.findViewById(R.id.share_third_rv);
        mLocalBasicRecyclerView = mContentView.findViewById(R.id.share_rv);
        mCancelButton = mContentView.findViewById(R.id.share_cancel_btn);
        mThirdPartRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mLocalBasicRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDialog.setContentView(mContentView);
        mCancelButton.setOnClickListener(this);
        // Taps on the root view, not just on the cancel button, go to onClick and close the
        // dialog.
        mContentView.setOnClickListener(this);

        Window window = mDialog.getWindow();
        if (window != null) {
            // The transparent background and match-parent size let the inflated layout fill the
            // window instead of sitting in the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Rebuilds both rows from scratch for each bean, creating fresh adapters rather than notifying
     * the old ones.
     */
    public void init(AppShareBean shareBean) {
        mModel = shareBean;
        mThirdData.clear();
        mLocalData.clear();
        initData();
        ShareAdapter mThirdAdapter = new ShareAdapter(mThirdData);
        mThirdAdapter.setOnShareClickListener(this);
        ShareAdapter mLocalAdapter = new ShareAdapter(mLocalData);
        mLocalAdapter.setOnShareClickListener(this);
        // The helper receives the model only here, so a helper created after init shares without
        // it.
        if (mAppShareBySettingsHelper != null) {
            mAppShareBySettingsHelper.setModel(mModel);
        }
        if (mThirdPartRecyclerView != null) {
            mThirdPartRecyclerView.setAdapter(mThirdAdapter);
        }
        if (mLocalBasicRecyclerView != null) {
            mLocalBasicRecyclerView.setAdapter(mLocalAdapter);
        }
    }

    private void initData() {
        if (mModel == null) {
            return;
        }
        List<String> getShareWay = mModel.getShareWay();
        List<String> getShortWay = mModel.getShortWay();
        // A row is hidden when the model disallows it or its list is empty. Blank entries are
        // skipped below, so a list holding only empty strings still shows the row, with no items
        // in it.
        boolean isLocalHide = !mModel.hasShort() || ListUtils.isEmpty(getShortWay);
        if (isLocalHide) {
            ViewUtils.setViewVisible(mLocalBasicRecyclerView, View.GONE);
        } else {
            ViewUtils.setViewVisible(mLocalBasicRecyclerView, View.VISIBLE);
            for (String str : getShortWay) {
                if (!TextUtils.isEmpty(str)) {
                    ShareBean shareBean = new ShareBean();
                    shareBean.handleStrToResId(str);
                    mLocalData.add(shareBean);
                }
            }
        }
        boolean isThirdHide = !mModel.hasThird() || ListUtils.isEmpty(getShareWay);
        if (isThirdHide) {
            ViewUtils.setViewVisible(mThirdPartRecyclerView, View.GONE);
        } else {
            ViewUtils.setViewVisible(mThirdPartRecyclerView, View.VISIBLE);
            for (String str : getShareWay) {
                if (!TextUtils.isEmpty(str)) {
                    ShareBean shareBean = new ShareBean();
                    shareBean.handleStrToResId(str);
                    mThirdData.add(shareBean);
                }
            }
        }
        // Both rows hidden removes the body and the separator; otherwise the body shows, and the
        // separator shows only when both rows do.
        if (isLocalHide && isThirdHide) {
            ViewUtils.setViewVisible(mShareBodyView, View.GONE);
            ViewUtils.setViewVisible(mSeparatorView, View.GONE);
        } else {
            ViewUtils.setViewVisible(mShareBodyView, View.VISIBLE);
            if (!isLocalHide && !isThirdHide) {
                ViewUtils.setViewVisible(mSeparatorView, View.VISIBLE);
                if (mShareBodyView != null) {
                    ViewGroup.LayoutParams lp = mShareBodyView.getLayoutParams();
                    // The two rows stack, so the body gets double height: a 60 px dimen gives 120
                    // px.
                    int shareHeight = ResourceUtils.getDimenFromRes(mContext, R.dimen.share_area_height) * 2;
                    if (lp != null) {
                        lp.height = shareHeight;
                    } else {
                        // Used when the view has no layout params yet, with full width and the
                        // computed height.
                        lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, shareHeight);
                    }
                    mShareBodyView.setLayoutParams(lp);
                }
            } else {
                ViewUtils.setViewVisible(mSeparatorView, View.GONE);
                if (mShareBodyView != null) {
                    ViewGroup.LayoutParams lp = mShareBodyView.getLayoutParams();
                    int shareHeight = ResourceUtils.getDimenFromRes(mContext, R.dimen.share_area_height);
                    if (lp != null) {
                        lp.height = shareHeight;
                    } else {
                        lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, shareHeight);
                    }
                    mShareBodyView.setLayoutParams(lp);
                }
            }

        }
    }


    /**
     * These getters dereference mModel directly and so depend on a prior init with a non-null
     * bean.
     */
    public boolean isShowShare() {
        return mModel.isShowShare();
    }

    public boolean isShowShareIcon() {
        return mModel.isShowIcon();
    }

    public String getIconPageValue() {
        return mModel.getUrl();
    }

    public String getPageId() {
        return mModel.getUrlType();
    }

    public String getIconImage() {
        return mModel.getIconUrl();
    }

    /**
     * 设置中是否是nav的显示分享功能
     */
    public boolean isShowShareBySetting() {
        // True when either the share dialog or the share icon is enabled.
        return isShowShare() || isShowShareIcon();
    }

    public void showDialog() {
        Logger.i(TAG, "showDialog");
        // Refuses when the model disallows sharing; a call while already showing is a no-op.
        if (mDialog == null || !isShowShare()) {
            Logger.e(TAG, "showDialog: dialog is null or don't permit to share!");
            return;
        }
        if (mDialog.isShowing()) {
            Logger.d(TAG, "showDialog: dialog is showing!");
            return;
        }
        mDialog.show();
    }

    public void dismiss() {
        Logger.i(TAG, "dismiss");
        if (mDialog == null) {
            Logger.e(TAG, "dismiss: dialog is null!");
            return;
        }
        mDialog.dismiss();
    }

    public String getShareUrl() {
        return TextUtil.nav(mModel.getNativeUrl());
    }

    @Override
    public void onClick(View v) {
        // Both the cancel button and the root view route here.
        dismiss();
    }

    @Override
    public void onShare(ShareBean shareBean) {
        if (mModel == null) {
            Logger.e(TAG, "onShare: model is null!");
            return;
        }
        if (shareBean == null) {
            Logger.e(TAG, "onShare: ShareBean is null!");
            return;
        }
        Logger.i(TAG, "onShare: shareType = " + shareBean.getShareType());
        // the first five share types go through the share helper; every type closes the dialog
        switch (shareBean.getShareType().ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // The helper needs an Activity. With a non-Activity context or no helper, the
                // dialog still closes but nothing is shared.
                if (mAppShareBySettingsHelper != null && mContext instanceof Activity) {
                    // Passing this registers the controller as the UMShareListener, so onResult
                    // below receives the outcome.
                    mAppShareBySettingsHelper.share((Activity) mContext, this, shareBean.getShareType());
                }
            default:
                dismiss();
                break;
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Logger.i(TAG, "onResult");
        if (mAppShareBySettingsHelper == null) {
            return;
        }
        // Only native models report back, and they report the native URL.
        if (mShareCallback != null && mModel.isNative()) {
            mShareCallback.onResult(share_media, mModel.getNativeUrl());
        }
    }

    /**
     * Start, error and cancel are ignored; only success reaches the ShareCallback.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

}
