/*
 * Binds the plan_actual_material layout, whose LinearLayout root holds a material autocomplete
 * field, a measure spinner, layouts for plan rate, actual input and field assignment, and three
 * included sections. bind resolves twelve children by id, in alphabetical order of the ids. The
 * included views under actual, plan and field are wrapped in their own binding classes, with
 * actual and plan both using TmGroupRowBinding. inflate creates the layout and delegates to bind,
 * and the private constructor stores the results once.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PlanActualMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView actMaterial;

  /**
   * Wraps the included view found under R.id.actual. It shares its binding class with plan, so the
   * two sections expose the same child fields.
   */
  @NonNull
  public final TmGroupRowBinding actual;

  @NonNull
  public final ImageButton btnChoseMaterials;

  /**
   * Nested binding for the included view with id field, built by FieldRowBinding.bind.
   */
  @NonNull
  public final FieldRowBinding field;

  @NonNull
  public final AppCompatImageView ivAddField;

  @NonNull
  public final LinearLayout llActualInput;

  @NonNull
  public final LinearLayout llAssignToFields;

  @NonNull
  public final LinearLayout llAssignedField;

  @NonNull
  public final LinearLayout llPlanRate;

  /**
   * A second TmGroupRowBinding, over the view found under R.id.plan. It is independent of actual
   * even though the type matches.
   */
  @NonNull
  public final TmGroupRowBinding plan;

  @NonNull
  public final RelativeLayout rlMaterialsSelect;

  /**
   * PlanActualMaterialFragmentBinding uses the same R.id.s_measure id. The lookups stay separate
   * because each bind searches only under its own root.
   */
  @NonNull
  public final Spinner sMeasure;

  private PlanActualMaterialBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView actMaterial, @NonNull TmGroupRowBinding actual,
      @NonNull ImageButton btnChoseMaterials, @NonNull FieldRowBinding field,
      @NonNull AppCompatImageView ivAddField, @NonNull LinearLayout llActualInput,
      @NonNull LinearLayout llAssignToFields, @NonNull LinearLayout llAssignedField,
      @NonNull LinearLayout llPlanRate, @NonNull TmGroupRowBinding plan,
      @NonNull RelativeLayout rlMaterialsSelect, @NonNull Spinner sMeasure) {
    this.rootView = rootView;
    this.actMaterial = actMaterial;
    this.actual = actual;
    this.btnChoseMaterials = btnChoseMaterials;
    this.field = field;
    this.ivAddField = ivAddField;
    this.llActualInput = llActualInput;
    this.llAssignToFields = llAssignToFields;
    this.llAssignedField = llAssignedField;
    this.llPlanRate = llPlanRate;
    this.plan = plan;
    this.rlMaterialsSelect = rlMaterialsSelect;
    this.sMeasure = sMeasure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanActualMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanActualMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflation, not by the inflater, so true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.plan_actual_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanActualMaterialBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Each id is assigned before its lookup so that a break reports the first missing view. For
    // example, if plan and s_measure are both absent, the message names plan.
    missingId: {
      id = R.id.act_material;
      AutoCompleteTextView actMaterial = ViewBindings.findChildViewById(rootView, id);
      if (actMaterial == null) {
        break missingId;
      }

      id = R.id.actual;
      // Kept as a generic View because it only hosts the nested TmGroupRowBinding built next.
      View actual = ViewBindings.findChildViewById(rootView, id);
      if (actual == null) {
        break missingId;
      }
      // The nested bind runs as soon as its host is found, so anything it throws escapes before
      // btn_chose_materials and the later ids are checked.
      TmGroupRowBinding binding_actual = TmGroupRowBinding.bind(actual);

      id = R.id.btn_chose_materials;
      ImageButton btnChoseMaterials = ViewBindings.findChildViewById(rootView, id);
      if (btnChoseMaterials == null) {
        break missingId;
      }

      id = R.id.field;
      View field = ViewBindings.findChildViewById(rootView, id);
      if (field == null) {
        break missingId;
      }
      // Wrapped at once; only the nested binding, never the raw view, reaches the constructor.
      FieldRowBinding binding_field = FieldRowBinding.bind(field);

      id = R.id.iv_add_field;
      AppCompatImageView ivAddField = ViewBindings.findChildViewById(rootView, id);
      if (ivAddField == null) {
        break missingId;
      }

      id = R.id.ll_actual_input;
      LinearLayout llActualInput = ViewBindings.findChildViewById(rootView, id);
      if (llActualInput == null) {
        break missingId;
      }

      id = R.id.ll_assign_to_fields;
      LinearLayout llAssignToFields = ViewBindings.findChildViewById(rootView, id);
      if (llAssignToFields == null) {
        break missingId;
      }

      id = R.id.ll_assigned_field;
      LinearLayout llAssignedField = ViewBindings.findChildViewById(rootView, id);
      if (llAssignedField == null) {
        break missingId;
      }

      id = R.id.ll_plan_rate;
      LinearLayout llPlanRate = ViewBindings.findChildViewById(rootView, id);
      if (llPlanRate == null) {
        break missingId;
      }

      id = R.id.plan;
      View plan = ViewBindings.findChildViewById(rootView, id);
      if (plan == null) {
        break missingId;
      }
      TmGroupRowBinding binding_plan = TmGroupRowBinding.bind(plan);

      id = R.id.rl_materials_select;
      RelativeLayout rlMaterialsSelect = ViewBindings.findChildViewById(rootView, id);
      if (rlMaterialsSelect == null) {
        break missingId;
      }

      id = R.id.s_measure;
      Spinner sMeasure = ViewBindings.findChildViewById(rootView, id);
      if (sMeasure == null) {
        break missingId;
      }

      // Getting here needs all twelve lookups and all three nested binds to succeed. The root cast
      // throws ClassCastException for a root that is not a LinearLayout.
      return new PlanActualMaterialBinding((LinearLayout) rootView, actMaterial, binding_actual,
          btnChoseMaterials, binding_field, ivAddField, llActualInput, llAssignToFields,
          llAssignedField, llPlanRate, binding_plan, rlMaterialsSelect, sMeasure);
    }
    // Only the outer lookups lead here; this method neither catches nor renames anything thrown
    // inside the nested bind calls.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
