/*
 * Inflates the layout_pay_way_seletor layout and exposes its LinearLayout root and six child views
 * as typed fields: a TextView, three ImageViews, a RelativeLayout and a LinearLayout. The inflate
 * overloads delegate to bind, which checks the six ids one after another and stops at the first
 * one absent from the view tree. A binding is only built when all six are found, so none of its
 * public fields is ever null.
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

public final class LayoutPayWaySeletorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mBalanceTv;

  @NonNull
  public final ImageView mEndIv;

  @NonNull
  public final RelativeLayout mIntegralLayout;

  @NonNull
  public final ImageView mStartIv;

  @NonNull
  public final ImageView mStartIv2;

  @NonNull
  public final LinearLayout mWalletLayout;

  private LayoutPayWaySeletorBinding(@NonNull LinearLayout rootView, @NonNull TextView mBalanceTv,
      @NonNull ImageView mEndIv, @NonNull RelativeLayout mIntegralLayout,
      @NonNull ImageView mStartIv, @NonNull ImageView mStartIv2,
      @NonNull LinearLayout mWalletLayout) {
    this.rootView = rootView;
    this.mBalanceTv = mBalanceTv;
    this.mEndIv = mEndIv;
    this.mIntegralLayout = mIntegralLayout;
    this.mStartIv = mStartIv;
    this.mStartIv2 = mStartIv2;
    this.mWalletLayout = mWalletLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayWaySeletorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayWaySeletorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets that parent's layout parameters, but attaching is done
    // by addView below; attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.layout_pay_way_seletor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayWaySeletorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The labeled block is a shared failure exit: every null lookup breaks here with id holding
    // that view's id, and the code after the block turns it into a resource name for the
    // exception.
    missingId: {
      id = R.id.mBalanceTv;
      TextView mBalanceTv = ViewBindings.findChildViewById(rootView, id);
      if (mBalanceTv == null) {
        break missingId;
      }

      id = R.id.mEndIv;
      ImageView mEndIv = ViewBindings.findChildViewById(rootView, id);
      if (mEndIv == null) {
        break missingId;
      }

      id = R.id.mIntegralLayout;
      RelativeLayout mIntegralLayout = ViewBindings.findChildViewById(rootView, id);
      if (mIntegralLayout == null) {
        break missingId;
      }

      id = R.id.mStartIv;
      ImageView mStartIv = ViewBindings.findChildViewById(rootView, id);
      if (mStartIv == null) {
        break missingId;
      }

      // mStartIv and mStartIv2 are separate ids with separate checks, so a layout holding only
      // mStartIv still fails here.
      id = R.id.mStartIv2;
      ImageView mStartIv2 = ViewBindings.findChildViewById(rootView, id);
      if (mStartIv2 == null) {
        break missingId;
      }

      id = R.id.mWalletLayout;
      LinearLayout mWalletLayout = ViewBindings.findChildViewById(rootView, id);
      if (mWalletLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must be a LinearLayout for this
      // cast.
      return new LayoutPayWaySeletorBinding((LinearLayout) rootView, mBalanceTv, mEndIv,
          mIntegralLayout, mStartIv, mStartIv2, mWalletLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
