/*
 * Binds the dialog_message_read layout: a LinearLayout root with two TextViews, tvDoCancel and
 * tvStart, and a CenterTextView, tvName. inflate loads the layout and passes the root to bind.
 * bind resolves tv_do_cancel, tv_name and tv_start in that order and throws a NullPointerException
 * naming the first absent one; otherwise every field is non-null.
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
import com.solrito.commons.utils.CenterTextView;

public final class DialogMessageReadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDoCancel;

  @NonNull
  public final CenterTextView tvName;

  @NonNull
  public final TextView tvStart;

  private DialogMessageReadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDoCancel, @NonNull CenterTextView tvName, @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.tvDoCancel = tvDoCancel;
    this.tvName = tvName;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; addView below attaches the root when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_message_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageReadBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.tv_do_cancel;
      TextView tvDoCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvDoCancel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      // The generic lookup takes its type from this assignment, so a view with this id but of
      // another class fails with ClassCastException, not with the missing-id error.
      CenterTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      return new DialogMessageReadBinding((LinearLayout) rootView, tvDoCancel, tvName, tvStart);
    }
    // Reached only through a break, with id set to the failed lookup; e.g. a missing tv_start
    // gives a message ending in id/tv_start.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
