/*
 * Binds the item_bar_chart layout: a RelativeLayout root with three mark TextViews, a post
 * TextView and four plain Views named getValue, postValue, solidLineEnd and solidLineFir. inflate
 * loads the layout and passes the root to bind. bind looks up all eight ids in a fixed order and
 * throws a NullPointerException naming the first absent one, so every field of a returned binding
 * is non-null.
 */
package com.solrito.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrito.commons.R;

public final class ItemBarChartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so a widget of any class with this id satisfies the lookup; only View
   * methods are available through this field.
   */
  @NonNull
  public final View getValue;

  @NonNull
  public final TextView markFirst;

  @NonNull
  public final TextView markSecond;

  @NonNull
  public final TextView markThird;

  @NonNull
  public final TextView post;

  @NonNull
  public final View postValue;

  @NonNull
  public final View solidLineEnd;

  @NonNull
  public final View solidLineFir;

  private ItemBarChartBinding(@NonNull RelativeLayout rootView, @NonNull View getValue,
      @NonNull TextView markFirst, @NonNull TextView markSecond, @NonNull TextView markThird,
      @NonNull TextView post, @NonNull View postValue, @NonNull View solidLineEnd,
      @NonNull View solidLineFir) {
    this.rootView = rootView;
    this.getValue = getValue;
    this.markFirst = markFirst;
    this.markSecond = markSecond;
    this.markThird = markThird;
    this.post = post;
    this.postValue = postValue;
    this.solidLineEnd = solidLineEnd;
    this.solidLineFir = solidLineFir;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBarChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBarChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is consulted for layout params; when attachToParent is true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.item_bar_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBarChartBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.get_value;
      // Lookup order matters only for the error: with both get_value and post absent, the message
      // names get_value because it is checked first.
      View getValue = ViewBindings.findChildViewById(rootView, id);
      if (getValue == null) {
        break missingId;
      }

      id = R.id.mark_first;
      TextView markFirst = ViewBindings.findChildViewById(rootView, id);
      if (markFirst == null) {
        break missingId;
      }

      id = R.id.mark_second;
      TextView markSecond = ViewBindings.findChildViewById(rootView, id);
      if (markSecond == null) {
        break missingId;
      }

      id = R.id.mark_third;
      TextView markThird = ViewBindings.findChildViewById(rootView, id);
      if (markThird == null) {
        break missingId;
      }

      id = R.id.post;
      TextView post = ViewBindings.findChildViewById(rootView, id);
      if (post == null) {
        break missingId;
      }

      id = R.id.post_value;
      View postValue = ViewBindings.findChildViewById(rootView, id);
      if (postValue == null) {
        break missingId;
      }

      id = R.id.solid_line_end;
      View solidLineEnd = ViewBindings.findChildViewById(rootView, id);
      if (solidLineEnd == null) {
        break missingId;
      }

      id = R.id.solid_line_fir;
      View solidLineFir = ViewBindings.findChildViewById(rootView, id);
      if (solidLineFir == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // even after all eight children were found.
      return new ItemBarChartBinding((RelativeLayout) rootView, getValue, markFirst, markSecond,
          markThird, post, postValue, solidLineEnd, solidLineFir);
    }
    // getResourceName returns the package:type/entry form, so the message ends in id/ followed by
    // the missing entry name, e.g. id/mark_second.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
