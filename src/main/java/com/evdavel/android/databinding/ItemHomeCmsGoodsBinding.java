/*
 * Binds the item_home_cms_goods layout to typed fields; its ConstraintLayout root holds an image,
 * a card icon, a TagFlowLayout, five text views and a plain View. inflate builds the tree and
 * passes the root to bind. bind reads the root as containerItem, then looks up the nine children
 * by ID in a fixed order. It builds the instance only if all of them are found. If any child is
 * missing, bind throws a NullPointerException naming that ID rather than returning a partial
 * binding.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.evdavel.android.R;
import com.solrito.commons.weight.flow.TagFlowLayout;

public final class ItemHomeCmsGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerItem;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final TagFlowLayout tag;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrignPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceTitle;

  @NonNull
  public final TextView tvTip2;

  /**
   * Typed as a plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View view;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded.
   */
  private ItemHomeCmsGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerItem, @NonNull ShapeableImageView image,
      @NonNull ImageView ivCard, @NonNull TagFlowLayout tag, @NonNull TextView tvName,
      @NonNull TextView tvOrignPrice, @NonNull TextView tvPrice, @NonNull TextView tvPriceTitle,
      @NonNull TextView tvTip2, @NonNull View view) {
    this.rootView = rootView;
    this.containerItem = containerItem;
    this.image = image;
    this.ivCard = ivCard;
    this.tag = tag;
    this.tvName = tvName;
    this.tvOrignPrice = tvOrignPrice;
    this.tvPrice = tvPrice;
    this.tvPriceTitle = tvPriceTitle;
    this.tvTip2 = tvTip2;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCmsGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCmsGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the layout root comes back for bind; when attachToParent is
    // true it is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_home_cms_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCmsGoodsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException and not with the missing-ID message.
      ConstraintLayout containerItem = (ConstraintLayout) rootView;

      id = R.id.image;
      // The generic lookup result is cast at assignment, so a view with this ID that is not a
      // ShapeableImageView throws ClassCastException; the same holds for each typed lookup below.
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_card;
      ImageView ivCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.tag;
      TagFlowLayout tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_orign_price;
      TextView tvOrignPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrignPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_title;
      TextView tvPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_tip2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      // The last lookup; a miss here means all eight earlier children were found.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ItemHomeCmsGoodsBinding((ConstraintLayout) rootView, containerItem, image, ivCard,
          tag, tvName, tvOrignPrice, tvPrice, tvPriceTitle, tvTip2, view);
    }
    // id still holds the ID of the first missing view; its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
