package com.evdavel.android.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.evdavel.android.R;
import com.evdavel.android.utils.commonjump.CommonJump;
import com.evdavel.android.utils.image.ImageLoader;
import com.solrito.commons.bean.ADBean;
import com.solrito.commons.bean.CommonCmsJump;
import com.solrito.commons.utils.DoubleClickUtil;

import java.lang.ref.WeakReference;

/**
 * 首页广告弹窗：显示广告图片，点击图片跳转广告链接，点击关闭按钮关闭。
 */
public class AdDialogManager {

    private static AdDialogManager instance;

    private WeakReference<Activity> mActivity;

    private AdDialogManager() {
    }

    public static AdDialogManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdDialogManager();
        }
        instance.mActivity = new WeakReference<>(activity);
        return instance;
    }

    /**
     * 显示广告弹窗，没有图片时不显示
     */
    public void showDialog(final ADBean adBean) {
        final Activity activity = mActivity == null ? null : mActivity.get();
        if (activity == null || activity.isFinishing() || adBean == null || TextUtils.isEmpty(adBean.getContent())) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, R.layout.dialog_home_ad, null);
        ImageView ivAd = view.findViewById(R.id.iv_ad);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ImageLoader.getInstance().loadImage(activity, adBean.getContent(), ivAd);
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtil.isFastDoubleClick()) return;
                dialog.dismiss();
                // 没有链接的广告只关闭弹窗
                if (!TextUtils.isEmpty(adBean.getLinkUrl())) {
                    CommonCmsJump jump = new CommonCmsJump();
                    jump.setLinkType(2);
                    jump.setLink(adBean.getLinkUrl());
                    CommonJump.Companion.jumpCms(activity, jump, new Bundle(), null);
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }
}
