/*
 * Binds the calibration warning message card, whose root is a CardView, to typed fields. inflate
 * builds the layout and hands it to bind, which requires cl_container and tv_message and treats
 * iv_caution as optional. A missing required view ends in an exception naming its ID.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class IncludeCalibrationWarningMessageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * This field is null when the layout has no iv_caution, so callers must check it before use.
   */
  @Nullable
  public final ImageView ivCaution;

  @NonNull
  public final CardView llWarningMsg;

  @NonNull
  public final AppCompatTextView tvMessage;

  private IncludeCalibrationWarningMessageBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clContainer, @Nullable ImageView ivCaution,
      @NonNull CardView llWarningMsg, @NonNull AppCompatTextView tvMessage) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivCaution = ivCaution;
    this.llWarningMsg = llWarningMsg;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCalibrationWarningMessageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCalibrationWarningMessageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_calibration_warning_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCalibrationWarningMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      // The caution icon is optional in the layout
      ImageView ivCaution = ViewBindings.findChildViewById(rootView, R.id.iv_caution);

      // This is the root itself, so llWarningMsg and getRoot() return the same CardView.
      CardView llWarningMsg = (CardView) rootView;

      id = R.id.tv_message;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new IncludeCalibrationWarningMessageBinding((CardView) rootView, clContainer, ivCaution,
          llWarningMsg, tvMessage);
    }
    // Only cl_container or tv_message can reach this point. The iv_caution lookup never updates id
    // and never breaks, so its absence produces no exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
