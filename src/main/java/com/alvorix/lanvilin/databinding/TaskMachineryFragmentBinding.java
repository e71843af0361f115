/*
 * Binds the task_machinery_fragment layout: bind finds a save button, a toolbar, two text views
 * and an included offset-parameter view by ID. It wraps the included view in a
 * VehicleOffsetParamViewBinding and hands all five to the private constructor. The inflate methods
 * create the tree first, and getRoot returns the top LinearLayout.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class TaskMachineryFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final MaterialToolbar tMachinery;

  @NonNull
  public final TextView tvSelectedImplement;

  @NonNull
  public final TextView tvSelectedVehicle;

  /**
   * An included layout, so it is held as its own binding, and its inner views are reached through
   * that object.
   */
  @NonNull
  public final VehicleOffsetParamViewBinding vehicleOffsetParamView;

  private TaskMachineryFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSave, @NonNull MaterialToolbar tMachinery,
      @NonNull TextView tvSelectedImplement, @NonNull TextView tvSelectedVehicle,
      @NonNull VehicleOffsetParamViewBinding vehicleOffsetParamView) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.tMachinery = tMachinery;
    this.tvSelectedImplement = tvSelectedImplement;
    this.tvSelectedVehicle = tvSelectedVehicle;
    this.vehicleOffsetParamView = vehicleOffsetParamView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskMachineryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskMachineryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives this layout's root and not the parent.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.task_machinery_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskMachineryFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being searched. A null result jumps past the return, so the code
    // after the block reports that ID.
    missingId: {
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.t_machinery;
      MaterialToolbar tMachinery = ViewBindings.findChildViewById(rootView, id);
      if (tMachinery == null) {
        break missingId;
      }

      id = R.id.tv_selected_implement;
      TextView tvSelectedImplement = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedImplement == null) {
        break missingId;
      }

      id = R.id.tv_selected_vehicle;
      TextView tvSelectedVehicle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedVehicle == null) {
        break missingId;
      }

      id = R.id.vehicle_offset_param_view;
      View vehicleOffsetParamView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleOffsetParamView == null) {
        break missingId;
      }
      // The found view is handed to VehicleOffsetParamViewBinding.bind, and its result becomes the
      // field, not the raw view.
      VehicleOffsetParamViewBinding binding_vehicleOffsetParamView = VehicleOffsetParamViewBinding.bind(vehicleOffsetParamView);

      // The root must be a LinearLayout for this cast to succeed.
      return new TaskMachineryFragmentBinding((LinearLayout) rootView, btnSave, tMachinery,
          tvSelectedImplement, tvSelectedVehicle, binding_vehicleOffsetParamView);
    }
    // Builds the message from the resource name of the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
