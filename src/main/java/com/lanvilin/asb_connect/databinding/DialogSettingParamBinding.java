/*
 * Exposes typed references to the progress indicator, icon, message, subtitle, retry and close
 * buttons of the parameter-setting dialog layout. Whichever entry point is used, the views are
 * resolved by bind, which checks all six ids one after another and throws at the first absent one,
 * so callers get either a complete binding or none. tv_message and btn_close reuse id names found
 * in other dialog layouts, but each lookup runs only inside this binding's own root view.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_setting_param. The root must be a ConstraintLayout.
 */
public final class DialogSettingParamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialButton btnTryAgain;

  @NonNull
  public final MaterialButton btnClose;

  private DialogSettingParamBinding(@NonNull ConstraintLayout rootView, @NonNull CircularProgressIndicator progressBar, @NonNull AppCompatImageView ivIcon, @NonNull TextView tvMessage, @NonNull MaterialTextView tvSubtitle, @NonNull MaterialButton btnTryAgain, @NonNull MaterialButton btnClose) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.ivIcon = ivIcon;
    this.tvMessage = tvMessage;
    this.tvSubtitle = tvSubtitle;
    this.btnTryAgain = btnTryAgain;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand, so the view handed to bind is always the
    // layout's root, never parent.
    View root = inflater.inflate(R.layout.dialog_setting_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingParamBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; if both progress_bar and btn_close were absent, the error names
    // progress_bar, since the block is left at the first miss.
    missingId: {
      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.btn_try_again;
      MaterialButton btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a root whose type is not
      // ConstraintLayout, even after every child was found.
      return new DialogSettingParamBinding((ConstraintLayout) rootView, progressBar, ivIcon, tvMessage, tvSubtitle, btnTryAgain, btnClose);
    }
    // Reached only via break, with id set to the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
