/*
 * Exposes the publicity layout, a FrameLayout root with three text views and a WebView, as typed
 * final fields. Inflation and binding flow one way: inflate builds the views, then bind checks
 * each required ID below the root. bind either returns the finished holder or throws for the first
 * absent view.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class DialogPublicityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogSure;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final WebView dialogWv;

  /**
   * Callers cannot build this directly; bind supplies only non-null views.
   */
  private DialogPublicityBinding(@NonNull FrameLayout rootView, @NonNull TextView dialogCancel,
      @NonNull TextView dialogSure, @NonNull TextView dialogTitle, @NonNull WebView dialogWv) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogSure = dialogSure;
    this.dialogTitle = dialogTitle;
    this.dialogWv = dialogWv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPublicityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPublicityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the layout root as the returned view. Attaching is handled by the
    // following lines.
    View root = inflater.inflate(R.layout.dialog_publicity, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPublicityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookup order is cancel, sure, title, web view. With several views missing, only the first
      // in this order is reported.
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, R.id.dialog_cancel);
      if (dialogCancel == null) {
        id = R.id.dialog_cancel;
        break missingId;
      }

      TextView dialogSure = ViewBindings.findChildViewById(rootView, R.id.dialog_sure);
      if (dialogSure == null) {
        id = R.id.dialog_sure;
        break missingId;
      }

      TextView dialogTitle = ViewBindings.findChildViewById(rootView, R.id.dialog_title);
      if (dialogTitle == null) {
        id = R.id.dialog_title;
        break missingId;
      }

      WebView dialogWv = ViewBindings.findChildViewById(rootView, R.id.dialog_wv);
      if (dialogWv == null) {
        id = R.id.dialog_wv;
        break missingId;
      }

      // If rootView is not a FrameLayout, this cast throws ClassCastException.
      return new DialogPublicityBinding((FrameLayout) rootView, dialogCancel, dialogSure,
          dialogTitle, dialogWv);
    }
    // Only reached after a break, with id set to the failed lookup's ID for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
