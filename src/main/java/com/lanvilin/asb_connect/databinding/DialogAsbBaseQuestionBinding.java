/*
 * Gives typed access to the base question dialog's title and its yes and no buttons. Callers
 * either inflate the layout through inflate or pass an already inflated tree to bind. Either way,
 * bind confirms that all three views exist before it returns a binding.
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
 * Binding for dialog_asb_base_question. The root must be a ConstraintLayout.
 */
public final class DialogAsbBaseQuestionBinding implements ViewBinding {
  /**
   * Returned by getRoot; the three views below are found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final MaterialButton btnYes;

  @NonNull
  public final MaterialButton btnNo;

  /**
   * Only bind calls this, once all three lookups have succeeded.
   */
  private DialogAsbBaseQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull MaterialButton btnYes, @NonNull MaterialButton btnNo) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.btnYes = btnYes;
    this.btnNo = btnNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbBaseQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbBaseQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without the root being attached yet. The attach step
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_asb_base_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbBaseQuestionBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the labeled block exits with the failed id still set.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      MaterialButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.btn_no;
      MaterialButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogAsbBaseQuestionBinding((ConstraintLayout) rootView, tvTitle, btnYes, btnNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without btn_no passes the tv_title and btn_yes lookups, breaks at
    // btn_no, and the exception names btn_no.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
