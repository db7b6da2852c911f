/*
 * Binds the home_cms_view_empty layout, whose root is a plain View and is the only view exposed.
 * inflate passes the root to bind, which rejects null and otherwise stores the root as both
 * rootView and emptyCms.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evdavel.android.R;

public final class HomeCmsViewEmptyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View emptyCms;

  private HomeCmsViewEmptyBinding(@NonNull View rootView, @NonNull View emptyCms) {
    this.rootView = rootView;
    this.emptyCms = emptyCms;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCmsViewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCmsViewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the root as the return value. When attaching, the parent must be non-null.
    View root = inflater.inflate(R.layout.home_cms_view_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCmsViewEmptyBinding bind(@NonNull View rootView) {
    // Runtime guard, since @NonNull alone would not stop a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any View type is accepted, so unlike the other single-view bindings this cast cannot fail.
    View emptyCms = (View) rootView;

    return new HomeCmsViewEmptyBinding(rootView, emptyCms);
  }
}
