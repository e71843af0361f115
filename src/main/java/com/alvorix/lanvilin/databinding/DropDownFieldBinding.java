/*
 * Holds typed references to the three children of the drop_down_field layout: an ImageView and two
 * TextViews under a LinearLayout root. Callers either inflate the layout through an inflate
 * overload or wrap an existing view with bind. Every path ends in bind, which fails fast if a
 * child id is missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DropDownFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRowDown;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final TextView tvTaskName;

  private DropDownFieldBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRowDown,
      @NonNull TextView tvFieldName, @NonNull TextView tvTaskName) {
    this.rootView = rootView;
    this.ivRowDown = ivRowDown;
    this.tvFieldName = tvFieldName;
    this.tvTaskName = tvTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropDownFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropDownFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drop_down_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropDownFieldBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, iv_row_down before tv_field_name before tv_task_name, and id is
    // set before each one. So when several children are missing, only the first of them is named
    // in the exception.
    missingId: {
      id = R.id.iv_row_down;
      ImageView ivRowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivRowDown == null) {
        break missingId;
      }

      id = R.id.tv_field_name;
      TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a view of another type here raises ClassCastException
      // rather than the missing-view error.
      return new DropDownFieldBinding((LinearLayout) rootView, ivRowDown, tvFieldName, tvTaskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
