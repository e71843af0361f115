/*
 * Holds typed references to the views of the not_closed_field_fragment layout: a ConstraintLayout
 * root with two buttons, two guidelines, three image views and four text views. Callers either
 * inflate the layout through an inflate overload or hand an already inflated root to bind. Both
 * paths end in bind, which looks up every child by id before building the instance. A binding
 * therefore never holds a null view, and a layout lacking any listed id fails with an exception
 * that names the first missing one.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class NotClosedFieldFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnMovementDialogContinue;

  @NonNull
  public final Button btnMovementDialogExit;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView ivFirstCorrectFieldIcon;

  @NonNull
  public final ImageView ivSecondCorrectFieldIcon;

  @NonNull
  public final ImageView ivWrongFieldIcon;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView tvMovementDialogCorrectTitle;

  @NonNull
  public final TextView tvMovementDialogDescription;

  @NonNull
  public final TextView tvMovementDialogTitle;

  @NonNull
  public final TextView tvMovementDialogWrongTitle;

  /**
   * Called only from bind, after every lookup has succeeded, so each public field receives a
   * non-null view once and never changes.
   */
  private NotClosedFieldFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnMovementDialogContinue, @NonNull Button btnMovementDialogExit,
      @NonNull Guideline endGuideline, @NonNull ImageView ivFirstCorrectFieldIcon,
      @NonNull ImageView ivSecondCorrectFieldIcon, @NonNull ImageView ivWrongFieldIcon,
      @NonNull Guideline startGuideline, @NonNull TextView tvMovementDialogCorrectTitle,
      @NonNull TextView tvMovementDialogDescription, @NonNull TextView tvMovementDialogTitle,
      @NonNull TextView tvMovementDialogWrongTitle) {
    this.rootView = rootView;
    this.btnMovementDialogContinue = btnMovementDialogContinue;
    this.btnMovementDialogExit = btnMovementDialogExit;
    this.endGuideline = endGuideline;
    this.ivFirstCorrectFieldIcon = ivFirstCorrectFieldIcon;
    this.ivSecondCorrectFieldIcon = ivSecondCorrectFieldIcon;
    this.ivWrongFieldIcon = ivWrongFieldIcon;
    this.startGuideline = startGuideline;
    this.tvMovementDialogCorrectTitle = tvMovementDialogCorrectTitle;
    this.tvMovementDialogDescription = tvMovementDialogDescription;
    this.tvMovementDialogTitle = tvMovementDialogTitle;
    this.tvMovementDialogWrongTitle = tvMovementDialogWrongTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotClosedFieldFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params from, so layout_
    // attributes on the layout's root are dropped; prefer the three-argument form when the target
    // parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotClosedFieldFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, and parent only supplies layout params. When attachToParent is true, parent must
    // not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.not_closed_field_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotClosedFieldFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block and set before each lookup, so after a break it still
    // holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.btn_movement_dialog_continue;
      // Lookups run in this fixed order and stop at the first miss, so if several views are absent
      // only the first in this sequence is named.
      Button btnMovementDialogContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnMovementDialogContinue == null) {
        break missingId;
      }

      id = R.id.btn_movement_dialog_exit;
      Button btnMovementDialogExit = ViewBindings.findChildViewById(rootView, id);
      if (btnMovementDialogExit == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.iv_first_correct_field_icon;
      ImageView ivFirstCorrectFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstCorrectFieldIcon == null) {
        break missingId;
      }

      id = R.id.iv_second_correct_field_icon;
      ImageView ivSecondCorrectFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondCorrectFieldIcon == null) {
        break missingId;
      }

      id = R.id.iv_wrong_field_icon;
      ImageView ivWrongFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWrongFieldIcon == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.tv_movement_dialog_correct_title;
      TextView tvMovementDialogCorrectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMovementDialogCorrectTitle == null) {
        break missingId;
      }

      id = R.id.tv_movement_dialog_description;
      TextView tvMovementDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMovementDialogDescription == null) {
        break missingId;
      }

      id = R.id.tv_movement_dialog_title;
      TextView tvMovementDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMovementDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_movement_dialog_wrong_title;
      TextView tvMovementDialogWrongTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMovementDialogWrongTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast assumes a ConstraintLayout root, so
      // binding a root of another type that still has these ids throws ClassCastException here.
      return new NotClosedFieldFragmentBinding((ConstraintLayout) rootView,
          btnMovementDialogContinue, btnMovementDialogExit, endGuideline, ivFirstCorrectFieldIcon,
          ivSecondCorrectFieldIcon, ivWrongFieldIcon, startGuideline, tvMovementDialogCorrectTitle,
          tvMovementDialogDescription, tvMovementDialogTitle, tvMovementDialogWrongTitle);
    }
    // getResourceName gives the package:type/entry form, so a missing exit button is reported as
    // "Missing required view with ID: <package>:id/btn_movement_dialog_exit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
