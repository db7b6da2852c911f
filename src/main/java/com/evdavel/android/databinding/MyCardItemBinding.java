/*
 * Inflates the my_card_item layout and exposes its LinearLayout root and seven child views as
 * typed fields, among them a CornerImageView from the app's own view package. The inflate
 * overloads end in bind, which looks up the seven ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. A binding is built only when every
 * lookup resolves, so every public field is non-null.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.evdavel.android.view.CornerImageView;

public final class MyCardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activitionTx;

  @NonNull
  public final CornerImageView cardImg;

  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final RelativeLayout rlLayoutCardTx;

  @NonNull
  public final TextView tvCardMessage;

  @NonNull
  public final TextView tvDefault;

  @NonNull
  public final TextView txCardName;

  private MyCardItemBinding(@NonNull LinearLayout rootView, @NonNull TextView activitionTx,
      @NonNull CornerImageView cardImg, @NonNull RelativeLayout rlLayout,
      @NonNull RelativeLayout rlLayoutCardTx, @NonNull TextView tvCardMessage,
      @NonNull TextView tvDefault, @NonNull TextView txCardName) {
    this.rootView = rootView;
    this.activitionTx = activitionTx;
    this.cardImg = cardImg;
    this.rlLayout = rlLayout;
    this.rlLayoutCardTx = rlLayoutCardTx;
    this.tvCardMessage = tvCardMessage;
    this.tvDefault = tvDefault;
    this.txCardName = txCardName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters, while addView below performs any attaching; with
    // attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.my_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCardItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Every failed lookup exits through this label with id set to the failing view. For example,
    // if rl_layout_card_tx is missing, activitionTx, card_img and rl_layout pass first and the
    // message names rl_layout_card_tx.
    missingId: {
      id = R.id.activitionTx;
      TextView activitionTx = ViewBindings.findChildViewById(rootView, id);
      if (activitionTx == null) {
        break missingId;
      }

      id = R.id.card_img;
      // The lookup is typed by the assignment, so the view found for card_img must be a
      // CornerImageView or a ClassCastException follows.
      CornerImageView cardImg = ViewBindings.findChildViewById(rootView, id);
      if (cardImg == null) {
        break missingId;
      }

      id = R.id.rl_layout;
      RelativeLayout rlLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlLayout == null) {
        break missingId;
      }

      id = R.id.rl_layout_card_tx;
      RelativeLayout rlLayoutCardTx = ViewBindings.findChildViewById(rootView, id);
      if (rlLayoutCardTx == null) {
        break missingId;
      }

      id = R.id.tv_cardMessage;
      TextView tvCardMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCardMessage == null) {
        break missingId;
      }

      id = R.id.tv_default;
      TextView tvDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tx_card_name;
      TextView txCardName = ViewBindings.findChildViewById(rootView, id);
      if (txCardName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException if the inflated root has
      // another type.
      return new MyCardItemBinding((LinearLayout) rootView, activitionTx, cardImg, rlLayout,
          rlLayoutCardTx, tvCardMessage, tvDefault, txCardName);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
