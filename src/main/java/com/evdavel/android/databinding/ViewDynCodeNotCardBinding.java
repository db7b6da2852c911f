/*
 * Binds the view_dyn_code_not_card layout: a LinearLayout root containing one LinearLayout,
 * llGetcardBtn. inflate builds the tree and passes it to bind. bind finds that child by id and
 * either wraps both views in a binding or throws a NullPointerException naming ll_getcard_btn.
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

public final class ViewDynCodeNotCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llGetcardBtn;

  private ViewDynCodeNotCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llGetcardBtn) {
    this.rootView = rootView;
    this.llGetcardBtn = llGetcardBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDynCodeNotCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDynCodeNotCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent affects only the root's layout params here. The attach step after it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_dyn_code_not_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDynCodeNotCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ll_getcard_btn;
      LinearLayout llGetcardBtn = ViewBindings.findChildViewById(rootView, id);
      if (llGetcardBtn == null) {
        break missingId;
      }

      // The root is assumed to be a LinearLayout. Any other root type throws ClassCastException
      // here.
      return new ViewDynCodeNotCardBinding((LinearLayout) rootView, llGetcardBtn);
    }
    // With a single lookup, id is always R.id.ll_getcard_btn on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
