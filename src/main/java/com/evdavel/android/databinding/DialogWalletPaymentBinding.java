/*
 * Connects the dialog_wallet_payment layout to typed view fields. inflate builds the view tree
 * from that layout and passes its root to bind. bind finds the cancel text, the confirm text and
 * the state label beneath the root and stores them, with the root, in one object with final
 * fields. Callers can also call bind directly on a root they inflated themselves. Either way the
 * root must be a LinearLayout and all three ids must exist below it, or bind throws.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class DialogWalletPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mCancelBtn;

  @NonNull
  public final TextView mSureBtn;

  @NonNull
  public final TextView stateLabel;

  private DialogWalletPaymentBinding(@NonNull LinearLayout rootView, @NonNull TextView mCancelBtn,
      @NonNull TextView mSureBtn, @NonNull TextView stateLabel) {
    this.rootView = rootView;
    this.mCancelBtn = mCancelBtn;
    this.mSureBtn = mSureBtn;
    this.stateLabel = stateLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWalletPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWalletPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent but passing false lets the inflater build layout params from parent without
    // attaching the view. Attaching is done just below, so a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.dialog_wallet_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWalletPaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // A break out of this labelled block skips the constructor and reaches the throw with id still
    // set to the lookup that failed.
    missingId: {
      id = R.id.mCancelBtn;
      TextView mCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (mCancelBtn == null) {
        break missingId;
      }

      id = R.id.mSureBtn;
      TextView mSureBtn = ViewBindings.findChildViewById(rootView, id);
      if (mSureBtn == null) {
        break missingId;
      }

      id = R.id.stateLabel;
      TextView stateLabel = ViewBindings.findChildViewById(rootView, id);
      if (stateLabel == null) {
        break missingId;
      }

      return new DialogWalletPaymentBinding((LinearLayout) rootView, mCancelBtn, mSureBtn,
          stateLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
