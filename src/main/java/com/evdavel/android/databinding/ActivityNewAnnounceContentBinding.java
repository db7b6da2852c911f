/*
 * Binds the activity_new_announce_content layout, exposing its UnityTilterBar as utb and its
 * WebView as wvContent. The inflate overloads produce the tree and delegate to bind, which throws
 * naming the first of the two ids it cannot find.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.evdavel.android.view.titlebar.UnityTilterBar;

public final class ActivityNewAnnounceContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UnityTilterBar utb;

  @NonNull
  public final WebView wvContent;

  private ActivityNewAnnounceContentBinding(@NonNull LinearLayout rootView,
      @NonNull UnityTilterBar utb, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.utb = utb;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewAnnounceContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewAnnounceContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; attachment is done by
    // addView below, so bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_new_announce_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewAnnounceContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // utb is looked up before wv_content; with both missing, id holds R.id.utb at the break and
    // the message names utb.
    missingId: {
      id = R.id.utb;
      UnityTilterBar utb = ViewBindings.findChildViewById(rootView, id);
      if (utb == null) {
        break missingId;
      }

      id = R.id.wv_content;
      WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout with no check, so a layout whose root element is another
      // type fails here with ClassCastException.
      return new ActivityNewAnnounceContentBinding((LinearLayout) rootView, utb, wvContent);
    }
    // Only a break leads here; the int id is turned into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
