/*
 * Binds the home_cms_view_one_image layout: a ConstraintLayout root used as container, a
 * FrameLayout middle container and an ImageView. inflate routes into bind, which casts the root
 * and then searches for the two children in order. It either returns a fully populated binding or
 * throws a NullPointerException naming the first missing ID.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class HomeCmsViewOneImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout containerMiddle;

  @NonNull
  public final ImageView ivImage;

  private HomeCmsViewOneImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout containerMiddle,
      @NonNull ImageView ivImage) {
    this.rootView = rootView;
    this.container = container;
    this.containerMiddle = containerMiddle;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCmsViewOneImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCmsViewOneImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the result instead of the parent. When attachToParent is
    // true, the root is added by hand and the parent must be non-null.
    View root = inflater.inflate(R.layout.home_cms_view_one_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCmsViewOneImageBinding bind(@NonNull View rootView) {
    int id;
    // id records the current lookup, so a break reports exactly that view. If container_Middle is
    // missing, iv_image is never searched.
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException before any lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.container_Middle;
      // Here the container_Middle ID must belong to a FrameLayout. A view of another class with
      // this ID throws ClassCastException rather than reaching the null check.
      FrameLayout containerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (containerMiddle == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      return new HomeCmsViewOneImageBinding((ConstraintLayout) rootView, container, containerMiddle,
          ivImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
