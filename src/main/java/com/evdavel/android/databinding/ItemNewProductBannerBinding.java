/*
 * Wraps item_new_product_banner, whose root is a RelativeLayout, with no other views bound. bind
 * does no ID lookups. It only rejects a null root and exposes that root under two names.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evdavel.android.R;

public final class ItemNewProductBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, so reading either field gives the root RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlLayout;

  private ItemNewProductBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlLayout) {
    this.rootView = rootView;
    this.rlLayout = rlLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewProductBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewProductBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the root is added to parent afterwards only on request, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.item_new_product_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewProductBannerBinding bind(@NonNull View rootView) {
    // With no lookups there is no missing-ID path, so null is the only input rejected with a
    // message; a root of another class fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout rlLayout = (RelativeLayout) rootView;

    return new ItemNewProductBannerBinding((RelativeLayout) rootView, rlLayout);
  }
}
