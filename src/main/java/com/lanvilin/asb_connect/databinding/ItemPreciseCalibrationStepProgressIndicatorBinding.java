/*
 * Binds the item_precise_calibration_step_progress_indicator layout, whose root is a
 * MaterialCardView, to typed fields. inflate creates the tree and passes its root to bind. bind
 * takes the card itself as cvContainer, then finds three indicator images and a title text by id.
 * The first id not found is reported in a NullPointerException; otherwise all fields are filled
 * and never change.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPreciseCalibrationStepProgressIndicatorBinding implements ViewBinding {
  /**
   * The root card, the same object as cvContainer.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cvContainer;

  @NonNull
  public final ImageView icFirstIndicator;

  @NonNull
  public final ImageView icSecondIndicator;

  @NonNull
  public final ImageView icThirdIndicator;

  @NonNull
  public final TextView tvTitle;

  private ItemPreciseCalibrationStepProgressIndicatorBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cvContainer, @NonNull ImageView icFirstIndicator,
      @NonNull ImageView icSecondIndicator, @NonNull ImageView icThirdIndicator,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvContainer = cvContainer;
    this.icFirstIndicator = icFirstIndicator;
    this.icSecondIndicator = icSecondIndicator;
    this.icThirdIndicator = icThirdIndicator;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreciseCalibrationStepProgressIndicatorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreciseCalibrationStepProgressIndicatorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the card rather than parent; parent only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_precise_calibration_step_progress_indicator, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreciseCalibrationStepProgressIndicatorBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id still held in "id".
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a MaterialCardView fails with
      // ClassCastException instead of the missing-view error.
      MaterialCardView cvContainer = (MaterialCardView) rootView;

      // Lookups run in first, second, third, title order, and that order decides which id is
      // reported when several are absent.
      id = R.id.ic_first_indicator;
      ImageView icFirstIndicator = ViewBindings.findChildViewById(rootView, id);
      if (icFirstIndicator == null) {
        break missingId;
      }

      id = R.id.ic_second_indicator;
      ImageView icSecondIndicator = ViewBindings.findChildViewById(rootView, id);
      if (icSecondIndicator == null) {
        break missingId;
      }

      id = R.id.ic_third_indicator;
      ImageView icThirdIndicator = ViewBindings.findChildViewById(rootView, id);
      if (icThirdIndicator == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four children are found.
      return new ItemPreciseCalibrationStepProgressIndicatorBinding((MaterialCardView) rootView,
          cvContainer, icFirstIndicator, icSecondIndicator, icThirdIndicator, tvTitle);
    }
    // A layout lacking ic_second_indicator and tv_title yields a message naming
    // ic_second_indicator alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
