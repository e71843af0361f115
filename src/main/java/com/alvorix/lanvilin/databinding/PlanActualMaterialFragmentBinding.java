/*
 * Binds the plan_actual_material_fragment layout: an EditText for a value, a measure spinner, two
 * text views and an inner LinearLayout, all under a LinearLayout root. Both inflate overloads
 * create the layout and call bind. bind finds the five children by id in a fixed order and hands
 * them to the private constructor, throwing if any is missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PlanActualMaterialFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etValue;

  @NonNull
  public final LinearLayout llMaterialPlanActual;

  @NonNull
  public final Spinner sMeasure;

  @NonNull
  public final TextView tvAreaPerUnit;

  @NonNull
  public final TextView tvParamsValue;

  private PlanActualMaterialFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etValue, @NonNull LinearLayout llMaterialPlanActual,
      @NonNull Spinner sMeasure, @NonNull TextView tvAreaPerUnit, @NonNull TextView tvParamsValue) {
    this.rootView = rootView;
    this.etValue = etValue;
    this.llMaterialPlanActual = llMaterialPlanActual;
    this.sMeasure = sMeasure;
    this.tvAreaPerUnit = tvAreaPerUnit;
    this.tvParamsValue = tvParamsValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanActualMaterialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the result is not attached, and the caller must add its
    // root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanActualMaterialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching, if requested, happens
    // through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.plan_actual_material_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanActualMaterialFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run as et_value, ll_material_plan_actual, s_measure, tv_area_per_unit,
    // tv_params_value; when several are missing, the first in this order is the one reported.
    missingId: {
      id = R.id.et_value;
      EditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.ll_material_plan_actual;
      LinearLayout llMaterialPlanActual = ViewBindings.findChildViewById(rootView, id);
      if (llMaterialPlanActual == null) {
        break missingId;
      }

      id = R.id.s_measure;
      Spinner sMeasure = ViewBindings.findChildViewById(rootView, id);
      if (sMeasure == null) {
        break missingId;
      }

      id = R.id.tv_area_per_unit;
      TextView tvAreaPerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaPerUnit == null) {
        break missingId;
      }

      id = R.id.tv_params_value;
      TextView tvParamsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvParamsValue == null) {
        break missingId;
      }

      // Reached only when all five views exist. Casting the root throws ClassCastException if the
      // layout's top view is not a LinearLayout.
      return new PlanActualMaterialFragmentBinding((LinearLayout) rootView, etValue,
          llMaterialPlanActual, sMeasure, tvAreaPerUnit, tvParamsValue);
    }
    // The id left by the last assignment is the missing one, converted to its resource name for
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
