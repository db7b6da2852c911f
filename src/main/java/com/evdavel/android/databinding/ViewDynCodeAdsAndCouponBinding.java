/*
 * Binds the view_dyn_code_ads_and_coupon layout: a LinearLayout root with two TextViews, two
 * ImageViews and a RelativeLayout named mCouponLayout. inflate creates the views and calls bind.
 * bind looks up all five children by id in a fixed order and either returns a binding with every
 * field set or throws an exception naming the first missing id. The private constructor only
 * stores the views, and callers read them through the public final fields.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class ViewDynCodeAdsAndCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnGetAward;

  @NonNull
  public final ImageView ivAwardImg;

  @NonNull
  public final ImageView ivMemberAd;

  @NonNull
  public final RelativeLayout mCouponLayout;

  @NonNull
  public final TextView tvAwardName;

  private ViewDynCodeAdsAndCouponBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnGetAward, @NonNull ImageView ivAwardImg, @NonNull ImageView ivMemberAd,
      @NonNull RelativeLayout mCouponLayout, @NonNull TextView tvAwardName) {
    this.rootView = rootView;
    this.btnGetAward = btnGetAward;
    this.ivAwardImg = ivAwardImg;
    this.ivMemberAd = ivMemberAd;
    this.mCouponLayout = mCouponLayout;
    this.tvAwardName = tvAwardName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDynCodeAdsAndCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDynCodeAdsAndCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params. The manual attach that follows
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_dyn_code_ads_and_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDynCodeAdsAndCouponBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the order btn_get_award, iv_award_img, iv_member_ad, mCouponLayout,
    // tv_award_name, and any miss breaks out at once. For example, if the first two are found but
    // iv_member_ad is not, id holds R.id.iv_member_ad and the last two are never searched for.
    missingId: {
      id = R.id.btn_get_award;
      TextView btnGetAward = ViewBindings.findChildViewById(rootView, id);
      if (btnGetAward == null) {
        break missingId;
      }

      id = R.id.iv_award_img;
      ImageView ivAwardImg = ViewBindings.findChildViewById(rootView, id);
      if (ivAwardImg == null) {
        break missingId;
      }

      id = R.id.iv_member_ad;
      ImageView ivMemberAd = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberAd == null) {
        break missingId;
      }

      id = R.id.mCouponLayout;
      RelativeLayout mCouponLayout = ViewBindings.findChildViewById(rootView, id);
      if (mCouponLayout == null) {
        break missingId;
      }

      id = R.id.tv_award_name;
      TextView tvAwardName = ViewBindings.findChildViewById(rootView, id);
      if (tvAwardName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so a tree with another root type fails
      // here with ClassCastException.
      return new ViewDynCodeAdsAndCouponBinding((LinearLayout) rootView, btnGetAward, ivAwardImg,
          ivMemberAd, mCouponLayout, tvAwardName);
    }
    // The id left by the break is turned into its resource name for the message. That way the
    // failure points at the layout entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
