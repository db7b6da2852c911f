/*
 * Binds the common_toolbar layout, whose root is an androidx Toolbar holding a right image button,
 * a right text view and a title text view. inflate loads the layout and hands its root to bind.
 * bind looks up the three children by id and throws a NullPointerException naming the first absent
 * one. The root is exposed twice, through getRoot and through the commonToolbar field, and both
 * refer to the same object.
 */
package com.solrito.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrito.commons.R;

public final class CommonToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton commonToolBarImageRight;

  @NonNull
  public final TextView commonToolBarTextRight;

  @NonNull
  public final TextView commonToolBarTitle;

  /**
   * Same instance as rootView; it is not looked up as a child.
   */
  @NonNull
  public final Toolbar commonToolbar;

  private CommonToolbarBinding(@NonNull Toolbar rootView,
      @NonNull ImageButton commonToolBarImageRight, @NonNull TextView commonToolBarTextRight,
      @NonNull TextView commonToolBarTitle, @NonNull Toolbar commonToolbar) {
    this.rootView = rootView;
    this.commonToolBarImageRight = commonToolBarImageRight;
    this.commonToolBarTextRight = commonToolBarTextRight;
    this.commonToolBarTitle = commonToolBarTitle;
    this.commonToolbar = commonToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching is left to the addView call below, so it
    // happens only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.common_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonToolbarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.common_toolBar_image_right;
      ImageButton commonToolBarImageRight = ViewBindings.findChildViewById(rootView, id);
      if (commonToolBarImageRight == null) {
        break missingId;
      }

      id = R.id.common_toolBar_text_right;
      TextView commonToolBarTextRight = ViewBindings.findChildViewById(rootView, id);
      if (commonToolBarTextRight == null) {
        break missingId;
      }

      id = R.id.common_toolBar_title;
      TextView commonToolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonToolBarTitle == null) {
        break missingId;
      }

      // Taken by cast after the child checks, since findChildViewById skips the root; a root that
      // is not an androidx Toolbar fails here with ClassCastException rather than with the
      // missing-id error.
      Toolbar commonToolbar = (Toolbar) rootView;

      return new CommonToolbarBinding((Toolbar) rootView, commonToolBarImageRight,
          commonToolBarTextRight, commonToolBarTitle, commonToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
