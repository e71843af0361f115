/*
 * Binds the material_detail_fragment layout: two EditText fields, two TextInputLayout containers
 * and a Spinner under a ConstraintLayout root. Both inflate overloads end in bind, which looks the
 * five children up by id and throws with the resource name of the first one it cannot find. The
 * returned binding gives the caller final, typed references to those widgets through its public
 * fields and the root through getRoot.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class MaterialDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The EditText fields and the TextInputLayout fields are separate lookups and separate
   * references, so both the input views and their TextInputLayout widgets can be reached directly.
   */
  @NonNull
  public final EditText etMaterialDetailAdditionalInfo;

  @NonNull
  public final EditText etMaterialDetailMaterialName;

  /**
   * A plain Spinner; the binding supplies no adapter or items, so the caller must set them.
   */
  @NonNull
  public final Spinner sMaterialDetailMeasureUnits;

  @NonNull
  public final TextInputLayout tilMaterialDetailAdditionalInfo;

  @NonNull
  public final TextInputLayout tilMaterialDetailMaterialName;

  private MaterialDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etMaterialDetailAdditionalInfo,
      @NonNull EditText etMaterialDetailMaterialName,
      @NonNull Spinner sMaterialDetailMeasureUnits,
      @NonNull TextInputLayout tilMaterialDetailAdditionalInfo,
      @NonNull TextInputLayout tilMaterialDetailMaterialName) {
    this.rootView = rootView;
    this.etMaterialDetailAdditionalInfo = etMaterialDetailAdditionalInfo;
    this.etMaterialDetailMaterialName = etMaterialDetailMaterialName;
    this.sMaterialDetailMeasureUnits = sMaterialDetailMeasureUnits;
    this.tilMaterialDetailAdditionalInfo = tilMaterialDetailAdditionalInfo;
    this.tilMaterialDetailMaterialName = tilMaterialDetailMaterialName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no parent layout params yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout params; addView below attaches,
    // failing with NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.material_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDetailFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_material_detail_additional_info;
      EditText etMaterialDetailAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (etMaterialDetailAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.et_material_detail_material_name;
      EditText etMaterialDetailMaterialName = ViewBindings.findChildViewById(rootView, id);
      if (etMaterialDetailMaterialName == null) {
        break missingId;
      }

      id = R.id.s_material_detail_measure_units;
      // The view with this id must be a Spinner.
      Spinner sMaterialDetailMeasureUnits = ViewBindings.findChildViewById(rootView, id);
      if (sMaterialDetailMeasureUnits == null) {
        break missingId;
      }

      id = R.id.til_material_detail_additional_info;
      // The TextInputLayout lookups come after both EditText lookups, so a layout missing both an
      // et_ and a til_ view reports the et_ id.
      TextInputLayout tilMaterialDetailAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tilMaterialDetailAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.til_material_detail_material_name;
      TextInputLayout tilMaterialDetailMaterialName = ViewBindings.findChildViewById(rootView, id);
      if (tilMaterialDetailMaterialName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all lookups pass.
      return new MaterialDetailFragmentBinding((ConstraintLayout) rootView,
          etMaterialDetailAdditionalInfo, etMaterialDetailMaterialName, sMaterialDetailMeasureUnits,
          tilMaterialDetailAdditionalInfo, tilMaterialDetailMaterialName);
    }
    // Reached only by a break; if only the spinner is missing, the two EditText lookups succeed
    // and the message ends with id/s_material_detail_measure_units.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
