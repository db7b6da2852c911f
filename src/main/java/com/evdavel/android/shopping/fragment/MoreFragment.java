/*
 * Builds a menu screen whose rows open other activities, start a version check, open security
 * settings or show a share board. onCreateView inflates the layout, stores a progress dialog in
 * the share library's Config, reads a preference that decides whether a marker beside the security
 * row is shown, and prepares a ShareAction whose board click builds and sends the real share. One
 * click listener handles every row by view id. Share outcomes reach shareListener as toasts, and
 * onActivityResult forwards results to UMShareAPI.
 */
package com.evdavel.android.shopping.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.activity.AboutActivity;
import com.evdavel.android.shopping.activity.AnnounceActivity;
import com.evdavel.android.shopping.activity.ContactActivity;
import com.evdavel.android.shopping.activity.MoreDetailWebViewActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.setting.SafeSettingsActivity;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.util.CustomDialogUtils;
import com.evdavel.android.util.PreferenceHelper;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 更多fragment
 */
@Instrumented
public class MoreFragment extends Fragment {


    /**
     * Clickable rows; all of them get the same clickListener, which tells them apart by view id.
     */
    private LinearLayout aboutLayout, connectLayout, announceLayout,
            versionUpdateLayout, safeSettingsLayout, versionShareLayout;
    /**
     * Marker next to the security row; it is hidden once the security row has been opened while
     * logged in.
     */
    private TextView pointText;
    private PageFrameActivity activity;
    private ShareAction shareAction;
    private final SHARE_MEDIA[] shareMedias = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE
    };
    private PreferenceHelper prefs = null;
    /**
     * Value stored under moreIsFirstToSafe. The marker shows only when this is the empty string;
     * the security row click stores a non-empty value.
     */
    private String safeFlag = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.more_fragment, null);
        TextView textView = (TextView) view.findViewById(R.id.title_text);
        textView.setText(R.string.more);
        view.findViewById(R.id.left_title_btn).setVisibility(View.GONE);
        // The inflater's context must be a PageFrameActivity; its checkAppVersion is used by the
        // version row, and it is the Context for every intent and toast here.
        activity = (PageFrameActivity) inflater.getContext();
        if (activity != null) {
            ProgressDialog progressDialog = CustomDialogUtils.getProgressBar(activity);
            progressDialog.setMessage("正在加载...");
            // Config.dialog is a static field on the share library's Config, so each new view of
            // this fragment replaces the dialog set before.
            Config.dialog = progressDialog;
        }

        prefs = PreferenceHelper.getInstance(activity);
        safeFlag = prefs.getString("moreIsFirstToSafe");

        aboutLayout = (LinearLayout) view.findViewById(R.id.about_us);
        connectLayout = (LinearLayout) view.findViewById(R.id.connect_us);
        announceLayout = (LinearLayout) view.findViewById(R.id.new_annoucement);
        versionUpdateLayout = (LinearLayout) view
                .findViewById(R.id.version_update);
        safeSettingsLayout = (LinearLayout) view.findViewById(R.id.safeLayout);
        versionShareLayout = (LinearLayout) view.findViewById(R.id.version_share);
        pointText = (TextView) view.findViewById(R.id.pointTx);

        // Decided once per view creation; the security row click also hides the marker directly,
        // so the screen updates without a new view.
        if ("".equals(safeFlag)) {
            pointText.setVisibility(View.VISIBLE);
        } else {
            pointText.setVisibility(View.GONE);
        }

        connectLayout.setOnClickListener(clickListener);
        aboutLayout.setOnClickListener(clickListener);
        announceLayout.setOnClickListener(clickListener);
        versionUpdateLayout.setOnClickListener(clickListener);
        safeSettingsLayout.setOnClickListener(clickListener);
        versionShareLayout.setOnClickListener(clickListener);

        // The board lists four platforms. Picking one runs onclick, which builds a second
        // ShareAction for that platform with text, a launcher-icon image and thumbnail, a target
        // link and a title, and sends it with shareListener as callback.
        shareAction = new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMImage image = new UMImage(activity, R.drawable.ic_launcher);
                        UMImage thumb = new UMImage(activity, R.drawable.ic_launcher);
                        image.setThumb(thumb);

                        new ShareAction(activity).withText("下载APP使用电子卡，出门不用再带卡，开启手机里的悦购生活吧！")
                                .withMedia(image)
                                .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.memberapp")
                                .withTitle("悦购APP")
                                .setPlatform(share_media)//传入平台
                                .setCallback(shareListener)//回调监听器
                                .share();
                    }
                });
        return view;
    }

    /**
     * Each callback shows a short toast with the platform name followed by a fixed status text for
     * success, failure or cancel.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast toast = Toast.makeText(activity, platform + " 分享成功!", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast toast = Toast.makeText(activity, platform + " 分享失败!", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast toast = Toast.makeText(activity, platform + " 取消分享!", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    };


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Clicks that arrive before onCreateView has set activity are ignored.
            if (activity == null)
                return;
            // type stays 0 for every row with its own case; only an id that reaches default sets
            // it, and a non-zero type opens MoreDetailWebViewActivity through showInfoActivity
            // after the switch.
            int type = 0;
            switch (v.getId()) {
                case R.id.about_us:
                    Intent about_intent = new Intent(activity, AboutActivity.class);
                    activity.startActivity(about_intent);

                    break;
                case R.id.new_annoucement:
                    Intent announce = new Intent();
                    announce.setClass(activity, AnnounceActivity.class);
                    activity.startActivity(announce);
                    return;
                case R.id.connect_us:
                    Intent contact = new Intent(activity, ContactActivity.class);
                    activity.startActivity(contact);
                    return;
                case R.id.version_share:
                    // Opens the board at the bottom with circular item backgrounds and no
                    // indicator; the click callback set in onCreateView does the sharing.
                    ShareBoardConfig config = new ShareBoardConfig();
                    config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
                    config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
                    config.setIndicatorVisibility(false);
                    shareAction.open(config);
                    break;
                // default sits before the version_update case, but Java matches cases by value, so
                // only ids without a case of their own land here.
                default:
                    type = CommonUris.VERSIONUPDATE;
                    break;
                // With a network the activity runs checkAppVersion(1); without one a network-error
                // toast is shown. The return skips the type check after the switch.
                case R.id.version_update:

                    if (activity != null) {
                        if (UtilMethod.isNetConnect((Context) activity)) {
                            activity.checkAppVersion(1);
                        } else {
                            Toast toast = Toast.makeText(activity,
                                    activity.getString(R.string.net_errors_message),
                                    Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    }
                    return;
                case R.id.safeLayout:
                    // Only a logged-in user gets to security settings, and that visit hides the
                    // marker and saves the flag so later views keep it hidden. Otherwise the user
                    // is sent to login with code 0 and the marker stays.
                    if (UtilMethod.isLogin(activity)) {
                        pointText.setVisibility(View.GONE);
                        prefs.putString("moreIsFirstToSafe", "moreIsFirstToSafe");
                        Intent safeIntent = new Intent(activity, SafeSettingsActivity.class);
                        safeIntent.putExtra("isVisiableLayout", true);
                        // Started through the fragment, while the other rows start their
                        // activities through activity.
                        startActivity(safeIntent);
                    } else {
                        UtilMethod.gotoLogin(activity, 0);
                    }

                    break;
            }
            if (type != 0)
                UtilMethod.showInfoActivity(activity, type, MoreDetailWebViewActivity.class);

        }
    };


    /**
     * 分享结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI for this activity, after the superclass
        // has handled it.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // This override and the lifecycle ones after it call the superclass first, then pass the
        // same event to VdsAgent.
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }


    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
