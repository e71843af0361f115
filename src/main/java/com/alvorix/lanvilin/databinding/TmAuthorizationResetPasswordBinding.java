/*
 * Wraps the reset password layout, whose FrameLayout root holds an email input field and its
 * TextInputLayout. bind finds both by id and throws a NullPointerException naming the first one
 * absent. Otherwise it passes them with the cast root to the private constructor.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class TmAuthorizationResetPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText tietRestorePasswordEmail;

  @NonNull
  public final TextInputLayout tilRestorePasswordEmail;

  private TmAuthorizationResetPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText tietRestorePasswordEmail,
      @NonNull TextInputLayout tilRestorePasswordEmail) {
    this.rootView = rootView;
    this.tietRestorePasswordEmail = tietRestorePasswordEmail;
    this.tilRestorePasswordEmail = tilRestorePasswordEmail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmAuthorizationResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmAuthorizationResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView separately makes bind always receive the
    // layout root instead of the parent. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.tm_authorization_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmAuthorizationResetPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Each null result breaks out of this block. Only when both views are present does the return
    // at its end run.
    missingId: {
      // These ids use camelCase where the other layouts use snake_case. The R.id name must match
      // the layout's id exactly, so renaming it in one place alone breaks this line.
      id = R.id.tietRestorePasswordEmail;
      TextInputEditText tietRestorePasswordEmail = ViewBindings.findChildViewById(rootView, id);
      if (tietRestorePasswordEmail == null) {
        break missingId;
      }

      id = R.id.tilRestorePasswordEmail;
      // The input layout is required as a separate view. Finding the edit text does not satisfy
      // this check.
      TextInputLayout tilRestorePasswordEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilRestorePasswordEmail == null) {
        break missingId;
      }

      return new TmAuthorizationResetPasswordBinding((FrameLayout) rootView,
          tietRestorePasswordEmail, tilRestorePasswordEmail);
    }
    // Example: if tietRestorePasswordEmail is missing, the message names it, and
    // tilRestorePasswordEmail is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
