/*
 * Binds the home_cms_view_member_info_parent layout, whose root is a MemberInfoView and the only
 * view exposed. inflate passes the root to bind. bind checks it for null, casts it, and stores the
 * same object as both rootView and memberInfoCms.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evdavel.android.R;
import com.evdavel.android.main.m.home.cms.member.MemberInfoView;

public final class HomeCmsViewMemberInfoParentBinding implements ViewBinding {
  @NonNull
  private final MemberInfoView rootView;

  @NonNull
  public final MemberInfoView memberInfoCms;

  private HomeCmsViewMemberInfoParentBinding(@NonNull MemberInfoView rootView,
      @NonNull MemberInfoView memberInfoCms) {
    this.rootView = rootView;
    this.memberInfoCms = memberInfoCms;
  }

  @Override
  @NonNull
  public MemberInfoView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCmsViewMemberInfoParentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCmsViewMemberInfoParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the MemberInfoView root as the result. The parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.home_cms_view_member_info_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCmsViewMemberInfoParentBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at runtime. Without this check, the cast below would let
    // null through into the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException.
    MemberInfoView memberInfoCms = (MemberInfoView) rootView;

    return new HomeCmsViewMemberInfoParentBinding((MemberInfoView) rootView, memberInfoCms);
  }
}
