/*
 * Binds the covered_task_area_fragment layout: two EditText inputs, two TextView measure labels, a
 * RecyclerView, and a nested row binding for an included block. inflate builds the view tree and
 * passes it to bind, which resolves each child in a fixed order. bind either returns an instance
 * with every field set or throws, naming the first id it could not find. All fields are final, so
 * a binding keeps the views it found at bind time.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class CoveredTaskAreaFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCoveredValue;

  @NonNull
  public final EditText etPlanedValue;

  /**
   * Holds a TmGroupRowBinding built over the included view with id fields, so callers reach that
   * block's children through it rather than through a raw View.
   */
  @NonNull
  public final TmGroupRowBinding fields;

  @NonNull
  public final RecyclerView rvSelectedFields;

  @NonNull
  public final TextView tvCoveredMeasure;

  @NonNull
  public final TextView tvPlanMeasure;

  private CoveredTaskAreaFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etCoveredValue, @NonNull EditText etPlanedValue,
      @NonNull TmGroupRowBinding fields, @NonNull RecyclerView rvSelectedFields,
      @NonNull TextView tvCoveredMeasure, @NonNull TextView tvPlanMeasure) {
    this.rootView = rootView;
    this.etCoveredValue = etCoveredValue;
    this.etPlanedValue = etPlanedValue;
    this.fields = fields;
    this.rvSelectedFields = rvSelectedFields;
    this.tvCoveredMeasure = tvCoveredMeasure;
    this.tvPlanMeasure = tvPlanMeasure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoveredTaskAreaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoveredTaskAreaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is forced off during inflation and done by addView instead, so the parent only
    // contributes layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.covered_task_area_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoveredTaskAreaFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first gap, so the message names the earliest
    // missing id: with both et_planed_value and tv_plan_measure absent, it reports et_planed_value
    // and the later lookups never run.
    missingId: {
      EditText etCoveredValue = ViewBindings.findChildViewById(rootView, R.id.et_covered_value);
      if (etCoveredValue == null) {
        id = R.id.et_covered_value;
        break missingId;
      }
      EditText etPlanedValue = ViewBindings.findChildViewById(rootView, R.id.et_planed_value);
      if (etPlanedValue == null) {
        id = R.id.et_planed_value;
        break missingId;
      }
      View fields = ViewBindings.findChildViewById(rootView, R.id.fields);
      if (fields == null) {
        id = R.id.fields;
        break missingId;
      }
      // The nested binding is created as soon as the included view is found, before
      // rv_selected_fields and the two TextViews are checked, so its own lookups run even when a
      // later required view turns out to be missing.
      TmGroupRowBinding binding_fields = TmGroupRowBinding.bind(fields);
      RecyclerView rvSelectedFields = ViewBindings.findChildViewById(rootView, R.id.rv_selected_fields);
      if (rvSelectedFields == null) {
        id = R.id.rv_selected_fields;
        break missingId;
      }
      TextView tvCoveredMeasure = ViewBindings.findChildViewById(rootView, R.id.tv_covered_measure);
      if (tvCoveredMeasure == null) {
        id = R.id.tv_covered_measure;
        break missingId;
      }
      TextView tvPlanMeasure = ViewBindings.findChildViewById(rootView, R.id.tv_plan_measure);
      if (tvPlanMeasure == null) {
        id = R.id.tv_plan_measure;
        break missingId;
      }
      // Casting the root requires the layout's top element to be a LinearLayout; otherwise a
      // ClassCastException is thrown after every child was already found.
      return new CoveredTaskAreaFragmentBinding((LinearLayout) rootView, etCoveredValue,
          etPlanedValue, binding_fields, rvSelectedFields, tvCoveredMeasure, tvPlanMeasure);
    }
    // The int id becomes a package:id/entry name for the message, and NullPointerException is the
    // type thrown for any missing required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
