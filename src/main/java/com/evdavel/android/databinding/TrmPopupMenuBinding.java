/*
 * Binds the trm_popup_menu layout, a LinearLayout root around one RecyclerView. inflate builds the
 * tree and passes it to bind. bind finds trm_recyclerview by id and throws a NullPointerException
 * naming that id if it is absent, so trmRecyclerview is never null in a returned binding.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class TrmPopupMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView trmRecyclerview;

  private TrmPopupMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView trmRecyclerview) {
    this.rootView = rootView;
    this.trmRecyclerview = trmRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrmPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrmPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent only shapes the root's layout params. Attaching is a separate
    // manual step that needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.trm_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrmPopupMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.trm_recyclerview;
      RecyclerView trmRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (trmRecyclerview == null) {
        break missingId;
      }

      // This is reached only after the single lookup succeeds. The root must be a LinearLayout, or
      // the cast throws ClassCastException.
      return new TrmPopupMenuBinding((LinearLayout) rootView, trmRecyclerview);
    }
    // With only one lookup, id here is always R.id.trm_recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
