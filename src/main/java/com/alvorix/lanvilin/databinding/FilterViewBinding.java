/*
 * Binds the filter_view layout to typed fields for its AppCompatImageView icon and RelativeLayout
 * container. The inflate overloads inflate the layout and pass the root to bind, which finds both
 * views or throws naming the missing one.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FilterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivFilterIcon;

  @NonNull
  public final RelativeLayout rlFilter;

  private FilterViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivFilterIcon, @NonNull RelativeLayout rlFilter) {
    this.rootView = rootView;
    this.ivFilterIcon = ivFilterIcon;
    this.rlFilter = rlFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters during inflation even when it is not attached.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterViewBinding bind(@NonNull View rootView) {
    int id;
    // The icon is searched first. If it is absent, rl_filter is never looked up and id still holds
    // iv_filter_icon for the message.
    missingId: {
      id = R.id.iv_filter_icon;
      AppCompatImageView ivFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFilterIcon == null) {
        break missingId;
      }

      id = R.id.rl_filter;
      RelativeLayout rlFilter = ViewBindings.findChildViewById(rootView, id);
      if (rlFilter == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException.
      return new FilterViewBinding((LinearLayout) rootView, ivFilterIcon, rlFilter);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
