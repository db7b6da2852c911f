/*
 * Holds typed references to the views of the activity_signin_code layout, so callers can reach
 * each widget without looking it up by id again. A caller gets an instance from inflate, which
 * builds the layout and hands its root to bind, or from bind directly on a view tree that already
 * exists. bind resolves all seventeen required children in a fixed order and builds the object
 * only when every one is found. Otherwise it throws, naming the first id that is absent. The
 * instance keeps the root and the children in final fields, so it holds the references found at
 * bind time even if the tree changes later.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.evdavel.android.view.textview.ClearEditText;
import com.evdavel.android.view.titlebar.UnityTilterBar;

/**
 * Implements ViewBinding so generic code can call getRoot without knowing the concrete layout.
 */
public final class ActivitySigninCodeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the interface's View return type
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnLoginOnekey;

  @NonNull
  public final AppCompatCheckBox cbRules;

  @NonNull
  public final AppCompatCheckBox cbRules2;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editImgCode;

  @NonNull
  public final ImageView ivChangeLoginType;

  @NonNull
  public final ImageView ivImgCode;

  @NonNull
  public final LinearLayout llCodeLoginLayout;

  @NonNull
  public final LinearLayout llOnekeyloginLayout;

  @NonNull
  public final ClearEditText phoneNo;

  @NonNull
  public final TextView tvOnekeyPhone;

  @NonNull
  public final TextView tvSlogan;

  @NonNull
  public final TextView txtCode;

  @NonNull
  public final TextView txtRules;

  @NonNull
  public final TextView txtRules2;

  @NonNull
  public final UnityTilterBar utb;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after every
   * lookup has returned a non-null view.
   */
  private ActivitySigninCodeBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnLoginOnekey, @NonNull AppCompatCheckBox cbRules,
      @NonNull AppCompatCheckBox cbRules2, @NonNull EditText editCode,
      @NonNull EditText editImgCode, @NonNull ImageView ivChangeLoginType,
      @NonNull ImageView ivImgCode, @NonNull LinearLayout llCodeLoginLayout,
      @NonNull LinearLayout llOnekeyloginLayout, @NonNull ClearEditText phoneNo,
      @NonNull TextView tvOnekeyPhone, @NonNull TextView tvSlogan, @NonNull TextView txtCode,
      @NonNull TextView txtRules, @NonNull TextView txtRules2, @NonNull UnityTilterBar utb) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnLoginOnekey = btnLoginOnekey;
    this.cbRules = cbRules;
    this.cbRules2 = cbRules2;
    this.editCode = editCode;
    this.editImgCode = editImgCode;
    this.ivChangeLoginType = ivChangeLoginType;
    this.ivImgCode = ivImgCode;
    this.llCodeLoginLayout = llCodeLoginLayout;
    this.llOnekeyloginLayout = llOnekeyloginLayout;
    this.phoneNo = phoneNo;
    this.tvOnekeyPhone = tvOnekeyPhone;
    this.tvSlogan = tvSlogan;
    this.txtCode = txtCode;
    this.txtRules = txtRules;
    this.txtRules2 = txtRules2;
    this.utb = utb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ActivitySigninCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySigninCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because inflating with true returns the parent instead of the
    // new root, and bind needs the root itself. A non-null parent still lets the inflater build
    // layout params from the root's width and height attributes.
    View root = inflater.inflate(R.layout.activity_signin_code, parent, false);
    // addView dereferences parent, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of rootView by id and stops at the first failure. For example, if
   * both cb_rules and utb are absent, the lookups stop at cb_rules. id then holds R.id.cb_rules
   * and the exception names that entry, never utb.
   */
  @NonNull
  public static ActivitySigninCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The order of these steps decides which id a failure reports; reordering them changes the
      // reported id for a layout that is missing several views.
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_login_onekey;
      Button btnLoginOnekey = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginOnekey == null) {
        break missingId;
      }

      id = R.id.cb_rules;
      AppCompatCheckBox cbRules = ViewBindings.findChildViewById(rootView, id);
      if (cbRules == null) {
        break missingId;
      }

      id = R.id.cb_rules2;
      AppCompatCheckBox cbRules2 = ViewBindings.findChildViewById(rootView, id);
      if (cbRules2 == null) {
        break missingId;
      }

      id = R.id.edit_code;
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.edit_img_code;
      EditText editImgCode = ViewBindings.findChildViewById(rootView, id);
      if (editImgCode == null) {
        break missingId;
      }

      id = R.id.iv_change_loginType;
      ImageView ivChangeLoginType = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeLoginType == null) {
        break missingId;
      }

      id = R.id.iv_img_code;
      ImageView ivImgCode = ViewBindings.findChildViewById(rootView, id);
      if (ivImgCode == null) {
        break missingId;
      }

      id = R.id.ll_codeLogin_layout;
      LinearLayout llCodeLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCodeLoginLayout == null) {
        break missingId;
      }

      id = R.id.ll_onekeylogin_layout;
      LinearLayout llOnekeyloginLayout = ViewBindings.findChildViewById(rootView, id);
      if (llOnekeyloginLayout == null) {
        break missingId;
      }

      id = R.id.phoneNo;
      // The view under this id must be a ClearEditText; a view of another class throws
      // ClassCastException at this assignment instead of reaching the missing-view error below.
      ClearEditText phoneNo = ViewBindings.findChildViewById(rootView, id);
      if (phoneNo == null) {
        break missingId;
      }

      id = R.id.tv_onekey_phone;
      TextView tvOnekeyPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvOnekeyPhone == null) {
        break missingId;
      }

      id = R.id.tv_slogan;
      TextView tvSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvSlogan == null) {
        break missingId;
      }

      id = R.id.txt_code;
      TextView txtCode = ViewBindings.findChildViewById(rootView, id);
      if (txtCode == null) {
        break missingId;
      }

      id = R.id.txt_rules;
      TextView txtRules = ViewBindings.findChildViewById(rootView, id);
      if (txtRules == null) {
        break missingId;
      }

      id = R.id.txt_rules2;
      TextView txtRules2 = ViewBindings.findChildViewById(rootView, id);
      if (txtRules2 == null) {
        break missingId;
      }

      id = R.id.utb;
      UnityTilterBar utb = ViewBindings.findChildViewById(rootView, id);
      if (utb == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type fails here with
      // ClassCastException, even after all children were found.
      return new ActivitySigninCodeBinding((LinearLayout) rootView, btnLogin, btnLoginOnekey,
          cbRules, cbRules2, editCode, editImgCode, ivChangeLoginType, ivImgCode, llCodeLoginLayout,
          llOnekeyloginLayout, phoneNo, tvOnekeyPhone, tvSlogan, txtCode, txtRules, txtRules2, utb);
    }
    // Reached only through a break. getResourceName gives a name such as
    // "com.evdavel.android:id/utb", so the message names the layout entry rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
