/*
 * Binds an inflated item_asb_vehicle_powersteer_profile card, exposing its buttons, calibration
 * sections, icons, labels and selection overlay as sixteen typed public fields next to the private
 * root. Inflation in either overload ends in bind, which resolves fifteen children by id and takes
 * the root itself for clMainView, then hands all of them to the private constructor. A binding
 * therefore exists only when every named view was found; otherwise bind throws and nothing is
 * returned.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class ItemAsbVehiclePowersteerProfileBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnEdit;

  @NonNull
  public final MaterialButton btnRemove;

  @NonNull
  public final ConstraintLayout clBearingCalibration;

  /**
   * Refers to the same CardView as rootView; bind assigns it from the root rather than from a
   * child lookup.
   */
  @NonNull
  public final CardView clMainView;

  @NonNull
  public final ConstraintLayout clTiltCalibration;

  @NonNull
  public final AppCompatImageView imIcon;

  @NonNull
  public final ImageView ivBearingCalibration;

  @NonNull
  public final ImageView ivCalibrationIcon;

  @NonNull
  public final AppCompatImageView ivVehicleProfileCheckedIcon;

  @NonNull
  public final ConstraintLayout selectionLayout;

  @NonNull
  public final TextView tvBearingCalibration;

  @NonNull
  public final TextView tvBearingCalibrationStatus;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTiltCompensation;

  @NonNull
  public final TextView tvTiltCompensationStatus;

  /**
   * Plain View, so only View-level properties such as visibility or background are available on it
   * without a cast.
   */
  @NonNull
  public final View vMaskSelected;

  /**
   * Takes the views in the same alphabetical order as the field declarations; swapping two
   * arguments of the same type, such as the two MaterialButtons or the five TextViews, would still
   * compile and silently cross the fields.
   */
  private ItemAsbVehiclePowersteerProfileBinding(@NonNull CardView rootView,
      @NonNull MaterialButton btnEdit, @NonNull MaterialButton btnRemove,
      @NonNull ConstraintLayout clBearingCalibration, @NonNull CardView clMainView,
      @NonNull ConstraintLayout clTiltCalibration, @NonNull AppCompatImageView imIcon,
      @NonNull ImageView ivBearingCalibration, @NonNull ImageView ivCalibrationIcon,
      @NonNull AppCompatImageView ivVehicleProfileCheckedIcon,
      @NonNull ConstraintLayout selectionLayout, @NonNull TextView tvBearingCalibration,
      @NonNull TextView tvBearingCalibrationStatus, @NonNull TextView tvName,
      @NonNull TextView tvTiltCompensation, @NonNull TextView tvTiltCompensationStatus,
      @NonNull View vMaskSelected) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnRemove = btnRemove;
    this.clBearingCalibration = clBearingCalibration;
    this.clMainView = clMainView;
    this.clTiltCalibration = clTiltCalibration;
    this.imIcon = imIcon;
    this.ivBearingCalibration = ivBearingCalibration;
    this.ivCalibrationIcon = ivCalibrationIcon;
    this.ivVehicleProfileCheckedIcon = ivVehicleProfileCheckedIcon;
    this.selectionLayout = selectionLayout;
    this.tvBearingCalibration = tvBearingCalibration;
    this.tvBearingCalibrationStatus = tvBearingCalibrationStatus;
    this.tvName = tvName;
    this.tvTiltCompensation = tvTiltCompensation;
    this.tvTiltCompensationStatus = tvTiltCompensationStatus;
    this.vMaskSelected = vMaskSelected;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbVehiclePowersteerProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbVehiclePowersteerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters for the card root; the card is added
    // to it in the following step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_asb_vehicle_powersteer_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbVehiclePowersteerProfileBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // The fifteen child lookups run in the order listed, each searching the card's descendants;
    // the first null skips to the error path below, so the exception names only the earliest
    // missing id even if several are absent.
    missingId: {
      id = R.id.btn_edit;
      MaterialButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.cl_bearing_calibration;
      ConstraintLayout clBearingCalibration = ViewBindings.findChildViewById(rootView, id);
      if (clBearingCalibration == null) {
        break missingId;
      }

      // Placed between the lookups, this cast runs only after the first three children were found,
      // so a root of the wrong type surfaces as a missing-view exception if one of those is
      // absent, and as ClassCastException otherwise.
      CardView clMainView = (CardView) rootView;

      id = R.id.cl_tilt_calibration;
      ConstraintLayout clTiltCalibration = ViewBindings.findChildViewById(rootView, id);
      if (clTiltCalibration == null) {
        break missingId;
      }

      id = R.id.im_icon;
      AppCompatImageView imIcon = ViewBindings.findChildViewById(rootView, id);
      if (imIcon == null) {
        break missingId;
      }

      id = R.id.iv_bearing_calibration;
      ImageView ivBearingCalibration = ViewBindings.findChildViewById(rootView, id);
      if (ivBearingCalibration == null) {
        break missingId;
      }

      id = R.id.iv_calibration_icon;
      ImageView ivCalibrationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCalibrationIcon == null) {
        break missingId;
      }

      id = R.id.iv_vehicle_profile_checked_icon;
      // findChildViewById is generic and takes its type from the assignment target, so a view with
      // this id that is not an AppCompatImageView fails here with ClassCastException rather than
      // at the null check.
      AppCompatImageView ivVehicleProfileCheckedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicleProfileCheckedIcon == null) {
        break missingId;
      }

      id = R.id.selection_layout;
      ConstraintLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      id = R.id.tv_bearing_calibration;
      TextView tvBearingCalibration = ViewBindings.findChildViewById(rootView, id);
      if (tvBearingCalibration == null) {
        break missingId;
      }

      id = R.id.tv_bearing_calibration_status;
      TextView tvBearingCalibrationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBearingCalibrationStatus == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tilt_compensation;
      TextView tvTiltCompensation = ViewBindings.findChildViewById(rootView, id);
      if (tvTiltCompensation == null) {
        break missingId;
      }

      id = R.id.tv_tilt_compensation_status;
      TextView tvTiltCompensationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTiltCompensationStatus == null) {
        break missingId;
      }

      id = R.id.v_mask_selected;
      View vMaskSelected = ViewBindings.findChildViewById(rootView, id);
      if (vMaskSelected == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so it and clMainView end up as one
      // object.
      return new ItemAsbVehiclePowersteerProfileBinding((CardView) rootView, btnEdit, btnRemove,
          clBearingCalibration, clMainView, clTiltCalibration, imIcon, ivBearingCalibration,
          ivCalibrationIcon, ivVehicleProfileCheckedIcon, selectionLayout, tvBearingCalibration,
          tvBearingCalibrationStatus, tvName, tvTiltCompensation, tvTiltCompensationStatus,
          vMaskSelected);
    }
    // Reached only by a break, with id still holding the value assigned just before the failed
    // lookup; for example, a layout lacking iv_calibration_icon yields a message ending in
    // id/iv_calibration_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
