/*
 * Binds the device-list layout to an optional add button, a required recycler view and a required
 * empty-list text. The root is kept as a plain View with no cast, so any root type is accepted.
 * bind checks the required lookups in order and throws with the name of the first absent one.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbDashboardDeviceListBinding implements ViewBinding {
  /**
   * Kept as a plain View and returned unchanged by getRoot, unlike the sibling bindings that cast
   * their root.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialButton btnAddEquipment;

  @NonNull
  public final EpoxyRecyclerView ervRecyclerView;

  @NonNull
  public final TextView tvNoEquipment;

  private FragmentAsbDashboardDeviceListBinding(@NonNull View rootView,
      @Nullable MaterialButton btnAddEquipment, @NonNull EpoxyRecyclerView ervRecyclerView,
      @NonNull TextView tvNoEquipment) {
    this.rootView = rootView;
    this.btnAddEquipment = btnAddEquipment;
    this.ervRecyclerView = ervRecyclerView;
    this.tvNoEquipment = tvNoEquipment;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbDashboardDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbDashboardDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asb_dashboard_device_list, parent, false);
    // parent must be non-null here, because addView is called on it whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbDashboardDeviceListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // May come back null; no check follows, and the field keeps whatever was found.
      MaterialButton btnAddEquipment = ViewBindings.findChildViewById(rootView, R.id.btn_add_equipment);

      // findChildViewById searches only below the root. If the root is not a ViewGroup, this
      // lookup returns null and bind reports erv_recycler_view as missing.
      id = R.id.erv_recycler_view;
      EpoxyRecyclerView ervRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ervRecyclerView == null) {
        break missingId;
      }

      // Checked after the recycler view, so when both views are absent the message names the
      // recycler view, not this text.
      id = R.id.tv_no_equipment;
      TextView tvNoEquipment = ViewBindings.findChildViewById(rootView, id);
      if (tvNoEquipment == null) {
        break missingId;
      }

      return new FragmentAsbDashboardDeviceListBinding(rootView, btnAddEquipment, ervRecyclerView,
          tvNoEquipment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
