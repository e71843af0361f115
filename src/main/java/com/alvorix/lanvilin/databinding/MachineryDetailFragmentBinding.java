/*
 * Gives a fragment typed access to the machinery_detail_fragment layout. The layout has two
 * EditText fields with their TextInputLayout wrappers, a FrameLayout, and an included sub-layout
 * wrapped in its own VehicleOffsetParamViewBinding. inflate creates the view tree and hands it to
 * bind. bind finds the six children in a fixed order and stops at the first one that is absent.
 * Only when all six are found does it build the nested binding and then the holder. The nested
 * binding receives only the view found under vehicle_offset_param_view.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class MachineryDetailFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout, so the layout's top element must be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMachineryDetailAdditionalInfo;

  @NonNull
  public final EditText etMachineryDetailModelName;

  @NonNull
  public final FrameLayout flParams;

  @NonNull
  public final TextInputLayout tilMachineryDetailAdditionalInfo;

  @NonNull
  public final TextInputLayout tilMachineryDetailTypeModel;

  /**
   * Stores a nested binding for the included layout rather than a raw View, so the include's views
   * are reached through this field.
   */
  @NonNull
  public final VehicleOffsetParamViewBinding vehicleOffsetParamView;

  private MachineryDetailFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etMachineryDetailAdditionalInfo,
      @NonNull EditText etMachineryDetailModelName, @NonNull FrameLayout flParams,
      @NonNull TextInputLayout tilMachineryDetailAdditionalInfo,
      @NonNull TextInputLayout tilMachineryDetailTypeModel,
      @NonNull VehicleOffsetParamViewBinding vehicleOffsetParamView) {
    this.rootView = rootView;
    this.etMachineryDetailAdditionalInfo = etMachineryDetailAdditionalInfo;
    this.etMachineryDetailModelName = etMachineryDetailModelName;
    this.flParams = flParams;
    this.tilMachineryDetailAdditionalInfo = tilMachineryDetailAdditionalInfo;
    this.tilMachineryDetailTypeModel = tilMachineryDetailTypeModel;
    this.vehicleOffsetParamView = vehicleOffsetParamView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MachineryDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MachineryDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. Attaching is done by addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.machinery_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MachineryDetailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the missing view. The
    // order here decides which missing view gets reported first.
    missingId: {
      id = R.id.et_machinery_detail_additional_info;
      EditText etMachineryDetailAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (etMachineryDetailAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.et_machinery_detail_model_name;
      EditText etMachineryDetailModelName = ViewBindings.findChildViewById(rootView, id);
      if (etMachineryDetailModelName == null) {
        break missingId;
      }

      id = R.id.fl_params;
      FrameLayout flParams = ViewBindings.findChildViewById(rootView, id);
      if (flParams == null) {
        break missingId;
      }

      id = R.id.til_machinery_detail_additional_info;
      TextInputLayout tilMachineryDetailAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tilMachineryDetailAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.til_machinery_detail_type_model;
      TextInputLayout tilMachineryDetailTypeModel = ViewBindings.findChildViewById(rootView, id);
      if (tilMachineryDetailTypeModel == null) {
        break missingId;
      }

      id = R.id.vehicle_offset_param_view;
      // Fetched as a plain View because it is the root of an included layout. Its concrete type is
      // left to the nested bind call.
      View vehicleOffsetParamView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleOffsetParamView == null) {
        break missingId;
      }
      // Runs only after the include's root was found. An exception thrown by the nested bind
      // propagates out of this method and does not go through the missing-id message below.
      VehicleOffsetParamViewBinding binding_vehicleOffsetParamView = VehicleOffsetParamViewBinding.bind(vehicleOffsetParamView);

      return new MachineryDetailFragmentBinding((LinearLayout) rootView,
          etMachineryDetailAdditionalInfo, etMachineryDetailModelName, flParams,
          tilMachineryDetailAdditionalInfo, tilMachineryDetailTypeModel,
          binding_vehicleOffsetParamView);
    }
    // Converts the failing id to its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
