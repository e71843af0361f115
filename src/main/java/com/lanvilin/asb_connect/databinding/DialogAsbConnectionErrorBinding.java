/*
 * Gives typed access to the connection error dialog's views: an icon, a title, a message text and
 * two buttons. inflate creates the tree from the layout, and bind checks that all five views exist
 * beneath the root before it builds the holder. A missing view makes bind throw, naming the first
 * one that is absent in lookup order.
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

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_asb_connection_error. The root must be a ConstraintLayout.
 */
public final class DialogAsbConnectionErrorBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; the five views are its descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final MaterialButton btnSettings;

  @NonNull
  public final MaterialButton btnClose;

  /**
   * Reached only from bind, so every reference stored here is non-null.
   */
  private DialogAsbConnectionErrorBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivIcon, @NonNull TextView tvTitle, @NonNull TextView tvMessage, @NonNull MaterialButton btnSettings, @NonNull MaterialButton btnClose) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.btnSettings = btnSettings;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbConnectionErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbConnectionErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_asb_connection_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbConnectionErrorBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so the failure path below can name the missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several views are missing: ivIcon is
      // checked first, and btnClose is checked last.
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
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

      id = R.id.btn_settings;
      MaterialButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is some other view type.
      return new DialogAsbConnectionErrorBinding((ConstraintLayout) rootView, ivIcon, tvTitle, tvMessage, btnSettings, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If both tv_message and btn_close are absent, the block breaks at tv_message, so only that
    // name appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
