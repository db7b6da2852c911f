/*
 * Holds typed references to the five views of the dialog_auth_request layout under a FrameLayout
 * root. inflate builds the layout and forwards its root to bind. bind resolves every child by id
 * in a fixed order. It either returns a binding with all fields set or throws, naming the first id
 * it could not find.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class DialogAuthRequestBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvContent;

  @NonNull
  public final TextView dialogNext;

  @NonNull
  public final TextView dialogReject;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvContentDesc;

  private DialogAuthRequestBinding(@NonNull FrameLayout rootView, @NonNull CardView cvContent,
      @NonNull TextView dialogNext, @NonNull TextView dialogReject,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvContentDesc) {
    this.rootView = rootView;
    this.cvContent = cvContent;
    this.dialogNext = dialogNext;
    this.dialogReject = dialogReject;
    this.recyclerView = recyclerView;
    this.tvContentDesc = tvContentDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuthRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so it returns the new FrameLayout, not the parent. The parent
   * only contributes layout params, and it must be non-null when attachToParent is true.
   */
  @NonNull
  public static DialogAuthRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_auth_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAuthRequestBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.cv_content;
      CardView cvContent = ViewBindings.findChildViewById(rootView, id);
      if (cvContent == null) {
        break missingId;
      }

      id = R.id.dialog_next;
      TextView dialogNext = ViewBindings.findChildViewById(rootView, id);
      if (dialogNext == null) {
        break missingId;
      }

      id = R.id.dialog_reject;
      TextView dialogReject = ViewBindings.findChildViewById(rootView, id);
      if (dialogReject == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The view under this id must be an androidx RecyclerView; a view of another class throws
      // ClassCastException at this assignment instead of reaching the missing-view error.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_content_desc;
      TextView tvContentDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvContentDesc == null) {
        break missingId;
      }

      return new DialogAuthRequestBinding((FrameLayout) rootView, cvContent, dialogNext,
          dialogReject, recyclerView, tvContentDesc);
    }
    // id still holds the value set just before the failed lookup, so the resource name is that of
    // the missing view. For example, a tree without dialog_reject reports dialog_reject even if
    // recyclerView is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
