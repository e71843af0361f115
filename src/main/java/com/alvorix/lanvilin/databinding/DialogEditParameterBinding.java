/*
 * Gives typed access to the two Material buttons, the text input field and the TextInputLayout in
 * the dialog_edit_parameter layout. Callers inflate or bind a view tree. bind resolves each
 * required child by ID and throws a NullPointerException naming the first one it cannot find, so a
 * returned binding holds four non-null views plus the ConstraintLayout root.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class DialogEditParameterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final TextInputEditText etParameter;

  /**
   * Held alongside etParameter, which is looked up by its own ID rather than reached through this
   * layout.
   */
  @NonNull
  public final TextInputLayout tilParameter;

  private DialogEditParameterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnOk,
      @NonNull TextInputEditText etParameter, @NonNull TextInputLayout tilParameter) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etParameter = etParameter;
    this.tilParameter = tilParameter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditParameterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater use parent for layout
    // parameters without adding the view. A null parent, as from the one-argument overload,
    // inflates with no parent.
    View root = inflater.inflate(R.layout.dialog_edit_parameter, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditParameterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // If this lookup fails, the break leaves id at R.id.btn_ok. getResourceName below turns that
      // integer into the full resource name, so the message shows the view's ID name rather than a
      // number.
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_parameter;
      TextInputEditText etParameter = ViewBindings.findChildViewById(rootView, id);
      if (etParameter == null) {
        break missingId;
      }

      id = R.id.til_parameter;
      TextInputLayout tilParameter = ViewBindings.findChildViewById(rootView, id);
      if (tilParameter == null) {
        break missingId;
      }

      return new DialogEditParameterBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          etParameter, tilParameter);
    }
    // Reached only by a break: the labelled block ends in a return, so control cannot fall through
    // to here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
