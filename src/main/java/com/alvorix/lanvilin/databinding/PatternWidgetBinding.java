/*
 * Binds the pattern_widget layout, a ConstraintLayout root with two image views and a text view,
 * to typed fields. The root is exposed twice, through getRoot and as the LPattern field. The three
 * children are looked up by id in bind, which throws if any is missing.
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

public final class PatternWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so changes made through either reference affect the same
   * view.
   */
  @NonNull
  public final ConstraintLayout LPattern;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivIsAvailable;

  @NonNull
  public final TextView title;

  private PatternWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout LPattern, @NonNull ImageView icon,
      @NonNull ImageView ivIsAvailable, @NonNull TextView title) {
    this.rootView = rootView;
    this.LPattern = LPattern;
    this.icon = icon;
    this.ivIsAvailable = ivIsAvailable;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatternWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatternWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pattern_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatternWidgetBinding bind(@NonNull View rootView) {
    // LPattern is taken by casting the root, not by lookup, so it is never subject to the
    // missing-id check; a root of another type throws ClassCastException here before any child is
    // searched.
    ConstraintLayout LPattern = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_is_available;
      ImageView ivIsAvailable = ViewBindings.findChildViewById(rootView, id);
      if (ivIsAvailable == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The second cast repeats the first on the same object, so rootView and LPattern always
      // refer to one view.
      return new PatternWidgetBinding((ConstraintLayout) rootView, LPattern, icon, ivIsAvailable,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
