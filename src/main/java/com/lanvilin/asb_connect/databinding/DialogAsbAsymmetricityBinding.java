/*
 * Gives typed access to the asymmetricity dialog's views: a title, three text inputs, a save
 * button, a back button and a circular progress indicator. inflate builds the tree from the layout
 * and passes it to bind. bind looks each view up under the root in a fixed order and returns a
 * complete binding, or throws at the first view it cannot find.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_asb_asymmetricity. The root must be a ConstraintLayout.
 */
public final class DialogAsbAsymmetricityBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned as-is by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * The three text inputs are only held here; reading and parsing their text is left to the code
   * that uses this binding.
   */
  @NonNull
  public final TextInputEditText etAsymmetricity;

  @NonNull
  public final TextInputEditText etSteerScale;

  @NonNull
  public final TextInputEditText etDeadband;

  @NonNull
  public final MaterialButton btnSaveCoeffs;

  @NonNull
  public final MaterialButton btnBack;

  /**
   * Its visibility is not changed here, so it keeps whatever the layout sets until the caller
   * changes it.
   */
  @NonNull
  public final CircularProgressIndicator cpiSaveProgress;

  /**
   * Private: instances come only from bind, which has already confirmed that every argument was
   * found.
   */
  private DialogAsbAsymmetricityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull TextInputEditText etAsymmetricity, @NonNull TextInputEditText etSteerScale, @NonNull TextInputEditText etDeadband, @NonNull MaterialButton btnSaveCoeffs, @NonNull MaterialButton btnBack, @NonNull CircularProgressIndicator cpiSaveProgress) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.etAsymmetricity = etAsymmetricity;
    this.etSteerScale = etSteerScale;
    this.etDeadband = etDeadband;
    this.btnSaveCoeffs = btnSaveCoeffs;
    this.btnBack = btnBack;
    this.cpiSaveProgress = cpiSaveProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbAsymmetricityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a parent and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbAsymmetricityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here; adding to it is a separate step, so a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_asb_asymmetricity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbAsymmetricityBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the view that was missing.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.et_asymmetricity;
      TextInputEditText etAsymmetricity = ViewBindings.findChildViewById(rootView, id);
      if (etAsymmetricity == null) {
        break missingId;
      }

      id = R.id.et_steer_scale;
      TextInputEditText etSteerScale = ViewBindings.findChildViewById(rootView, id);
      if (etSteerScale == null) {
        break missingId;
      }

      id = R.id.et_deadband;
      TextInputEditText etDeadband = ViewBindings.findChildViewById(rootView, id);
      if (etDeadband == null) {
        break missingId;
      }

      id = R.id.btn_save_coeffs;
      MaterialButton btnSaveCoeffs = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveCoeffs == null) {
        break missingId;
      }

      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Last of seven lookups; reaching the return below means all seven views exist.
      id = R.id.cpi_save_progress;
      CircularProgressIndicator cpiSaveProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpiSaveProgress == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DialogAsbAsymmetricityBinding((ConstraintLayout) rootView, tvTitle, etAsymmetricity, etSteerScale, etDeadband, btnSaveCoeffs, btnBack, cpiSaveProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if et_deadband is absent, the first three lookups pass, the fourth breaks, the
    // message names et_deadband, and the save button, back button and progress indicator are never
    // looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
