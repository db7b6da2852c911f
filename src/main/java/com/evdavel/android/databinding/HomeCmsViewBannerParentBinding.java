/*
 * Wraps the home_cms_view_banner_parent layout, whose root is a BannerView, exposing that root
 * both through getRoot and as bannerCms. inflate creates the view unattached, attaches it to
 * parent only on request, and passes it to bind. bind rejects null and casts without any child
 * lookup.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evdavel.android.R;
import com.evdavel.android.main.m.home.cms.banner.BannerView;

public final class HomeCmsViewBannerParentBinding implements ViewBinding {
  @NonNull
  private final BannerView rootView;

  @NonNull
  public final BannerView bannerCms;

  private HomeCmsViewBannerParentBinding(@NonNull BannerView rootView,
      @NonNull BannerView bannerCms) {
    this.rootView = rootView;
    this.bannerCms = bannerCms;
  }

  @Override
  @NonNull
  public BannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCmsViewBannerParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCmsViewBannerParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false here keeps the return value the BannerView root rather than parent.
    View root = inflater.inflate(R.layout.home_cms_view_banner_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCmsViewBannerParentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // bannerCms is the root object itself; the cast throws ClassCastException if the layout's root
    // is not a BannerView.
    BannerView bannerCms = (BannerView) rootView;

    return new HomeCmsViewBannerParentBinding((BannerView) rootView, bannerCms);
  }
}
