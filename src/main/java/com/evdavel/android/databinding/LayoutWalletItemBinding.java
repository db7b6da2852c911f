/*
 * Inflates the layout_wallet_item layout and exposes its RelativeLayout root and six child views
 * as typed fields: three TextViews, an ImageView, a FrameLayout and a LinearLayout. The inflate
 * overloads route through bind, which resolves each id in a fixed order and throws a
 * NullPointerException naming the first id not found. The binding is built only after every lookup
 * succeeds, so callers can use each public field without a null check.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class LayoutWalletItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mAdCopyTv;

  @NonNull
  public final ImageView mCheckIv;

  @NonNull
  public final TextView mDesTv;

  @NonNull
  public final FrameLayout mEndLayout;

  @NonNull
  public final TextView mItemName;

  @NonNull
  public final LinearLayout mToStartLayout;

  private LayoutWalletItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView mAdCopyTv,
      @NonNull ImageView mCheckIv, @NonNull TextView mDesTv, @NonNull FrameLayout mEndLayout,
      @NonNull TextView mItemName, @NonNull LinearLayout mToStartLayout) {
    this.rootView = rootView;
    this.mAdCopyTv = mAdCopyTv;
    this.mCheckIv = mCheckIv;
    this.mDesTv = mDesTv;
    this.mEndLayout = mEndLayout;
    this.mItemName = mItemName;
    this.mToStartLayout = mToStartLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWalletItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWalletItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root that parent's layout
    // parameters; the separate addView call requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_wallet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWalletItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The id variable always holds the view being looked up, so a break carries the right id to
    // the error message. For example, if only mItemName is absent, the first four lookups pass and
    // the message names mItemName.
    missingId: {
      id = R.id.mAdCopyTv;
      TextView mAdCopyTv = ViewBindings.findChildViewById(rootView, id);
      if (mAdCopyTv == null) {
        break missingId;
      }

      id = R.id.mCheckIv;
      ImageView mCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (mCheckIv == null) {
        break missingId;
      }

      id = R.id.mDesTv;
      TextView mDesTv = ViewBindings.findChildViewById(rootView, id);
      if (mDesTv == null) {
        break missingId;
      }

      id = R.id.mEndLayout;
      FrameLayout mEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (mEndLayout == null) {
        break missingId;
      }

      id = R.id.mItemName;
      TextView mItemName = ViewBindings.findChildViewById(rootView, id);
      if (mItemName == null) {
        break missingId;
      }

      id = R.id.mToStartLayout;
      LinearLayout mToStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (mToStartLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new LayoutWalletItemBinding((RelativeLayout) rootView, mAdCopyTv, mCheckIv, mDesTv,
          mEndLayout, mItemName, mToStartLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
