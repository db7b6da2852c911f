/*
 * Connects the fragment_home layout to typed fields for its list, its SmartRefreshLayout and its
 * TopNavView under a LinearLayout root. inflate builds the tree and passes the root to bind. bind
 * resolves the three children by id and then reuses the root itself for the wvContent field. A
 * returned holder therefore has every field non-null, and a missing child makes bind throw with
 * that child's resource name.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.evdavel.android.main.m.home.cms.top.TopNavView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SmartRefreshLayout srlLayout;

  @NonNull
  public final TopNavView tnvTop;

  /**
   * Refers to the same LinearLayout object as rootView, not to a separate child.
   */
  @NonNull
  public final LinearLayout wvContent;

  private FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mRecyclerView, @NonNull SmartRefreshLayout srlLayout,
      @NonNull TopNavView tnvTop, @NonNull LinearLayout wvContent) {
    this.rootView = rootView;
    this.mRecyclerView = mRecyclerView;
    this.srlLayout = srlLayout;
    this.tnvTop = tnvTop;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching, if asked, happens on the next lines, so
    // bind gets the fragment root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.srl_layout;
      SmartRefreshLayout srlLayout = ViewBindings.findChildViewById(rootView, id);
      if (srlLayout == null) {
        break missingId;
      }

      id = R.id.tnv_top;
      TopNavView tnvTop = ViewBindings.findChildViewById(rootView, id);
      if (tnvTop == null) {
        break missingId;
      }

      // No lookup is made for this field, so it can never trigger the missing-view exception; it
      // is the root cast to LinearLayout.
      LinearLayout wvContent = (LinearLayout) rootView;

      return new FragmentHomeBinding((LinearLayout) rootView, mRecyclerView, srlLayout, tnvTop,
          wvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
