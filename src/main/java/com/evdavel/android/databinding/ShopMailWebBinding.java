/*
 * Binds the shop_mail_web layout, a LinearLayout root holding nine required child views: a
 * WebView, two ProgressBars, two TextViews, an ImageView, the LinearLayout llNetError, a
 * UnityTilterBar and a CountDownTextView. inflate builds the view tree and hands it to bind. bind
 * looks up each child by id and throws one exception naming the first id it cannot find, so a
 * returned binding never has a null field. The public fields are final and are set once by the
 * private constructor, so callers reach the views only through a binding that bind produced.
 */
package com.evdavel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdavel.android.R;
import com.evdavel.android.view.CountDownTextView;
import com.evdavel.android.view.titlebar.UnityTilterBar;

public final class ShopMailWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final LinearLayout llNetError;

  @NonNull
  public final CountDownTextView mCountDownView;

  @NonNull
  public final ProgressBar progerssBarlX;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtReload;

  @NonNull
  public final TextView txtView;

  @NonNull
  public final UnityTilterBar utb;

  @NonNull
  public final WebView webview;

  private ShopMailWebBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgView,
      @NonNull LinearLayout llNetError, @NonNull CountDownTextView mCountDownView,
      @NonNull ProgressBar progerssBarlX, @NonNull ProgressBar progressBar,
      @NonNull TextView txtReload, @NonNull TextView txtView, @NonNull UnityTilterBar utb,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.imgView = imgView;
    this.llNetError = llNetError;
    this.mCountDownView = mCountDownView;
    this.progerssBarlX = progerssBarlX;
    this.progressBar = progressBar;
    this.txtReload = txtReload;
    this.txtView = txtView;
    this.utb = utb;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopMailWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from any container and is left detached; the
    // caller must add it to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopMailWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params. Attaching happens on the
    // next line, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shop_mail_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopMailWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup leaves the labeled block through one break to the shared error path
    // below. Because id is reassigned before each lookup, it holds the missing id at that point.
    // For example, if img_view is found but ll_net_error is not, the block exits with id equal to
    // R.id.ll_net_error, and webview is never searched for.
    missingId: {
      id = R.id.img_view;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.ll_net_error;
      LinearLayout llNetError = ViewBindings.findChildViewById(rootView, id);
      if (llNetError == null) {
        break missingId;
      }

      id = R.id.mCountDownView;
      CountDownTextView mCountDownView = ViewBindings.findChildViewById(rootView, id);
      if (mCountDownView == null) {
        break missingId;
      }

      id = R.id.progerssBarlX;
      ProgressBar progerssBarlX = ViewBindings.findChildViewById(rootView, id);
      if (progerssBarlX == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txt_reload;
      TextView txtReload = ViewBindings.findChildViewById(rootView, id);
      if (txtReload == null) {
        break missingId;
      }

      id = R.id.txt_view;
      TextView txtView = ViewBindings.findChildViewById(rootView, id);
      if (txtView == null) {
        break missingId;
      }

      id = R.id.utb;
      UnityTilterBar utb = ViewBindings.findChildViewById(rootView, id);
      if (utb == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast assumes the root of the given tree is a LinearLayout. Any other root type throws
      // ClassCastException here, even after all nine lookups have succeeded.
      return new ShopMailWebBinding((LinearLayout) rootView, imgView, llNetError, mCountDownView,
          progerssBarlX, progressBar, txtReload, txtView, utb, webview);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // shows the layout id, such as one ending in id/txt_reload, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
