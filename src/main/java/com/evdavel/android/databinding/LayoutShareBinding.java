/*
 * Inflates the layout_share layout and exposes its RelativeLayout root, an ImageView and a
 * TextView as typed fields. Both inflate overloads end in bind, which finds the two children by id
 * and throws a NullPointerException naming the first missing one instead of returning a partial
 * binding.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class LayoutShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView shareIconIv;

  @NonNull
  public final TextView shareIconTv;

  private LayoutShareBinding(@NonNull RelativeLayout rootView, @NonNull ImageView shareIconIv,
      @NonNull TextView shareIconTv) {
    this.rootView = rootView;
    this.shareIconIv = shareIconIv;
    this.shareIconTv = shareIconTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout parameters come from the parent here; addView below does the attaching and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run share_icon_iv then share_icon_tv; the first null breaks out with its id kept, so
    // when both are missing only share_icon_iv is named.
    missingId: {
      id = R.id.share_icon_iv;
      ImageView shareIconIv = ViewBindings.findChildViewById(rootView, id);
      if (shareIconIv == null) {
        break missingId;
      }

      id = R.id.share_icon_tv;
      TextView shareIconTv = ViewBindings.findChildViewById(rootView, id);
      if (shareIconTv == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new LayoutShareBinding((RelativeLayout) rootView, shareIconIv, shareIconTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
