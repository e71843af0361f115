/*
 * Wraps the ECU-not-supported dialog layout, exposing only its two buttons besides the root. Views
 * come from inflate and are resolved by bind, which requires both button ids before constructing
 * the binding; the close button is looked up after the download button, so when both are absent
 * the error names btn_download_legacy.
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
 * Binding for ecu_not_supported_dialog. The root must be a ConstraintLayout.
 */
public final class EcuNotSupportedDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDownloadLegacy;

  @NonNull
  public final MaterialButton btnClose;

  private EcuNotSupportedDialogBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnDownloadLegacy, @NonNull MaterialButton btnClose) {
    this.rootView = rootView;
    this.btnDownloadLegacy = btnDownloadLegacy;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcuNotSupportedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcuNotSupportedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's root; attaching happens afterwards
    // only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ecu_not_supported_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcuNotSupportedDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the code after this block knows which view was
    // absent.
    missingId: {
      id = R.id.btn_download_legacy;
      MaterialButton btnDownloadLegacy = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadLegacy == null) {
        break missingId;
      }

      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      return new EcuNotSupportedDialogBinding((ConstraintLayout) rootView, btnDownloadLegacy, btnClose);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
