/*
 * Gives typed access to the layout_progress_loading view: the root LinearLayout, exposed again as
 * progressView, and the message TextView inside it. There is only one required child, so bind
 * checks it directly instead of using a labelled block. It throws a NullPointerException naming
 * that resource when the child is missing.
 */
package com.solrito.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrito.commons.R;

public final class LayoutProgressLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout progressView;

  @NonNull
  public final TextView tvProgressbarMsg;

  private LayoutProgressLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout progressView, @NonNull TextView tvProgressbarMsg) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.tvProgressbarMsg = tvProgressbarMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is done by addView, so the inflated
    // LinearLayout itself is returned and bound.
    View root = inflater.inflate(R.layout.layout_progress_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressLoadingBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a root of another type fails with a ClassCastException
    // even when the message view exists.
    LinearLayout progressView = (LinearLayout) rootView;

    int id = R.id.tv_progressbar_msg;
    TextView tvProgressbarMsg = ViewBindings.findChildViewById(rootView, id);
    if (tvProgressbarMsg == null) {
      // The message ends with the full name, for example id/tv_progressbar_msg, so the missing
      // view can be found in the layout.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutProgressLoadingBinding((LinearLayout) rootView, progressView,
        tvProgressbarMsg);
  }
}
