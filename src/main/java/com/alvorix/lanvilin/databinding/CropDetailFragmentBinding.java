/*
 * Binds the crop_detail_fragment layout under a ConstraintLayout root: a crop-name EditText inside
 * a TextInputLayout, a FloatingActionButton, a color ImageView and a label TextView. Two inflate
 * overloads create the views and pass them to bind, which resolves each child in field order.
 * Every required child must be present, or bind throws naming the first missing one. The guideline
 * is the exception: bind stores it without a check, so it is the one field that can be null.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class CropDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etCropDetailCropName;

  @NonNull
  public final FloatingActionButton fabCropDetailSelectColor;

  /**
   * Nullable because bind stores the lookup result as is; code using this field must test for null
   * before touching it.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final ImageView ivCropDetailColorIndicator;

  @NonNull
  public final TextInputLayout tilCropDetailCropName;

  @NonNull
  public final TextView tvCropDetailColorLabel;

  private CropDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etCropDetailCropName,
      @NonNull FloatingActionButton fabCropDetailSelectColor, @Nullable Guideline guideline,
      @NonNull ImageView ivCropDetailColorIndicator, @NonNull TextInputLayout tilCropDetailCropName,
      @NonNull TextView tvCropDetailColorLabel) {
    this.rootView = rootView;
    this.etCropDetailCropName = etCropDetailCropName;
    this.fabCropDetailSelectColor = fabCropDetailSelectColor;
    this.guideline = guideline;
    this.ivCropDetailColorIndicator = ivCropDetailColorIndicator;
    this.tilCropDetailCropName = tilCropDetailCropName;
    this.tvCropDetailColorLabel = tvCropDetailColorLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, with attaching left to the following addView, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.crop_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropDetailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order and the first null ends the block: if both
    // fab_crop_detail_select_color and tv_crop_detail_color_label are absent, the message names
    // the button and the later lookups are skipped.
    missingId: {
      EditText etCropDetailCropName = ViewBindings.findChildViewById(rootView, R.id.et_crop_detail_crop_name);
      if (etCropDetailCropName == null) {
        id = R.id.et_crop_detail_crop_name;
        break missingId;
      }
      FloatingActionButton fabCropDetailSelectColor = ViewBindings.findChildViewById(rootView, R.id.fab_crop_detail_select_color);
      if (fabCropDetailSelectColor == null) {
        id = R.id.fab_crop_detail_select_color;
        break missingId;
      }
      // The guideline is optional and may be absent from some layout variants
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      // A null guideline never triggers a break, so binding continues to this check and the
      // remaining ones even when the guideline was not found.
      ImageView ivCropDetailColorIndicator = ViewBindings.findChildViewById(rootView, R.id.iv_crop_detail_color_indicator);
      if (ivCropDetailColorIndicator == null) {
        id = R.id.iv_crop_detail_color_indicator;
        break missingId;
      }
      TextInputLayout tilCropDetailCropName = ViewBindings.findChildViewById(rootView, R.id.til_crop_detail_crop_name);
      if (tilCropDetailCropName == null) {
        id = R.id.til_crop_detail_crop_name;
        break missingId;
      }
      TextView tvCropDetailColorLabel = ViewBindings.findChildViewById(rootView, R.id.tv_crop_detail_color_label);
      if (tvCropDetailColorLabel == null) {
        id = R.id.tv_crop_detail_color_label;
        break missingId;
      }
      // The cast requires the layout's top element to be a ConstraintLayout, and a null guideline
      // is passed through unchanged.
      return new CropDetailFragmentBinding((ConstraintLayout) rootView, etCropDetailCropName,
          fabCropDetailSelectColor, guideline, ivCropDetailColorIndicator, tilCropDetailCropName,
          tvCropDetailColorLabel);
    }
    // The missing int id is resolved to its package:id/entry name so the NullPointerException
    // message identifies the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
