/*
 * Binds the dialog_asb_my_equipment_remove layout, giving callers its root ConstraintLayout and
 * two buttons, btnRemove and btnCancel. inflate creates the view and passes it to bind. bind can
 * also wrap a view inflated elsewhere, and it throws if either button id is not found under the
 * root.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_asb_my_equipment_remove. The root must be a ConstraintLayout.
 */
public final class DialogAsbMyEquipmentRemoveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRemove;

  @NonNull
  public final MaterialButton btnCancel;

  /**
   * Reached only from bind, once both lookups have succeeded.
   */
  private DialogAsbMyEquipmentRemoveBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnRemove, @NonNull MaterialButton btnCancel) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbMyEquipmentRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbMyEquipmentRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the addView call below decides attachment. Either way the
    // method returns a binding for the inflated root.
    View root = inflater.inflate(R.layout.dialog_asb_my_equipment_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbMyEquipmentRemoveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_remove is checked before btn_cancel, so when both are missing the error names
      // btn_remove.
      id = R.id.btn_remove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The cast fails with ClassCastException for a root of any other view type.
      return new DialogAsbMyEquipmentRemoveBinding((ConstraintLayout) rootView, btnRemove, btnCancel);
    }
    // Builds the message from the id left by the last lookup, for example one ending in
    // id/btn_cancel when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
