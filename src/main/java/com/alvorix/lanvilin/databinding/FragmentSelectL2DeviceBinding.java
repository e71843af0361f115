/*
 * Binds a layout whose LinearLayout root contains a divider View, a ProviderWidget and a device
 * RecyclerView. inflate builds the view tree and delegates to bind, which resolves the three
 * children in a fixed order and passes them with the cast root to the private constructor; any
 * absent child stops the process with a NullPointerException naming that child's id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget;
import com.alvorix.lanvilin.R;

public final class FragmentSelectL2DeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on the divider without a cast.
   */
  @NonNull
  public final View providerDivider;

  @NonNull
  public final ProviderWidget providerStatus;

  @NonNull
  public final RecyclerView rvDeviceList;

  private FragmentSelectL2DeviceBinding(@NonNull LinearLayout rootView,
      @NonNull View providerDivider, @NonNull ProviderWidget providerStatus,
      @NonNull RecyclerView rvDeviceList) {
    this.rootView = rootView;
    this.providerDivider = providerDivider;
    this.providerStatus = providerStatus;
    this.rvDeviceList = rvDeviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectL2DeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation, since attachToRoot is false there;
   * adding to it happens afterwards and only when attachToParent is true, so parent must be
   * non-null in that case.
   */
  @NonNull
  public static FragmentSelectL2DeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_l2_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectL2DeviceBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set for the error message.
    int id;
    missingId: {
      // The check order divider, status, list decides which id is reported when more than one is
      // absent.
      id = R.id.provider_divider;
      View providerDivider = ViewBindings.findChildViewById(rootView, id);
      if (providerDivider == null) {
        break missingId;
      }

      id = R.id.provider_status;
      ProviderWidget providerStatus = ViewBindings.findChildViewById(rootView, id);
      if (providerStatus == null) {
        break missingId;
      }

      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      // The LinearLayout cast follows all three lookups, so a root of another type throws
      // ClassCastException here instead of a missing-id error.
      return new FragmentSelectL2DeviceBinding((LinearLayout) rootView, providerDivider,
          providerStatus, rvDeviceList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
