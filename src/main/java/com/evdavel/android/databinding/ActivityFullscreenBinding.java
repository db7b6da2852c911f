/*
 * Gives typed access to the views of the activity_fullscreen layout. inflate builds the tree and
 * passes its root to bind. bind resolves each required child by id in order, stops at the first
 * one missing, and otherwise builds the binding through the private constructor. The root itself
 * doubles as one of the exposed views.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class ActivityFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView guideBottom;

  @NonNull
  public final ImageView ivPicture;

  /**
   * Same object as rootView, because bind assigns it from the root rather than from a child
   * lookup.
   */
  @NonNull
  public final FrameLayout llWelcome;

  @NonNull
  public final RelativeLayout rlAdview;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final View viewBottom;

  private ActivityFullscreenBinding(@NonNull FrameLayout rootView, @NonNull ImageView guideBottom,
      @NonNull ImageView ivPicture, @NonNull FrameLayout llWelcome,
      @NonNull RelativeLayout rlAdview, @NonNull TextView tvJump, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.guideBottom = guideBottom;
    this.ivPicture = ivPicture;
    this.llWelcome = llWelcome;
    this.rlAdview = rlAdview;
    this.tvJump = tvJump;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent only supplying layout params. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullscreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.guide_bottom;
      ImageView guideBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideBottom == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      ImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      // Taken from the root by cast, not by lookup, because findChildViewById searches only the
      // root's children and would not find the root's own id. No null check is needed here.
      FrameLayout llWelcome = (FrameLayout) rootView;

      id = R.id.rl_adview;
      RelativeLayout rlAdview = ViewBindings.findChildViewById(rootView, id);
      if (rlAdview == null) {
        break missingId;
      }

      id = R.id.tv_jump;
      TextView tvJump = ViewBindings.findChildViewById(rootView, id);
      if (tvJump == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      return new ActivityFullscreenBinding((FrameLayout) rootView, guideBottom, ivPicture,
          llWelcome, rlAdview, tvJump, viewBottom);
    }
    // Reached only by a break, with id holding the first missing id in lookup order. For example,
    // it is R.id.rl_adview when both rl_adview and tv_jump are absent, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
