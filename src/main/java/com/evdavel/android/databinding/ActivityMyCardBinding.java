/*
 * Binds the activity_my_card layout: inflate creates the view tree, and bind resolves its two
 * required children, flLayout and utb, returning an object whose final fields point at them, or
 * throwing when one is missing.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.evdavel.android.view.titlebar.UnityTilterBar;

public final class ActivityMyCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flLayout;

  @NonNull
  public final UnityTilterBar utb;

  private ActivityMyCardBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flLayout,
      @NonNull UnityTilterBar utb) {
    this.rootView = rootView;
    this.flLayout = flLayout;
    this.utb = utb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's root, not the parent;
    // the parent only supplies layout params, and a non-null parent is needed when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_my_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // fl_layout is checked before utb, so if both are absent the exception names fl_layout.
    missingId: {
      id = R.id.fl_layout;
      FrameLayout flLayout = ViewBindings.findChildViewById(rootView, id);
      if (flLayout == null) {
        break missingId;
      }

      id = R.id.utb;
      UnityTilterBar utb = ViewBindings.findChildViewById(rootView, id);
      if (utb == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if the layout's root
      // element is another type.
      return new ActivityMyCardBinding((LinearLayout) rootView, flLayout, utb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
