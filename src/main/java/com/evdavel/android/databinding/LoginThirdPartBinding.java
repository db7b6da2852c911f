/*
 * Inflates the login_third_part layout and exposes its LinearLayout root and four TextViews as
 * typed fields. The four fields share the same type, so only their ids tell them apart. The
 * inflate overloads delegate to bind, which requires all four ids and throws a
 * NullPointerException naming the first missing one.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class LoginThirdPartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtQq;

  @NonNull
  public final TextView txtWeibo;

  @NonNull
  public final TextView txtWeixin;

  @NonNull
  public final TextView txtZfb;

  private LoginThirdPartBinding(@NonNull LinearLayout rootView, @NonNull TextView txtQq,
      @NonNull TextView txtWeibo, @NonNull TextView txtWeixin, @NonNull TextView txtZfb) {
    this.rootView = rootView;
    this.txtQq = txtQq;
    this.txtWeibo = txtWeibo;
    this.txtWeixin = txtWeixin;
    this.txtZfb = txtZfb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginThirdPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginThirdPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only; attaching is done below through addView,
    // which throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.login_third_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginThirdPartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups go txt_qq, txt_weibo, txt_weixin, then txt_zfb. Any null breaks out with id still
    // naming that view, so with txt_weibo and txt_zfb both missing the message names txt_weibo.
    missingId: {
      id = R.id.txt_qq;
      TextView txtQq = ViewBindings.findChildViewById(rootView, id);
      if (txtQq == null) {
        break missingId;
      }

      id = R.id.txt_weibo;
      TextView txtWeibo = ViewBindings.findChildViewById(rootView, id);
      if (txtWeibo == null) {
        break missingId;
      }

      id = R.id.txt_weixin;
      TextView txtWeixin = ViewBindings.findChildViewById(rootView, id);
      if (txtWeixin == null) {
        break missingId;
      }

      id = R.id.txt_zfb;
      TextView txtZfb = ViewBindings.findChildViewById(rootView, id);
      if (txtZfb == null) {
        break missingId;
      }

      // Built only after all four lookups return non-null; the root must be a LinearLayout or the
      // cast throws ClassCastException.
      return new LoginThirdPartBinding((LinearLayout) rootView, txtQq, txtWeibo, txtWeixin, txtZfb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
