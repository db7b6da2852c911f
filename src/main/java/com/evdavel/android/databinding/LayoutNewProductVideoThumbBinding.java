/*
 * Inflates the layout_new_product_video_thumb layout and exposes its FrameLayout root, an
 * ImageView and a TextView as typed fields. Both inflate overloads end in bind. bind finds each
 * child by id and either returns a binding holding all of them or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class LayoutNewProductVideoThumbBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView newProductVideoThumbImg;

  @NonNull
  public final TextView newProductVideoTime;

  private LayoutNewProductVideoThumbBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView newProductVideoThumbImg, @NonNull TextView newProductVideoTime) {
    this.rootView = rootView;
    this.newProductVideoThumbImg = newProductVideoThumbImg;
    this.newProductVideoTime = newProductVideoTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewProductVideoThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewProductVideoThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; with attachToParent true, a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.layout_new_product_video_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewProductVideoThumbBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run image then time and break out with id left on the failing one, so if both are
    // missing the message names new_product_video_thumb_img.
    missingId: {
      id = R.id.new_product_video_thumb_img;
      ImageView newProductVideoThumbImg = ViewBindings.findChildViewById(rootView, id);
      if (newProductVideoThumbImg == null) {
        break missingId;
      }

      id = R.id.new_product_video_time;
      TextView newProductVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (newProductVideoTime == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, otherwise it throws ClassCastException.
      return new LayoutNewProductVideoThumbBinding((FrameLayout) rootView, newProductVideoThumbImg,
          newProductVideoTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
