/*
 * Provides typed access to the add_crop_history layout, a ConstraintLayout containing a
 * MaterialButton and a View with id view7. inflate inflates without attaching, optionally adds the
 * root to the parent, and hands it to bind. bind resolves btn_add_new and view7 and, if either is
 * absent, throws naming the first one missing.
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
import com.alvorix.lanvilin.R;

public final class AddCropHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddNew;

  /**
   * Refers to the root ConstraintLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout llAddCropHistory;

  @NonNull
  public final View view7;

  private AddCropHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddNew, @NonNull ConstraintLayout llAddCropHistory,
      @NonNull View view7) {
    this.rootView = rootView;
    this.btnAddNew = btnAddNew;
    this.llAddCropHistory = llAddCropHistory;
    this.view7 = view7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCropHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCropHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_crop_history, parent, false);
    // parent is marked Nullable but is dereferenced here, so attachToParent true needs a real
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCropHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_add_new;
      MaterialButton btnAddNew = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNew == null) {
        break missingId;
      }

      // Runs only after btn_add_new is found and does not change id; a root that is not a
      // ConstraintLayout then fails here with ClassCastException instead of the missing-view
      // error.
      ConstraintLayout llAddCropHistory = (ConstraintLayout) rootView;

      id = R.id.view7;
      View view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      return new AddCropHistoryBinding((ConstraintLayout) rootView, btnAddNew, llAddCropHistory,
          view7);
    }
    // Only btn_add_new or view7 can reach this line, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
