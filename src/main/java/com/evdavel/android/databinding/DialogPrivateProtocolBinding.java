/*
 * Binds the private-protocol layout's FrameLayout root, three text views and a WebView into one
 * holder. inflate creates the tree and passes it to bind, which looks the views up in a fixed
 * order. A missing view ends binding with an exception naming it. A successful bind returns a
 * holder whose fields are all non-null.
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

public final class DialogPrivateProtocolBinding implements ViewBinding {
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
   * Private so that bind, which has checked every view for null, is the only way to get an
   * instance.
   */
  private DialogPrivateProtocolBinding(@NonNull FrameLayout rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogSure, @NonNull TextView dialogTitle,
      @NonNull WebView dialogWv) {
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
  public static DialogPrivateProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivateProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; the parent serves only for layout
    // params.
    View root = inflater.inflate(R.layout.dialog_private_protocol, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivateProtocolBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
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

      // The variable's type makes the generic lookup cast its result to WebView, so a view of
      // another class with this ID throws ClassCastException rather than yielding null.
      WebView dialogWv = ViewBindings.findChildViewById(rootView, R.id.dialog_wv);
      if (dialogWv == null) {
        id = R.id.dialog_wv;
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException at this cast.
      return new DialogPrivateProtocolBinding((FrameLayout) rootView, dialogCancel, dialogSure,
          dialogTitle, dialogWv);
    }
    // Entered only via a break, so id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
