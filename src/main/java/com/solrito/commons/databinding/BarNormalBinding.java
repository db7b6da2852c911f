/*
 * Wraps the bar_normal layout so callers reach its views through final fields instead of calling
 * findViewById. The layout's RelativeLayout root holds eight child views. Both inflate overloads
 * inflate the layout and pass the root to bind. bind looks up each child id, throws a
 * NullPointerException naming the first absent id, and otherwise calls the private constructor.
 * Because bind is the only way in, every field of an instance is non-null, and getRoot returns the
 * same RelativeLayout that rlLayout points to.
 */
package com.solrito.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrito.commons.R;

public final class BarNormalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBack2;

  @NonNull
  public final LinearLayout labelLayout;

  /**
   * Same object as the root view, not a separate child; bind gets it by casting rootView.
   */
  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTabLeft;

  @NonNull
  public final TextView tvTabRight;

  @NonNull
  public final TextView tvTitle;

  private BarNormalBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageRight,
      @NonNull ImageView ivBack, @NonNull ImageView ivBack2, @NonNull LinearLayout labelLayout,
      @NonNull RelativeLayout rlLayout, @NonNull TextView tvRight, @NonNull TextView tvTabLeft,
      @NonNull TextView tvTabRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageRight = imageRight;
    this.ivBack = ivBack;
    this.ivBack2 = ivBack2;
    this.labelLayout = labelLayout;
    this.rlLayout = rlLayout;
    this.tvRight = tvRight;
    this.tvTabLeft = tvTabLeft;
    this.tvTabRight = tvTabRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from the
    // parent without attaching; attaching happens below only when asked. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.bar_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarNormalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Any break out of this labeled block skips the return and lands on the error path with id
    // still holding the id that failed, e.g. if tv_right is absent, id equals R.id.tv_right.
    missingId: {
      id = R.id.image_right;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_back2;
      ImageView ivBack2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBack2 == null) {
        break missingId;
      }

      id = R.id.labelLayout;
      LinearLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      // findChildViewById searches below the root only, so the view with the rlLayout id, being
      // the root itself, is taken by a cast; a root that is not a RelativeLayout throws
      // ClassCastException.
      RelativeLayout rlLayout = (RelativeLayout) rootView;

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_tab_left;
      TextView tvTabLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTabLeft == null) {
        break missingId;
      }

      id = R.id.tv_tab_right;
      TextView tvTabRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTabRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new BarNormalBinding((RelativeLayout) rootView, imageRight, ivBack, ivBack2,
          labelLayout, rlLayout, tvRight, tvTabLeft, tvTabRight, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
