/*
 * Wraps the layout recycle_item_cms_dt_image, whose root is itself an ImageView, so the one view
 * is both the root and ivDt. Callers either inflate the layout through inflate, which ends in
 * bind, or pass a view tree they already inflated to bind.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evdavel.android.R;

public final class RecycleItemCmsDtImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivDt;

  private RecycleItemCmsDtImageBinding(@NonNull ImageView rootView, @NonNull ImageView ivDt) {
    this.rootView = rootView;
    this.ivDt = ivDt;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleItemCmsDtImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleItemCmsDtImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching stays false lets the inflater take layout params from it.
    // Attaching is then done by hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.recycle_item_cms_dt_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleItemCmsDtImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed here. The root is cast directly, so a root of any other type
    // throws ClassCastException, and ivDt and rootView end up as the same object.
    ImageView ivDt = (ImageView) rootView;

    return new RecycleItemCmsDtImageBinding((ImageView) rootView, ivDt);
  }
}
