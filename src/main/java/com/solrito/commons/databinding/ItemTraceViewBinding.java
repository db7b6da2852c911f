/*
 * Gives typed access to the three children of one inflated item_trace_view row: the content text,
 * the point view and the viewTraceLing view. Unlike the row bindings above, it has no field for
 * the root itself, which is reached only through getRoot. bind checks each child in order and
 * throws on the first one missing.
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

public final class ItemTraceViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTraceContent;

  /**
   * Despite its tv prefix this field is typed as View, so TextView methods need a cast.
   */
  @NonNull
  public final View tvTracePoint;

  @NonNull
  public final View viewTraceLing;

  private ItemTraceViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTraceContent,
      @NonNull View tvTracePoint, @NonNull View viewTraceLing) {
    this.rootView = rootView;
    this.tvTraceContent = tvTraceContent;
    this.tvTracePoint = tvTracePoint;
    this.viewTraceLing = viewTraceLing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTraceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTraceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trace_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTraceViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup leaves this block with id set to the missing view's id, and the code after
    // the block builds the error message from it.
    missingId: {
      id = R.id.tv_trace_content;
      TextView tvTraceContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTraceContent == null) {
        break missingId;
      }

      id = R.id.tv_trace_point;
      View tvTracePoint = ViewBindings.findChildViewById(rootView, id);
      if (tvTracePoint == null) {
        break missingId;
      }

      id = R.id.view_trace_ling;
      View viewTraceLing = ViewBindings.findChildViewById(rootView, id);
      if (viewTraceLing == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed. So a root that is not a
      // LinearLayout fails with a ClassCastException only once every child has been found.
      return new ItemTraceViewBinding((LinearLayout) rootView, tvTraceContent, tvTracePoint,
          viewTraceLing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
