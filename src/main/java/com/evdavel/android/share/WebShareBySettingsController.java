/*
 * Builds a full-screen share dialog with two horizontal rows, one for share platforms and one for
 * basic page actions, and fills both from a configuration string parsed into a WebViewShareModel.
 * The constructor inflates and wires the dialog. initWebShareHelper should run before init, so
 * that init can hand the parsed model to the helper. init must run before showDialog, which
 * refuses to open unless the model permits sharing. Item taps reach onShare, which routes page
 * actions and platform shares to the helper and then closes the dialog. Because this object is
 * passed to the helper as the UMShareListener, onResult later reports success to the helper and to
 * the optional ShareCallback.
 */
package com.evdavel.android.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavel.android.R;
import com.evdavel.android.share.bean.ShareBean;
import com.evdavel.android.share.dao.WebViewShareModel;
import com.evdavel.android.share.helper.WebShareBySettingsHelper;
import com.evdavel.android.utils.ListUtils;
import com.evdavel.android.utils.Logger;
import com.evdavel.android.utils.ResourceUtils;
import com.evdavel.android.utils.ViewUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Web分享控制器：根据后台页面配置信息显示分享面板
 */
public class WebShareBySettingsController implements View.OnClickListener, ShareAdapter.OnShareClickListener, UMShareListener {
    private static final String TAG = "WebShareBySettingsController";
    // 第三方分享平台展示数据源
    private List<ShareBean> mThirdData = new ArrayList<>();
    // 基础信息展示数据源
    private List<ShareBean> mLocalData = new ArrayList<>();
    private Context mContext;
    private Dialog mDialog;
    private View mContentView;
    private ViewGroup mShareBodyView;
    private View mSeparatorView;
    private RecyclerView mThirdPartRecyclerView;
    private RecyclerView mLocalBasicRecyclerView;
    private View mCancelButton;
    /**
     * Null until init runs. Every query below passes it to a static WebViewShareModel method, so
     * those methods are also reached before init.
     */
    private WebViewShareModel mModel;
    // web分享业务类
    private WebShareBySettingsHelper mWebShareHelper;
    /**
     * Optional; it is only notified from onResult, and only when the model has a share box.
     */
    private ShareCallback mShareCallback;

    /**
     * Creates the dialog and all its views once; init later only swaps adapters and visibility on
     * these same views.
     */
    public WebShareBySettingsController(Context context) {
        mContext = context;
        mDialog = new Dialog(mContext, R.style.dialogStype);
        mContentView = View.inflate(mContext, R.layout.dialog_share, null);
        mShareBodyView = (ViewGroup) mContentView.findViewById(R.id.share_body);
        mSeparatorView = mContentView.findViewById(R.id.share_separation_line_view);
        mThirdPartRecyclerView = (RecyclerView) mContentView.findViewById(R.id.share_third_rv);
        mLocalBasicRecyclerView = (RecyclerView) mContentView.findViewById(R.id.share_rv);
        mCancelButton = mContentView.findViewById(R.id.share_cancel_btn);
        // 初始化RecyclerView(横向列表)
        mThirdPartRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mLocalBasicRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDialog.setContentView(mContentView);
        // 取消
        mCancelButton.setOnClickListener(this);
        // The inflated root fills the whole window, so a tap on it, around the panel, dismisses
        // the dialog just like the cancel button.
        mContentView.setOnClickListener(this);
        Window window = mDialog.getWindow();
        if (window != null) {
            // The transparent background and MATCH_PARENT size let the layout itself decide where
            // the visible panel sits.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.mShareCallback = shareCallback;
    }

    /**
     * The first helper wins; later calls, even with a different WebView or share API, are ignored.
     */
    public void initWebShareHelper(WebView webView, UMShareAPI shareAPI) {
        if (mWebShareHelper != null) {
            Logger.d(TAG, "initWebShareHelper: mWebShareHelper is exist!");
            return;
        }
        mWebShareHelper = new WebShareBySettingsHelper(webView);
        mWebShareHelper.setUMShareAPI(shareAPI);
    }

    /**
     * Does nothing but log until initWebShareHelper has created the helper.
     */
    public void changeUrl(String url) {
        if (mWebShareHelper == null) {
            Logger.e(TAG, "changeUrl: mWebShareHelper is null!");
            return;
        }
        mWebShareHelper.changeUrl(url);
    }

    /**
     * Safe to call again when the page changes: the lists are cleared before initData refills
     * them, so entries are not duplicated, and fresh adapters replace the old ones. If the helper
     * is created after this call, it receives no model until init runs again.
     */
    public void init(String content) {
        mModel = WebViewShareModel.parseStrToModel(content);
        mThirdData.clear();
        mLocalData.clear();
        initData();
        ShareAdapter thirdAdapter = new ShareAdapter(mThirdData);
        thirdAdapter.setOnShareClickListener(this);
        ShareAdapter localAdapter = new ShareAdapter(mLocalData);
        localAdapter.setOnShareClickListener(this);
        if (mWebShareHelper != null) {
            mWebShareHelper.setModel(mModel);
        }
        if (mThirdPartRecyclerView != null) {
            mThirdPartRecyclerView.setAdapter(thirdAdapter);
        }
        if (mLocalBasicRecyclerView != null) {
            mLocalBasicRecyclerView.setAdapter(localAdapter);
        }
    }

    /**
     * Decides each row's visibility and builds its beans. If the model yields no NaviMoreInfo, it
     * returns early, leaving the previous visibility untouched and both lists empty.
     */
    private void initData() {
        WebViewShareModel.NaviMoreInfo naviMoreInfo = WebViewShareModel.getNaviMoreInfo(mModel);
        if (naviMoreInfo == null) {
            Logger.e(TAG, "intData: naviMoreInfo is null!");
            return;
        }
        List<String> peripheralData = naviMoreInfo.getPlatformType();
        List<String> localData = naviMoreInfo.getBasicType();
        // A row is hidden when the model's flag for it is false or its type list is empty. Empty
        // type strings are skipped, so a basic list of two entries with one empty one yields a
        // single bean.
        boolean isHideLocal = WebViewShareModel.hasBasic(mModel) && !ListUtils.isEmpty(localData) ? false : true;
        if (isHideLocal) {
            ViewUtils.setViewVisible(mLocalBasicRecyclerView, View.GONE);
        } else {
            ViewUtils.setViewVisible(mLocalBasicRecyclerView, View.VISIBLE);
            for (String type : localData) {
                if (TextUtils.isEmpty(type)) {
                    continue;
                }
                ShareBean bean = new ShareBean();
                bean.handleStrToResId(type);
                mLocalData.add(bean);
            }
        }
        boolean isHidePeripheral = WebViewShareModel.hasThird(mModel) && !ListUtils.isEmpty(peripheralData) ? false : true;
        if (isHidePeripheral) {
            ViewUtils.setViewVisible(mThirdPartRecyclerView, View.GONE);
        } else {
            ViewUtils.setViewVisible(mThirdPartRecyclerView, View.VISIBLE);
            for (String type : peripheralData) {
                if (TextUtils.isEmpty(type)) {
                    continue;
                }
                ShareBean bean = new ShareBean();
                bean.handleStrToResId(type);
                mThirdData.add(bean);
            }
        }
        // Body height follows the number of visible rows. With both rows it is twice
        // share_area_height and the separator is shown. With one row it is a single
        // share_area_height and there is no separator. With no rows, the body and separator are
        // both removed.
        if (isHideLocal && isHidePeripheral) {
            // 都为true时说明不展示RecyclerView了
            ViewUtils.setViewVisible(mShareBodyView, View.GONE);
            ViewUtils.setViewVisible(mSeparatorView, View.GONE);
        } else {
            ViewUtils.setViewVisible(mShareBodyView, View.VISIBLE);
            if (!isHideLocal && !isHidePeripheral) {
                ViewUtils.setViewVisible(mSeparatorView, View.VISIBLE);
                if (mShareBodyView != null) {
                    ViewGroup.LayoutParams params = mShareBodyView.getLayoutParams();
                    int height = ResourceUtils.getDimenFromRes(mContext, R.dimen.share_area_height) * 2;
                    if (params != null) {
                        params.height = height;
                    } else {
                        // A view without layout params gets new ones with MATCH_PARENT width and
                        // the computed height.
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    }
                    mShareBodyView.setLayoutParams(params);
                }
            } else {
                ViewUtils.setViewVisible(mSeparatorView, View.GONE);
                if (mShareBodyView != null) {
                    ViewGroup.LayoutParams params = mShareBodyView.getLayoutParams();
                    int height = ResourceUtils.getDimenFromRes(mContext, R.dimen.share_area_height);
                    if (params != null) {
                        params.height = height;
                    } else {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    }
                    mShareBodyView.setLayoutParams(params);
                }
            }
        }
    }

    public boolean isShowShare() {
        return WebViewShareModel.hasShare(mModel);
    }

    public boolean isShowShareIcon() {
        return WebViewShareModel.hasShareIcon(mModel);
    }

    public String getIconPageValue() {
        return WebViewShareModel.getIconPageValue(mModel);
    }

    public String getPageId() {
        return WebViewShareModel.getIconPageId(mModel);
    }

    public String getIconImage() {
        return WebViewShareModel.getIconImage(mModel);
    }

    /**
     * True when either the dialog share or the share icon is permitted, so callers can offer an
     * entry point even when the dialog itself will not open.
     */
    public boolean isShowShareBySetting() {
        return isShowShare() || isShowShareIcon();
    }

    public void showDialog() {
        Logger.i(TAG, "showDialog");
        // Opening is refused whenever the current model does not permit sharing, including before
        // init has parsed any model.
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

    public void webResume() {
        if (mWebShareHelper == null) {
            Logger.e(TAG, "webResume: WebShareHelper is null!");
            return;
        }
        mWebShareHelper.webViewResume();
    }

    public String getShareUrl() {
        return WebViewShareModel.getShareUrl(mModel);
    }

    /**
     * Shared by the cancel button and the full-window root view.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onShare(ShareBean bean) {
        // Both guards return before dismiss, so the dialog stays open in those cases.
        if (mModel == null) {
            Logger.e(TAG, "onShare: model is null!");
            return;
        }
        if (bean == null) {
            Logger.e(TAG, "onShare: ShareBean is null!");
            return;
        }
        Logger.i(TAG, "onShare: shareType = " + bean.getShareType());
        switch (bean.getShareType()) {
            case PLATFORM_LOCAL_REFRESH: // 刷新
                if (mWebShareHelper != null) {
                    mWebShareHelper.basicRefresh();
                }
                break;
            case PLATFORM_LOCAL_RULES: // 使用规则
                if (mWebShareHelper != null) {
                    mWebShareHelper.basicRules();
                }
                break;
            case PLATFORM_LOCAL_SCAN: // 扫一扫
                if (mContext instanceof Activity) {
                }
                break;
            case PLATFORM_LOCAL_CONTACT: // 添加快捷通道
                if (mContext instanceof Activity) {
                }
                break;
            case PLATFORM_WX: // 微信
            case PLATFORM_WECHAT: // 微信
            case PLATFORM_QQ: // QQ
            case PLATFORM_Q_ZONE: // QQ 空间
            case PLATFORM_SINA: // 新浪微博
                // A platform share needs an Activity context and an existing helper; otherwise
                // nothing is sent, but the dialog is still dismissed below.
                if (mWebShareHelper != null && mContext instanceof Activity) {
                    mWebShareHelper.share((Activity) mContext, this, bean.getShareType());
                }
                break;
            default:
                break;
        }
        // Reached for every type, including types with no matching case.
        dismiss();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Logger.i(TAG, "onResult");
        if (mWebShareHelper == null) {
            Logger.e(TAG, "onResult: WebShareHelper is null!");
            return;
        }
        if (mContext instanceof Activity) {
            mWebShareHelper.shareSuccess((Activity) mContext, platform);
        }
        if (mShareCallback != null && WebViewShareModel.hasShareBox(mModel)) {
            mShareCallback.onResult(platform, WebViewShareModel.getShareUrl(mModel));
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
