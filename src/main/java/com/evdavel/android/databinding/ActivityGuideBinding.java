/*
 * Binds the activity_guide layout to typed fields: a banner view and two image views under a
 * RelativeLayout root. inflate creates the tree and passes its root to bind. bind checks each
 * required child in order and throws naming the first missing one. Only a complete tree produces
 * an instance.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.solrito.xcloud.lib_xbanner.XBanner;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XBanner bannerGuideBackground;

  @NonNull
  public final ImageView btnGuideEnter;

  /**
   * Declared as ImageView here, while ActivityFullscreenBinding binds the same tv_jump id as a
   * TextView.
   */
  @NonNull
  public final ImageView tvJump;

  private ActivityGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull XBanner bannerGuideBackground, @NonNull ImageView btnGuideEnter,
      @NonNull ImageView tvJump) {
    this.rootView = rootView;
    this.bannerGuideBackground = bannerGuideBackground;
    this.btnGuideEnter = btnGuideEnter;
    this.tvJump = tvJump;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater. addView runs only when attachToParent is true, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each null lookup breaks with id still set to that view, so the checks after it are skipped.
    missingId: {
      id = R.id.banner_guide_background;
      XBanner bannerGuideBackground = ViewBindings.findChildViewById(rootView, id);
      if (bannerGuideBackground == null) {
        break missingId;
      }

      id = R.id.btn_guide_enter;
      ImageView btnGuideEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideEnter == null) {
        break missingId;
      }

      id = R.id.tv_jump;
      ImageView tvJump = ViewBindings.findChildViewById(rootView, id);
      if (tvJump == null) {
        break missingId;
      }

      return new ActivityGuideBinding((RelativeLayout) rootView, bannerGuideBackground,
          btnGuideEnter, tvJump);
    }
    // getResourceName turns the int id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
