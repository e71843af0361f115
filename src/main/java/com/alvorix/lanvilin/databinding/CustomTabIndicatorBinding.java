/*
 * Binds the custom_tab_indicator layout: a LinearLayout root holding an ImageView, a RoundedLayout
 * and two TextViews, one for the tab name and one for a round hint. inflate builds the views and
 * passes them to bind. bind resolves each child in field order and throws naming the first one not
 * found, so a returned binding has all four children set.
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
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class CustomTabIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIndicatorBacklight;

  /**
   * Typed as RoundedLayout, so the view with id rl_holder must be that class or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final RoundedLayout rlHolder;

  @NonNull
  public final TextView tvRoundHint;

  @NonNull
  public final TextView tvTabName;

  private CustomTabIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIndicatorBacklight, @NonNull RoundedLayout rlHolder,
      @NonNull TextView tvRoundHint, @NonNull TextView tvTabName) {
    this.rootView = rootView;
    this.ivIndicatorBacklight = ivIndicatorBacklight;
    this.rlHolder = rlHolder;
    this.tvRoundHint = tvRoundHint;
    this.tvTabName = tvTabName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params during inflation, and attaching happens
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_tab_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order sets which id is reported: with rl_holder and tv_tab_name both missing, the
    // break after rl_holder fires first and the message names rl_holder.
    missingId: {
      ImageView ivIndicatorBacklight = ViewBindings.findChildViewById(rootView, R.id.iv_indicator_backlight);
      if (ivIndicatorBacklight == null) {
        id = R.id.iv_indicator_backlight;
        break missingId;
      }
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, R.id.rl_holder);
      if (rlHolder == null) {
        id = R.id.rl_holder;
        break missingId;
      }
      TextView tvRoundHint = ViewBindings.findChildViewById(rootView, R.id.tv_round_hint);
      if (tvRoundHint == null) {
        id = R.id.tv_round_hint;
        break missingId;
      }
      TextView tvTabName = ViewBindings.findChildViewById(rootView, R.id.tv_tab_name);
      if (tvTabName == null) {
        id = R.id.tv_tab_name;
        break missingId;
      }
      // The root must be a LinearLayout for this cast; a different root element type throws
      // ClassCastException once all four children were found.
      return new CustomTabIndicatorBinding((LinearLayout) rootView, ivIndicatorBacklight, rlHolder,
          tvRoundHint, tvTabName);
    }
    // getResourceName gives a package:id/entry string for the missing id, which concat appends to
    // the fixed prefix of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
