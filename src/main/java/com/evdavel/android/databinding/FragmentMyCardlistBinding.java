/*
 * Connects the fragment_my_cardlist layout, rooted in a RelativeLayout, to typed fields for a
 * ListView, two LinearLayouts and a UnityTilterBar. inflate inflates that layout without attaching
 * it, optionally adds it to the given parent, and always finishes through bind. bind resolves
 * card_list, ll_addnewcard, usedCardLayout and utb in that order and returns the holder only when
 * all four exist.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.evdavel.android.view.titlebar.UnityTilterBar;

public final class FragmentMyCardlistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView cardList;

  @NonNull
  public final LinearLayout llAddnewcard;

  @NonNull
  public final LinearLayout usedCardLayout;

  @NonNull
  public final UnityTilterBar utb;

  private FragmentMyCardlistBinding(@NonNull RelativeLayout rootView, @NonNull ListView cardList,
      @NonNull LinearLayout llAddnewcard, @NonNull LinearLayout usedCardLayout,
      @NonNull UnityTilterBar utb) {
    this.rootView = rootView;
    this.cardList = cardList;
    this.llAddnewcard = llAddnewcard;
    this.usedCardLayout = usedCardLayout;
    this.utb = utb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyCardlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyCardlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root parent-derived layout params while keeping the
    // return value equal to the root itself. Calling with attachToParent true and a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_my_cardlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyCardlistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // The first null lookup breaks out with id set to that view's id. For example, if only utb is
    // missing, the three earlier lookups succeed and the message reports utb's full resource name.
    missingId: {
      id = R.id.card_list;
      ListView cardList = ViewBindings.findChildViewById(rootView, id);
      if (cardList == null) {
        break missingId;
      }

      id = R.id.ll_addnewcard;
      LinearLayout llAddnewcard = ViewBindings.findChildViewById(rootView, id);
      if (llAddnewcard == null) {
        break missingId;
      }

      id = R.id.usedCardLayout;
      LinearLayout usedCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (usedCardLayout == null) {
        break missingId;
      }

      id = R.id.utb;
      UnityTilterBar utb = ViewBindings.findChildViewById(rootView, id);
      if (utb == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new FragmentMyCardlistBinding((RelativeLayout) rootView, cardList, llAddnewcard,
          usedCardLayout, utb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
