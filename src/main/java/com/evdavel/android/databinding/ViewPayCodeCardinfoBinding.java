/*
 * Binds the view_pay_code_cardinfo layout, whose root is a LinearLayout, to four typed view
 * fields. inflate builds the view tree and passes it to bind, which looks up three children by id
 * and uses the root itself as llCardInfo, throwing if any child is missing.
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

public final class ViewPayCodeCardinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCardIcon;

  @NonNull
  public final ImageView ivCardSwitch;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout llCardInfo;

  @NonNull
  public final TextView tvCradCode;

  private ViewPayCodeCardinfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCardIcon,
      @NonNull ImageView ivCardSwitch, @NonNull LinearLayout llCardInfo,
      @NonNull TextView tvCradCode) {
    this.rootView = rootView;
    this.ivCardIcon = ivCardIcon;
    this.ivCardSwitch = ivCardSwitch;
    this.llCardInfo = llCardInfo;
    this.tvCradCode = tvCradCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPayCodeCardinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPayCodeCardinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and attaching is done by hand below; parent only supplies
    // layout parameters, and a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.view_pay_code_cardinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPayCodeCardinfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_card_icon;
      ImageView ivCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCardIcon == null) {
        break missingId;
      }

      id = R.id.iv_card_switch;
      ImageView ivCardSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivCardSwitch == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout; id keeps its previous value
      // because nothing is looked up.
      LinearLayout llCardInfo = (LinearLayout) rootView;

      id = R.id.tv_crad_code;
      TextView tvCradCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCradCode == null) {
        break missingId;
      }

      return new ViewPayCodeCardinfoBinding((LinearLayout) rootView, ivCardIcon, ivCardSwitch,
          llCardInfo, tvCradCode);
    }
    // Reached only by a break, when id holds the lookup that returned null; getResourceName turns
    // it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
