/*
 * Gives typed access to the views of one inflated item_network_trace row, including a NetTraceView
 * for the trace details. The inflate overloads hand the inflated row to bind. bind checks three
 * required children in order and throws a NullPointerException naming the first missing id.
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
import com.solrito.commons.utils.NetTraceView;

public final class ItemNetworkTraceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root view itself, cast in bind, not a separately found child.
   */
  @NonNull
  public final LinearLayout itemNetworkFeedRootLayout;

  /**
   * This view is found by id like the plain views. The element with that id must really be a
   * NetTraceView, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final NetTraceView ntvTraceDetailView;

  @NonNull
  public final TextView tvTraceUrl;

  @NonNull
  public final View viewTraceStatus;

  private ItemNetworkTraceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemNetworkFeedRootLayout, @NonNull NetTraceView ntvTraceDetailView,
      @NonNull TextView tvTraceUrl, @NonNull View viewTraceStatus) {
    this.rootView = rootView;
    this.itemNetworkFeedRootLayout = itemNetworkFeedRootLayout;
    this.ntvTraceDetailView = ntvTraceDetailView;
    this.tvTraceUrl = tvTraceUrl;
    this.viewTraceStatus = viewTraceStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNetworkTraceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNetworkTraceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater take layout parameters from it
    // while still returning the row, which is what bind needs.
    View root = inflater.inflate(R.layout.item_network_trace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNetworkTraceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      LinearLayout itemNetworkFeedRootLayout = (LinearLayout) rootView;

      // The order is detail view, then URL text, then status view, and a missing earlier view
      // hides any later gaps.
      id = R.id.ntv_trace_detail_view;
      NetTraceView ntvTraceDetailView = ViewBindings.findChildViewById(rootView, id);
      if (ntvTraceDetailView == null) {
        break missingId;
      }

      id = R.id.tv_trace_url;
      TextView tvTraceUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvTraceUrl == null) {
        break missingId;
      }

      id = R.id.view_trace_status;
      View viewTraceStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewTraceStatus == null) {
        break missingId;
      }

      return new ItemNetworkTraceBinding((LinearLayout) rootView, itemNetworkFeedRootLayout,
          ntvTraceDetailView, tvTraceUrl, viewTraceStatus);
    }
    // The thrown message carries the full resource name of whichever id broke out of the labelled
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
