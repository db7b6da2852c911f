/*
 * Binds the activity_preview_qr_code layout, whose root LinearLayout is also exposed as llMain,
 * along with the two ImageViews imgBarcode and imgQrcode. bind requires only the two image ids;
 * the root needs no lookup, since it is the view passed in.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class ActivityPreviewQrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBarcode;

  @NonNull
  public final ImageView imgQrcode;

  /**
   * Refers to the same object as rootView; it is public, whereas rootView is reachable only
   * through getRoot.
   */
  @NonNull
  public final LinearLayout llMain;

  private ActivityPreviewQrCodeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgBarcode, @NonNull ImageView imgQrcode, @NonNull LinearLayout llMain) {
    this.rootView = rootView;
    this.imgBarcode = imgBarcode;
    this.imgQrcode = imgQrcode;
    this.llMain = llMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_preview_qr_code, parent, false);
    // parent is dereferenced when attachToParent is true, so it must be non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewQrCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img_barcode;
      ImageView imgBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imgBarcode == null) {
        break missingId;
      }

      id = R.id.img_qrcode;
      ImageView imgQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrcode == null) {
        break missingId;
      }

      // No null check is needed: rootView is non-null by contract, and the cast fails with
      // ClassCastException, not the missing-view exception, if the root is not a LinearLayout.
      LinearLayout llMain = (LinearLayout) rootView;

      return new ActivityPreviewQrCodeBinding((LinearLayout) rootView, imgBarcode, imgQrcode,
          llMain);
    }
    // If both images are missing, the message names img_barcode, the first id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
