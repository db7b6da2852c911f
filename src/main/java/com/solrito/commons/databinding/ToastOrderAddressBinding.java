/*
 * Binds the toast_order_address layout, where a single TextView is both the root and tvToast. The
 * inflate overloads pass the inflated view to bind. bind checks only that the view is non-null and
 * can be cast to TextView, and does no child lookup.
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

public final class ToastOrderAddressBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvToast;

  private ToastOrderAddressBinding(@NonNull TextView rootView, @NonNull TextView tvToast) {
    this.rootView = rootView;
    this.tvToast = tvToast;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastOrderAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastOrderAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attachment is left to addView, so the
    // TextView and not the parent is returned.
    View root = inflater.inflate(R.layout.toast_order_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastOrderAddressBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this explicit check is what stops a binding from
    // holding null views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvToast is the root itself, and a root of any other view type fails here with a
    // ClassCastException.
    TextView tvToast = (TextView) rootView;

    return new ToastOrderAddressBinding((TextView) rootView, tvToast);
  }
}
