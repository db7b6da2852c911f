/*
 * Inflates the layout_change_view layout and exposes its LinearLayout root and two child views as
 * typed fields. Both inflate overloads end in bind. bind finds each child by id and throws a
 * NullPointerException naming the first id it cannot find, so every binding it returns holds all
 * three views.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class LayoutChangeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout payCodeChangeLl;

  @NonNull
  public final TextView payCodeChangeTv;

  private LayoutChangeViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout payCodeChangeLl, @NonNull TextView payCodeChangeTv) {
    this.rootView = rootView;
    this.payCodeChangeLl = payCodeChangeLl;
    this.payCodeChangeTv = payCodeChangeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChangeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChangeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout
    // parameters without attaching it. Attaching happens just below, so attachToParent true with a
    // null parent fails in addView.
    View root = inflater.inflate(R.layout.layout_change_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChangeViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id still set to that view's id. Lookups run in order, so if
    // both views are missing only pay_code_change_ll is named.
    missingId: {
      id = R.id.pay_code_change_ll;
      LinearLayout payCodeChangeLl = ViewBindings.findChildViewById(rootView, id);
      if (payCodeChangeLl == null) {
        break missingId;
      }

      id = R.id.pay_code_change_tv;
      TextView payCodeChangeTv = ViewBindings.findChildViewById(rootView, id);
      if (payCodeChangeTv == null) {
        break missingId;
      }

      return new LayoutChangeViewBinding((LinearLayout) rootView, payCodeChangeLl, payCodeChangeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
