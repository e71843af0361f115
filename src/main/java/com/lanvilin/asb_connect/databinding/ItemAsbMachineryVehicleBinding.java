/*
 * Holds direct references to the views of the item_asb_machinery_vehicle layout: a
 * MaterialCardView root containing buttons, images, texts, a Guideline and four ConstraintLayout
 * Groups, all kept as final fields. Both inflate overloads create the view tree and pass its root
 * to bind. bind resolves each required id in a fixed order and either constructs the holder or
 * throws a NullPointerException naming the first id it could not find. Setting a Group field's
 * visibility changes every view that Group references as a unit, which is how sets of views can be
 * shown or hidden together. An instance keeps no state beyond these references and belongs only to
 * the tree it was bound from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * The class is final and all its fields are final, and its only constructor is private and called
 * from bind, so a reachable instance has every view non-null.
 */
public final class ItemAsbMachineryVehicleBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as rootContainer.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnEdit;

  @NonNull
  public final MaterialButton btnRemove;

  /**
   * A ConstraintLayout Group draws nothing itself; its visibility and elevation are applied to the
   * views it references, so hiding it hides that whole set.
   */
  @NonNull
  public final Group calibrationGroup;

  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * A Guideline is an invisible positioning anchor for constraints; bind still requires it, so
   * removing it from the layout makes every bind throw.
   */
  @NonNull
  public final Guideline glStartStartTrialPhone;

  @NonNull
  public final AppCompatImageView imCalibrationPrecise;

  @NonNull
  public final AppCompatImageView imCalibrationTurnAngle;

  @NonNull
  public final AppCompatImageView imCanLabel;

  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final ImageView ivAngleCalibrationIcon;

  @NonNull
  public final ImageView ivProfileIcon;

  @NonNull
  public final ImageView ivRearAxe;

  @NonNull
  public final ImageView ivTiltCompensationIcon;

  @NonNull
  public final ImageView ivWheelBase;

  /**
   * Another Group; any referenced view can be toggled with this field, independently of the other
   * three Groups.
   */
  @NonNull
  public final Group profileInfoGroup;

  /**
   * Public alias of the root card, taken by casting in bind, so it is never reported as a missing
   * id.
   */
  @NonNull
  public final MaterialCardView rootContainer;

  @NonNull
  public final TextView tvAngleCalibrationTitle;

  @NonNull
  public final TextView tvAngleCalibrationValue;

  @NonNull
  public final TextView tvAxesTitle;

  @NonNull
  public final TextView tvAxesValue;

  @NonNull
  public final TextView tvCalibrationPrecise;

  @NonNull
  public final TextView tvCalibrationPreciseTitle;

  @NonNull
  public final TextView tvCalibrationTurnAngle;

  @NonNull
  public final TextView tvCalibrationTurnAngleTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProfileTitle;

  @NonNull
  public final TextView tvProfileValue;

  @NonNull
  public final TextView tvTiltCompensationTitle;

  @NonNull
  public final TextView tvTiltCompensationValue;

  @NonNull
  public final TextView tvWheelBase;

  @NonNull
  public final TextView tvWheelBaseTitle;

  /**
   * Group whose visibility applies to the views it references, separately from calibrationGroup.
   */
  @NonNull
  public final Group vehicleCalibrationGroup;

  /**
   * Last id resolved by bind, so it is reported only when every earlier view was found.
   */
  @NonNull
  public final Group wheelBaseGroup;

  /**
   * Private so that every instance goes through bind's checks; the parameter order matches the
   * order in which bind passes the views.
   */
  private ItemAsbMachineryVehicleBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnEdit, @NonNull MaterialButton btnRemove,
      @NonNull Group calibrationGroup, @NonNull ConstraintLayout clContainer,
      @NonNull Guideline glStartStartTrialPhone, @NonNull AppCompatImageView imCalibrationPrecise,
      @NonNull AppCompatImageView imCalibrationTurnAngle, @NonNull AppCompatImageView imCanLabel,
      @NonNull AppCompatImageView imImage, @NonNull ImageView ivAngleCalibrationIcon,
      @NonNull ImageView ivProfileIcon, @NonNull ImageView ivRearAxe,
      @NonNull ImageView ivTiltCompensationIcon, @NonNull ImageView ivWheelBase,
      @NonNull Group profileInfoGroup, @NonNull MaterialCardView rootContainer,
      @NonNull TextView tvAngleCalibrationTitle, @NonNull TextView tvAngleCalibrationValue,
      @NonNull TextView tvAxesTitle, @NonNull TextView tvAxesValue,
      @NonNull TextView tvCalibrationPrecise, @NonNull TextView tvCalibrationPreciseTitle,
      @NonNull TextView tvCalibrationTurnAngle, @NonNull TextView tvCalibrationTurnAngleTitle,
      @NonNull TextView tvName, @NonNull TextView tvProfileTitle,
      @NonNull TextView tvProfileValue, @NonNull TextView tvTiltCompensationTitle,
      @NonNull TextView tvTiltCompensationValue, @NonNull TextView tvWheelBase,
      @NonNull TextView tvWheelBaseTitle, @NonNull Group vehicleCalibrationGroup,
      @NonNull Group wheelBaseGroup) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnRemove = btnRemove;
    this.calibrationGroup = calibrationGroup;
    this.clContainer = clContainer;
    this.glStartStartTrialPhone = glStartStartTrialPhone;
    this.imCalibrationPrecise = imCalibrationPrecise;
    this.imCalibrationTurnAngle = imCalibrationTurnAngle;
    this.imCanLabel = imCanLabel;
    this.imImage = imImage;
    this.ivAngleCalibrationIcon = ivAngleCalibrationIcon;
    this.ivProfileIcon = ivProfileIcon;
    this.ivRearAxe = ivRearAxe;
    this.ivTiltCompensationIcon = ivTiltCompensationIcon;
    this.ivWheelBase = ivWheelBase;
    this.profileInfoGroup = profileInfoGroup;
    this.rootContainer = rootContainer;
    this.tvAngleCalibrationTitle = tvAngleCalibrationTitle;
    this.tvAngleCalibrationValue = tvAngleCalibrationValue;
    this.tvAxesTitle = tvAxesTitle;
    this.tvAxesValue = tvAxesValue;
    this.tvCalibrationPrecise = tvCalibrationPrecise;
    this.tvCalibrationPreciseTitle = tvCalibrationPreciseTitle;
    this.tvCalibrationTurnAngle = tvCalibrationTurnAngle;
    this.tvCalibrationTurnAngleTitle = tvCalibrationTurnAngleTitle;
    this.tvName = tvName;
    this.tvProfileTitle = tvProfileTitle;
    this.tvProfileValue = tvProfileValue;
    this.tvTiltCompensationTitle = tvTiltCompensationTitle;
    this.tvTiltCompensationValue = tvTiltCompensationValue;
    this.tvWheelBase = tvWheelBase;
    this.tvWheelBaseTitle = tvWheelBaseTitle;
    this.vehicleCalibrationGroup = vehicleCalibrationGroup;
    this.wheelBaseGroup = wheelBaseGroup;
  }

  /**
   * The covariant MaterialCardView return type lets callers use card methods on the root without a
   * cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflating without a parent leaves the root's layout attributes with no parent to resolve
   * against, and attaches nothing.
   */
  @NonNull
  public static ItemAsbMachineryVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbMachineryVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while the card
    // itself is returned; inflating with true would return the parent, which bind could not treat
    // as the card.
    View root = inflater.inflate(R.layout.item_asb_machinery_vehicle, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; the card is bound only after it has been attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbMachineryVehicleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step writes its id into id before searching, so any break leaves the block with the
    // exact id that failed, and only a clean pass reaches the return.
    missingId: {
      id = R.id.btn_edit;
      // findChildViewById searches the root's descendants for the id; a null result means the
      // layout has no view with it.
      MaterialButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      // Groups are looked up like ordinary views, so a layout without this Group fails bind even
      // if every visible view exists.
      id = R.id.calibration_group;
      Group calibrationGroup = ViewBindings.findChildViewById(rootView, id);
      if (calibrationGroup == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      // The Guideline is required too; a missing one aborts bind just as a missing text view does.
      id = R.id.gl_start_start_trial_phone;
      Guideline glStartStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (glStartStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.im_calibration_precise;
      AppCompatImageView imCalibrationPrecise = ViewBindings.findChildViewById(rootView, id);
      if (imCalibrationPrecise == null) {
        break missingId;
      }

      id = R.id.im_calibration_turn_angle;
      AppCompatImageView imCalibrationTurnAngle = ViewBindings.findChildViewById(rootView, id);
      if (imCalibrationTurnAngle == null) {
        break missingId;
      }

      id = R.id.im_can_label;
      AppCompatImageView imCanLabel = ViewBindings.findChildViewById(rootView, id);
      if (imCanLabel == null) {
        break missingId;
      }

      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.iv_angle_calibration_icon;
      ImageView ivAngleCalibrationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAngleCalibrationIcon == null) {
        break missingId;
      }

      id = R.id.iv_profile_icon;
      ImageView ivProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileIcon == null) {
        break missingId;
      }

      id = R.id.iv_rear_axe;
      ImageView ivRearAxe = ViewBindings.findChildViewById(rootView, id);
      if (ivRearAxe == null) {
        break missingId;
      }

      id = R.id.iv_tilt_compensation_icon;
      ImageView ivTiltCompensationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTiltCompensationIcon == null) {
        break missingId;
      }

      id = R.id.iv_wheel_base;
      ImageView ivWheelBase = ViewBindings.findChildViewById(rootView, id);
      if (ivWheelBase == null) {
        break missingId;
      }

      id = R.id.profile_info_group;
      Group profileInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (profileInfoGroup == null) {
        break missingId;
      }

      // The root is cast rather than searched for; if it is not a MaterialCardView this throws a
      // ClassCastException, but only after the fifteen lookups before it have passed.
      MaterialCardView rootContainer = (MaterialCardView) rootView;

      id = R.id.tv_angle_calibration_title;
      TextView tvAngleCalibrationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAngleCalibrationTitle == null) {
        break missingId;
      }

      id = R.id.tv_angle_calibration_value;
      TextView tvAngleCalibrationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAngleCalibrationValue == null) {
        break missingId;
      }

      id = R.id.tv_axes_title;
      TextView tvAxesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAxesTitle == null) {
        break missingId;
      }

      id = R.id.tv_axes_value;
      TextView tvAxesValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAxesValue == null) {
        break missingId;
      }

      id = R.id.tv_calibration_precise;
      TextView tvCalibrationPrecise = ViewBindings.findChildViewById(rootView, id);
      if (tvCalibrationPrecise == null) {
        break missingId;
      }

      id = R.id.tv_calibration_precise_title;
      TextView tvCalibrationPreciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalibrationPreciseTitle == null) {
        break missingId;
      }

      id = R.id.tv_calibration_turn_angle;
      TextView tvCalibrationTurnAngle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalibrationTurnAngle == null) {
        break missingId;
      }

      id = R.id.tv_calibration_turn_angle_title;
      TextView tvCalibrationTurnAngleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalibrationTurnAngleTitle == null) {
        break missingId;
      }

      // The first failure wins: if tv_name and wheel_base_group were both missing, the break here
      // would report only tv_name, and the later id would surface only once this one was restored.
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_profile_title;
      TextView tvProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileTitle == null) {
        break missingId;
      }

      id = R.id.tv_profile_value;
      TextView tvProfileValue = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileValue == null) {
        break missingId;
      }

      id = R.id.tv_tilt_compensation_title;
      TextView tvTiltCompensationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTiltCompensationTitle == null) {
        break missingId;
      }

      id = R.id.tv_tilt_compensation_value;
      TextView tvTiltCompensationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTiltCompensationValue == null) {
        break missingId;
      }

      id = R.id.tv_wheel_base;
      TextView tvWheelBase = ViewBindings.findChildViewById(rootView, id);
      if (tvWheelBase == null) {
        break missingId;
      }

      id = R.id.tv_wheel_base_title;
      TextView tvWheelBaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWheelBaseTitle == null) {
        break missingId;
      }

      id = R.id.vehicle_calibration_group;
      Group vehicleCalibrationGroup = ViewBindings.findChildViewById(rootView, id);
      if (vehicleCalibrationGroup == null) {
        break missingId;
      }

      id = R.id.wheel_base_group;
      Group wheelBaseGroup = ViewBindings.findChildViewById(rootView, id);
      if (wheelBaseGroup == null) {
        break missingId;
      }

      // Reached only when all thirty-two lookups succeeded; the root goes in twice, once as the
      // private root and once as rootContainer.
      return new ItemAsbMachineryVehicleBinding((MaterialCardView) rootView, btnEdit, btnRemove,
          calibrationGroup, clContainer, glStartStartTrialPhone, imCalibrationPrecise,
          imCalibrationTurnAngle, imCanLabel, imImage, ivAngleCalibrationIcon, ivProfileIcon,
          ivRearAxe, ivTiltCompensationIcon, ivWheelBase, profileInfoGroup, rootContainer,
          tvAngleCalibrationTitle, tvAngleCalibrationValue, tvAxesTitle, tvAxesValue,
          tvCalibrationPrecise, tvCalibrationPreciseTitle, tvCalibrationTurnAngle,
          tvCalibrationTurnAngleTitle, tvName, tvProfileTitle, tvProfileValue,
          tvTiltCompensationTitle, tvTiltCompensationValue, tvWheelBase, tvWheelBaseTitle,
          vehicleCalibrationGroup, wheelBaseGroup);
    }
    // Converts the numeric id to its resource name, so the exception names the missing view rather
    // than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
