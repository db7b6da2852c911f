/*
 * Binds the view_dyn_code_view layout to typed fields, so callers reach its views without their
 * own id lookups. Either inflate overload creates the view tree and hands it to bind, which finds
 * each required child in a fixed order and builds the binding through the private constructor.
 * bind can also be called directly on an already inflated view. Four fields are themselves
 * bindings for included sub-layouts, each built by its own bind method. A missing required view
 * makes bind throw rather than return a partial binding, and every field is final once set.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.evdavel.android.view.titlebar.UnityTilterBar;

public final class ViewDynCodeViewBinding implements ViewBinding {
  /**
   * The root of the inflated tree; getRoot returns it, and llTotalLayout holds the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewDynCodeAdsAndCouponBinding adAndCouponLayout;

  @NonNull
  public final ViewDynCodeLoginBinding icContentLogin;

  @NonNull
  public final ViewDynCodeNotCardBinding icContentNotCard;

  @NonNull
  public final ViewDynCodeNotLoginBinding icContentNotLogin;

  @NonNull
  public final ImageView ivBottomBg;

  @NonNull
  public final ImageView ivBottomClose;

  @NonNull
  public final LinearLayout llPayAli;

  @NonNull
  public final LinearLayout llPayMore;

  @NonNull
  public final LinearLayout llPayWechat;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is always the same
   * object as rootView.
   */
  @NonNull
  public final RelativeLayout llTotalLayout;

  @NonNull
  public final RelativeLayout rvClose;

  @NonNull
  public final UnityTilterBar utb;

  private ViewDynCodeViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewDynCodeAdsAndCouponBinding adAndCouponLayout,
      @NonNull ViewDynCodeLoginBinding icContentLogin,
      @NonNull ViewDynCodeNotCardBinding icContentNotCard,
      @NonNull ViewDynCodeNotLoginBinding icContentNotLogin, @NonNull ImageView ivBottomBg,
      @NonNull ImageView ivBottomClose, @NonNull LinearLayout llPayAli,
      @NonNull LinearLayout llPayMore, @NonNull LinearLayout llPayWechat,
      @NonNull RelativeLayout llTotalLayout, @NonNull RelativeLayout rvClose,
      @NonNull UnityTilterBar utb) {
    this.rootView = rootView;
    this.adAndCouponLayout = adAndCouponLayout;
    this.icContentLogin = icContentLogin;
    this.icContentNotCard = icContentNotCard;
    this.icContentNotLogin = icContentNotLogin;
    this.ivBottomBg = ivBottomBg;
    this.ivBottomClose = ivBottomClose;
    this.llPayAli = llPayAli;
    this.llPayMore = llPayMore;
    this.llPayWechat = llPayWechat;
    this.llTotalLayout = llTotalLayout;
    this.rvClose = rvClose;
    this.utb = utb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere; the caller must add getRoot to a parent itself.
   */
  @NonNull
  public static ViewDynCodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDynCodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is passed only so the root's layout
    // parameters are built for that container, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_dyn_code_view, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDynCodeViewBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so when a lookup fails and the block is left by break, id still
    // names the view that was not found; if several are missing, the first in this lookup order is
    // the one reported.
    int id;
    missingId: {
      id = R.id.adAndCouponLayout;
      View adAndCouponLayout = ViewBindings.findChildViewById(rootView, id);
      if (adAndCouponLayout == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup and can throw its own missing-view exception
      // for a child of the included layout.
      ViewDynCodeAdsAndCouponBinding binding_adAndCouponLayout = ViewDynCodeAdsAndCouponBinding.bind(adAndCouponLayout);

      id = R.id.ic_content_login;
      View icContentLogin = ViewBindings.findChildViewById(rootView, id);
      if (icContentLogin == null) {
        break missingId;
      }
      ViewDynCodeLoginBinding binding_icContentLogin = ViewDynCodeLoginBinding.bind(icContentLogin);

      id = R.id.ic_content_not_card;
      View icContentNotCard = ViewBindings.findChildViewById(rootView, id);
      if (icContentNotCard == null) {
        break missingId;
      }
      ViewDynCodeNotCardBinding binding_icContentNotCard = ViewDynCodeNotCardBinding.bind(icContentNotCard);

      id = R.id.ic_content_not_login;
      View icContentNotLogin = ViewBindings.findChildViewById(rootView, id);
      if (icContentNotLogin == null) {
        break missingId;
      }
      ViewDynCodeNotLoginBinding binding_icContentNotLogin = ViewDynCodeNotLoginBinding.bind(icContentNotLogin);

      id = R.id.iv_bottom_bg;
      ImageView ivBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomBg == null) {
        break missingId;
      }

      id = R.id.iv_bottom_close;
      ImageView ivBottomClose = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomClose == null) {
        break missingId;
      }

      id = R.id.ll_pay_ali;
      LinearLayout llPayAli = ViewBindings.findChildViewById(rootView, id);
      if (llPayAli == null) {
        break missingId;
      }

      id = R.id.ll_pay_more;
      LinearLayout llPayMore = ViewBindings.findChildViewById(rootView, id);
      if (llPayMore == null) {
        break missingId;
      }

      id = R.id.ll_pay_wechat;
      LinearLayout llPayWechat = ViewBindings.findChildViewById(rootView, id);
      if (llPayWechat == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root view is not a RelativeLayout; it leaves id
      // unchanged, since nothing is looked up here.
      RelativeLayout llTotalLayout = (RelativeLayout) rootView;

      id = R.id.rv_close;
      RelativeLayout rvClose = ViewBindings.findChildViewById(rootView, id);
      if (rvClose == null) {
        break missingId;
      }

      id = R.id.utb;
      UnityTilterBar utb = ViewBindings.findChildViewById(rootView, id);
      if (utb == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no field of the result is null.
      return new ViewDynCodeViewBinding((RelativeLayout) rootView, binding_adAndCouponLayout,
          binding_icContentLogin, binding_icContentNotCard, binding_icContentNotLogin, ivBottomBg,
          ivBottomClose, llPayAli, llPayMore, llPayWechat, llTotalLayout, rvClose, utb);
    }
    // This is reached only through a break. The message reads, for example, "Missing required view
    // with ID: com.evdavel.android:id/utb".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
