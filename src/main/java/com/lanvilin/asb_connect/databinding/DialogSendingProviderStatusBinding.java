/*
 * Holds typed references to the progress bar, result image, title, message and close button of the
 * sending-status dialog layout. Both inflate overloads end in bind, which resolves every child id
 * in a fixed order and only then builds the instance, so a binding never exists with a missing
 * view. The fields are final and set once in the private constructor, so they keep pointing at the
 * same views for the life of the binding.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_sending_provider_status. The root must be a ConstraintLayout.
 */
public final class DialogSendingProviderStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatImageView ivResult;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final MaterialButton btnClose;

  /**
   * Private so that every instance comes from bind, after all five lookups succeeded.
   */
  private DialogSendingProviderStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progress, @NonNull AppCompatImageView ivResult, @NonNull TextView tvTitle, @NonNull TextView tvMessage, @NonNull MaterialButton btnClose) {
    this.rootView = rootView;
    this.progress = progress;
    this.ivResult = ivResult;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendingProviderStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root is neither attached nor given layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendingProviderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout's own root rather than
    // parent, while a non-null parent still supplies layout params; with attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_sending_provider_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendingProviderStatusBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break out of this labeled block leaves the missing view's
    // id for the error message below.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.iv_result;
      AppCompatImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      return new DialogSendingProviderStatusBinding((ConstraintLayout) rootView, progress, ivResult, tvTitle, tvMessage, btnClose);
    }
    // getResourceName gives the package:id/name form; for example, if progress and iv_result are
    // found but tv_title is not, the message ends in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
