/*
 * Binds the home_cms_view_goods_parent layout, whose root is a GoodsView and whose only exposed
 * view is that root. inflate hands the root to bind. bind rejects null, casts the root, and stores
 * the same object as both rootView and goodsCms.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evdavel.android.R;
import com.evdavel.android.main.m.home.cms.goods.GoodsView;

public final class HomeCmsViewGoodsParentBinding implements ViewBinding {
  @NonNull
  private final GoodsView rootView;

  @NonNull
  public final GoodsView goodsCms;

  private HomeCmsViewGoodsParentBinding(@NonNull GoodsView rootView,
      @NonNull GoodsView goodsCms) {
    this.rootView = rootView;
    this.goodsCms = goodsCms;
  }

  @Override
  @NonNull
  public GoodsView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCmsViewGoodsParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCmsViewGoodsParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the GoodsView root rather than the parent. When attaching, the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.home_cms_view_goods_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCmsViewGoodsParentBinding bind(@NonNull View rootView) {
    // Checked explicitly because casting null would succeed and leave a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a GoodsView.
    GoodsView goodsCms = (GoodsView) rootView;

    return new HomeCmsViewGoodsParentBinding((GoodsView) rootView, goodsCms);
  }
}
