/*
 * Holds typed references to the seven views of the dialog_app_version_check layout under a
 * RelativeLayout root. Callers get it through inflate, which inflates the layout and calls bind on
 * the root, or through bind on an existing tree. bind looks up each child in a fixed order. It
 * either returns a complete binding or throws, naming the first id it could not find.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class DialogAppVersionCheckBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dialogBody;

  @NonNull
  public final TextView dialogCancel;

  /**
   * Typed as plain View, so bind accepts any view class under dialog_check_separate, unlike the
   * other fields, which require the named widget type.
   */
  @NonNull
  public final View dialogCheckSeparate;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogSure;

  @NonNull
  public final TextView dialogTitle;

  private DialogAppVersionCheckBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dialogBody, @NonNull TextView dialogCancel,
      @NonNull View dialogCheckSeparate, @NonNull TextView dialogContent,
      @NonNull ImageView dialogIcon, @NonNull TextView dialogSure, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogBody = dialogBody;
    this.dialogCancel = dialogCancel;
    this.dialogCheckSeparate = dialogCheckSeparate;
    this.dialogContent = dialogContent;
    this.dialogIcon = dialogIcon;
    this.dialogSure = dialogSure;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppVersionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the inflater returns the new RelativeLayout rather than
   * the parent. When attachToParent is true, the root is added by hand and parent must not be
   * null.
   */
  @NonNull
  public static DialogAppVersionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_app_version_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: a tree that has dialog_body, dialog_cancel and dialog_check_separate but lacks both
   * dialog_content and dialog_icon stops at dialog_content, and the message names that id.
   */
  @NonNull
  public static DialogAppVersionCheckBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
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

      id = R.id.dialog_check_separate;
      View dialogCheckSeparate = ViewBindings.findChildViewById(rootView, id);
      if (dialogCheckSeparate == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_icon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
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

      // The cast requires a RelativeLayout root, which is the type getRoot returns.
      return new DialogAppVersionCheckBinding((RelativeLayout) rootView, dialogBody, dialogCancel,
          dialogCheckSeparate, dialogContent, dialogIcon, dialogSure, dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
