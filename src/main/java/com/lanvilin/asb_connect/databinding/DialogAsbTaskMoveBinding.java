/*
 * Binds the dialog_asb_task_move layout to its root ConstraintLayout, two buttons (btnMove,
 * btnRemindMeLater) and a CircularProgressIndicator. The inflate overloads create the views and
 * delegate to bind. bind resolves the three children by id and throws a NullPointerException
 * naming the first id not found. A returned binding therefore never has a null field.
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
import com.google.android.material.progressindicator.CircularProgressIndicator;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_asb_task_move. The root must be a ConstraintLayout.
 */
public final class DialogAsbTaskMoveBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnMove;

  @NonNull
  public final MaterialButton btnRemindMeLater;

  /**
   * Typed as the Material CircularProgressIndicator, so the view with id cpi_progress_indicator
   * must be of that class.
   */
  @NonNull
  public final CircularProgressIndicator cpiProgressIndicator;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private DialogAsbTaskMoveBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnMove, @NonNull MaterialButton btnRemindMeLater, @NonNull CircularProgressIndicator cpiProgressIndicator) {
    this.rootView = rootView;
    this.btnMove = btnMove;
    this.btnRemindMeLater = btnRemindMeLater;
    this.cpiProgressIndicator = cpiProgressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbTaskMoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbTaskMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so the root comes back as the inflated layout; any attaching is done
    // explicitly next.
    View root = inflater.inflate(R.layout.dialog_asb_task_move, parent, false);
    // A true flag requires a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbTaskMoveBinding bind(@NonNull View rootView) {
    // Updated before each lookup and read after a break to name the failed id.
    int id;
    missingId: {
      // Lookups run btn_move, btn_remind_me_later, cpi_progress_indicator; when several are
      // missing, the earliest in this order is reported.
      id = R.id.btn_move;
      MaterialButton btnMove = ViewBindings.findChildViewById(rootView, id);
      if (btnMove == null) {
        break missingId;
      }

      id = R.id.btn_remind_me_later;
      MaterialButton btnRemindMeLater = ViewBindings.findChildViewById(rootView, id);
      if (btnRemindMeLater == null) {
        break missingId;
      }

      id = R.id.cpi_progress_indicator;
      CircularProgressIndicator cpiProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cpiProgressIndicator == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogAsbTaskMoveBinding((ConstraintLayout) rootView, btnMove, btnRemindMeLater, cpiProgressIndicator);
    }
    // Reached only by a break. With the progress indicator absent, id holds
    // R.id.cpi_progress_indicator and the message ends in id/cpi_progress_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
