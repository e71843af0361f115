/*
 * Binds the views of the fragment_asb_vehicle_measurements layout, whose root is kept as a plain
 * View, exposing the vehicle image and optional input views as typed fields. The inflate overloads
 * build the tree and hand its root to bind. bind requires only im_vehicle_params and throws a
 * NullPointerException naming it when that view is absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleMeasurementsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The measurement input, the edit text and the text layout may each be null. bind looks them up
   * but never fails on them.
   */
  @Nullable
  public final MeasurementsInputView cpivParametrsInput;

  @Nullable
  public final TextInputEditText etValue;

  @NonNull
  public final AppCompatImageView imVehicleParams;

  /**
   * Refers to the root view itself, not to a child.
   */
  @NonNull
  public final View llMainContainer;

  @Nullable
  public final TextInputLayout tilValue;

  private FragmentAsbVehicleMeasurementsBinding(@NonNull View rootView,
      @Nullable MeasurementsInputView cpivParametrsInput, @Nullable TextInputEditText etValue,
      @NonNull AppCompatImageView imVehicleParams, @NonNull View llMainContainer,
      @Nullable TextInputLayout tilValue) {
    this.rootView = rootView;
    this.cpivParametrsInput = cpivParametrsInput;
    this.etValue = etValue;
    this.imVehicleParams = imVehicleParams;
    this.llMainContainer = llMainContainer;
    this.tilValue = tilValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself. A given parent only
    // supplies layout params, and attaching happens below only when requested.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_measurements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsBinding bind(@NonNull View rootView) {
    // A missing required view leaves the labeled block so the error below reports its id.
    int id;
    missingId: {
      id = R.id.cpiv_parametrs_input;
      MeasurementsInputView cpivParametrsInput = ViewBindings.findChildViewById(rootView, id);

      id = R.id.et_value;
      TextInputEditText etValue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_vehicle_params;
      AppCompatImageView imVehicleParams = ViewBindings.findChildViewById(rootView, id);
      if (imVehicleParams == null) {
        break missingId;
      }

      // No cast is made here, so any root view type is accepted as the container.
      View llMainContainer = rootView;

      id = R.id.til_value;
      TextInputLayout tilValue = ViewBindings.findChildViewById(rootView, id);

      return new FragmentAsbVehicleMeasurementsBinding(rootView, cpivParametrsInput, etValue,
          imVehicleParams, llMainContainer, tilValue);
    }
    // Reached only when im_vehicle_params is missing, since it is the sole lookup that can break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
