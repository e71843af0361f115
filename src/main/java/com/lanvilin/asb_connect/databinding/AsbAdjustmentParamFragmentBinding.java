/*
 * Holds typed references to the adjustment parameter screen's views. These are eight
 * AsbAdjustmentEditView inputs, action and help buttons, a name field, an algorithm radio group
 * with two choices, a toolbar, layout containers and a nested binding for the presets block.
 * inflate builds the view tree and passes its root to bind. bind looks each view up by ID, throws
 * on the first required one that is absent, and otherwise fills all fields in one constructor
 * call. Six fields are optional and may be null after binding, while the rest are non-null, and
 * the object keeps no state besides these references.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.asb_adjustment.hint.AsbAdjustmentEditView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AsbAdjustmentParamFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Not a view but a binding for the included presets block, whose root is the view found under
   * R.id.adjustPresetLayout. Its rvAdjustmentPresets and textView are reached through it.
   */
  @NonNull
  public final AsbAdjustmentPresetsFragmentBinding adjustPresetLayout;

  /**
   * The eight edit views fall into three groups: course and distance, each with far, near and
   * zero, and output with high and low. All eight are required, so bind fails if any one is
   * absent.
   */
  @NonNull
  public final AsbAdjustmentEditView aevCourseFar;

  @NonNull
  public final AsbAdjustmentEditView aevCourseNear;

  @NonNull
  public final AsbAdjustmentEditView aevCourseZero;

  @NonNull
  public final AsbAdjustmentEditView aevDistanceFar;

  @NonNull
  public final AsbAdjustmentEditView aevDistanceNear;

  @NonNull
  public final AsbAdjustmentEditView aevDistanceZero;

  @NonNull
  public final AsbAdjustmentEditView aevOutputHigh;

  @NonNull
  public final AsbAdjustmentEditView aevOutputLow;

  @NonNull
  public final Button btnCreateAsbAdjustment;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * Nullable: bind looks this up without a required check, so code using it must handle null. The
   * same holds for clPresetsParams, flPresets, linearLayoutCompat2, linearLayoutCompat3 and
   * llPresetControls.
   */
  @Nullable
  public final Button btnPresetsList;

  @NonNull
  public final Button btnSetAsbAdjustment;

  @Nullable
  public final ConstraintLayout clPresetsParams;

  @NonNull
  public final TextInputEditText etAdjustParamName;

  @Nullable
  public final FrameLayout flPresets;

  /**
   * linearLayoutCompat and linearLayoutCompat4 are required while 2 and 3 are optional, so only
   * the first two can stop binding.
   */
  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @Nullable
  public final LinearLayoutCompat linearLayoutCompat2;

  @Nullable
  public final LinearLayoutCompat linearLayoutCompat3;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat4;

  @Nullable
  public final LinearLayoutCompat llPresetControls;

  /**
   * rbAlgoV1 and rbAlgoV2 are bound separately from their group rgAlgo. Which one is checked is
   * read from the views, not kept in this class.
   */
  @NonNull
  public final MaterialRadioButton rbAlgoV1;

  @NonNull
  public final MaterialRadioButton rbAlgoV2;

  @NonNull
  public final RadioGroup rgAlgo;

  @NonNull
  public final TextInputLayout tilAdjustName;

  @NonNull
  public final MaterialToolbar toolbar;

  private AsbAdjustmentParamFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AsbAdjustmentPresetsFragmentBinding adjustPresetLayout,
      @NonNull AsbAdjustmentEditView aevCourseFar, @NonNull AsbAdjustmentEditView aevCourseNear,
      @NonNull AsbAdjustmentEditView aevCourseZero, @NonNull AsbAdjustmentEditView aevDistanceFar,
      @NonNull AsbAdjustmentEditView aevDistanceNear,
      @NonNull AsbAdjustmentEditView aevDistanceZero,
      @NonNull AsbAdjustmentEditView aevOutputHigh, @NonNull AsbAdjustmentEditView aevOutputLow,
      @NonNull Button btnCreateAsbAdjustment, @NonNull MaterialButton btnGetHelp,
      @Nullable Button btnPresetsList, @NonNull Button btnSetAsbAdjustment,
      @Nullable ConstraintLayout clPresetsParams,
      @NonNull TextInputEditText etAdjustParamName, @Nullable FrameLayout flPresets,
      @NonNull LinearLayoutCompat linearLayoutCompat,
      @Nullable LinearLayoutCompat linearLayoutCompat2,
      @Nullable LinearLayoutCompat linearLayoutCompat3,
      @NonNull LinearLayoutCompat linearLayoutCompat4,
      @Nullable LinearLayoutCompat llPresetControls, @NonNull MaterialRadioButton rbAlgoV1,
      @NonNull MaterialRadioButton rbAlgoV2, @NonNull RadioGroup rgAlgo,
      @NonNull TextInputLayout tilAdjustName, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.adjustPresetLayout = adjustPresetLayout;
    this.aevCourseFar = aevCourseFar;
    this.aevCourseNear = aevCourseNear;
    this.aevCourseZero = aevCourseZero;
    this.aevDistanceFar = aevDistanceFar;
    this.aevDistanceNear = aevDistanceNear;
    this.aevDistanceZero = aevDistanceZero;
    this.aevOutputHigh = aevOutputHigh;
    this.aevOutputLow = aevOutputLow;
    this.btnCreateAsbAdjustment = btnCreateAsbAdjustment;
    this.btnGetHelp = btnGetHelp;
    this.btnPresetsList = btnPresetsList;
    this.btnSetAsbAdjustment = btnSetAsbAdjustment;
    this.clPresetsParams = clPresetsParams;
    this.etAdjustParamName = etAdjustParamName;
    this.flPresets = flPresets;
    this.linearLayoutCompat = linearLayoutCompat;
    this.linearLayoutCompat2 = linearLayoutCompat2;
    this.linearLayoutCompat3 = linearLayoutCompat3;
    this.linearLayoutCompat4 = linearLayoutCompat4;
    this.llPresetControls = llPresetControls;
    this.rbAlgoV1 = rbAlgoV1;
    this.rbAlgoV2 = rbAlgoV2;
    this.rgAlgo = rgAlgo;
    this.tilAdjustName = tilAdjustName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AsbAdjustmentParamFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsbAdjustmentParamFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when a parent is given, then added below only if
    // attachToParent is true. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.asb_adjustment_param_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsbAdjustmentParamFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: each required lookup sets id first, so a break leaves id naming the missing
    // view and jumps to the throw after the block. Reaching the return means every required view
    // was found.
    missingId: {
      id = R.id.adjustPresetLayout;
      // The nested bind below runs before any other lookup. An error inside the presets block
      // therefore comes from that bind, not from this method's throw.
      View adjustPresetLayout = ViewBindings.findChildViewById(rootView, id);
      if (adjustPresetLayout == null) {
        break missingId;
      }
      // Delegates to the presets binding, which casts the found view to ConstraintLayout and
      // requires its own rv_adjustment_presets and textView. It throws before the remaining views
      // here are checked.
      AsbAdjustmentPresetsFragmentBinding binding_adjustPresetLayout = AsbAdjustmentPresetsFragmentBinding.bind(adjustPresetLayout);

      id = R.id.aev_course_far;
      AsbAdjustmentEditView aevCourseFar = ViewBindings.findChildViewById(rootView, id);
      if (aevCourseFar == null) {
        break missingId;
      }

      id = R.id.aev_course_near;
      AsbAdjustmentEditView aevCourseNear = ViewBindings.findChildViewById(rootView, id);
      if (aevCourseNear == null) {
        break missingId;
      }

      id = R.id.aev_course_zero;
      AsbAdjustmentEditView aevCourseZero = ViewBindings.findChildViewById(rootView, id);
      if (aevCourseZero == null) {
        break missingId;
      }

      id = R.id.aev_distance_far;
      AsbAdjustmentEditView aevDistanceFar = ViewBindings.findChildViewById(rootView, id);
      if (aevDistanceFar == null) {
        break missingId;
      }

      id = R.id.aev_distance_near;
      AsbAdjustmentEditView aevDistanceNear = ViewBindings.findChildViewById(rootView, id);
      if (aevDistanceNear == null) {
        break missingId;
      }

      id = R.id.aev_distance_zero;
      AsbAdjustmentEditView aevDistanceZero = ViewBindings.findChildViewById(rootView, id);
      if (aevDistanceZero == null) {
        break missingId;
      }

      id = R.id.aev_output_high;
      AsbAdjustmentEditView aevOutputHigh = ViewBindings.findChildViewById(rootView, id);
      if (aevOutputHigh == null) {
        break missingId;
      }

      id = R.id.aev_output_low;
      AsbAdjustmentEditView aevOutputLow = ViewBindings.findChildViewById(rootView, id);
      if (aevOutputLow == null) {
        break missingId;
      }

      id = R.id.btn_create_asb_adjustment;
      Button btnCreateAsbAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAsbAdjustment == null) {
        break missingId;
      }

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      // Optional lookup: the ID is passed directly and id is left unchanged, so a null result
      // neither breaks out nor changes which name a later error reports.
      Button btnPresetsList = ViewBindings.findChildViewById(rootView, R.id.btn_presets_list);

      id = R.id.btn_set_asb_adjustment;
      Button btnSetAsbAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (btnSetAsbAdjustment == null) {
        break missingId;
      }

      ConstraintLayout clPresetsParams = ViewBindings.findChildViewById(rootView, R.id.cl_presets_params);

      id = R.id.et_adjust_param_name;
      TextInputEditText etAdjustParamName = ViewBindings.findChildViewById(rootView, id);
      if (etAdjustParamName == null) {
        break missingId;
      }

      FrameLayout flPresets = ViewBindings.findChildViewById(rootView, R.id.fl_presets);

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      LinearLayoutCompat linearLayoutCompat2 = ViewBindings.findChildViewById(rootView, R.id.linearLayoutCompat2);

      LinearLayoutCompat linearLayoutCompat3 = ViewBindings.findChildViewById(rootView, R.id.linearLayoutCompat3);

      id = R.id.linearLayoutCompat4;
      LinearLayoutCompat linearLayoutCompat4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat4 == null) {
        break missingId;
      }

      LinearLayoutCompat llPresetControls = ViewBindings.findChildViewById(rootView, R.id.ll_preset_controls);

      id = R.id.rb_algo_v1;
      MaterialRadioButton rbAlgoV1 = ViewBindings.findChildViewById(rootView, id);
      if (rbAlgoV1 == null) {
        break missingId;
      }

      id = R.id.rb_algo_v2;
      MaterialRadioButton rbAlgoV2 = ViewBindings.findChildViewById(rootView, id);
      if (rbAlgoV2 == null) {
        break missingId;
      }

      id = R.id.rg_algo;
      RadioGroup rgAlgo = ViewBindings.findChildViewById(rootView, id);
      if (rgAlgo == null) {
        break missingId;
      }

      id = R.id.til_adjust_name;
      TextInputLayout tilAdjustName = ViewBindings.findChildViewById(rootView, id);
      if (tilAdjustName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat only after all lookups succeed. A root of another
      // type throws ClassCastException here instead of the missing-view error.
      return new AsbAdjustmentParamFragmentBinding((LinearLayoutCompat) rootView,
          binding_adjustPresetLayout, aevCourseFar, aevCourseNear, aevCourseZero, aevDistanceFar,
          aevDistanceNear, aevDistanceZero, aevOutputHigh, aevOutputLow, btnCreateAsbAdjustment,
          btnGetHelp, btnPresetsList, btnSetAsbAdjustment, clPresetsParams, etAdjustParamName,
          flPresets, linearLayoutCompat, linearLayoutCompat2, linearLayoutCompat3,
          linearLayoutCompat4, llPresetControls, rbAlgoV1, rbAlgoV2, rgAlgo, tilAdjustName,
          toolbar);
    }
    // Turns the numeric ID into its package:type/entry resource name for the message. For example,
    // a missing toolbar is reported by the name of R.id.toolbar rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing required view, in lookup order, is reported, since the block exits at
    // the first break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
