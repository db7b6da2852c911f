/*
 * Binds the views of the home top navigation layout to typed fields, so callers can reach them
 * without looking each one up. Either inflate overload builds the tree from
 * R.layout.home_cms_view_topnav and hands its root to bind. bind can also wrap a tree that was
 * inflated elsewhere. It finds each required child by ID and stores them all in an immutable
 * instance. The root must be a ConstraintLayout and all ten child views must be present; otherwise
 * bind throws before any instance exists.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class HomeCmsViewTopnavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTopnavBg;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivTopnavIconleft;

  @NonNull
  public final ImageView ivTopnavIconleft2;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final TextView msgTxt;

  @NonNull
  public final ImageView rightTitleImg;

  @NonNull
  public final RelativeLayout rlCustomService;

  @NonNull
  public final RelativeLayout rlTitleMsg;

  @NonNull
  public final TextView tvSearchtext;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private HomeCmsViewTopnavBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopnavBg, @NonNull ImageView ivMore,
      @NonNull ImageView ivTopnavIconleft, @NonNull ImageView ivTopnavIconleft2,
      @NonNull LinearLayout llRight, @NonNull LinearLayout llSearch, @NonNull TextView msgTxt,
      @NonNull ImageView rightTitleImg, @NonNull RelativeLayout rlCustomService,
      @NonNull RelativeLayout rlTitleMsg, @NonNull TextView tvSearchtext) {
    this.rootView = rootView;
    this.clTopnavBg = clTopnavBg;
    this.ivMore = ivMore;
    this.ivTopnavIconleft = ivTopnavIconleft;
    this.ivTopnavIconleft2 = ivTopnavIconleft2;
    this.llRight = llRight;
    this.llSearch = llSearch;
    this.msgTxt = msgTxt;
    this.rightTitleImg = rightTitleImg;
    this.rlCustomService = rlCustomService;
    this.rlTitleMsg = rlTitleMsg;
    this.tvSearchtext = tvSearchtext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCmsViewTopnavBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against a
    // container and the view is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCmsViewTopnavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false and attaches separately below, so the value returned here is the
    // layout's own root rather than parent, which bind needs to cast; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.home_cms_view_topnav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCmsViewTopnavBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; after a break it still names the view that was not
    // found, which the message below reports.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor, so only a run
    // in which every lookup succeeds reaches the return.
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-ID message.
      ConstraintLayout clTopnavBg = (ConstraintLayout) rootView;

      // Lookups run in this fixed order and stop at the first miss; if both iv_more and
      // tv_searchtext are absent, only iv_more is named and the rest are never checked.
      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_topnav_iconleft;
      ImageView ivTopnavIconleft = ViewBindings.findChildViewById(rootView, id);
      if (ivTopnavIconleft == null) {
        break missingId;
      }

      id = R.id.iv_topnav_iconleft2;
      ImageView ivTopnavIconleft2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTopnavIconleft2 == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.msgTxt;
      TextView msgTxt = ViewBindings.findChildViewById(rootView, id);
      if (msgTxt == null) {
        break missingId;
      }

      id = R.id.right_title_img;
      ImageView rightTitleImg = ViewBindings.findChildViewById(rootView, id);
      if (rightTitleImg == null) {
        break missingId;
      }

      id = R.id.rl_custom_service;
      RelativeLayout rlCustomService = ViewBindings.findChildViewById(rootView, id);
      if (rlCustomService == null) {
        break missingId;
      }

      id = R.id.rl_title_msg;
      RelativeLayout rlTitleMsg = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleMsg == null) {
        break missingId;
      }

      id = R.id.tv_searchtext;
      TextView tvSearchtext = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchtext == null) {
        break missingId;
      }

      return new HomeCmsViewTopnavBinding((ConstraintLayout) rootView, clTopnavBg, ivMore,
          ivTopnavIconleft, ivTopnavIconleft2, llRight, llSearch, msgTxt, rightTitleImg,
          rlCustomService, rlTitleMsg, tvSearchtext);
    }
    // Turns the numeric ID into its resource name, so the message names the view (for example
    // iv_more) instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, which keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
