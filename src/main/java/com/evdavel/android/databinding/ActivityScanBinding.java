/*
 * Binds the activity_scan layout, giving typed references to a LinearLayout named scanImgBtn, a
 * UnityTilterBar and a ZXingView. inflate builds the tree and calls bind, which looks up the three
 * ids in order and either builds the object or throws with the name of the first missing id.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.evdavel.android.R;
import com.evdavel.android.view.titlebar.UnityTilterBar;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout scanImgBtn;

  @NonNull
  public final UnityTilterBar utb;

  /**
   * Typed as ZXingView, so the view at zxv_view must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ZXingView zxvView;

  private ActivityScanBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout scanImgBtn,
      @NonNull UnityTilterBar utb, @NonNull ZXingView zxvView) {
    this.rootView = rootView;
    this.scanImgBtn = scanImgBtn;
    this.utb = utb;
    this.zxvView = zxvView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not parent, is what bind gets, because attachToRoot is false and
    // attaching is a separate addView.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order of checks is scan_img_btn, then utb, then zxv_view; the first of these absent from the
    // tree decides the exception message.
    missingId: {
      id = R.id.scan_img_btn;
      LinearLayout scanImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanImgBtn == null) {
        break missingId;
      }

      id = R.id.utb;
      UnityTilterBar utb = ViewBindings.findChildViewById(rootView, id);
      if (utb == null) {
        break missingId;
      }

      id = R.id.zxv_view;
      ZXingView zxvView = ViewBindings.findChildViewById(rootView, id);
      if (zxvView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned a view; the root cast fails if the layout's
      // root element is not a LinearLayout.
      return new ActivityScanBinding((LinearLayout) rootView, scanImgBtn, utb, zxvView);
    }
    // With scan_img_btn found but utb absent, id is R.id.utb at this point, so the message ends
    // with utb's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
