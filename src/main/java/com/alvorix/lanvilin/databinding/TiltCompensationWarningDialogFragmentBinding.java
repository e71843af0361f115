/*
 * Wraps the tilt compensation warning dialog layout, whose root is a MaterialCardView. The layout
 * holds two buttons, a warning image, a controls group and two text views. bind checks all six ids
 * in a fixed order and builds the binding only when every one resolves. Otherwise it throws a
 * NullPointerException that names the first missing id. The two inflate overloads both end in
 * bind, so every way of getting a binding goes through the same checks.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class TiltCompensationWarningDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnTiltOk;

  @NonNull
  public final ImageView ivTiltWarning;

  @NonNull
  public final LinearLayout llControlsGroup;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvTitle;

  private TiltCompensationWarningDialogFragmentBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnClose, @NonNull MaterialButton btnTiltOk,
      @NonNull ImageView ivTiltWarning, @NonNull LinearLayout llControlsGroup,
      @NonNull MaterialTextView tvSubtitle, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnTiltOk = btnTiltOk;
    this.ivTiltWarning = ivTiltWarning;
    this.llControlsGroup = llControlsGroup;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TiltCompensationWarningDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TiltCompensationWarningDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params at this point. Attaching happens with
    // addView just below, and that call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.tilt_compensation_warning_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TiltCompensationWarningDialogFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A null result from any lookup exits this block through break. Only a complete set of views
    // reaches the constructor call at its end.
    missingId: {
      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_tilt_ok;
      MaterialButton btnTiltOk = ViewBindings.findChildViewById(rootView, id);
      if (btnTiltOk == null) {
        break missingId;
      }

      id = R.id.iv_tilt_warning;
      ImageView ivTiltWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivTiltWarning == null) {
        break missingId;
      }

      // Unlike the row bindings, where the container is the root itself, llControlsGroup is looked
      // up as a child. The layout therefore needs a separate view with this id inside the card.
      id = R.id.ll_controls_group;
      LinearLayout llControlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (llControlsGroup == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // The generic lookup returns the type the variable asks for. A view with this id that is not
      // a MaterialTextView fails with a ClassCastException on this assignment instead of returning
      // null.
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout root is not a MaterialCardView.
      return new TiltCompensationWarningDialogFragmentBinding((MaterialCardView) rootView, btnClose,
          btnTiltOk, ivTiltWarning, llControlsGroup, tvSubtitle, tvTitle);
    }
    // Lookups stop at the first failure. Example: if btn_close and tv_title are both absent, only
    // btn_close appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
