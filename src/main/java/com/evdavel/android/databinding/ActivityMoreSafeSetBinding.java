/*
 * Gives typed, final references to the views of the activity_more_safe_set layout, so callers read
 * fields instead of looking up ids themselves. Both inflate overloads build the view tree from
 * that layout and hand its root to bind, and bind can also be called on a tree inflated elsewhere.
 * bind looks up all thirty-one required children by id in a fixed order. It constructs the object
 * only when every one is found, and otherwise throws with the resource name of the first id it
 * could not find. Nothing changes after construction, so one instance stays tied to one view tree.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.evdavel.android.view.titlebar.UnityTilterBar;

public final class ActivityMoreSafeSetBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot; it is the very view handed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout clearLayout;

  /**
   * Typed as SwitchCompat, so bind's assignment casts the found view to that type; a view with
   * this id of any other class makes bind fail with ClassCastException rather than with the
   * missing-view exception.
   */
  @NonNull
  public final SwitchCompat hindenHandTraView;

  /**
   * First of nine LinearLayout fields, llAlipay through llWeibo, each with a txt...State TextView
   * of the same suffix further down; bind looks up each of these eighteen by its own id,
   * independent of how they are nested in the layout.
   */
  @NonNull
  public final LinearLayout llAlipay;

  @NonNull
  public final LinearLayout llCallphone;

  @NonNull
  public final LinearLayout llCamera;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llNotice;

  @NonNull
  public final LinearLayout llQq;

  @NonNull
  public final LinearLayout llStorage;

  @NonNull
  public final LinearLayout llWechat;

  @NonNull
  public final LinearLayout llWeibo;

  @NonNull
  public final SwitchCompat msghindenHandTraView;

  @NonNull
  public final RelativeLayout openGuesterPwd;

  @NonNull
  public final SwitchCompat openLock;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final RelativeLayout rlLoginDeviceManager;

  @NonNull
  public final RelativeLayout rlLogout;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView txtAlipayState;

  @NonNull
  public final TextView txtCallphoneState;

  @NonNull
  public final TextView txtCameraState;

  @NonNull
  public final TextView txtLocationState;

  @NonNull
  public final TextView txtNoticeState;

  @NonNull
  public final TextView txtQqState;

  @NonNull
  public final TextView txtStorageState;

  @NonNull
  public final TextView txtWechatState;

  @NonNull
  public final TextView txtWeiboState;

  @NonNull
  public final RelativeLayout updatePwdLayout;

  @NonNull
  public final RelativeLayout updatePwdLayout2;

  @NonNull
  public final UnityTilterBar utb;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter.
   */
  private ActivityMoreSafeSetBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout clearLayout, @NonNull SwitchCompat hindenHandTraView,
      @NonNull LinearLayout llAlipay, @NonNull LinearLayout llCallphone,
      @NonNull LinearLayout llCamera, @NonNull LinearLayout llLocation,
      @NonNull LinearLayout llNotice, @NonNull LinearLayout llQq,
      @NonNull LinearLayout llStorage, @NonNull LinearLayout llWechat,
      @NonNull LinearLayout llWeibo, @NonNull SwitchCompat msghindenHandTraView,
      @NonNull RelativeLayout openGuesterPwd, @NonNull SwitchCompat openLock,
      @NonNull ImageView rightArrow, @NonNull RelativeLayout rlLoginDeviceManager,
      @NonNull RelativeLayout rlLogout, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView txtAlipayState, @NonNull TextView txtCallphoneState,
      @NonNull TextView txtCameraState, @NonNull TextView txtLocationState,
      @NonNull TextView txtNoticeState, @NonNull TextView txtQqState,
      @NonNull TextView txtStorageState, @NonNull TextView txtWechatState,
      @NonNull TextView txtWeiboState, @NonNull RelativeLayout updatePwdLayout,
      @NonNull RelativeLayout updatePwdLayout2, @NonNull UnityTilterBar utb) {
    // Assignments follow parameter order; since many parameters share a type (nine LinearLayouts,
    // eleven TextViews, six RelativeLayouts, three SwitchCompats), swapping two arguments in
    // bind's constructor call would still compile yet wire a field to the wrong view.
    this.rootView = rootView;
    this.clearLayout = clearLayout;
    this.hindenHandTraView = hindenHandTraView;
    this.llAlipay = llAlipay;
    this.llCallphone = llCallphone;
    this.llCamera = llCamera;
    this.llLocation = llLocation;
    this.llNotice = llNotice;
    this.llQq = llQq;
    this.llStorage = llStorage;
    this.llWechat = llWechat;
    this.llWeibo = llWeibo;
    this.msghindenHandTraView = msghindenHandTraView;
    this.openGuesterPwd = openGuesterPwd;
    this.openLock = openLock;
    this.rightArrow = rightArrow;
    this.rlLoginDeviceManager = rlLoginDeviceManager;
    this.rlLogout = rlLogout;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.txtAlipayState = txtAlipayState;
    this.txtCallphoneState = txtCallphoneState;
    this.txtCameraState = txtCameraState;
    this.txtLocationState = txtLocationState;
    this.txtNoticeState = txtNoticeState;
    this.txtQqState = txtQqState;
    this.txtStorageState = txtStorageState;
    this.txtWechatState = txtWechatState;
    this.txtWeiboState = txtWeiboState;
    this.updatePwdLayout = updatePwdLayout;
    this.updatePwdLayout2 = updatePwdLayout2;
    this.utb = utb;
  }

  /**
   * Returns the root passed to bind, typed as LinearLayout so callers need no cast; this is the
   * view to give to setContentView or to add to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching; without a parent the inflater has
   * nothing to build layout params from, so the root's own layout_ attributes in the XML are not
   * turned into layout params.
   */
  @NonNull
  public static ActivityMoreSafeSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreSafeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is wanted. Passing parent still lets
    // the inflater create layout params suited to the parent's type, while inflating with attach
    // true would return the parent instead of the layout's root, which bind needs.
    View root = inflater.inflate(R.layout.activity_more_safe_set, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreSafeSetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example of the exit: if clearLayout and hindenHandTraView are found but ll_alipay is not, id
    // already equals R.id.ll_alipay when the break runs, and the later lookups never happen.
    missingId: {
      id = R.id.clearLayout;
      // findChildViewById searches the children of rootView for the id and returns null when there
      // is no match; the result is taken as a RelativeLayout through the declared variable type.
      RelativeLayout clearLayout = ViewBindings.findChildViewById(rootView, id);
      if (clearLayout == null) {
        break missingId;
      }

      id = R.id.hindenHandTraView;
      SwitchCompat hindenHandTraView = ViewBindings.findChildViewById(rootView, id);
      if (hindenHandTraView == null) {
        break missingId;
      }

      id = R.id.ll_alipay;
      LinearLayout llAlipay = ViewBindings.findChildViewById(rootView, id);
      if (llAlipay == null) {
        break missingId;
      }

      id = R.id.ll_callphone;
      LinearLayout llCallphone = ViewBindings.findChildViewById(rootView, id);
      if (llCallphone == null) {
        break missingId;
      }

      id = R.id.ll_camera;
      LinearLayout llCamera = ViewBindings.findChildViewById(rootView, id);
      if (llCamera == null) {
        break missingId;
      }

      id = R.id.ll_location;
      LinearLayout llLocation = ViewBindings.findChildViewById(rootView, id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.ll_notice;
      LinearLayout llNotice = ViewBindings.findChildViewById(rootView, id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.ll_qq;
      LinearLayout llQq = ViewBindings.findChildViewById(rootView, id);
      if (llQq == null) {
        break missingId;
      }

      id = R.id.ll_storage;
      LinearLayout llStorage = ViewBindings.findChildViewById(rootView, id);
      if (llStorage == null) {
        break missingId;
      }

      id = R.id.ll_wechat;
      LinearLayout llWechat = ViewBindings.findChildViewById(rootView, id);
      if (llWechat == null) {
        break missingId;
      }

      id = R.id.ll_weibo;
      LinearLayout llWeibo = ViewBindings.findChildViewById(rootView, id);
      if (llWeibo == null) {
        break missingId;
      }

      // The lookups run in the same order as the fields, so when several views are absent the
      // exception always names the earliest one in this sequence.
      id = R.id.msghindenHandTraView;
      SwitchCompat msghindenHandTraView = ViewBindings.findChildViewById(rootView, id);
      if (msghindenHandTraView == null) {
        break missingId;
      }

      id = R.id.openGuesterPwd;
      RelativeLayout openGuesterPwd = ViewBindings.findChildViewById(rootView, id);
      if (openGuesterPwd == null) {
        break missingId;
      }

      id = R.id.open_lock;
      SwitchCompat openLock = ViewBindings.findChildViewById(rootView, id);
      if (openLock == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.rl_login_device_manager;
      RelativeLayout rlLoginDeviceManager = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginDeviceManager == null) {
        break missingId;
      }

      id = R.id.rl_logout;
      RelativeLayout rlLogout = ViewBindings.findChildViewById(rootView, id);
      if (rlLogout == null) {
        break missingId;
      }

      // Generic ids such as textView2 and textView3 are required like all the others; renaming or
      // removing them in the layout makes bind throw.
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.txt_alipay_state;
      TextView txtAlipayState = ViewBindings.findChildViewById(rootView, id);
      if (txtAlipayState == null) {
        break missingId;
      }

      id = R.id.txt_callphone_state;
      TextView txtCallphoneState = ViewBindings.findChildViewById(rootView, id);
      if (txtCallphoneState == null) {
        break missingId;
      }

      id = R.id.txt_camera_state;
      TextView txtCameraState = ViewBindings.findChildViewById(rootView, id);
      if (txtCameraState == null) {
        break missingId;
      }

      id = R.id.txt_location_state;
      TextView txtLocationState = ViewBindings.findChildViewById(rootView, id);
      if (txtLocationState == null) {
        break missingId;
      }

      id = R.id.txt_notice_state;
      TextView txtNoticeState = ViewBindings.findChildViewById(rootView, id);
      if (txtNoticeState == null) {
        break missingId;
      }

      id = R.id.txt_qq_state;
      TextView txtQqState = ViewBindings.findChildViewById(rootView, id);
      if (txtQqState == null) {
        break missingId;
      }

      id = R.id.txt_storage_state;
      TextView txtStorageState = ViewBindings.findChildViewById(rootView, id);
      if (txtStorageState == null) {
        break missingId;
      }

      id = R.id.txt_wechat_state;
      TextView txtWechatState = ViewBindings.findChildViewById(rootView, id);
      if (txtWechatState == null) {
        break missingId;
      }

      id = R.id.txt_weibo_state;
      TextView txtWeiboState = ViewBindings.findChildViewById(rootView, id);
      if (txtWeiboState == null) {
        break missingId;
      }

      id = R.id.updatePwdLayout;
      RelativeLayout updatePwdLayout = ViewBindings.findChildViewById(rootView, id);
      if (updatePwdLayout == null) {
        break missingId;
      }

      id = R.id.updatePwdLayout2;
      RelativeLayout updatePwdLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (updatePwdLayout2 == null) {
        break missingId;
      }

      // utb is the final lookup; getting past its check means all thirty-one children exist.
      id = R.id.utb;
      UnityTilterBar utb = ViewBindings.findChildViewById(rootView, id);
      if (utb == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a LinearLayout; the
      // argument order has to match the constructor's parameter list exactly.
      return new ActivityMoreSafeSetBinding((LinearLayout) rootView, clearLayout, hindenHandTraView,
          llAlipay, llCallphone, llCamera, llLocation, llNotice, llQq, llStorage, llWechat, llWeibo,
          msghindenHandTraView, openGuesterPwd, openLock, rightArrow, rlLoginDeviceManager,
          rlLogout, textView2, textView3, txtAlipayState, txtCallphoneState, txtCameraState,
          txtLocationState, txtNoticeState, txtQqState, txtStorageState, txtWechatState,
          txtWeiboState, updatePwdLayout, updatePwdLayout2, utb);
    }
    // Reached only through a break; getResourceName converts the int id into its full name in
    // package:type/entry form, so the message identifies the view in the layout rather than giving
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means callers never receive an instance with a null field, which is what lets
    // every field be marked NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
