/*
 * Binds the toast layout, whose root is its only view, so getRoot and tvToast return the same
 * TextView. bind does no id lookup and fails only on a null root or one that is not a TextView.
 */
package com.solrito.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solrito.commons.R;

public final class ToastBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvToast;

  private ToastBinding(@NonNull TextView rootView, @NonNull TextView tvToast) {
    this.rootView = rootView;
    this.tvToast = tvToast;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching returns the TextView itself rather than the parent, which bind
    // needs for its cast.
    View root = inflater.inflate(R.layout.toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastBinding bind(@NonNull View rootView) {
    // This check is needed because casting null succeeds in Java, so without it a binding holding
    // null views would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvToast = (TextView) rootView;

    return new ToastBinding((TextView) rootView, tvToast);
  }
}
