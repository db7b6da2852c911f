/*
 * Holds typed references to the five views of the dialog_coupon_notice layout under a
 * RelativeLayout root. inflate builds the layout and passes its root to bind. bind finds each
 * child by id in a fixed order and returns a binding only when none is missing. Otherwise it
 * throws with the resource name of the first missing id.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class DialogCouponNoticeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dialogBody;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogSure;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Only bind calls this, after every lookup has produced a non-null view.
   */
  private DialogCouponNoticeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dialogBody, @NonNull TextView dialogCancel,
      @NonNull TextView dialogContent, @NonNull TextView dialogSure, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogBody = dialogBody;
    this.dialogCancel = dialogCancel;
    this.dialogContent = dialogContent;
    this.dialogSure = dialogSure;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCouponNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false so the inflater returns the RelativeLayout root for bind rather
   * than the parent. When attachToParent is true, addView dereferences parent, so it must be
   * non-null.
   */
  @NonNull
  public static DialogCouponNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_coupon_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCouponNoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Example: a tree holding dialog_body, dialog_cancel and dialog_content but neither
    // dialog_sure nor dialog_title stops at dialog_sure, so id equals R.id.dialog_sure when the
    // block is left.
    missingId: {
      id = R.id.dialog_body;
      LinearLayout dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_sure;
      TextView dialogSure = ViewBindings.findChildViewById(rootView, id);
      if (dialogSure == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new DialogCouponNoticeBinding((RelativeLayout) rootView, dialogBody, dialogCancel,
          dialogContent, dialogSure, dialogTitle);
    }
    // No binding object is built on this path; the exception carries only the name of the first
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
