package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for item_asb_dashboard_device. All nine views are required, so bind returns a complete
 * binding or throws.
 */
public final class ItemAsbDashboardDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConnect;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnDisconnect;

  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final AppCompatImageView ivDeviceIcon;

  @NonNull
  public final LinearLayout llButtonsContainer;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final StatusTextView tvDeviceStatus;

  private ItemAsbDashboardDeviceBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialButton btnConnect, @NonNull final MaterialButton btnDelete,
      @NonNull final MaterialButton btnDisconnect, @NonNull final ConstraintLayout clMainView,
      @NonNull final AppCompatImageView ivDeviceIcon,
      @NonNull final LinearLayout llButtonsContainer, @NonNull final TextView tvDeviceId,
      @NonNull final TextView tvDeviceName, @NonNull final StatusTextView tvDeviceStatus) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnDelete = btnDelete;
    this.btnDisconnect = btnDisconnect;
    this.clMainView = clMainView;
    this.ivDeviceIcon = ivDeviceIcon;
    this.llButtonsContainer = llButtonsContainer;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbDashboardDeviceBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbDashboardDeviceBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With attach set to false the returned view is the item's root, not the parent. The parent
    // only supplies layout params.
    final View root = inflater.inflate(R.layout.item_asb_dashboard_device, parent, false);
    // A true value needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbDashboardDeviceBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Required views are checked in this order. If several are missing, only the first one
      // reached is reported.
      id = R.id.btn_connect;
      MaterialButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_disconnect;
      MaterialButton btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      // The root itself is clMainView, so it needs no lookup and cannot trigger the missing-view
      // error. The cast throws ClassCastException if the root is not a ConstraintLayout.
      final ConstraintLayout clMainView = (ConstraintLayout) rootView;

      id = R.id.iv_device_icon;
      AppCompatImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.ll_buttons_container;
      LinearLayout llButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llButtonsContainer == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_status;
      StatusTextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      // rootView and clMainView are the same object, reachable both through getRoot() and through
      // the field.
      return new ItemAsbDashboardDeviceBinding((ConstraintLayout) rootView, btnConnect, btnDelete,
          btnDisconnect, clMainView, ivDeviceIcon, llButtonsContainer, tvDeviceId, tvDeviceName,
          tvDeviceStatus);
    }
    // Resolves the numeric id to its resource name, for example "package:id/tv_device_status".
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
