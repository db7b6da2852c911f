/*
 * Gives typed access to the views of one inflated item_network_feed row. Both inflate overloads
 * end in bind. bind casts the root to a LinearLayout, then looks up each required child by id in a
 * fixed order and stops at the first one it cannot find, throwing with that id's resource name.
 * Instances are created only through bind, and the final fields keep each binding tied to the view
 * tree it was built from.
 */
package com.solrito.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrito.commons.R;

public final class ItemNetworkFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root view, because bind casts the root instead of searching for
   * a child, so the layout's top element serves as both.
   */
  @NonNull
  public final LinearLayout llFeedRootLayout;

  @NonNull
  public final TextView tvFeedContentType;

  @NonNull
  public final TextView tvFeedCostTime;

  @NonNull
  public final TextView tvFeedMethod;

  @NonNull
  public final TextView tvFeedSize;

  @NonNull
  public final TextView tvFeedStatus;

  @NonNull
  public final TextView tvNetworkFeedUrl;

  @NonNull
  public final View viewFeedStatus;

  private ItemNetworkFeedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llFeedRootLayout, @NonNull TextView tvFeedContentType,
      @NonNull TextView tvFeedCostTime, @NonNull TextView tvFeedMethod,
      @NonNull TextView tvFeedSize, @NonNull TextView tvFeedStatus,
      @NonNull TextView tvNetworkFeedUrl, @NonNull View viewFeedStatus) {
    this.rootView = rootView;
    this.llFeedRootLayout = llFeedRootLayout;
    this.tvFeedContentType = tvFeedContentType;
    this.tvFeedCostTime = tvFeedCostTime;
    this.tvFeedMethod = tvFeedMethod;
    this.tvFeedSize = tvFeedSize;
    this.tvFeedStatus = tvFeedStatus;
    this.tvNetworkFeedUrl = tvNetworkFeedUrl;
    this.viewFeedStatus = viewFeedStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNetworkFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNetworkFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent so it can build layout parameters from it, but with attach set
    // to false it returns the row itself. With true it would return the parent, and bind would
    // then search the wrong view.
    View root = inflater.inflate(R.layout.item_network_feed, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true. The row is added only after
      // inflation, so the binding still wraps the row.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNetworkFeedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block while id still holds the id being sought, and the
    // code after the block turns that id into the error message.
    missingId: {
      LinearLayout llFeedRootLayout = (LinearLayout) rootView;

      // Lookups run in this order and only the first missing view is reported. If tv_feed_method
      // is absent, the later ids are never checked.
      id = R.id.tv_feed_content_type;
      TextView tvFeedContentType = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedContentType == null) {
        break missingId;
      }

      id = R.id.tv_feed_cost_time;
      TextView tvFeedCostTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedCostTime == null) {
        break missingId;
      }

      id = R.id.tv_feed_method;
      TextView tvFeedMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedMethod == null) {
        break missingId;
      }

      id = R.id.tv_feed_size;
      TextView tvFeedSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedSize == null) {
        break missingId;
      }

      id = R.id.tv_feed_status;
      TextView tvFeedStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedStatus == null) {
        break missingId;
      }

      id = R.id.tv_network_feed_url;
      TextView tvNetworkFeedUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkFeedUrl == null) {
        break missingId;
      }

      id = R.id.view_feed_status;
      View viewFeedStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewFeedStatus == null) {
        break missingId;
      }

      return new ItemNetworkFeedBinding((LinearLayout) rootView, llFeedRootLayout,
          tvFeedContentType, tvFeedCostTime, tvFeedMethod, tvFeedSize, tvFeedStatus,
          tvNetworkFeedUrl, viewFeedStatus);
    }
    // getResourceName gives the full package:type/entry name, so a missing tv_feed_size yields a
    // message ending in id/tv_feed_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
