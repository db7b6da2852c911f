/*
 * Inflates the layout_new_product_video_bottom_view layout and exposes its RelativeLayout root
 * plus three child views as typed fields. The inflate overloads route through bind, which looks up
 * the children by id in a fixed order and throws a NullPointerException naming the first missing
 * id. newProductBottomArea is not looked up: it is the root view itself, so getRoot and that field
 * return the same object.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class LayoutNewProductVideoBottomViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout newProductBottomArea;

  @NonNull
  public final FrameLayout newProductThumbUp;

  @NonNull
  public final TextView newProductThumbUpTv;

  @NonNull
  public final RelativeLayout newProductView;

  private LayoutNewProductVideoBottomViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout newProductBottomArea, @NonNull FrameLayout newProductThumbUp,
      @NonNull TextView newProductThumbUpTv, @NonNull RelativeLayout newProductView) {
    this.rootView = rootView;
    this.newProductBottomArea = newProductBottomArea;
    this.newProductThumbUp = newProductThumbUp;
    this.newProductThumbUpTv = newProductThumbUpTv;
    this.newProductView = newProductView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewProductVideoBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewProductVideoBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is left to addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_new_product_video_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewProductVideoBottomViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each null result breaks out with id naming that view; for example, a missing
    // new_product_view after the other two are found reports new_product_view.
    missingId: {
      // The root is reused for this field rather than searched for, so it can never be reported
      // missing; the cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout newProductBottomArea = (RelativeLayout) rootView;

      id = R.id.new_product_thumb_up;
      FrameLayout newProductThumbUp = ViewBindings.findChildViewById(rootView, id);
      if (newProductThumbUp == null) {
        break missingId;
      }

      id = R.id.new_product_thumb_up_tv;
      TextView newProductThumbUpTv = ViewBindings.findChildViewById(rootView, id);
      if (newProductThumbUpTv == null) {
        break missingId;
      }

      id = R.id.new_product_view;
      RelativeLayout newProductView = ViewBindings.findChildViewById(rootView, id);
      if (newProductView == null) {
        break missingId;
      }

      return new LayoutNewProductVideoBottomViewBinding((RelativeLayout) rootView,
          newProductBottomArea, newProductThumbUp, newProductThumbUpTv, newProductView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
