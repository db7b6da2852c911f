/*
 * Connects the dialog_wallet_protocol layout, rooted in a FrameLayout, to typed fields for a title
 * text, a WebView and four more text views. The two inflate overloads create the view tree and
 * delegate to bind. bind resolves each child by id in a fixed order and builds the holder only
 * after all six are found. The fields are final and public, so a caller reads views straight from
 * the returned object and uses getRoot for the dialog's content.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class DialogWalletProtocolBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final WebView dialogWv;

  @NonNull
  public final TextView mAccountTV;

  @NonNull
  public final TextView mCancelTv;

  @NonNull
  public final TextView mDeductionsChannelTV;

  @NonNull
  public final TextView mSureTv;

  private DialogWalletProtocolBinding(@NonNull FrameLayout rootView, @NonNull TextView dialogTitle,
      @NonNull WebView dialogWv, @NonNull TextView mAccountTV, @NonNull TextView mCancelTv,
      @NonNull TextView mDeductionsChannelTV, @NonNull TextView mSureTv) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.dialogWv = dialogWv;
    this.mAccountTV = mAccountTV;
    this.mCancelTv = mCancelTv;
    this.mDeductionsChannelTV = mDeductionsChannelTV;
    this.mSureTv = mSureTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWalletProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWalletProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is attached below when attachToParent
    // is set, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_wallet_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWalletProtocolBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Lookups run in field order and stop at the first miss. For example, if mCancelTv is absent,
    // the first three lookups succeed and id is left at R.id.mCancelTv. The exception below then
    // gives that id's full resource name in package:type/entry form.
    missingId: {
      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_wv;
      WebView dialogWv = ViewBindings.findChildViewById(rootView, id);
      if (dialogWv == null) {
        break missingId;
      }

      id = R.id.mAccountTV;
      TextView mAccountTV = ViewBindings.findChildViewById(rootView, id);
      if (mAccountTV == null) {
        break missingId;
      }

      id = R.id.mCancelTv;
      TextView mCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (mCancelTv == null) {
        break missingId;
      }

      id = R.id.mDeductionsChannelTV;
      TextView mDeductionsChannelTV = ViewBindings.findChildViewById(rootView, id);
      if (mDeductionsChannelTV == null) {
        break missingId;
      }

      id = R.id.mSureTv;
      TextView mSureTv = ViewBindings.findChildViewById(rootView, id);
      if (mSureTv == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new DialogWalletProtocolBinding((FrameLayout) rootView, dialogTitle, dialogWv,
          mAccountTV, mCancelTv, mDeductionsChannelTV, mSureTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
