/*
 * Connects the home_cms_view_banner layout to typed fields: the ConstraintLayout root, the same
 * root again as container, an XBanner and a RoundRelativeLayout. inflate builds the tree from that
 * layout and delegates to bind, which casts the root and then resolves item_home_banner and rl_bg
 * by id. The holder is created only when both lookups succeed; otherwise bind throws with the name
 * of the first missing id.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.solrito.commons.commonwidget.RoundRelativeLayout;
import com.solrito.xcloud.lib_xbanner.XBanner;

public final class HomeCmsViewBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final XBanner itemHomeBanner;

  @NonNull
  public final RoundRelativeLayout rlBg;

  private HomeCmsViewBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull XBanner itemHomeBanner,
      @NonNull RoundRelativeLayout rlBg) {
    this.rootView = rootView;
    this.container = container;
    this.itemHomeBanner = itemHomeBanner;
    this.rlBg = rlBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCmsViewBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCmsViewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_cms_view_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCmsViewBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      // container is taken from the root by cast rather than by lookup, so it cannot cause the
      // missing-view exception and is the same object as rootView.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // If item_home_banner is missing, the break happens with id at that value and rl_bg is never
      // checked.
      id = R.id.item_home_banner;
      XBanner itemHomeBanner = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeBanner == null) {
        break missingId;
      }

      id = R.id.rl_bg;
      RoundRelativeLayout rlBg = ViewBindings.findChildViewById(rootView, id);
      if (rlBg == null) {
        break missingId;
      }

      return new HomeCmsViewBannerBinding((ConstraintLayout) rootView, container, itemHomeBanner,
          rlBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
