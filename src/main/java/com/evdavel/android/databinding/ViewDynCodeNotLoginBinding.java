/*
 * Binds the view_dyn_code_not_login layout: a LinearLayout root wrapping one LinearLayout,
 * llLoginBtn. inflate creates the tree and delegates to bind. bind requires llLoginBtn to be
 * present and throws a NullPointerException with its resource name otherwise, so a returned
 * binding always has both views.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class ViewDynCodeNotLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLoginBtn;

  private ViewDynCodeNotLoginBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLoginBtn) {
    this.rootView = rootView;
    this.llLoginBtn = llLoginBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDynCodeNotLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDynCodeNotLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching is done separately and
    // fails on a null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.view_dyn_code_not_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDynCodeNotLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ll_login_btn;
      LinearLayout llLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (llLoginBtn == null) {
        break missingId;
      }

      // Reached only when llLoginBtn is found. The cast then requires the root to be a
      // LinearLayout.
      return new ViewDynCodeNotLoginBinding((LinearLayout) rootView, llLoginBtn);
    }
    // Only one id is tried, so this path always reports ll_login_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
