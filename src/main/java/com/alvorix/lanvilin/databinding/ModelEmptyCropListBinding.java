/*
 * Binds the model_empty_crop_list layout, whose root is a ConstraintLayout holding a
 * MaterialButton and a MaterialTextView. inflate produces a detached or attached root and defers
 * to bind. bind resolves btn_add_new and then empty_list_title, and returns the binding only when
 * both exist.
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
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class ModelEmptyCropListBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot returns that type and bind casts whatever root it is
   * given to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddNew;

  @NonNull
  public final MaterialTextView emptyListTitle;

  private ModelEmptyCropListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddNew, @NonNull MaterialTextView emptyListTitle) {
    this.rootView = rootView;
    this.btnAddNew = btnAddNew;
    this.emptyListTitle = emptyListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModelEmptyCropListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModelEmptyCropListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but attach false lets the parent supply layout parameters while
    // still returning the layout root for bind. The manual addView needs a non-null parent.
    View root = inflater.inflate(R.layout.model_empty_crop_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModelEmptyCropListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_add_new;
      MaterialButton btnAddNew = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNew == null) {
        break missingId;
      }

      id = R.id.empty_list_title;
      MaterialTextView emptyListTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyListTitle == null) {
        break missingId;
      }

      return new ModelEmptyCropListBinding((ConstraintLayout) rootView, btnAddNew, emptyListTitle);
    }
    // With two lookups, id is either R.id.btn_add_new or, when only the title is absent,
    // R.id.empty_list_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
