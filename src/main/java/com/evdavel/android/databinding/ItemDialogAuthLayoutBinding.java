/*
 * Binds the item_dialog_auth_layout tree, a LinearLayout root with one image and two text views,
 * to typed fields. inflate creates the tree and delegates to bind. bind looks up auth_img,
 * auth_txt_content and auth_txt_title in that order. It builds the instance only if all three are
 * found.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class ItemDialogAuthLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView authImg;

  @NonNull
  public final TextView authTxtContent;

  @NonNull
  public final TextView authTxtTitle;

  /**
   * Private, so every instance has passed all of bind's lookups.
   */
  private ItemDialogAuthLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView authImg,
      @NonNull TextView authTxtContent, @NonNull TextView authTxtTitle) {
    this.rootView = rootView;
    this.authImg = authImg;
    this.authTxtContent = authTxtContent;
    this.authTxtTitle = authTxtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogAuthLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogAuthLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the root is added to parent afterwards when requested, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_dialog_auth_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogAuthLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first missing view ends the lookups: if auth_img is found but auth_txt_content is not,
      // the message names auth_txt_content and auth_txt_title is never checked.
      id = R.id.auth_img;
      ImageView authImg = ViewBindings.findChildViewById(rootView, id);
      if (authImg == null) {
        break missingId;
      }

      id = R.id.auth_txt_content;
      TextView authTxtContent = ViewBindings.findChildViewById(rootView, id);
      if (authTxtContent == null) {
        break missingId;
      }

      id = R.id.auth_txt_title;
      TextView authTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (authTxtTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemDialogAuthLayoutBinding((LinearLayout) rootView, authImg, authTxtContent,
          authTxtTitle);
    }
    // id still holds the ID whose lookup failed; its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
