/*
 * Binds the view_dyn_code_login layout, a LinearLayout root with two ImageViews, a PayWaySeletor,
 * a PayCodeView and two included sub-layouts. Each sub-layout is wrapped in its own binding class
 * rather than exposed as a plain view. inflate builds the tree and calls bind, which resolves the
 * children by id in a fixed order. Each included view's nested binding is built as soon as that
 * view is found. A missing child stops the lookup with an exception naming its id, so every field
 * of a returned binding is set.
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
import com.evdavel.android.dynamic.paycode.PayCodeView;
import com.evdavel.android.dynamic.payway.PayWaySeletor;

public final class ViewDynCodeLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMember;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final IncludeDynCodeErrorBinding mDynCodeErrorLayout;

  @NonNull
  public final IncludeDynCodeNetworkErrorBinding mNetworkErrorLayout;

  @NonNull
  public final PayWaySeletor mPayWaySeletor;

  @NonNull
  public final PayCodeView pcvBarcode;

  private ViewDynCodeLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMember,
      @NonNull ImageView ivTitle, @NonNull IncludeDynCodeErrorBinding mDynCodeErrorLayout,
      @NonNull IncludeDynCodeNetworkErrorBinding mNetworkErrorLayout,
      @NonNull PayWaySeletor mPayWaySeletor, @NonNull PayCodeView pcvBarcode) {
    this.rootView = rootView;
    this.ivMember = ivMember;
    this.ivTitle = ivTitle;
    this.mDynCodeErrorLayout = mDynCodeErrorLayout;
    this.mNetworkErrorLayout = mNetworkErrorLayout;
    this.mPayWaySeletor = mPayWaySeletor;
    this.pcvBarcode = pcvBarcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDynCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDynCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching is done by hand
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_dyn_code_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDynCodeLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_member;
      ImageView ivMember = ViewBindings.findChildViewById(rootView, id);
      if (ivMember == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.mDynCodeErrorLayout;
      // An included sub-layout is first found as a plain View. The same missing-id path then
      // applies to it as to the direct children.
      View mDynCodeErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (mDynCodeErrorLayout == null) {
        break missingId;
      }
      // The nested binding is built immediately from the found view. Any checks inside
      // IncludeDynCodeErrorBinding.bind therefore run before the lookups for mNetworkErrorLayout,
      // mPayWaySeletor and pcv_barcode.
      IncludeDynCodeErrorBinding binding_mDynCodeErrorLayout = IncludeDynCodeErrorBinding.bind(mDynCodeErrorLayout);

      id = R.id.mNetworkErrorLayout;
      View mNetworkErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (mNetworkErrorLayout == null) {
        break missingId;
      }
      // The network-error include is wrapped the same way. The constructor receives both nested
      // binding objects, not the raw include views.
      IncludeDynCodeNetworkErrorBinding binding_mNetworkErrorLayout = IncludeDynCodeNetworkErrorBinding.bind(mNetworkErrorLayout);

      id = R.id.mPayWaySeletor;
      PayWaySeletor mPayWaySeletor = ViewBindings.findChildViewById(rootView, id);
      if (mPayWaySeletor == null) {
        break missingId;
      }

      id = R.id.pcv_barcode;
      PayCodeView pcvBarcode = ViewBindings.findChildViewById(rootView, id);
      if (pcvBarcode == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, and it is reached only after all six
      // lookups have succeeded.
      return new ViewDynCodeLoginBinding((LinearLayout) rootView, ivMember, ivTitle,
          binding_mDynCodeErrorLayout, binding_mNetworkErrorLayout, mPayWaySeletor, pcvBarcode);
    }
    // If, for example, mPayWaySeletor is missing, id still holds R.id.mPayWaySeletor from the
    // failed step. Its resource name then ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
