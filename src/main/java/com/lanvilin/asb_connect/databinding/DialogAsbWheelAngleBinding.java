/*
 * Binds the dialog_asb_wheel_angle layout and exposes a title, a TextInputEditText for the angle,
 * a CircularProgressIndicator, and save and back buttons. inflate builds the tree, optionally adds
 * it to a parent and returns bind's result. bind looks up the five children by id in order and
 * throws a NullPointerException naming the first one missing. Only bind builds instances, so each
 * field is set and non-null.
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
 * Binding for dialog_asb_wheel_angle. The root must be a ConstraintLayout.
 */
public final class DialogAsbWheelAngleBinding implements ViewBinding {
  /**
   * Root of the layout; getRoot exposes it without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as TextInputEditText; the view with id et_angle must be that class or a subclass.
   */
  @NonNull
  public final TextInputEditText etAngle;

  /**
   * The view with id cpi_save_progress must be a CircularProgressIndicator.
   */
  @NonNull
  public final CircularProgressIndicator cpiSaveProgress;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final MaterialButton btnBack;

  /**
   * Private; only bind calls it, after five successful lookups.
   */
  private DialogAsbWheelAngleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull TextInputEditText etAngle, @NonNull CircularProgressIndicator cpiSaveProgress, @NonNull MaterialButton btnSave, @NonNull MaterialButton btnBack) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.etAngle = etAngle;
    this.cpiSaveProgress = cpiSaveProgress;
    this.btnSave = btnSave;
    this.btnBack = btnBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbWheelAngleBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbWheelAngleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here, so root is the layout's own top view.
    View root = inflater.inflate(R.layout.dialog_asb_wheel_angle, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbWheelAngleBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the failure path can report which id was missing.
    int id;
    missingId: {
      // Lookups follow the field order tv_title, et_angle, cpi_save_progress, btn_save, btn_back;
      // the earliest missing id is the one reported.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.et_angle;
      TextInputEditText etAngle = ViewBindings.findChildViewById(rootView, id);
      if (etAngle == null) {
        break missingId;
      }

      id = R.id.cpi_save_progress;
      CircularProgressIndicator cpiSaveProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpiSaveProgress == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new DialogAsbWheelAngleBinding((ConstraintLayout) rootView, tvTitle, etAngle, cpiSaveProgress, btnSave, btnBack);
    }
    // Example: if btn_save and btn_back are both absent, the search stops at btn_save, so the
    // message ends in id/btn_save and btn_back is not mentioned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
