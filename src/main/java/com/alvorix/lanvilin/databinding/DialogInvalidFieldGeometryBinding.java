/*
 * Holds the root ConstraintLayout of R.layout.dialog_invalid_field_geometry with no child fields,
 * so the binding only inflates or wraps that root and returns it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class DialogInvalidFieldGeometryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogInvalidFieldGeometryBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInvalidFieldGeometryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no container layout params; the caller
    // adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInvalidFieldGeometryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_invalid_field_geometry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInvalidFieldGeometryBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what keeps a null root out of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given root is not a ConstraintLayout.
    return new DialogInvalidFieldGeometryBinding((ConstraintLayout) rootView);
  }
}
