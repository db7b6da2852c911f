/*
 * Holds typed references to a ProgressBar and a TextView of the dialog_download layout under a
 * LinearLayout root. inflate inflates the layout and hands the root to bind. bind looks up
 * pb_content, then tv_curr_percent, and throws naming the first one that is absent.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class DialogDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbContent;

  @NonNull
  public final TextView tvCurrPercent;

  private DialogDownloadBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbContent,
      @NonNull TextView tvCurrPercent) {
    this.rootView = rootView;
    this.pbContent = pbContent;
    this.tvCurrPercent = tvCurrPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses attachToRoot false so the inflater returns the new LinearLayout for bind. Attaching
   * happens afterwards through addView, which requires parent to be non-null whenever
   * attachToParent is true.
   */
  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.pb_content;
      // A view under pb_content that is not a ProgressBar throws ClassCastException here rather
      // than the missing-view error.
      ProgressBar pbContent = ViewBindings.findChildViewById(rootView, id);
      if (pbContent == null) {
        break missingId;
      }

      id = R.id.tv_curr_percent;
      TextView tvCurrPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrPercent == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogDownloadBinding((LinearLayout) rootView, pbContent, tvCurrPercent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
