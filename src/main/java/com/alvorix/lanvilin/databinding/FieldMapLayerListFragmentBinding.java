/*
 * Holds a ConstraintLayout root that has no child views exposed. inflate builds the view and bind
 * wraps it after a single null check and a cast.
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

public final class FieldMapLayerListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FieldMapLayerListFragmentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldMapLayerListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root is returned without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldMapLayerListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because addView is called on it unguarded.
    View root = inflater.inflate(R.layout.field_map_layer_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldMapLayerListFragmentBinding bind(@NonNull View rootView) {
    // No child lookups follow, so this check and the cast below are the only validation of
    // rootView. The message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new FieldMapLayerListFragmentBinding((ConstraintLayout) rootView);
  }
}
