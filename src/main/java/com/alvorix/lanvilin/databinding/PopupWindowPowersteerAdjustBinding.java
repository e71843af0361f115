/*
 * Holds typed references to the child views of one inflated popup_window_powersteer_adjust layout,
 * whose root is a MaterialCardView. Both inflate overloads lead into bind. bind looks up every
 * child by id in a fixed order and hands them all to the private constructor, so an instance
 * exists only once every required view has been found. tv25 and tv75 are the only optional
 * children; any other missing view aborts bind with a NullPointerException naming the first
 * missing id. Fields, constructor parameters and lookups all follow the same alphabetical order,
 * and nothing changes after construction.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

/**
 * Final, with a private constructor, so instances can only come from the static inflate and bind
 * methods below.
 */
public final class PopupWindowPowersteerAdjustBinding implements ViewBinding {
  /**
   * Same View object that was passed to bind, cast to MaterialCardView; kept private and exposed
   * only through getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final MaterialButton btnPresetDetails;

  @NonNull
  public final ConstraintLayout clImplementCoefficient;

  @NonNull
  public final ConstraintLayout clMotorAggressiveness;

  @NonNull
  public final ConstraintLayout clSimSpeed;

  @NonNull
  public final ConstraintLayout clSliderAheadTime;

  @NonNull
  public final MaterialAutoCompleteTextView etPreset;

  /**
   * Eight FloatingActionButton fields, each found by its own id; their alphabetical order here is
   * also the order bind checks them in, which decides which missing id gets reported.
   */
  @NonNull
  public final FloatingActionButton fabAdjustMinus;

  @NonNull
  public final FloatingActionButton fabAdjustMinusAheadTime;

  @NonNull
  public final FloatingActionButton fabAdjustMinusImplementCoefficient;

  @NonNull
  public final FloatingActionButton fabAdjustPlus;

  @NonNull
  public final FloatingActionButton fabAdjustPlusAheadTime;

  @NonNull
  public final FloatingActionButton fabAdjustPlusImplementCoefficient;

  @NonNull
  public final FloatingActionButton fabAdjustPlusSpeed;

  @NonNull
  public final FloatingActionButton fabAdjustSpeedMinus;

  /**
   * Four Slider fields; this class only stores them and sets no range, value or listener on any of
   * them.
   */
  @NonNull
  public final Slider sliderAdjust;

  @NonNull
  public final Slider sliderAdjustAheadTime;

  @NonNull
  public final Slider sliderAdjustImplementCoefficient;

  @NonNull
  public final Slider sliderAdjustSpeed;

  @NonNull
  public final SwitchMaterial swTiltCompensation;

  @NonNull
  public final TextInputLayout tilPreset;

  @Nullable
  public final TextView tv25;

  @NonNull
  public final TextView tv25AheadTime;

  @NonNull
  public final TextView tv25ImplementCoefficient;

  /**
   * Required, unlike its neighbours tv25 and tv75, so bind fails if tv_50 is missing.
   */
  @NonNull
  public final TextView tv50;

  @NonNull
  public final TextView tv50AheadTime;

  @NonNull
  public final TextView tv50ImplementCoefficient;

  /**
   * Optional in the same way as tv25, independently of it, so either one, both or neither may be
   * null in a given instance.
   */
  @Nullable
  public final TextView tv75;

  @NonNull
  public final TextView tv75AheadTime;

  @NonNull
  public final TextView tv75ImplementCoefficient;

  @NonNull
  public final TextView tvImplementCoefficient;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMaxAheadTime;

  @NonNull
  public final TextView tvMaxImplementCoefficient;

  @NonNull
  public final TextView tvMaxSpeed;

  @NonNull
  public final TextView tvMiddleSpeed;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvMinAheadTime;

  @NonNull
  public final TextView tvMinImplementCoefficient;

  @NonNull
  public final TextView tvMinSpeed;

  @NonNull
  public final TextView tvNotCalibratedTilt;

  @NonNull
  public final TextView tvPresetParams;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleAheadTime;

  @NonNull
  public final TextView tvTitleSim;

  /**
   * The three divider fields are plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View vDividerAheadTime;

  @NonNull
  public final View vPresetDivider;

  @NonNull
  public final View vTiltSwitcherDivider;

  /**
   * Performs no checks of its own; the non-null promise of the fields rests on bind, its only
   * caller, having already tested each required view.
   */
  private PopupWindowPowersteerAdjustBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageButton btnClose, @NonNull MaterialButton btnPresetDetails,
      @NonNull ConstraintLayout clImplementCoefficient,
      @NonNull ConstraintLayout clMotorAggressiveness, @NonNull ConstraintLayout clSimSpeed,
      @NonNull ConstraintLayout clSliderAheadTime,
      @NonNull MaterialAutoCompleteTextView etPreset,
      @NonNull FloatingActionButton fabAdjustMinus,
      @NonNull FloatingActionButton fabAdjustMinusAheadTime,
      @NonNull FloatingActionButton fabAdjustMinusImplementCoefficient,
      @NonNull FloatingActionButton fabAdjustPlus,
      @NonNull FloatingActionButton fabAdjustPlusAheadTime,
      @NonNull FloatingActionButton fabAdjustPlusImplementCoefficient,
      @NonNull FloatingActionButton fabAdjustPlusSpeed,
      @NonNull FloatingActionButton fabAdjustSpeedMinus, @NonNull Slider sliderAdjust,
      @NonNull Slider sliderAdjustAheadTime, @NonNull Slider sliderAdjustImplementCoefficient,
      @NonNull Slider sliderAdjustSpeed, @NonNull SwitchMaterial swTiltCompensation,
      @NonNull TextInputLayout tilPreset, @Nullable TextView tv25, @NonNull TextView tv25AheadTime,
      @NonNull TextView tv25ImplementCoefficient, @NonNull TextView tv50,
      @NonNull TextView tv50AheadTime, @NonNull TextView tv50ImplementCoefficient,
      @Nullable TextView tv75, @NonNull TextView tv75AheadTime,
      @NonNull TextView tv75ImplementCoefficient, @NonNull TextView tvImplementCoefficient,
      @NonNull TextView tvMax, @NonNull TextView tvMaxAheadTime,
      @NonNull TextView tvMaxImplementCoefficient, @NonNull TextView tvMaxSpeed,
      @NonNull TextView tvMiddleSpeed, @NonNull TextView tvMin, @NonNull TextView tvMinAheadTime,
      @NonNull TextView tvMinImplementCoefficient, @NonNull TextView tvMinSpeed,
      @NonNull TextView tvNotCalibratedTilt, @NonNull TextView tvPresetParams,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleAheadTime, @NonNull TextView tvTitleSim,
      @NonNull View vDividerAheadTime, @NonNull View vPresetDivider,
      @NonNull View vTiltSwitcherDivider) {
    // References are stored as given; the views themselves stay owned by the inflated hierarchy
    // under rootView.
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPresetDetails = btnPresetDetails;
    this.clImplementCoefficient = clImplementCoefficient;
    this.clMotorAggressiveness = clMotorAggressiveness;
    this.clSimSpeed = clSimSpeed;
    this.clSliderAheadTime = clSliderAheadTime;
    this.etPreset = etPreset;
    this.fabAdjustMinus = fabAdjustMinus;
    this.fabAdjustMinusAheadTime = fabAdjustMinusAheadTime;
    this.fabAdjustMinusImplementCoefficient = fabAdjustMinusImplementCoefficient;
    this.fabAdjustPlus = fabAdjustPlus;
    this.fabAdjustPlusAheadTime = fabAdjustPlusAheadTime;
    this.fabAdjustPlusImplementCoefficient = fabAdjustPlusImplementCoefficient;
    this.fabAdjustPlusSpeed = fabAdjustPlusSpeed;
    this.fabAdjustSpeedMinus = fabAdjustSpeedMinus;
    this.sliderAdjust = sliderAdjust;
    this.sliderAdjustAheadTime = sliderAdjustAheadTime;
    this.sliderAdjustImplementCoefficient = sliderAdjustImplementCoefficient;
    this.sliderAdjustSpeed = sliderAdjustSpeed;
    this.swTiltCompensation = swTiltCompensation;
    this.tilPreset = tilPreset;
    this.tv25 = tv25;
    this.tv25AheadTime = tv25AheadTime;
    this.tv25ImplementCoefficient = tv25ImplementCoefficient;
    this.tv50 = tv50;
    this.tv50AheadTime = tv50AheadTime;
    this.tv50ImplementCoefficient = tv50ImplementCoefficient;
    this.tv75 = tv75;
    this.tv75AheadTime = tv75AheadTime;
    this.tv75ImplementCoefficient = tv75ImplementCoefficient;
    this.tvImplementCoefficient = tvImplementCoefficient;
    this.tvMax = tvMax;
    this.tvMaxAheadTime = tvMaxAheadTime;
    this.tvMaxImplementCoefficient = tvMaxImplementCoefficient;
    this.tvMaxSpeed = tvMaxSpeed;
    this.tvMiddleSpeed = tvMiddleSpeed;
    this.tvMin = tvMin;
    this.tvMinAheadTime = tvMinAheadTime;
    this.tvMinImplementCoefficient = tvMinImplementCoefficient;
    this.tvMinSpeed = tvMinSpeed;
    this.tvNotCalibratedTilt = tvNotCalibratedTilt;
    this.tvPresetParams = tvPresetParams;
    this.tvTitle = tvTitle;
    this.tvTitleAheadTime = tvTitleAheadTime;
    this.tvTitleSim = tvTitleSim;
    this.vDividerAheadTime = vDividerAheadTime;
    this.vPresetDivider = vPresetDivider;
    this.vTiltSwitcherDivider = vTiltSwitcherDivider;
  }

  /**
   * Narrows the ViewBinding return type to MaterialCardView, so callers get the card without a
   * cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static PopupWindowPowersteerAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowPowersteerAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the new root rather than the parent; a
    // non-null parent is then used only to build the root's layout params.
    View root = inflater.inflate(R.layout.popup_window_powersteer_adjust, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true the parent must be
    // non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing the exception comes after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static PopupWindowPowersteerAdjustBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and reports the id of that view.
    int id;
    missingId: {
      // id is set before each lookup rather than after it, so at any break it still names the view
      // just searched for, not the one before.
      id = R.id.btn_close;
      // findChildViewById is generic, so its result is cast to AppCompatImageButton on assignment;
      // a view of another class under this id throws ClassCastException here instead of being
      // reported as missing.
      AppCompatImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        // When several views are missing, only the first in this order is reported; with btn_close
        // checked first, its absence hides every later one.
        break missingId;
      }

      id = R.id.btn_preset_details;
      MaterialButton btnPresetDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetDetails == null) {
        break missingId;
      }

      id = R.id.cl_implement_coefficient;
      ConstraintLayout clImplementCoefficient = ViewBindings.findChildViewById(rootView, id);
      if (clImplementCoefficient == null) {
        break missingId;
      }

      id = R.id.cl_motor_aggressiveness;
      ConstraintLayout clMotorAggressiveness = ViewBindings.findChildViewById(rootView, id);
      if (clMotorAggressiveness == null) {
        break missingId;
      }

      id = R.id.cl_sim_speed;
      ConstraintLayout clSimSpeed = ViewBindings.findChildViewById(rootView, id);
      if (clSimSpeed == null) {
        break missingId;
      }

      id = R.id.cl_slider_ahead_time;
      ConstraintLayout clSliderAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (clSliderAheadTime == null) {
        break missingId;
      }

      id = R.id.et_preset;
      // Searched from rootView, not from inside tilPreset, so the lookup does not depend on which
      // container holds et_preset.
      MaterialAutoCompleteTextView etPreset = ViewBindings.findChildViewById(rootView, id);
      if (etPreset == null) {
        break missingId;
      }

      id = R.id.fab_adjust_minus;
      FloatingActionButton fabAdjustMinus = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustMinus == null) {
        break missingId;
      }

      id = R.id.fab_adjust_minus_ahead_time;
      FloatingActionButton fabAdjustMinusAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustMinusAheadTime == null) {
        break missingId;
      }

      id = R.id.fab_adjust_minus_implement_coefficient;
      FloatingActionButton fabAdjustMinusImplementCoefficient = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustMinusImplementCoefficient == null) {
        break missingId;
      }

      id = R.id.fab_adjust_plus;
      FloatingActionButton fabAdjustPlus = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustPlus == null) {
        break missingId;
      }

      id = R.id.fab_adjust_plus_ahead_time;
      FloatingActionButton fabAdjustPlusAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustPlusAheadTime == null) {
        break missingId;
      }

      id = R.id.fab_adjust_plus_implement_coefficient;
      FloatingActionButton fabAdjustPlusImplementCoefficient = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustPlusImplementCoefficient == null) {
        break missingId;
      }

      id = R.id.fab_adjust_plus_speed;
      FloatingActionButton fabAdjustPlusSpeed = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustPlusSpeed == null) {
        break missingId;
      }

      id = R.id.fab_adjust_speed_minus;
      FloatingActionButton fabAdjustSpeedMinus = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustSpeedMinus == null) {
        break missingId;
      }

      id = R.id.slider_adjust;
      Slider sliderAdjust = ViewBindings.findChildViewById(rootView, id);
      if (sliderAdjust == null) {
        break missingId;
      }

      id = R.id.slider_adjust_ahead_time;
      Slider sliderAdjustAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (sliderAdjustAheadTime == null) {
        break missingId;
      }

      id = R.id.slider_adjust_implement_coefficient;
      Slider sliderAdjustImplementCoefficient = ViewBindings.findChildViewById(rootView, id);
      if (sliderAdjustImplementCoefficient == null) {
        break missingId;
      }

      id = R.id.slider_adjust_speed;
      Slider sliderAdjustSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sliderAdjustSpeed == null) {
        break missingId;
      }

      id = R.id.sw_tilt_compensation;
      SwitchMaterial swTiltCompensation = ViewBindings.findChildViewById(rootView, id);
      if (swTiltCompensation == null) {
        break missingId;
      }

      id = R.id.til_preset;
      TextInputLayout tilPreset = ViewBindings.findChildViewById(rootView, id);
      if (tilPreset == null) {
        break missingId;
      }

      id = R.id.tv_25;
      // No null check: when tv_25 is absent the null is kept, bind goes on, and the constructor
      // stores it unchanged.
      TextView tv25 = ViewBindings.findChildViewById(rootView, id);

      // id is reassigned straight away, so a null tv25 can never end up as the id reported by a
      // later break.
      id = R.id.tv_25_ahead_time;
      TextView tv25AheadTime = ViewBindings.findChildViewById(rootView, id);
      if (tv25AheadTime == null) {
        break missingId;
      }

      id = R.id.tv_25_implement_coefficient;
      TextView tv25ImplementCoefficient = ViewBindings.findChildViewById(rootView, id);
      if (tv25ImplementCoefficient == null) {
        break missingId;
      }

      id = R.id.tv_50;
      TextView tv50 = ViewBindings.findChildViewById(rootView, id);
      // Required check, unlike the lookups of tv_25 and tv_75 on either side of it.
      if (tv50 == null) {
        break missingId;
      }

      id = R.id.tv_50_ahead_time;
      TextView tv50AheadTime = ViewBindings.findChildViewById(rootView, id);
      if (tv50AheadTime == null) {
        break missingId;
      }

      id = R.id.tv_50_implement_coefficient;
      TextView tv50ImplementCoefficient = ViewBindings.findChildViewById(rootView, id);
      if (tv50ImplementCoefficient == null) {
        break missingId;
      }

      id = R.id.tv_75;
      // Same optional handling as tv25: a null result is kept and bind continues.
      TextView tv75 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_75_ahead_time;
      TextView tv75AheadTime = ViewBindings.findChildViewById(rootView, id);
      if (tv75AheadTime == null) {
        break missingId;
      }

      id = R.id.tv_75_implement_coefficient;
      TextView tv75ImplementCoefficient = ViewBindings.findChildViewById(rootView, id);
      if (tv75ImplementCoefficient == null) {
        break missingId;
      }

      id = R.id.tv_implement_coefficient;
      TextView tvImplementCoefficient = ViewBindings.findChildViewById(rootView, id);
      if (tvImplementCoefficient == null) {
        break missingId;
      }

      id = R.id.tv_max;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_max_ahead_time;
      TextView tvMaxAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxAheadTime == null) {
        break missingId;
      }

      id = R.id.tv_max_implement_coefficient;
      TextView tvMaxImplementCoefficient = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxImplementCoefficient == null) {
        break missingId;
      }

      id = R.id.tv_max_speed;
      TextView tvMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed == null) {
        break missingId;
      }

      id = R.id.tv_middle_speed;
      TextView tvMiddleSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddleSpeed == null) {
        break missingId;
      }

      id = R.id.tv_min;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tv_min_ahead_time;
      TextView tvMinAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMinAheadTime == null) {
        break missingId;
      }

      id = R.id.tv_min_implement_coefficient;
      TextView tvMinImplementCoefficient = ViewBindings.findChildViewById(rootView, id);
      if (tvMinImplementCoefficient == null) {
        break missingId;
      }

      id = R.id.tv_min_speed;
      TextView tvMinSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMinSpeed == null) {
        break missingId;
      }

      id = R.id.tv_not_calibrated_tilt;
      TextView tvNotCalibratedTilt = ViewBindings.findChildViewById(rootView, id);
      if (tvNotCalibratedTilt == null) {
        break missingId;
      }

      id = R.id.tv_preset_params;
      TextView tvPresetParams = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetParams == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_ahead_time;
      TextView tvTitleAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAheadTime == null) {
        break missingId;
      }

      id = R.id.tv_title_sim;
      TextView tvTitleSim = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSim == null) {
        break missingId;
      }

      id = R.id.v_divider_ahead_time;
      View vDividerAheadTime = ViewBindings.findChildViewById(rootView, id);
      if (vDividerAheadTime == null) {
        break missingId;
      }

      id = R.id.v_preset_divider;
      View vPresetDivider = ViewBindings.findChildViewById(rootView, id);
      if (vPresetDivider == null) {
        break missingId;
      }

      id = R.id.v_tilt_switcher_divider;
      // Last lookup; reaching the return below means every required view was found.
      View vTiltSwitcherDivider = ViewBindings.findChildViewById(rootView, id);
      if (vTiltSwitcherDivider == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root of the wrong type fails with
      // ClassCastException rather than with the missing-view message.
      return new PopupWindowPowersteerAdjustBinding((MaterialCardView) rootView, btnClose,
          btnPresetDetails, clImplementCoefficient, clMotorAggressiveness, clSimSpeed,
          clSliderAheadTime, etPreset, fabAdjustMinus, fabAdjustMinusAheadTime,
          fabAdjustMinusImplementCoefficient, fabAdjustPlus, fabAdjustPlusAheadTime,
          fabAdjustPlusImplementCoefficient, fabAdjustPlusSpeed, fabAdjustSpeedMinus, sliderAdjust,
          sliderAdjustAheadTime, sliderAdjustImplementCoefficient, sliderAdjustSpeed,
          swTiltCompensation, tilPreset, tv25, tv25AheadTime, tv25ImplementCoefficient, tv50,
          tv50AheadTime, tv50ImplementCoefficient, tv75, tv75AheadTime, tv75ImplementCoefficient,
          tvImplementCoefficient, tvMax, tvMaxAheadTime, tvMaxImplementCoefficient, tvMaxSpeed,
          tvMiddleSpeed, tvMin, tvMinAheadTime, tvMinImplementCoefficient, tvMinSpeed,
          tvNotCalibratedTilt, tvPresetParams, tvTitle, tvTitleAheadTime, tvTitleSim,
          vDividerAheadTime, vPresetDivider, vTiltSwitcherDivider);
    }
    // Only reached through a break, because success returns from inside the block. Turns the
    // numeric id into its resource name so the message names the view, e.g.
    // com.alvorix.lanvilin:id/btn_close.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so neither bind nor the inflate overloads declare it; a layout that lacks a
    // required id fails on the first bind of that layout, not at compile time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
