/*
 * Holds typed references to the views of the activity_dis_code_use layout. Either inflate overload
 * builds the tree and hands its root to bind. bind looks up each required child by id, throws
 * naming the first one missing, and otherwise builds the instance through the private constructor.
 * All fields are final, so a binding stays tied to the one tree it was built from.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.evdavel.android.view.titlebar.UnityTilterBar;

public final class ActivityDisCodeUseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText inputDisEdit;

  @NonNull
  public final LinearLayout sweepImg;

  @NonNull
  public final Button useDisTx;

  @NonNull
  public final UnityTilterBar utb;

  /**
   * Private, so each instance comes from bind after every lookup has returned non-null.
   */
  private ActivityDisCodeUseBinding(@NonNull RelativeLayout rootView, @NonNull EditText inputDisEdit,
      @NonNull LinearLayout sweepImg, @NonNull Button useDisTx, @NonNull UnityTilterBar utb) {
    this.rootView = rootView;
    this.inputDisEdit = inputDisEdit;
    this.sweepImg = sweepImg;
    this.useDisTx = useDisTx;
    this.utb = utb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisCodeUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisCodeUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, and parent only supplies layout
    // params. addView runs below only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dis_code_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisCodeUseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in a fixed order. If sweepImg and utb were both absent, the break happens with
    // id at R.id.sweepImg, and only that name reaches the message.
    missingId: {
      id = R.id.inputDisEdit;
      EditText inputDisEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputDisEdit == null) {
        break missingId;
      }

      id = R.id.sweepImg;
      LinearLayout sweepImg = ViewBindings.findChildViewById(rootView, id);
      if (sweepImg == null) {
        break missingId;
      }

      id = R.id.useDisTx;
      Button useDisTx = ViewBindings.findChildViewById(rootView, id);
      if (useDisTx == null) {
        break missingId;
      }

      id = R.id.utb;
      UnityTilterBar utb = ViewBindings.findChildViewById(rootView, id);
      if (utb == null) {
        break missingId;
      }

      return new ActivityDisCodeUseBinding((RelativeLayout) rootView, inputDisEdit, sweepImg,
          useDisTx, utb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
