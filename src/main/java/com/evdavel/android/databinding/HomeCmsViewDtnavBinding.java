/*
 * Wraps the home_cms_view_dtnav layout with typed references to its ConstraintLayout root and
 * three required descendants. Both inflate overloads end in bind, which is also the entry point
 * for a root that was inflated elsewhere. The rootView field and container hold the same object.
 * bind either returns a binding with every reference non-null or throws a NullPointerException
 * naming the first ID it could not find.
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

public final class HomeCmsViewDtnavBinding implements ViewBinding {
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

  private HomeCmsViewDtnavBinding(@NonNull ConstraintLayout rootView,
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
  public static HomeCmsViewDtnavBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCmsViewDtnavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflate with true returns the parent rather than
    // the layout root, and bind needs the root. Supplying the parent still gives the root matching
    // layout params. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.home_cms_view_dtnav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCmsViewDtnavBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID just searched, so the code after this block reports the exact view
    // that broke out. For example, if indicator is absent, rvDtnav is never searched and the
    // message names indicator.
    missingId: {
      // No lookup: the root itself is the container. A root of another type throws
      // ClassCastException here, before any child is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.container_Middle;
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

      return new HomeCmsViewDtnavBinding((ConstraintLayout) rootView, container, containerMiddle,
          indicator, rvDtnav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
