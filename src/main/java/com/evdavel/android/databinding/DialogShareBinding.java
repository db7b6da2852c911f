/*
 * Wraps the share dialog layout in a holder. The layout has a RelativeLayout root, an inner body
 * layout, a cancel text, two RecyclerViews and a separator view. The inflate overloads build the
 * tree and call bind. bind confirms each of the five views exists below the root before
 * constructing the holder. If one is missing, it throws, naming the first view absent in its
 * lookup order.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout shareBody;

  @NonNull
  public final TextView shareCancelBtn;

  @NonNull
  public final RecyclerView shareRv;

  /**
   * Typed as plain View, so any widget with this ID satisfies the lookup.
   */
  @NonNull
  public final View shareSeparationLineView;

  @NonNull
  public final RecyclerView shareThirdRv;

  /**
   * Private, so instances come only from bind after all five lookups returned non-null.
   */
  private DialogShareBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout shareBody,
      @NonNull TextView shareCancelBtn, @NonNull RecyclerView shareRv,
      @NonNull View shareSeparationLineView, @NonNull RecyclerView shareThirdRv) {
    this.rootView = rootView;
    this.shareBody = shareBody;
    this.shareCancelBtn = shareCancelBtn;
    this.shareRv = shareRv;
    this.shareSeparationLineView = shareSeparationLineView;
    this.shareThirdRv = shareThirdRv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root is what gets returned; the parent only contributes
    // layout params.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The generic lookup casts to the variable's type, so a view with this ID that is not a
      // RelativeLayout throws ClassCastException instead of returning null.
      RelativeLayout shareBody = ViewBindings.findChildViewById(rootView, R.id.share_body);
      if (shareBody == null) {
        id = R.id.share_body;
        break missingId;
      }

      TextView shareCancelBtn = ViewBindings.findChildViewById(rootView, R.id.share_cancel_btn);
      if (shareCancelBtn == null) {
        id = R.id.share_cancel_btn;
        break missingId;
      }

      // Example: if share_body and share_cancel_btn are found but share_rv is not, id becomes
      // R.id.share_rv. The separator and share_third_rv lookups are skipped.
      RecyclerView shareRv = ViewBindings.findChildViewById(rootView, R.id.share_rv);
      if (shareRv == null) {
        id = R.id.share_rv;
        break missingId;
      }

      View shareSeparationLineView = ViewBindings.findChildViewById(rootView, R.id.share_separation_line_view);
      if (shareSeparationLineView == null) {
        id = R.id.share_separation_line_view;
        break missingId;
      }

      RecyclerView shareThirdRv = ViewBindings.findChildViewById(rootView, R.id.share_third_rv);
      if (shareThirdRv == null) {
        id = R.id.share_third_rv;
        break missingId;
      }

      // Casting a root of any other class throws ClassCastException here.
      return new DialogShareBinding((RelativeLayout) rootView, shareBody, shareCancelBtn, shareRv,
          shareSeparationLineView, shareThirdRv);
    }
    // Reached only through a break, so id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
