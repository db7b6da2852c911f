/*
 * Binds the home_cms_view_goods_recyclerview layout: a ConstraintLayout root that also serves as
 * container, a middle ConstraintLayout, and a RecyclerViewIn list. Both inflate methods finish in
 * bind. bind casts the root first, then searches for the two required children in order. It
 * returns the binding only if both are found, and otherwise throws a NullPointerException that
 * names the first missing ID.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.evdavel.android.view.recycler.RecyclerViewIn;

public final class HomeCmsViewGoodsRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout containerMiddle;

  @NonNull
  public final RecyclerViewIn recyclerView;

  private HomeCmsViewGoodsRecyclerviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout containerMiddle,
      @NonNull RecyclerViewIn recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.containerMiddle = containerMiddle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCmsViewGoodsRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCmsViewGoodsRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with true would return the parent, so the root is added by hand instead.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.home_cms_view_goods_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCmsViewGoodsRecyclerviewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that breaking out reports the right name. If
    // container_Middle is missing, recyclerView is never searched.
    missingId: {
      // The root is the container without any lookup, and a non-ConstraintLayout root fails here
      // with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.container_Middle;
      ConstraintLayout containerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (containerMiddle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The result is cast to RecyclerViewIn. A view with this ID but of another class throws
      // ClassCastException instead of being reported as missing.
      RecyclerViewIn recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new HomeCmsViewGoodsRecyclerviewBinding((ConstraintLayout) rootView, container,
          containerMiddle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
