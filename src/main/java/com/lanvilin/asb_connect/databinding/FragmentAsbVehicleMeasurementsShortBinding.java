/*
 * Binds fragment_asb_vehicle_measurements_short, exposing the vehicle image, a main container, and
 * optional title and input views over a LinearLayoutCompat root. The inflate overloads create the
 * tree and pass its root to bind. bind throws a NullPointerException naming the first of
 * im_vehicle_params and ll_main_container that is missing. Unlike the other measurement bindings,
 * llMainContainer here is searched for among the root's descendants instead of being the root.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleMeasurementsShortBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @Nullable
  public final MeasurementsInputView cpivParametrsInput;

  @Nullable
  public final TextInputEditText etValue;

  @NonNull
  public final AppCompatImageView imVehicleParams;

  /**
   * Typed only as View, so callers that need container methods must cast it themselves.
   */
  @NonNull
  public final View llMainContainer;

  @Nullable
  public final TextInputLayout tilValue;

  /**
   * Optional, so it is null when the inflated layout has no tv_title.
   */
  @Nullable
  public final TextView tvTitle;

  private FragmentAsbVehicleMeasurementsShortBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MeasurementsInputView cpivParametrsInput, @Nullable TextInputEditText etValue,
      @NonNull AppCompatImageView imVehicleParams, @NonNull View llMainContainer,
      @Nullable TextInputLayout tilValue, @Nullable TextView tvTitle) {
    this.rootView = rootView;
    this.cpivParametrsInput = cpivParametrsInput;
    this.etValue = etValue;
    this.imVehicleParams = imVehicleParams;
    this.llMainContainer = llMainContainer;
    this.tilValue = tilValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsShortBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsShortBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching happens below, and a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_measurements_short, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsShortBinding bind(@NonNull View rootView) {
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

      id = R.id.ll_main_container;
      // Searched among the root's children rather than taken from the root. When it is absent, the
      // break leaves id at ll_main_container, and the error names that view even if
      // im_vehicle_params was found.
      View llMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMainContainer == null) {
        break missingId;
      }

      id = R.id.til_value;
      TextInputLayout tilValue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);

      // The root is cast only here, after every lookup succeeds. A wrong root type therefore
      // surfaces as ClassCastException after a successful search.
      return new FragmentAsbVehicleMeasurementsShortBinding((LinearLayoutCompat) rootView,
          cpivParametrsInput, etValue, imVehicleParams, llMainContainer, tilValue, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
