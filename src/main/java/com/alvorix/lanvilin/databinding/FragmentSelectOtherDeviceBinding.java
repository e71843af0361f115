/*
 * Binds a layout whose ConstraintLayout root holds a divider View, a ProviderWidget, a device
 * RecyclerView and two TextViews. Callers inflate it through either inflate overload, both ending
 * in bind, or call bind on an existing root. bind checks the five children one by one and returns
 * a binding only when all are present; the first null result aborts with a NullPointerException
 * carrying that id's resource name.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget;
import com.alvorix.lanvilin.R;

/**
 * All view fields are public final references fixed at construction, so callers read them directly
 * and cannot replace them.
 */
public final class FragmentSelectOtherDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View providerDivider;

  @NonNull
  public final ProviderWidget providerStatus;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final TextView tvNovatel;

  @NonNull
  public final TextView tvOther;

  private FragmentSelectOtherDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull View providerDivider, @NonNull ProviderWidget providerStatus,
      @NonNull RecyclerView rvDeviceList, @NonNull TextView tvNovatel, @NonNull TextView tvOther) {
    this.rootView = rootView;
    this.providerDivider = providerDivider;
    this.providerStatus = providerStatus;
    this.rvDeviceList = rvDeviceList;
    this.tvNovatel = tvNovatel;
    this.tvOther = tvOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate with a null parent and no attachment; the root is returned detached for
   * the caller to place.
   */
  @NonNull
  public static FragmentSelectOtherDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectOtherDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_other_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectOtherDeviceBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set for the error message.
    int id;
    // ViewBindings.findChildViewById searches the root's descendants, so each child may sit at any
    // depth under the ConstraintLayout.
    missingId: {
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

      id = R.id.tv_novatel;
      TextView tvNovatel = ViewBindings.findChildViewById(rootView, id);
      if (tvNovatel == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all five lookups, so a root of
      // another type fails with ClassCastException.
      return new FragmentSelectOtherDeviceBinding((ConstraintLayout) rootView, providerDivider,
          providerStatus, rvDeviceList, tvNovatel, tvOther);
    }
    // Example: with rv_device_list and tv_other both absent, the break happens at rv_device_list,
    // so only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
