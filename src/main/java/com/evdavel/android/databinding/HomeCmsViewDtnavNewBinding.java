/*
 * Binds the home_cms_view_dtnav_new layout, whose children match the other dtnav binding: a
 * ConstraintLayout root plus containerMiddle, indicator and rvDtnav. Inflation goes through
 * inflate and then bind. bind checks each required ID in a fixed order and stops at the first one
 * missing. Because container is the root cast to its type, it and the private rootView field
 * always refer to the same view.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.evdavel.android.main.m.home.cms.elevator.RecyclerIndicator;

public final class HomeCmsViewDtnavNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout containerMiddle;

  @NonNull
  public final RecyclerIndicator indicator;

  @NonNull
  public final RecyclerView rvDtnav;

  private HomeCmsViewDtnavNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout containerMiddle,
      @NonNull RecyclerIndicator indicator, @NonNull RecyclerView rvDtnav) {
    this.rootView = rootView;
    this.container = container;
    this.containerMiddle = containerMiddle;
    this.indicator = indicator;
    this.rvDtnav = rvDtnav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCmsViewDtnavNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCmsViewDtnavNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the return value as the layout root rather than the parent. The
    // root is then added by hand, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.home_cms_view_dtnav_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCmsViewDtnavNewBinding bind(@NonNull View rootView) {
    int id;
    // On a missing view the block is left with id set to that view's ID. The resource name of that
    // ID is then built into the exception message.
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.container_Middle;
      // findChildViewById casts its result to the declared type. A view with this ID but of a
      // different class throws ClassCastException instead of reaching the null check.
      ConstraintLayout containerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (containerMiddle == null) {
        break missingId;
      }

      id = R.id.indicator;
      RecyclerIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.rvDtnav;
      RecyclerView rvDtnav = ViewBindings.findChildViewById(rootView, id);
      if (rvDtnav == null) {
        break missingId;
      }

      return new HomeCmsViewDtnavNewBinding((ConstraintLayout) rootView, container, containerMiddle,
          indicator, rvDtnav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
