/*
 * Binds the core_item_switcher layout: a ConstraintLayout root with a header icon, a
 * SwitchMaterial and a title text. inflate creates the view and delegates to bind, which resolves
 * the children by ID in order and returns the binding, or throws naming the first missing view.
 * The mainLayout field refers to the root view itself, not to a separate child.
 */
package com.lanvilin.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.core.ui.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class CoreItemSwitcherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivHeaderIcon;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final SwitchMaterial switcher;

  @NonNull
  public final AppCompatTextView tvTitle;

  private CoreItemSwitcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivHeaderIcon, @NonNull ConstraintLayout mainLayout,
      @NonNull SwitchMaterial switcher, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivHeaderIcon = ivHeaderIcon;
    this.mainLayout = mainLayout;
    this.switcher = switcher;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_item_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemSwitcherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_header_icon;
      AppCompatImageView ivHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderIcon == null) {
        break missingId;
      }

      // mainLayout needs no lookup because it is the root, so id is left unchanged and no
      // missing-view check follows. The same object is later passed as both rootView and
      // mainLayout.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.switcher;
      SwitchMaterial switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CoreItemSwitcherBinding((ConstraintLayout) rootView, ivHeaderIcon, mainLayout,
          switcher, tvTitle);
    }
    // Reached only through a break, when id holds the ID of the lookup that returned null. For
    // example, id is R.id.switcher if the header icon was found but the switch was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
