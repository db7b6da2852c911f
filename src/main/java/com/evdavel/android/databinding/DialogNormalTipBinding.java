/*
 * Wraps the tip layout, a RelativeLayout root with four text views, in an object exposing them as
 * final fields. Both inflate overloads inflate the layout and finish in bind. bind can also be
 * called on a tree built elsewhere. It rejects a tree lacking any required view by throwing with
 * that view's resource name.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class DialogNormalTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogSure;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Only bind constructs instances, after confirming each view was found.
   */
  private DialogNormalTipBinding(@NonNull RelativeLayout rootView, @NonNull TextView dialogCancel,
      @NonNull TextView dialogContent, @NonNull TextView dialogSure, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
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
  public static DialogNormalTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNormalTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so root is always the layout's top view. The parent is used only
    // for layout params.
    View root = inflater.inflate(R.layout.dialog_normal_tip, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNormalTipBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, R.id.dialog_cancel);
      if (dialogCancel == null) {
        id = R.id.dialog_cancel;
        break missingId;
      }

      // Reached only when dialog_cancel was found. A null here sets id to dialog_content and skips
      // the remaining lookups.
      TextView dialogContent = ViewBindings.findChildViewById(rootView, R.id.dialog_content);
      if (dialogContent == null) {
        id = R.id.dialog_content;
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

      // An unchecked cast: if rootView is not a RelativeLayout, ClassCastException is thrown.
      return new DialogNormalTipBinding((RelativeLayout) rootView, dialogCancel, dialogContent,
          dialogSure, dialogTitle);
    }
    // id is guaranteed set here, since every path into this code assigns it before breaking.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
