/*
 * Binds the dialog_asb_need_help layout to a root ConstraintLayout and three buttons: btnWhatsapp,
 * btnEmail and btnClose. Either inflate overload builds the view tree and passes it to bind. bind
 * finds each button by id and stops at the first missing one with a NullPointerException that
 * names it. Otherwise it returns a binding whose fields stay fixed for its lifetime.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_asb_need_help. The root must be a ConstraintLayout.
 */
public final class DialogAsbNeedHelpBinding implements ViewBinding {
  /**
   * Root view returned through getRoot; private, so callers reach it only through that accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnWhatsapp;

  @NonNull
  public final MaterialButton btnEmail;

  @NonNull
  public final MaterialButton btnClose;

  private DialogAsbNeedHelpBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnWhatsapp, @NonNull MaterialButton btnEmail, @NonNull MaterialButton btnClose) {
    this.rootView = rootView;
    this.btnWhatsapp = btnWhatsapp;
    this.btnEmail = btnEmail;
    this.btnClose = btnClose;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbNeedHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbNeedHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching, if any, happens in the next step.
    View root = inflater.inflate(R.layout.dialog_asb_need_help, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbNeedHelpBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up. The assignments below update it before each lookup, so a
    // failure reports the right one.
    int id;
    missingId: {
      id = R.id.btn_whatsapp;
      MaterialButton btnWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsapp == null) {
        break missingId;
      }

      id = R.id.btn_email;
      MaterialButton btnEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEmail == null) {
        break missingId;
      }

      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      return new DialogAsbNeedHelpBinding((ConstraintLayout) rootView, btnWhatsapp, btnEmail, btnClose);
    }
    // Example: with btn_whatsapp and btn_email present but btn_close absent, id still holds
    // R.id.btn_close and the message ends in id/btn_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
