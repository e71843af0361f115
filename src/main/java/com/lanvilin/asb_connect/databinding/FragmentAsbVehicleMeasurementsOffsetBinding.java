/*
 * Binds fragment_asb_vehicle_measurements_offset, a layout with a LinearLayoutCompat root. It
 * gives typed access to a title, left and right labels, a centre image, the vehicle image and
 * optional input views. Both inflate overloads end in bind, which walks the ids in a fixed order
 * and stops at the first required one that is absent. The measurement input, the edit text and the
 * text layout stay null when missing, and the root also serves as llMainContainer.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleMeasurementsOffsetBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @Nullable
  public final MeasurementsInputView cpivParametrsInput;

  @Nullable
  public final TextInputEditText etValue;

  @NonNull
  public final AppCompatImageView imCenter;

  @NonNull
  public final AppCompatImageView imVehicleParams;

  /**
   * The same object as rootView, exposed under a second name.
   */
  @NonNull
  public final LinearLayoutCompat llMainContainer;

  @Nullable
  public final TextInputLayout tilValue;

  @NonNull
  public final AppCompatTextView tvLeft;

  @NonNull
  public final AppCompatTextView tvRight;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FragmentAsbVehicleMeasurementsOffsetBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MeasurementsInputView cpivParametrsInput, @Nullable TextInputEditText etValue,
      @NonNull AppCompatImageView imCenter, @NonNull AppCompatImageView imVehicleParams,
      @NonNull LinearLayoutCompat llMainContainer, @Nullable TextInputLayout tilValue,
      @NonNull AppCompatTextView tvLeft, @NonNull AppCompatTextView tvRight,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.cpivParametrsInput = cpivParametrsInput;
    this.etValue = etValue;
    this.imCenter = imCenter;
    this.imVehicleParams = imVehicleParams;
    this.llMainContainer = llMainContainer;
    this.tilValue = tilValue;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsOffsetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsOffsetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and the root is added to the parent by hand only when
    // attachToParent is true. A null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_measurements_offset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleMeasurementsOffsetBinding bind(@NonNull View rootView) {
    // A missing required view leaves the labeled block so the error below reports its id.
    int id;
    missingId: {
      // The optional lookups never break. Since a break only follows a required lookup, the
      // reported id always names a required view.
      id = R.id.cpiv_parametrs_input;
      MeasurementsInputView cpivParametrsInput = ViewBindings.findChildViewById(rootView, id);

      id = R.id.et_value;
      TextInputEditText etValue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_center;
      AppCompatImageView imCenter = ViewBindings.findChildViewById(rootView, id);
      if (imCenter == null) {
        break missingId;
      }

      id = R.id.im_vehicle_params;
      AppCompatImageView imVehicleParams = ViewBindings.findChildViewById(rootView, id);
      if (imVehicleParams == null) {
        break missingId;
      }

      // If the root is not a LinearLayoutCompat, this cast throws ClassCastException directly, so
      // the id held in id at that moment is never reported.
      LinearLayoutCompat llMainContainer = (LinearLayoutCompat) rootView;

      id = R.id.til_value;
      TextInputLayout tilValue = ViewBindings.findChildViewById(rootView, id);

      // The left, right and title labels are all required. For example, with tv_left and tv_right
      // present but tv_title absent, the break leaves id at tv_title and the message names it.
      id = R.id.tv_left;
      AppCompatTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      AppCompatTextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again for the constructor and is the same object as llMainContainer.
      return new FragmentAsbVehicleMeasurementsOffsetBinding((LinearLayoutCompat) rootView,
          cpivParametrsInput, etValue, imCenter, imVehicleParams, llMainContainer, tilValue,
          tvLeft, tvRight, tvTitle);
    }
    // getResourceName converts the failing id into a readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
