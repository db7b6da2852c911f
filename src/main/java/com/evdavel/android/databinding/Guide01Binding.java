/*
 * Wraps the guide01 layout's LinearLayout root in a holder with no child fields, so getRoot is the
 * only way to reach its views. inflate creates the tree and forwards it to bind, which only checks
 * for null and casts.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evdavel.android.R;

public final class Guide01Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private Guide01Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Guide01Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Guide01Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and attaching separately means bind always receives the LinearLayout
    // root, never the parent.
    View root = inflater.inflate(R.layout.guide01, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Guide01Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new Guide01Binding((LinearLayout) rootView);
  }
}
