/*
 * Binds the home_cms_view_member_info layout, exposing its ConstraintLayout root and eleven
 * required descendants: two plain views, layouts, an ImageView, a RecyclerView and four TextViews.
 * Inflation goes through inflate into bind. bind searches for each ID in a fixed order and builds
 * the binding only once all of them are found. Any single absent ID aborts binding with a
 * NullPointerException that names it. container is the root itself, so it and rootView are the
 * same object.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class HomeCmsViewMemberInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so whatever view class carries this ID is accepted.
   */
  @NonNull
  public final View commonViewCard;

  @NonNull
  public final View commonViewPoint;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout containerMiddle;

  @NonNull
  public final ImageView ivMemberMore;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llMemberMore;

  @NonNull
  public final RecyclerView rvBrands;

  @NonNull
  public final TextView tvBrands;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvJifen;

  @NonNull
  public final TextView tvJifenTitle;

  private HomeCmsViewMemberInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View commonViewCard, @NonNull View commonViewPoint,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout containerMiddle,
      @NonNull ImageView ivMemberMore, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llMemberMore, @NonNull RecyclerView rvBrands,
      @NonNull TextView tvBrands, @NonNull TextView tvDetail, @NonNull TextView tvJifen,
      @NonNull TextView tvJifenTitle) {
    this.rootView = rootView;
    this.commonViewCard = commonViewCard;
    this.commonViewPoint = commonViewPoint;
    this.container = container;
    this.containerMiddle = containerMiddle;
    this.ivMemberMore = ivMemberMore;
    this.llBottom = llBottom;
    this.llMemberMore = llMemberMore;
    this.rvBrands = rvBrands;
    this.tvBrands = tvBrands;
    this.tvDetail = tvDetail;
    this.tvJifen = tvJifen;
    this.tvJifenTitle = tvJifenTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCmsViewMemberInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCmsViewMemberInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false so the returned view is the layout root and not the parent. When attaching, the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.home_cms_view_member_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCmsViewMemberInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written, and the first miss leaves id on that view. For example, if
    // ll_bottom is absent, the five later IDs are never searched and the message names ll_bottom.
    // Because the search stops early, a layout missing several views reports only the earliest.
    missingId: {
      // The two plain View lookups come before the root cast. A missing common_viewCard is
      // therefore reported even when the root is not a ConstraintLayout.
      id = R.id.common_viewCard;
      View commonViewCard = ViewBindings.findChildViewById(rootView, id);
      if (commonViewCard == null) {
        break missingId;
      }

      id = R.id.common_viewPoint;
      View commonViewPoint = ViewBindings.findChildViewById(rootView, id);
      if (commonViewPoint == null) {
        break missingId;
      }

      // The root is used as container without a lookup. If the root is not a ConstraintLayout,
      // this throws ClassCastException, but only after both plain views have been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.container_Middle;
      ConstraintLayout containerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (containerMiddle == null) {
        break missingId;
      }

      id = R.id.iv_member_more;
      // From here on each result is cast to its declared type, so a view of the wrong class with
      // this ID throws ClassCastException rather than breaking out.
      ImageView ivMemberMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberMore == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_member_more;
      LinearLayout llMemberMore = ViewBindings.findChildViewById(rootView, id);
      if (llMemberMore == null) {
        break missingId;
      }

      id = R.id.rv_brands;
      RecyclerView rvBrands = ViewBindings.findChildViewById(rootView, id);
      if (rvBrands == null) {
        break missingId;
      }

      id = R.id.tv_brands;
      TextView tvBrands = ViewBindings.findChildViewById(rootView, id);
      if (tvBrands == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_jifen;
      TextView tvJifen = ViewBindings.findChildViewById(rootView, id);
      if (tvJifen == null) {
        break missingId;
      }

      id = R.id.tv_jifen_title;
      TextView tvJifenTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJifenTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null, so every public field is set.
      return new HomeCmsViewMemberInfoBinding((ConstraintLayout) rootView, commonViewCard,
          commonViewPoint, container, containerMiddle, ivMemberMore, llBottom, llMemberMore,
          rvBrands, tvBrands, tvDetail, tvJifen, tvJifenTitle);
    }
    // getResourceName turns the stored ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
