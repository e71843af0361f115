/*
 * Binds a layout whose LinearLayout root holds a ProviderWidget and a RecyclerView for a device
 * list. Both inflate overloads inflate R.layout.fragment_select_l1 and hand the root to bind,
 * which resolves the two children and constructs the binding only when both are found, otherwise
 * throwing NullPointerException with the missing id's resource name.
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

public final class FragmentSelectL1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProviderWidget providerStatus;

  @NonNull
  public final RecyclerView rvDeviceList;

  private FragmentSelectL1Binding(@NonNull LinearLayout rootView,
      @NonNull ProviderWidget providerStatus, @NonNull RecyclerView rvDeviceList) {
    this.rootView = rootView;
    this.providerStatus = providerStatus;
    this.rvDeviceList = rvDeviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build layout params from, so the layout
   * attributes on the root are not applied, and the root is left unattached.
   */
  @NonNull
  public static FragmentSelectL1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectL1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_l1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectL1Binding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set for the error message.
    int id;
    missingId: {
      // provider_status is looked up first, so if both children are missing the message names it,
      // not rv_device_list.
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

      // The cast to LinearLayout comes after both lookups, so a differently typed root throws
      // ClassCastException here.
      return new FragmentSelectL1Binding((LinearLayout) rootView, providerStatus, rvDeviceList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
