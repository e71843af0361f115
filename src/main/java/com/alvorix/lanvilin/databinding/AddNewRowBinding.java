/*
 * Binds the add_new_row layout, whose ConstraintLayout root holds an ImageView iv_add and a
 * TextView tv_add_new. The static inflate overloads create the view hierarchy and pass it to bind,
 * and bind may also be called directly on an existing view. Either way the root is reachable both
 * through getRoot and through clRoot.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AddNewRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final TextView tvAddNew;

  private AddNewRowBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRoot,
      @NonNull ImageView ivAdd, @NonNull TextView tvAddNew) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivAdd = ivAdd;
    this.tvAddNew = tvAddNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the explicit addView below is the only attach, and it
    // happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.add_new_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNewRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before any id is assigned and cannot take the missing-id path; a root that
      // is not a ConstraintLayout throws ClassCastException instead.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      // Reached only when iv_add was found, so with both children missing the message reports
      // iv_add.
      id = R.id.tv_add_new;
      TextView tvAddNew = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNew == null) {
        break missingId;
      }

      return new AddNewRowBinding((ConstraintLayout) rootView, clRoot, ivAdd, tvAddNew);
    }
    // id here is either R.id.iv_add or R.id.tv_add_new, converted to its full resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
