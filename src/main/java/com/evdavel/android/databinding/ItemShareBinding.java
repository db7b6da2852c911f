/*
 * Wraps item_share, whose root is a ShareItemView, with no child views looked up. bind rejects a
 * null root, casts it, and stores it as both rootView and shareItemView.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evdavel.android.R;
import com.evdavel.android.share.view.ShareItemView;

public final class ItemShareBinding implements ViewBinding {
  @NonNull
  private final ShareItemView rootView;

  /**
   * Same object as rootView, so both fields give the one ShareItemView.
   */
  @NonNull
  public final ShareItemView shareItemView;

  private ItemShareBinding(@NonNull ShareItemView rootView, @NonNull ShareItemView shareItemView) {
    this.rootView = rootView;
    this.shareItemView = shareItemView;
  }

  @Override
  @NonNull
  public ShareItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the layout root comes back for bind; attaching afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareBinding bind(@NonNull View rootView) {
    // There are no child lookups, so a null root is the only failure reported here; a root that is
    // not a ShareItemView throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ShareItemView shareItemView = (ShareItemView) rootView;

    return new ItemShareBinding((ShareItemView) rootView, shareItemView);
  }
}
