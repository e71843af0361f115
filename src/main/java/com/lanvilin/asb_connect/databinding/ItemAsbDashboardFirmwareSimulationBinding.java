package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

/**
 * Binding with a single required view, tvDeviceName, under a FrameLayout root.
 */
public final class ItemAsbDashboardFirmwareSimulationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvDeviceName;

  private ItemAsbDashboardFirmwareSimulationBinding(@NonNull final FrameLayout rootView,
      @NonNull final TextView tvDeviceName) {
    this.rootView = rootView;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbDashboardFirmwareSimulationBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbDashboardFirmwareSimulationBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // With attach set to false the returned view is the item's root rather than the parent.
    final View root = inflater.inflate(R.layout.item_asb_dashboard_firmware_simulation, parent,
        false);
    // A true value needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbDashboardFirmwareSimulationBinding bind(@NonNull final View rootView) {
    // With only one view there is no order to track, so this throws directly instead of breaking
    // out of a labeled block.
    final int id = R.id.tv_device_name;
    final TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
    if (tvDeviceName == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the layout's root is a FrameLayout.
    return new ItemAsbDashboardFirmwareSimulationBinding((FrameLayout) rootView, tvDeviceName);
  }
}
