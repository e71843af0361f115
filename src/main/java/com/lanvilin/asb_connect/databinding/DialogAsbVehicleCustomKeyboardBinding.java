/*
 * Binds the dialog_asb_vehicle_custom_keyboard layout and exposes a title, a MeasurementsInputView
 * from the app's own view package and a save button. inflate creates the view tree and calls bind.
 * bind looks up the three children by id and throws on the first one it cannot find. Only bind
 * constructs instances, so each field is non-null once a binding exists.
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
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_asb_vehicle_custom_keyboard. The root must be a ConstraintLayout.
 */
public final class DialogAsbVehicleCustomKeyboardBinding implements ViewBinding {
  /**
   * The root of the layout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as MeasurementsInputView; the view with id cpiv_parametrs_input must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MeasurementsInputView cpivParametrsInput;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * Private; bind calls it only after all three lookups return non-null views.
   */
  private DialogAsbVehicleCustomKeyboardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull MeasurementsInputView cpivParametrsInput, @NonNull MaterialButton btnSave) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.cpivParametrsInput = cpivParametrsInput;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbVehicleCustomKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbVehicleCustomKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the root view, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.dialog_asb_vehicle_custom_keyboard, parent, false);
    // With attachToParent true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbVehicleCustomKeyboardBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so the code after the block can name it.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Searched under rootView like the others; its class comes from the app's own input package,
      // not from Android or Material.
      id = R.id.cpiv_parametrs_input;
      MeasurementsInputView cpivParametrsInput = ViewBindings.findChildViewById(rootView, id);
      if (cpivParametrsInput == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a root of another type.
      return new DialogAsbVehicleCustomKeyboardBinding((ConstraintLayout) rootView, tvTitle, cpivParametrsInput, btnSave);
    }
    // Example: if tv_title is found but cpiv_parametrs_input is not, id equals
    // R.id.cpiv_parametrs_input and btn_save is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
