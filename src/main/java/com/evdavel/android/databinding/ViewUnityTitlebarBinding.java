/*
 * Binds the view_unity_titlebar layout, a title bar whose root is a LinearLayout, to thirteen
 * typed view fields. Both inflate overloads create the view tree and end in bind, which looks up
 * twelve children by id in a fixed order and takes the root itself as llTitleLayout. Only when
 * every lookup succeeds does bind call the private constructor, so a binding never holds a null
 * view; otherwise it throws, naming the first missing id. The fields are final and set once, so
 * the binding only hands out views and keeps no other state.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

/**
 * 统一标题栏控件
 */
public final class ViewUnityTitlebarBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as llTitleLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivLeftImg;

  @NonNull
  public final ImageView ivRightImg;

  @NonNull
  public final LinearLayout llLeft;

  /**
   * Filled by casting the root view, not by id lookup, so it never differs from rootView.
   */
  @NonNull
  public final LinearLayout llTitleLayout;

  @NonNull
  public final FrameLayout rightArea;

  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final RelativeLayout shareSetting;

  @NonNull
  public final ImageView shareSettingIcon;

  @NonNull
  public final ImageView shareSettingShare;

  @NonNull
  public final TextView tvMidText;

  @NonNull
  public final TextView tvRightText;

  private ViewUnityTitlebarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivHome, @NonNull ImageView ivLeftImg, @NonNull ImageView ivRightImg,
      @NonNull LinearLayout llLeft, @NonNull LinearLayout llTitleLayout,
      @NonNull FrameLayout rightArea, @NonNull FrameLayout rightFrame,
      @NonNull RelativeLayout shareSetting, @NonNull ImageView shareSettingIcon,
      @NonNull ImageView shareSettingShare, @NonNull TextView tvMidText,
      @NonNull TextView tvRightText) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivHome = ivHome;
    this.ivLeftImg = ivLeftImg;
    this.ivRightImg = ivRightImg;
    this.llLeft = llLeft;
    this.llTitleLayout = llTitleLayout;
    this.rightArea = rightArea;
    this.rightFrame = rightFrame;
    this.shareSetting = shareSetting;
    this.shareSettingIcon = shareSettingIcon;
    this.shareSettingShare = shareSettingShare;
    this.tvMidText = tvMidText;
    this.tvRightText = tvRightText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUnityTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUnityTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; parent only lets the inflater build layout parameters for it,
    // and the actual attach, if requested, follows below.
    View root = inflater.inflate(R.layout.view_unity_titlebar, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; with a null parent this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUnityTitlebarBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here first, so after a break it identifies the view that was
    // missing; views are checked from ivClose through tvRightText, and the first missing one is
    // reported.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_left_img;
      ImageView ivLeftImg = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftImg == null) {
        break missingId;
      }

      id = R.id.iv_right_img;
      ImageView ivRightImg = ViewBindings.findChildViewById(rootView, id);
      if (ivRightImg == null) {
        break missingId;
      }

      id = R.id.ll_left;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout; since nothing is
      // looked up, id is not updated here.
      LinearLayout llTitleLayout = (LinearLayout) rootView;

      id = R.id.right_area;
      FrameLayout rightArea = ViewBindings.findChildViewById(rootView, id);
      if (rightArea == null) {
        break missingId;
      }

      id = R.id.right_frame;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = R.id.share_setting;
      RelativeLayout shareSetting = ViewBindings.findChildViewById(rootView, id);
      if (shareSetting == null) {
        break missingId;
      }

      id = R.id.share_setting_icon;
      ImageView shareSettingIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareSettingIcon == null) {
        break missingId;
      }

      id = R.id.share_setting_share;
      ImageView shareSettingShare = ViewBindings.findChildViewById(rootView, id);
      if (shareSettingShare == null) {
        break missingId;
      }

      id = R.id.tv_mid_text;
      TextView tvMidText = ViewBindings.findChildViewById(rootView, id);
      if (tvMidText == null) {
        break missingId;
      }

      id = R.id.tv_right_text;
      TextView tvRightText = ViewBindings.findChildViewById(rootView, id);
      if (tvRightText == null) {
        break missingId;
      }

      // All twelve lookups returned non-null views by this point, so the constructor receives no
      // null argument.
      return new ViewUnityTitlebarBinding((LinearLayout) rootView, ivClose, ivHome, ivLeftImg,
          ivRightImg, llLeft, llTitleLayout, rightArea, rightFrame, shareSetting, shareSettingIcon,
          shareSettingShare, tvMidText, tvRightText);
    }
    // This is reached only through a break. The message reads, for example, "Missing required view
    // with ID: com.evdavel.android:id/tv_right_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
