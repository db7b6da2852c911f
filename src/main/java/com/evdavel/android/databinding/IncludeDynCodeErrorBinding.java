/*
 * Wraps the include_dyn_code_error layout, whose root is a RelativeLayout, and exposes its one
 * required child, codeRefreshLayout. The inflate overloads build the tree and pass its root to
 * bind, which looks up the child and throws if it is absent.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class IncludeDynCodeErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout codeRefreshLayout;

  /**
   * Private, so instances come only from bind after the lookup has succeeded.
   */
  private IncludeDynCodeErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout codeRefreshLayout) {
    this.rootView = rootView;
    this.codeRefreshLayout = codeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDynCodeErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeDynCodeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that the layout root comes back, then added to parent
    // afterwards; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.include_dyn_code_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDynCodeErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.codeRefreshLayout;
      LinearLayout codeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeRefreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new IncludeDynCodeErrorBinding((RelativeLayout) rootView, codeRefreshLayout);
    }
    // Reached only when the lookup missed, so id still holds R.id.codeRefreshLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
