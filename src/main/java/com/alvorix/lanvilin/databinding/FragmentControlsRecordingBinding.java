/*
 * Keeps typed references to the views of the fragment_controls_recording layout so callers can
 * reach them without repeated id lookups. Both inflate overloads build the layout and pass its
 * root to bind, which can also be called directly on a view inflated elsewhere. bind finds each
 * required view by id and stops at the first one missing. It then throws an exception naming that
 * view. Optional views are allowed to be absent, and the root is also exposed as clRecordFragment.
 * The object never changes after construction.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.widget.SteerButton;
import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public final class FragmentControlsRecordingBinding implements ViewBinding {
  /**
   * The root of the bound layout. bind casts the view it receives to ConstraintLayout, so any
   * other root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCancelBackwardMovement;

  /**
   * btnCrash is nullable because bind fetches it without a missing-view check. Code that uses it
   * must handle null.
   */
  @Nullable
  public final ImageButton btnCrash;

  @NonNull
  public final Button btnFunc;

  @NonNull
  public final Button btnFuncInvalid;

  @NonNull
  public final ToggleImageButton btnHeadlandInner;

  @NonNull
  public final ToggleImageButton btnImplement;

  @NonNull
  public final ImageButton btnLocation;

  @NonNull
  public final ImageButton btnMinus;

  @NonNull
  public final ImageButton btnPlayPauseRecording;

  @NonNull
  public final ImageButton btnPlus;

  @NonNull
  public final ComposeView btnSection;

  @NonNull
  public final Button btnSet;

  @NonNull
  public final ImageButton btnShiftToCurrent;

  @NonNull
  public final SteerButton btnSteer;

  @NonNull
  public final ImageButton btnSteerAdjust;

  @NonNull
  public final ImageButton btnSwitchImplement;

  /**
   * clRecordFragment refers to the same view as rootView, since bind fills it from the root itself
   * and does not search for it. Any change made through it also affects what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clRecordFragment;

  @NonNull
  public final ConstraintLayout clSteer;

  @NonNull
  public final ComposeView cvSectionControl;

  @NonNull
  public final ComposeView cvSectionControlModeWarning;

  @NonNull
  public final CardView flLocationBtnContainerMessage;

  /**
   * The two guidelines and the two bottom layouts follow the same rule as btnCrash. They may be
   * null and must be checked before use.
   */
  @Nullable
  public final Guideline glBottom;

  @Nullable
  public final Guideline glCenterVertical;

  @Nullable
  public final LinearLayout llBottom;

  @Nullable
  public final LinearLayout llBottomFragment;

  @NonNull
  public final LinearLayoutCompat llPassBuilding;

  @NonNull
  public final LinearLayout llWarningShiftMessage;

  @NonNull
  public final TextView tvCurrentPassIndex;

  @NonNull
  public final TextView tvLocationBtnMessage;

  @NonNull
  public final TextView tvShiftErrorMessage;

  private FragmentControlsRecordingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCancelBackwardMovement, @Nullable ImageButton btnCrash,
      @NonNull Button btnFunc, @NonNull Button btnFuncInvalid,
      @NonNull ToggleImageButton btnHeadlandInner, @NonNull ToggleImageButton btnImplement,
      @NonNull ImageButton btnLocation, @NonNull ImageButton btnMinus,
      @NonNull ImageButton btnPlayPauseRecording, @NonNull ImageButton btnPlus,
      @NonNull ComposeView btnSection, @NonNull Button btnSet,
      @NonNull ImageButton btnShiftToCurrent, @NonNull SteerButton btnSteer,
      @NonNull ImageButton btnSteerAdjust, @NonNull ImageButton btnSwitchImplement,
      @NonNull ConstraintLayout clRecordFragment, @NonNull ConstraintLayout clSteer,
      @NonNull ComposeView cvSectionControl, @NonNull ComposeView cvSectionControlModeWarning,
      @NonNull CardView flLocationBtnContainerMessage, @Nullable Guideline glBottom,
      @Nullable Guideline glCenterVertical, @Nullable LinearLayout llBottom,
      @Nullable LinearLayout llBottomFragment, @NonNull LinearLayoutCompat llPassBuilding,
      @NonNull LinearLayout llWarningShiftMessage, @NonNull TextView tvCurrentPassIndex,
      @NonNull TextView tvLocationBtnMessage, @NonNull TextView tvShiftErrorMessage) {
    this.rootView = rootView;
    this.btnCancelBackwardMovement = btnCancelBackwardMovement;
    this.btnCrash = btnCrash;
    this.btnFunc = btnFunc;
    this.btnFuncInvalid = btnFuncInvalid;
    this.btnHeadlandInner = btnHeadlandInner;
    this.btnImplement = btnImplement;
    this.btnLocation = btnLocation;
    this.btnMinus = btnMinus;
    this.btnPlayPauseRecording = btnPlayPauseRecording;
    this.btnPlus = btnPlus;
    this.btnSection = btnSection;
    this.btnSet = btnSet;
    this.btnShiftToCurrent = btnShiftToCurrent;
    this.btnSteer = btnSteer;
    this.btnSteerAdjust = btnSteerAdjust;
    this.btnSwitchImplement = btnSwitchImplement;
    this.clRecordFragment = clRecordFragment;
    this.clSteer = clSteer;
    this.cvSectionControl = cvSectionControl;
    this.cvSectionControlModeWarning = cvSectionControlModeWarning;
    this.flLocationBtnContainerMessage = flLocationBtnContainerMessage;
    this.glBottom = glBottom;
    this.glCenterVertical = glCenterVertical;
    this.llBottom = llBottom;
    this.llBottomFragment = llBottomFragment;
    this.llPassBuilding = llPassBuilding;
    this.llWarningShiftMessage = llWarningShiftMessage;
    this.tvCurrentPassIndex = tvCurrentPassIndex;
    this.tvLocationBtnMessage = tvLocationBtnMessage;
    this.tvShiftErrorMessage = tvShiftErrorMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlsRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlsRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call passes false so inflate returns the layout root rather than the parent, which bind
    // requires. The parent, when given, still sizes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_controls_recording, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlsRecordingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Each required lookup assigns id first, so a break carries the id of the missing view.
    // Returning from inside the block skips the exception that follows it.
    missingId: {
      id = R.id.btn_cancel_backward_movement;
      // findChildViewById searches below rootView and returns null when no descendant has the id.
      ImageButton btnCancelBackwardMovement = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelBackwardMovement == null) {
        break missingId;
      }

      // This optional lookup passes its id inline and leaves id untouched. A missing crash button
      // therefore cannot change which name a later failure reports.
      ImageButton btnCrash = ViewBindings.findChildViewById(rootView, R.id.btn_crash);

      id = R.id.btn_func;
      Button btnFunc = ViewBindings.findChildViewById(rootView, id);
      if (btnFunc == null) {
        break missingId;
      }

      id = R.id.btn_func_invalid;
      Button btnFuncInvalid = ViewBindings.findChildViewById(rootView, id);
      if (btnFuncInvalid == null) {
        break missingId;
      }

      id = R.id.btn_headland_inner;
      ToggleImageButton btnHeadlandInner = ViewBindings.findChildViewById(rootView, id);
      if (btnHeadlandInner == null) {
        break missingId;
      }

      id = R.id.btn_implement;
      ToggleImageButton btnImplement = ViewBindings.findChildViewById(rootView, id);
      if (btnImplement == null) {
        break missingId;
      }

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

      id = R.id.btn_play_pause_recording;
      ImageButton btnPlayPauseRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPauseRecording == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      ImageButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_section;
      ComposeView btnSection = ViewBindings.findChildViewById(rootView, id);
      if (btnSection == null) {
        break missingId;
      }

      id = R.id.btn_set;
      Button btnSet = ViewBindings.findChildViewById(rootView, id);
      if (btnSet == null) {
        break missingId;
      }

      id = R.id.btn_shift_to_current;
      ImageButton btnShiftToCurrent = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftToCurrent == null) {
        break missingId;
      }

      id = R.id.btn_steer;
      SteerButton btnSteer = ViewBindings.findChildViewById(rootView, id);
      if (btnSteer == null) {
        break missingId;
      }

      id = R.id.btn_steer_adjust;
      ImageButton btnSteerAdjust = ViewBindings.findChildViewById(rootView, id);
      if (btnSteerAdjust == null) {
        break missingId;
      }

      id = R.id.btn_switch_implement;
      ImageButton btnSwitchImplement = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchImplement == null) {
        break missingId;
      }

      // No lookup happens here, so this entry can never be missing and does not set id. The cast
      // fails for the same non-ConstraintLayout roots as the one at construction.
      ConstraintLayout clRecordFragment = (ConstraintLayout) rootView;

      id = R.id.cl_steer;
      // clSteer is required even though a view with the same type sits at the root. The search is
      // by id, so the root does not satisfy this check.
      ConstraintLayout clSteer = ViewBindings.findChildViewById(rootView, id);
      if (clSteer == null) {
        break missingId;
      }

      id = R.id.cv_section_control;
      ComposeView cvSectionControl = ViewBindings.findChildViewById(rootView, id);
      if (cvSectionControl == null) {
        break missingId;
      }

      id = R.id.cv_section_control_mode_warning;
      ComposeView cvSectionControlModeWarning = ViewBindings.findChildViewById(rootView, id);
      if (cvSectionControlModeWarning == null) {
        break missingId;
      }

      id = R.id.fl_location_btn_container_message;
      CardView flLocationBtnContainerMessage = ViewBindings.findChildViewById(rootView, id);
      if (flLocationBtnContainerMessage == null) {
        break missingId;
      }

      // These four optional views are read in a row without checks. A layout that omits any of
      // them still binds, with null in the matching field.
      Guideline glBottom = ViewBindings.findChildViewById(rootView, R.id.gl_bottom);

      Guideline glCenterVertical = ViewBindings.findChildViewById(rootView, R.id.gl_center_vertical);

      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, R.id.ll_bottom);

      LinearLayout llBottomFragment = ViewBindings.findChildViewById(rootView, R.id.ll_bottom_fragment);

      id = R.id.ll_pass_building;
      LinearLayoutCompat llPassBuilding = ViewBindings.findChildViewById(rootView, id);
      if (llPassBuilding == null) {
        break missingId;
      }

      id = R.id.ll_warning_shift_message;
      LinearLayout llWarningShiftMessage = ViewBindings.findChildViewById(rootView, id);
      if (llWarningShiftMessage == null) {
        break missingId;
      }

      id = R.id.tv_current_pass_index;
      TextView tvCurrentPassIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPassIndex == null) {
        break missingId;
      }

      id = R.id.tv_location_btn_message;
      TextView tvLocationBtnMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationBtnMessage == null) {
        break missingId;
      }

      id = R.id.tv_shift_error_message;
      TextView tvShiftErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvShiftErrorMessage == null) {
        break missingId;
      }

      // This line is reached only after every required lookup passed. The argument order must
      // match the constructor exactly, because long runs of parameters share a type and a swap
      // would compile.
      return new FragmentControlsRecordingBinding((ConstraintLayout) rootView,
          btnCancelBackwardMovement, btnCrash, btnFunc, btnFuncInvalid, btnHeadlandInner,
          btnImplement, btnLocation, btnMinus, btnPlayPauseRecording, btnPlus, btnSection, btnSet,
          btnShiftToCurrent, btnSteer, btnSteerAdjust, btnSwitchImplement, clRecordFragment,
          clSteer, cvSectionControl, cvSectionControlModeWarning, flLocationBtnContainerMessage,
          glBottom, glCenterVertical, llBottom, llBottomFragment, llPassBuilding,
          llWarningShiftMessage, tvCurrentPassIndex, tvLocationBtnMessage, tvShiftErrorMessage);
    }
    // getResourceName expands the numeric id to its package:type/entry name. For example, a layout
    // without tv_shift_error_message fails with a message ending in id/tv_shift_error_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
