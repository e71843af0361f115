/*
 * Binds the fragment_controls_adjust layout to typed fields. The layout has a ConstraintLayout
 * root, six ImageButtons, a LinearLayoutCompat and a PassesShiftParametersWidget. The inflate
 * overloads inflate the layout and pass the result to bind. bind looks up the eight child views in
 * a fixed order and builds an instance once all are found; otherwise it throws, naming the first
 * missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.widget.PassesShiftParametersWidget;
import com.alvorix.lanvilin.R;

public final class FragmentControlsAdjustBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnLocation;

  @NonNull
  public final ImageButton btnMinus;

  @NonNull
  public final ImageButton btnPlus;

  @NonNull
  public final ImageButton btnShiftOneStepLeft;

  @NonNull
  public final ImageButton btnShiftOneStepRight;

  @NonNull
  public final ImageButton btnShiftToCurrent;

  @NonNull
  public final LinearLayoutCompat llPassBuilding;

  @NonNull
  public final PassesShiftParametersWidget rsdShifts;

  /**
   * Private, so every instance comes from bind with all eight views present.
   */
  private FragmentControlsAdjustBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnLocation, @NonNull ImageButton btnMinus,
      @NonNull ImageButton btnPlus, @NonNull ImageButton btnShiftOneStepLeft,
      @NonNull ImageButton btnShiftOneStepRight, @NonNull ImageButton btnShiftToCurrent,
      @NonNull LinearLayoutCompat llPassBuilding,
      @NonNull PassesShiftParametersWidget rsdShifts) {
    this.rootView = rootView;
    this.btnLocation = btnLocation;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.btnShiftOneStepLeft = btnShiftOneStepLeft;
    this.btnShiftOneStepRight = btnShiftOneStepRight;
    this.btnShiftToCurrent = btnShiftToCurrent;
    this.llPassBuilding = llPassBuilding;
    this.rsdShifts = rsdShifts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlsAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlsAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets inflation take its layout parameters. The addView
    // below attaches on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_controls_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlsAdjustBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on a break it holds the id that failed. For example, if
    // btn_plus is absent, btn_location and btn_minus have already been found, the remaining five
    // lookups are skipped, and the message names btn_plus.
    int id;
    missingId: {
      id = R.id.btn_location;
      ImageButton btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      ImageButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      ImageButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_shift_one_step_left;
      ImageButton btnShiftOneStepLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftOneStepLeft == null) {
        break missingId;
      }

      id = R.id.btn_shift_one_step_right;
      ImageButton btnShiftOneStepRight = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftOneStepRight == null) {
        break missingId;
      }

      id = R.id.btn_shift_to_current;
      ImageButton btnShiftToCurrent = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftToCurrent == null) {
        break missingId;
      }

      id = R.id.ll_pass_building;
      LinearLayoutCompat llPassBuilding = ViewBindings.findChildViewById(rootView, id);
      if (llPassBuilding == null) {
        break missingId;
      }

      id = R.id.rsd_shifts;
      // The result is cast to the local variable's type. A view with this id that is not a
      // PassesShiftParametersWidget fails with ClassCastException instead of the missing-view
      // exception.
      PassesShiftParametersWidget rsdShifts = ViewBindings.findChildViewById(rootView, id);
      if (rsdShifts == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; another root type throws
      // ClassCastException.
      return new FragmentControlsAdjustBinding((ConstraintLayout) rootView, btnLocation, btnMinus,
          btnPlus, btnShiftOneStepLeft, btnShiftOneStepRight, btnShiftToCurrent, llPassBuilding,
          rsdShifts);
    }
    // Reached by a break only. getResourceName turns the numeric id into its package:type/name
    // form, so the message shows a readable view name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
