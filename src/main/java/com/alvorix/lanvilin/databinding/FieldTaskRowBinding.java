/*
 * Binds the field_task_row layout to typed fields. Its root is a LinearLayout holding an ImageView
 * and a TextView. The inflate overloads inflate the layout and pass its root to bind, which looks
 * up both views and throws if either is absent.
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

public final class FieldTaskRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIndicatorBacklight;

  @NonNull
  public final TextView tvTabName;

  private FieldTaskRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIndicatorBacklight, @NonNull TextView tvTabName) {
    this.rootView = rootView;
    this.ivIndicatorBacklight = ivIndicatorBacklight;
    this.tvTabName = tvTabName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldTaskRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldTaskRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so inflation can take layout parameters from
    // it. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.field_task_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldTaskRowBinding bind(@NonNull View rootView) {
    // Lookups run iv_indicator_backlight first, then tv_tab_name. id keeps the one being tried, so
    // a missing backlight view is reported without the tab name ever being searched.
    int id;
    missingId: {
      id = R.id.iv_indicator_backlight;
      ImageView ivIndicatorBacklight = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicatorBacklight == null) {
        break missingId;
      }

      id = R.id.tv_tab_name;
      TextView tvTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvTabName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new FieldTaskRowBinding((LinearLayout) rootView, ivIndicatorBacklight, tvTabName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
