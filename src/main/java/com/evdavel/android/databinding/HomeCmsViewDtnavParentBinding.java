/*
 * Binds the home_cms_view_dtnav_parent layout: a LinearLayout root holding an AloneImageView, a
 * DTNavView and a DTNavView2. Inflation runs through inflate into bind, which searches below the
 * root for the three IDs in order. Unlike the ConstraintLayout bindings, this one exposes no
 * container field. The root is cast only when the binding is built, after every lookup has
 * succeeded.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.evdavel.android.main.m.home.cms.elevator.AloneImageView;
import com.evdavel.android.main.m.home.cms.elevator.DTNavView;
import com.evdavel.android.main.m.home.cms.elevator.DTNavView2;

public final class HomeCmsViewDtnavParentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AloneImageView alImages;

  @NonNull
  public final DTNavView dtnavCms;

  @NonNull
  public final DTNavView2 dtnavCms2;

  private HomeCmsViewDtnavParentBinding(@NonNull LinearLayout rootView,
      @NonNull AloneImageView alImages, @NonNull DTNavView dtnavCms,
      @NonNull DTNavView2 dtnavCms2) {
    this.rootView = rootView;
    this.alImages = alImages;
    this.dtnavCms = dtnavCms;
    this.dtnavCms2 = dtnavCms2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCmsViewDtnavParentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCmsViewDtnavParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the LinearLayout root itself. If attachToParent is true, the
    // parent is added to by hand and must not be null.
    View root = inflater.inflate(R.layout.home_cms_view_dtnav_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCmsViewDtnavParentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id naming that view. If al_images is missing, for
    // example, the other two are never searched and the message names al_images.
    missingId: {
      id = R.id.al_images;
      // A view with this ID but of another class fails with ClassCastException rather than being
      // reported as missing.
      AloneImageView alImages = ViewBindings.findChildViewById(rootView, id);
      if (alImages == null) {
        break missingId;
      }

      id = R.id.dtnav_cms;
      DTNavView dtnavCms = ViewBindings.findChildViewById(rootView, id);
      if (dtnavCms == null) {
        break missingId;
      }

      id = R.id.dtnav_cms2;
      DTNavView2 dtnavCms2 = ViewBindings.findChildViewById(rootView, id);
      if (dtnavCms2 == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, so a root of another type is detected only
      // after all three children are found.
      return new HomeCmsViewDtnavParentBinding((LinearLayout) rootView, alImages, dtnavCms,
          dtnavCms2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
