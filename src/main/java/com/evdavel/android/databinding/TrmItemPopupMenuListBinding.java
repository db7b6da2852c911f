/*
 * Binds the trm_item_popup_menu_list layout: a LinearLayout root holding an icon ImageView and a
 * TextView. inflate creates the views and delegates to bind. bind resolves both children by id
 * before building the binding, so neither public field can be null, and a missing child raises a
 * NullPointerException that names its id.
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

public final class TrmItemPopupMenuListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView trmMenuItemIcon;

  @NonNull
  public final TextView trmMenuItemText;

  private TrmItemPopupMenuListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView trmMenuItemIcon, @NonNull TextView trmMenuItemText) {
    this.rootView = rootView;
    this.trmMenuItemIcon = trmMenuItemIcon;
    this.trmMenuItemText = trmMenuItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrmItemPopupMenuListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrmItemPopupMenuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. It is added to by hand
    // afterwards, so it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.trm_item_popup_menu_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrmItemPopupMenuListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The icon is looked up before the text. When both are missing, the break happens on the first
    // check and the message names trm_menu_item_icon.
    missingId: {
      id = R.id.trm_menu_item_icon;
      ImageView trmMenuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (trmMenuItemIcon == null) {
        break missingId;
      }

      id = R.id.trm_menu_item_text;
      TextView trmMenuItemText = ViewBindings.findChildViewById(rootView, id);
      if (trmMenuItemText == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new TrmItemPopupMenuListBinding((LinearLayout) rootView, trmMenuItemIcon,
          trmMenuItemText);
    }
    // The numeric id is resolved to its resource name so the exception reports which child of the
    // layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
