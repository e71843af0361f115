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

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for item_asb_dashboard_firmware_update. All eight views are required, so bind returns a
 * complete binding or throws.
 */
public final class ItemAsbDashboardFirmwareUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnUpdate;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivHeaderIcon;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvFromVersion;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToVersion;

  @NonNull
  public final View viewEllipse;

  private ItemAsbDashboardFirmwareUpdateBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialButton btnUpdate, @NonNull final AppCompatImageView ivArrow,
      @NonNull final AppCompatImageView ivHeaderIcon, @NonNull final TextView tvDeviceName,
      @NonNull final TextView tvFromVersion, @NonNull final TextView tvTitle,
      @NonNull final TextView tvToVersion, @NonNull final View viewEllipse) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.ivArrow = ivArrow;
    this.ivHeaderIcon = ivHeaderIcon;
    this.tvDeviceName = tvDeviceName;
    this.tvFromVersion = tvFromVersion;
    this.tvTitle = tvTitle;
    this.tvToVersion = tvToVersion;
    this.viewEllipse = viewEllipse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbDashboardFirmwareUpdateBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbDashboardFirmwareUpdateBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // With attach set to false the inflater returns the item's root rather than the parent. The
    // parent still supplies layout params.
    final View root = inflater.inflate(R.layout.item_asb_dashboard_firmware_update, parent, false);
    // A true value needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbDashboardFirmwareUpdateBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Views are checked in this order, and id is reassigned before each lookup. When several are
      // missing, only the first one reached is named.
      id = R.id.btn_update;
      MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_header_icon;
      AppCompatImageView ivHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderIcon == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_from_version;
      TextView tvFromVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFromVersion == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_version;
      TextView tvToVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvToVersion == null) {
        break missingId;
      }

      // view_ellipse is the last check. Reaching the return means every required view was found.
      id = R.id.view_ellipse;
      View viewEllipse = ViewBindings.findChildViewById(rootView, id);
      if (viewEllipse == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root. Any other root throws ClassCastException.
      return new ItemAsbDashboardFirmwareUpdateBinding((ConstraintLayout) rootView, btnUpdate,
          ivArrow, ivHeaderIcon, tvDeviceName, tvFromVersion, tvTitle, tvToVersion, viewEllipse);
    }
    // Resolves the numeric id to its resource name for the message, for example
    // "package:id/tv_to_version".
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
