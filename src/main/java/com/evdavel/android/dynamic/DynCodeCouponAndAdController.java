/*
 * Fetches an ad list by code through PayWayRequest and shows the first entry as a clickable image
 * inside a caller-supplied layout. The layout is hidden when the response is empty or carries any
 * other status. takeAwardFromServer drives the fetch and can be throttled to one request per three
 * seconds through lastTimeMillis; reset clears that throttle and hides the views. The Activity is
 * held weakly, and takeAwardFromServer and reset return early once it is gone. Views are looked up
 * once in the constructor, so the layout must already contain them.
 */
package com.evdavel.android.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdavel.android.R;
import com.evdavel.android.dynamic.payway.logic.PayWayRequest;
import com.evdavel.android.utils.DialogUtils;
import com.evdavel.android.utils.commonjump.CommonJump;
import com.evdavel.android.utils.image.ImageLoader;
import com.solrito.commons.api.EnvType;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.CommonCmsJump;
import com.solrito.commons.bean.MemberAds;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class DynCodeCouponAndAdController {

    /**
     * Coupon row nested inside adAndCouponLayout; it is only ever hidden, by reset and
     * setCouponAndAdsEmpty.
     */
    private RelativeLayout mCouponLayout;
    //广告或优惠券总布局
    private LinearLayout adAndCouponLayout;

    private ImageView iv_award_img, iv_member_ad;
    private TextView tv_award_name, btn_get_award;
    /**
     * Weak so the controller does not keep the Activity alive; code reads it through get() and
     * returns when it is null.
     */
    private WeakReference<Activity> abActivity;

    private PayWayRequest payWayRequest;

    private static final long TIME_GAP = 3000;
    /**
     * Time of the last fetch that passed the throttle. Starting at 0 lets the first throttled call
     * through, because any current time minus 0 is at least TIME_GAP.
     */
    private long lastTimeMillis = 0;
    private boolean isUpdateView;

    /**
     * The request object and view references are set up immediately, so adAndCouponLayout should
     * already hold its coupon and ad child views.
     */
    public DynCodeCouponAndAdController(Activity activity, LinearLayout adAndCouponLayout) {
        abActivity = new WeakReference<>(activity);
        this.adAndCouponLayout = adAndCouponLayout;
        payWayRequest = new PayWayRequest();
        initView();
    }

    private void initView() {
        if (adAndCouponLayout == null)
            return;
        mCouponLayout = adAndCouponLayout.findViewById(R.id.mCouponLayout);
        iv_award_img = adAndCouponLayout.findViewById(R.id.iv_award_img);
        tv_award_name = adAndCouponLayout.findViewById(R.id.tv_award_name);
        btn_get_award = adAndCouponLayout.findViewById(R.id.btn_get_award);
        iv_member_ad = adAndCouponLayout.findViewById(R.id.iv_member_ad);
    }

    /**
     * Accepts a refresh only when at least TIME_GAP has passed, and records the time only on
     * acceptance. For example, calls at 10000 and 11500 ms return true, then false; a call at
     * 13000 ms is accepted because the rejected call did not move the stamp.
     */
    private boolean isCanRefreshAward() {
        if (System.currentTimeMillis() - lastTimeMillis >= TIME_GAP) {
            lastTimeMillis = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public void takeAwardFromServer(boolean isTimeGap) {
        isUpdateView = true;
        Activity activity = abActivity.get();
        if (activity == null || abActivity == null)
            return;
        // Passing false fetches at once and leaves lastTimeMillis untouched, so it never delays a
        // later throttled call.
        if (isTimeGap && !isCanRefreshAward())
            return;
        DisposableObserver<BaseRespose<ArrayList<MemberAds>>> observer = new DisposableObserver<BaseRespose<ArrayList<MemberAds>>>() {

            @Override
            public void onNext(BaseRespose<ArrayList<MemberAds>> responseInfo) {

                // A missing body or list hides the whole ad and coupon area instead of leaving
                // stale content.
                if (responseInfo == null || responseInfo.getData() == null) {
                    adAndCouponLayout.setVisibility(View.GONE);
                    return;
                }
                switch (responseInfo.getStatus()) {
                    case "000000":
                        if (responseInfo.getData() != null && !responseInfo.getData().isEmpty()) {
                            // Only the first ad in the list is displayed.
                            final MemberAds memberAds = responseInfo.getData().get(0);
                            adAndCouponLayout.setVisibility(View.VISIBLE);
                            iv_member_ad.setVisibility(View.VISIBLE);
                            // The handler captures this ad and reads the Activity again at click
                            // time. It passes the ad's jump type, link and value to the CMS jump.
                            iv_member_ad.setOnClickListener(view -> {
                                CommonCmsJump commonCmsJump = new CommonCmsJump();
                                commonCmsJump.setLinkType(memberAds.getJumpType());
                                commonCmsJump.setLink(memberAds.getJumpLink());
                                commonCmsJump.setAppId(memberAds.getJumpValue());
                                CommonJump.Companion.jumpCms((Context) abActivity.get(), commonCmsJump,
                                        new Bundle(), null);
                            });
                            ImageLoader.getInstance().loadImage((Context) abActivity.get(), responseInfo.getData().get(0).getImg(), iv_member_ad, R.drawable.default_img);
                        } else {
                            adAndCouponLayout.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        // Any status other than "000000" hides the area.
                        adAndCouponLayout.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        String adCode = "";
        // The ad code depends only on whether the environment counts as release.
        if (EnvType.belongToRelease()) {
            adCode = "OwboSbgT0G";
        } else {
            adCode = "EOJp7TWjUB";
        }
        // A failed request leaves the views as they were, since onError does nothing.
        payWayRequest.queryAdByCode(adCode).subscribe(observer);
    }

    private void adAndCouponFailDialog() {
        if (abActivity == null || abActivity.get() == null)
            return;
        DialogUtils.createWalletTipDialog(abActivity.get(), 3, new DialogUtils.ButtonDialogListener() {
            @Override
            public void onClosed() {
                takeAwardFromServer(false);
            }
        });
    }

    public void getCoupon(String taskId, String pointMerchantId
    ) {
    }

    private void couponSuc() {
        Activity activity = abActivity.get();
        if (activity == null || abActivity == null)
            return;
        btn_get_award.setText("已领取");
        btn_get_award.setTextColor(ContextCompat.getColor(activity, R.color.white));
        btn_get_award.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_forbid_award));
        btn_get_award.setOnClickListener(null);
    }

    /**
     * Also blanks the award text and image, which reset leaves in place.
     */
    public void setCouponAndAdsEmpty() {
        adAndCouponLayout.setVisibility(View.GONE);
        mCouponLayout.setVisibility(View.GONE);
        tv_award_name.setText("");
        iv_award_img.setImageDrawable(null);
    }

    private void setAds(JSONObject ads) {
        //TODO 广告处理 未定
    }

    /**
     * Clears the throttle so the next takeAwardFromServer(true) fetches at once, then hides the
     * views unless the Activity or layout is gone.
     */
    public void reset() {
        isUpdateView = false;
        lastTimeMillis = 0;
        Activity activity = abActivity.get();
        if (activity == null || abActivity == null || adAndCouponLayout == null)
            return;
        mCouponLayout.setVisibility(View.GONE);
        adAndCouponLayout.setVisibility(View.GONE);
    }

    public void setCoupon(JSONObject coupon) {

    }
}
