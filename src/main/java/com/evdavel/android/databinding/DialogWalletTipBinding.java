/*
 * Connects the dialog_wallet_tip layout to typed fields for a description text, an image, a
 * confirm text and a state label under a LinearLayout root. inflate creates the tree from that
 * layout and hands the root to bind. bind walks the four ids in order and either returns a holder
 * with every field non-null or throws, naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class DialogWalletTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descLabel;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView mConfirmBtn;

  @NonNull
  public final TextView stateLabel;

  private DialogWalletTipBinding(@NonNull LinearLayout rootView, @NonNull TextView descLabel,
      @NonNull ImageView img, @NonNull TextView mConfirmBtn, @NonNull TextView stateLabel) {
    this.rootView = rootView;
    this.descLabel = descLabel;
    this.img = img;
    this.mConfirmBtn = mConfirmBtn;
    this.stateLabel = stateLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWalletTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWalletTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below so that bind always receives the inflated root
    // itself. With attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.dialog_wallet_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWalletTipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Reaching the end of this block means all four views exist. A break leaves id holding the
    // failed lookup for the message below.
    missingId: {
      id = R.id.descLabel;
      TextView descLabel = ViewBindings.findChildViewById(rootView, id);
      if (descLabel == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.mConfirmBtn;
      TextView mConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (mConfirmBtn == null) {
        break missingId;
      }

      id = R.id.stateLabel;
      TextView stateLabel = ViewBindings.findChildViewById(rootView, id);
      if (stateLabel == null) {
        break missingId;
      }

      return new DialogWalletTipBinding((LinearLayout) rootView, descLabel, img, mConfirmBtn,
          stateLabel);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
