/*
 * Gives typed access to twenty views of the activity_main layout under a LinearLayout root.
 * inflate builds the view tree and hands its root to bind. bind looks up every required child by
 * id in a fixed order, then either throws on the first missing one or passes all twenty to the
 * private constructor. Each field is final and assigned once, so an instance always reflects the
 * tree it was bound to, and a re-inflated layout needs a new binding.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.evdavel.android.view.NoScrollViewPager;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The inflated layout's top-level view. It is not public, so callers reach it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Seven of the fields are RadioButtons: enjoy, memcenter, message, tab1, tabPlaceholder, tvBrand
   * and vipOnly. Each is whatever view carries that id below one of the root's children.
   */
  @NonNull
  public final RadioButton enjoy;

  @NonNull
  public final ImageView ivBottomBg;

  @NonNull
  public final ImageView ivBrandIcon;

  @NonNull
  public final ImageView ivIcCode;

  @NonNull
  public final LinearLayout llBrand;

  @NonNull
  public final LinearLayout llDynCode;

  @NonNull
  public final LinearLayout llMine;

  @NonNull
  public final LinearLayout mainBottom;

  @NonNull
  public final RadioButton memcenter;

  @NonNull
  public final RadioButton message;

  @NonNull
  public final RelativeLayout rlCoupon;

  @NonNull
  public final RelativeLayout rlMall;

  @NonNull
  public final RadioButton tab1;

  @NonNull
  public final RadioButton tabPlaceholder;

  @NonNull
  public final RadioButton tvBrand;

  @NonNull
  public final TextView txtHxTip;

  @NonNull
  public final TextView txtMsg;

  /**
   * The lookup's generic return type makes this a NoScrollViewPager. A different view class under
   * this id fails with ClassCastException in bind.
   */
  @NonNull
  public final NoScrollViewPager vPager;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View vTabTopLine;

  @NonNull
  public final RadioButton vipOnly;

  /**
   * Arguments arrive in the same order as the fields and the lookups in bind. Many share a type,
   * so swapping two of the same type would still compile while mixing up the fields.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull RadioButton enjoy,
      @NonNull ImageView ivBottomBg, @NonNull ImageView ivBrandIcon, @NonNull ImageView ivIcCode,
      @NonNull LinearLayout llBrand, @NonNull LinearLayout llDynCode, @NonNull LinearLayout llMine,
      @NonNull LinearLayout mainBottom, @NonNull RadioButton memcenter,
      @NonNull RadioButton message, @NonNull RelativeLayout rlCoupon,
      @NonNull RelativeLayout rlMall, @NonNull RadioButton tab1,
      @NonNull RadioButton tabPlaceholder, @NonNull RadioButton tvBrand,
      @NonNull TextView txtHxTip, @NonNull TextView txtMsg, @NonNull NoScrollViewPager vPager,
      @NonNull View vTabTopLine, @NonNull RadioButton vipOnly) {
    this.rootView = rootView;
    this.enjoy = enjoy;
    this.ivBottomBg = ivBottomBg;
    this.ivBrandIcon = ivBrandIcon;
    this.ivIcCode = ivIcCode;
    this.llBrand = llBrand;
    this.llDynCode = llDynCode;
    this.llMine = llMine;
    this.mainBottom = mainBottom;
    this.memcenter = memcenter;
    this.message = message;
    this.rlCoupon = rlCoupon;
    this.rlMall = rlMall;
    this.tab1 = tab1;
    this.tabPlaceholder = tabPlaceholder;
    this.tvBrand = tvBrand;
    this.txtHxTip = txtHxTip;
    this.txtMsg = txtMsg;
    this.vPager = vPager;
    this.vTabTopLine = vTabTopLine;
    this.vipOnly = vipOnly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and parent, if any, only supplies layout params. The view
    // is added to parent afterwards only when attachToParent is true, and then parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this labeled block with id still naming that view and skips
    // the rest. The exception therefore reports one missing id even when several are absent.
    missingId: {
      // The order of lookups decides which id is reported. For example, if both ll_mine and
      // txt_msg are missing, the break happens at ll_mine and txt_msg is never checked.
      id = R.id.enjoy;
      RadioButton enjoy = ViewBindings.findChildViewById(rootView, id);
      if (enjoy == null) {
        break missingId;
      }

      id = R.id.iv_bottom_bg;
      ImageView ivBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomBg == null) {
        break missingId;
      }

      id = R.id.iv_brand_icon;
      ImageView ivBrandIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandIcon == null) {
        break missingId;
      }

      id = R.id.iv_ic_code;
      ImageView ivIcCode = ViewBindings.findChildViewById(rootView, id);
      if (ivIcCode == null) {
        break missingId;
      }

      id = R.id.ll_brand;
      LinearLayout llBrand = ViewBindings.findChildViewById(rootView, id);
      if (llBrand == null) {
        break missingId;
      }

      id = R.id.ll_dyn_code;
      LinearLayout llDynCode = ViewBindings.findChildViewById(rootView, id);
      if (llDynCode == null) {
        break missingId;
      }

      id = R.id.ll_mine;
      LinearLayout llMine = ViewBindings.findChildViewById(rootView, id);
      if (llMine == null) {
        break missingId;
      }

      id = R.id.main_bottom;
      LinearLayout mainBottom = ViewBindings.findChildViewById(rootView, id);
      if (mainBottom == null) {
        break missingId;
      }

      id = R.id.memcenter;
      RadioButton memcenter = ViewBindings.findChildViewById(rootView, id);
      if (memcenter == null) {
        break missingId;
      }

      id = R.id.message;
      RadioButton message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.rl_coupon;
      RelativeLayout rlCoupon = ViewBindings.findChildViewById(rootView, id);
      if (rlCoupon == null) {
        break missingId;
      }

      id = R.id.rl_mall;
      RelativeLayout rlMall = ViewBindings.findChildViewById(rootView, id);
      if (rlMall == null) {
        break missingId;
      }

      id = R.id.tab1;
      RadioButton tab1 = ViewBindings.findChildViewById(rootView, id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab_placeholder;
      RadioButton tabPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tabPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_brand;
      RadioButton tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.txt_hx_tip;
      TextView txtHxTip = ViewBindings.findChildViewById(rootView, id);
      if (txtHxTip == null) {
        break missingId;
      }

      id = R.id.txt_msg;
      TextView txtMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtMsg == null) {
        break missingId;
      }

      id = R.id.vPager;
      NoScrollViewPager vPager = ViewBindings.findChildViewById(rootView, id);
      if (vPager == null) {
        break missingId;
      }

      id = R.id.v_tab_top_line;
      View vTabTopLine = ViewBindings.findChildViewById(rootView, id);
      if (vTabTopLine == null) {
        break missingId;
      }

      id = R.id.vip_only;
      RadioButton vipOnly = ViewBindings.findChildViewById(rootView, id);
      if (vipOnly == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The cast to LinearLayout fails with
      // ClassCastException if rootView is another type.
      return new ActivityMainBinding((LinearLayout) rootView, enjoy, ivBottomBg, ivBrandIcon,
          ivIcCode, llBrand, llDynCode, llMine, mainBottom, memcenter, message, rlCoupon, rlMall,
          tab1, tabPlaceholder, tvBrand, txtHxTip, txtMsg, vPager, vTabTopLine, vipOnly);
    }
    // getResourceName maps the int id back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
