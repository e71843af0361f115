/*
 * Binds the dialog_base_info layout and exposes a title, a message and two buttons, btnConfirmed
 * and btnCancel. inflate creates the view and optionally adds it to a parent, then bind resolves
 * the four children by id. bind throws on the first one missing, so a binding it returns always
 * has all four fields set.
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

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_base_info. The root must be a ConstraintLayout.
 */
public final class DialogBaseInfoBinding implements ViewBinding {
  /**
   * Private root handed out by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final MaterialButton btnConfirmed;

  @NonNull
  public final MaterialButton btnCancel;

  /**
   * Private; bind calls it only with four non-null views.
   */
  private DialogBaseInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvMessage, @NonNull MaterialButton btnConfirmed, @NonNull MaterialButton btnCancel) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.btnConfirmed = btnConfirmed;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned root is the layout itself; the parent, if any, is
    // only used for layout params here.
    View root = inflater.inflate(R.layout.dialog_base_info, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseInfoBinding bind(@NonNull View rootView) {
    // Carries the id of each lookup in turn so the code after the block knows which one failed.
    int id;
    missingId: {
      // Checked in the order tv_title, tv_message, btn_confirmed, btn_cancel; later ids are
      // skipped once one is missing.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.btn_confirmed;
      MaterialButton btnConfirmed = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmed == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new DialogBaseInfoBinding((ConstraintLayout) rootView, tvTitle, tvMessage, btnConfirmed, btnCancel);
    }
    // Example: with btn_confirmed absent, id holds R.id.btn_confirmed, btn_cancel is never looked
    // up, and the message ends in id/btn_confirmed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
