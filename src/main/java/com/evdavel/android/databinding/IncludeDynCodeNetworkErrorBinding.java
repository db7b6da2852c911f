/*
 * Wraps the include_dyn_code_network_error layout, a RelativeLayout root holding one required
 * LinearLayout, dynCodeNoPaywayInclude. Either inflate overload builds the tree and hands it to
 * bind, and bind can also wrap a tree that was already inflated. A missing child makes bind throw
 * instead of returning an instance.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;

public final class IncludeDynCodeNetworkErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by ID under the root; it is never null once an instance exists, because bind throws
   * first.
   */
  @NonNull
  public final LinearLayout dynCodeNoPaywayInclude;

  private IncludeDynCodeNetworkErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dynCodeNoPaywayInclude) {
    this.rootView = rootView;
    this.dynCodeNoPaywayInclude = dynCodeNoPaywayInclude;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDynCodeNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeDynCodeNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the layout root is returned for bind; it is added to
    // parent afterwards, and that requires parent to be non-null.
    View root = inflater.inflate(R.layout.include_dyn_code_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDynCodeNetworkErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dynCodeNoPaywayInclude;
      LinearLayout dynCodeNoPaywayInclude = ViewBindings.findChildViewById(rootView, id);
      if (dynCodeNoPaywayInclude == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new IncludeDynCodeNetworkErrorBinding((RelativeLayout) rootView,
          dynCodeNoPaywayInclude);
    }
    // Only the single lookup can fail, so the message names dynCodeNoPaywayInclude.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
