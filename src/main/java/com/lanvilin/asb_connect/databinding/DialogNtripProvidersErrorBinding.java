/*
 * Binds a dialog layout with a message text and two action buttons to typed fields. Inflation
 * leads into bind, which looks up the message, then the change-credentials button, then the
 * dismiss button, and refuses to build the object if any is absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_ntrip_providers_error. The root must be a ConstraintLayout.
 */
public final class DialogNtripProvidersErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final MaterialButton btnChangeCredentials;

  @NonNull
  public final MaterialButton btnDismiss;

  /**
   * Private constructor; the static factories are the only way to get an instance.
   */
  private DialogNtripProvidersErrorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvMessage, @NonNull MaterialButton btnChangeCredentials, @NonNull MaterialButton btnDismiss) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.btnChangeCredentials = btnChangeCredentials;
    this.btnDismiss = btnDismiss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNtripProvidersErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding; call getRoot() to place the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNtripProvidersErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return this layout's own root, the view bind takes
    // as its argument.
    View root = inflater.inflate(R.layout.dialog_ntrip_providers_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNtripProvidersErrorBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first so that a break leaves the missing view's ID behind for the
    // message.
    missingId: {
      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.btn_change_credentials;
      MaterialButton btnChangeCredentials = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeCredentials == null) {
        break missingId;
      }

      id = R.id.btn_dismiss;
      MaterialButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      // All three views were found; the cast demands a ConstraintLayout root or throws
      // ClassCastException.
      return new DialogNtripProvidersErrorBinding((ConstraintLayout) rootView, tvMessage, btnChangeCredentials, btnDismiss);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the resource name, e.g. a missing dismiss button yields
    // the prefix followed by the name of btn_dismiss.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
