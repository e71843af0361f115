/*
 * Wraps the tilt sensor not found dialog layout. Its MaterialCardView root holds two
 * MaterialButtons, two ImageViews and two MaterialTextViews. bind looks up the six children in a
 * fixed order, passes them with the cast root to the private constructor, and throws a
 * NullPointerException naming the first id that cannot be found. Both inflate overloads end in
 * bind, so every binding has all six views.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class TiltSensorNotFoundDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnEmail;

  @NonNull
  public final MaterialButton btnWhatsapp;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTiltWarning;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvTitle;

  private TiltSensorNotFoundDialogFragmentBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnEmail, @NonNull MaterialButton btnWhatsapp,
      @NonNull ImageView ivClose, @NonNull ImageView ivTiltWarning,
      @NonNull MaterialTextView tvSubtitle, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnEmail = btnEmail;
    this.btnWhatsapp = btnWhatsapp;
    this.ivClose = ivClose;
    this.ivTiltWarning = ivTiltWarning;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TiltSensorNotFoundDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TiltSensorNotFoundDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps the returned view equal to the layout root. The
    // addView below attaches it and throws a NullPointerException if attachToParent is true with a
    // null parent.
    View root = inflater.inflate(R.layout.tilt_sensor_not_found_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TiltSensorNotFoundDialogFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks here to the throw, with id still set to the id that was not found.
    missingId: {
      id = R.id.btn_email;
      MaterialButton btnEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEmail == null) {
        break missingId;
      }

      id = R.id.btn_whatsapp;
      MaterialButton btnWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsapp == null) {
        break missingId;
      }

      // The close control is typed as an ImageView, not a button. The generic lookup casts to that
      // type, so a view with this id of an unrelated class fails with a ClassCastException on this
      // line.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The tilt compensation dialog uses the same iv_tilt_warning id name. Because each lookup
      // searches only under the given rootView, the two dialogs never pick up each other's image.
      id = R.id.iv_tilt_warning;
      ImageView ivTiltWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivTiltWarning == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout root is not a MaterialCardView.
      return new TiltSensorNotFoundDialogFragmentBinding((MaterialCardView) rootView, btnEmail,
          btnWhatsapp, ivClose, ivTiltWarning, tvSubtitle, tvTitle);
    }
    // Example: if btn_email resolves but btn_whatsapp does not, the message names btn_whatsapp,
    // and the four lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
