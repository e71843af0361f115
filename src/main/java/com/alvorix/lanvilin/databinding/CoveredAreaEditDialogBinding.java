/*
 * Binds a ConstraintLayout-rooted dialog layout with two text inputs and their containers, two
 * metric labels, an icon, a text view used as a button and a guideline. inflate builds the tree
 * and hands its root to bind. bind resolves nine ids in a fixed order and builds the binding only
 * when every one is found; otherwise it throws with the resource name of the first missing id.
 * Callers then reach the inputs and labels through the public fields.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class CoveredAreaEditDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a TextView, so the layout may place any TextView subclass, a button included,
   * under btn_full_covered.
   */
  @NonNull
  public final TextView btnFullCovered;

  /**
   * The two TextInputLayout fields and the two EditText fields are looked up independently, so
   * bind does not check that each EditText sits inside its container.
   */
  @NonNull
  public final TextInputLayout coveredAreaInputContainer;

  /**
   * Bound like any other view, so removing the guideline from the layout makes bind throw even
   * though a guideline draws nothing.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final EditText etFieldArea;

  @NonNull
  public final EditText etFieldCoveredArea;

  @NonNull
  public final TextInputLayout fieldAreaInputContainer;

  @NonNull
  public final ImageView ivIconCoveredField;

  @NonNull
  public final TextView tvCoveredFieldAreaMetric;

  @NonNull
  public final TextView tvFieldAreaMetric;

  private CoveredAreaEditDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnFullCovered, @NonNull TextInputLayout coveredAreaInputContainer,
      @NonNull Guideline endGuideline, @NonNull EditText etFieldArea,
      @NonNull EditText etFieldCoveredArea, @NonNull TextInputLayout fieldAreaInputContainer,
      @NonNull ImageView ivIconCoveredField, @NonNull TextView tvCoveredFieldAreaMetric,
      @NonNull TextView tvFieldAreaMetric) {
    this.rootView = rootView;
    this.btnFullCovered = btnFullCovered;
    this.coveredAreaInputContainer = coveredAreaInputContainer;
    this.endGuideline = endGuideline;
    this.etFieldArea = etFieldArea;
    this.etFieldCoveredArea = etFieldCoveredArea;
    this.fieldAreaInputContainer = fieldAreaInputContainer;
    this.ivIconCoveredField = ivIconCoveredField;
    this.tvCoveredFieldAreaMetric = tvCoveredFieldAreaMetric;
    this.tvFieldAreaMetric = tvFieldAreaMetric;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoveredAreaEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling inflate with a null parent and no attachment; the root's layout_ attributes
    // are then not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoveredAreaEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so this call returns the inflated ConstraintLayout rather than the
    // parent, and bind must receive that root.
    View root = inflater.inflate(R.layout.covered_area_edit_dialog, parent, false);
    if (attachToParent) {
      // A parent must be supplied whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoveredAreaEditDialogBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_full_covered;
      TextView btnFullCovered = ViewBindings.findChildViewById(rootView, id);
      if (btnFullCovered == null) {
        break missingId;
      }

      id = R.id.covered_area_input_container;
      TextInputLayout coveredAreaInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (coveredAreaInputContainer == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      // Each generic lookup casts to the declared type at assignment, so a view of another class
      // under this id throws a ClassCastException rather than the missing-view exception.
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.et_field_area;
      EditText etFieldArea = ViewBindings.findChildViewById(rootView, id);
      if (etFieldArea == null) {
        break missingId;
      }

      id = R.id.et_field_covered_area;
      EditText etFieldCoveredArea = ViewBindings.findChildViewById(rootView, id);
      if (etFieldCoveredArea == null) {
        break missingId;
      }

      id = R.id.field_area_input_container;
      TextInputLayout fieldAreaInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldAreaInputContainer == null) {
        break missingId;
      }

      id = R.id.iv_icon_covered_field;
      ImageView ivIconCoveredField = ViewBindings.findChildViewById(rootView, id);
      if (ivIconCoveredField == null) {
        break missingId;
      }

      id = R.id.tv_covered_field_area_metric;
      TextView tvCoveredFieldAreaMetric = ViewBindings.findChildViewById(rootView, id);
      if (tvCoveredFieldAreaMetric == null) {
        break missingId;
      }

      id = R.id.tv_field_area_metric;
      TextView tvFieldAreaMetric = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldAreaMetric == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout runs last, after all nine lookups have succeeded.
      return new CoveredAreaEditDialogBinding((ConstraintLayout) rootView, btnFullCovered,
          coveredAreaInputContainer, endGuideline, etFieldArea, etFieldCoveredArea,
          fieldAreaInputContainer, ivIconCoveredField, tvCoveredFieldAreaMetric,
          tvFieldAreaMetric);
    }
    // For example, "com.alvorix.lanvilin:id/tv_field_area_metric" identifies the view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
