/*
 * Binds the home_cms_view_dtnav_parent2 layout, whose root is itself a DTNavView with no further
 * required views. inflate feeds bind, which only checks and casts that root, so rootView and
 * dtnavCms are the same object.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evdavel.android.R;
import com.evdavel.android.main.m.home.cms.elevator.DTNavView;

public final class HomeCmsViewDtnavParent2Binding implements ViewBinding {
  @NonNull
  private final DTNavView rootView;

  @NonNull
  public final DTNavView dtnavCms;

  private HomeCmsViewDtnavParent2Binding(@NonNull DTNavView rootView,
      @NonNull DTNavView dtnavCms) {
    this.rootView = rootView;
    this.dtnavCms = dtnavCms;
  }

  @Override
  @NonNull
  public DTNavView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCmsViewDtnavParent2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCmsViewDtnavParent2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the DTNavView root as the return value. When attaching, the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.home_cms_view_dtnav_parent2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCmsViewDtnavParent2Binding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at runtime. Without this test, a null root would pass
    // the cast below and yield a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a DTNavView throws ClassCastException.
    DTNavView dtnavCms = (DTNavView) rootView;

    return new HomeCmsViewDtnavParent2Binding((DTNavView) rootView, dtnavCms);
  }
}
