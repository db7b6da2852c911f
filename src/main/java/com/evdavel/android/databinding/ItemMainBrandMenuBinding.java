/*
 * Binds item_main_brand_menu, a LinearLayout root with two required children: an ImageView ic_menu
 * and a plain View view_bottom. inflate builds the tree and passes the root to bind. bind looks up
 * the two children in order and throws naming the first one missing.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class ItemMainBrandMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icMenu;

  /**
   * Typed as a plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View viewBottom;

  /**
   * Private, so both children are known to be non-null in any instance.
   */
  private ItemMainBrandMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView icMenu,
      @NonNull View viewBottom) {
    this.rootView = rootView;
    this.icMenu = icMenu;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainBrandMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainBrandMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the root is added to parent only on request, and parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.item_main_brand_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainBrandMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ic_menu is checked first, so if both children are absent the message names ic_menu and
      // view_bottom is not looked up.
      id = R.id.ic_menu;
      ImageView icMenu = ViewBindings.findChildViewById(rootView, id);
      if (icMenu == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemMainBrandMenuBinding((LinearLayout) rootView, icMenu, viewBottom);
    }
    // id holds the ID whose lookup failed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
