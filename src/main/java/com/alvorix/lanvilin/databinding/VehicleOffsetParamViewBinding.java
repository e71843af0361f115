/*
 * Binds the vehicle_offset_param_view layout to typed fields: a LinearLayout root holding four
 * EditTextDecimalAdjust inputs and one hint text view. inflate creates the tree and calls bind.
 * bind finds each child by id in field order before calling the private constructor, so a returned
 * instance has all five views.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.R;

public final class VehicleOffsetParamViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextDecimalAdjust etDistance;

  @NonNull
  public final EditTextDecimalAdjust etImplementHeight;

  @NonNull
  public final EditTextDecimalAdjust etImplementOffset;

  @NonNull
  public final EditTextDecimalAdjust etWidth;

  @NonNull
  public final TextView tvHeightHint;

  /**
   * Private; bind is its only caller and passes only views it has null-checked.
   */
  private VehicleOffsetParamViewBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextDecimalAdjust etDistance,
      @NonNull EditTextDecimalAdjust etImplementHeight,
      @NonNull EditTextDecimalAdjust etImplementOffset,
      @NonNull EditTextDecimalAdjust etWidth, @NonNull TextView tvHeightHint) {
    this.rootView = rootView;
    this.etDistance = etDistance;
    this.etImplementHeight = etImplementHeight;
    this.etImplementOffset = etImplementOffset;
    this.etWidth = etWidth;
    this.tvHeightHint = tvHeightHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleOffsetParamViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleOffsetParamViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned view is the layout root. When given, parent
    // still supplies its layout parameters, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.vehicle_offset_param_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleOffsetParamViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so after a break id identifies the missing view.
    // For example, if et_width is absent, the first three inputs were found and the message names
    // et_width.
    missingId: {
      id = R.id.et_distance;
      // The generic lookup result is cast to EditTextDecimalAdjust on assignment. A different
      // widget class under et_distance makes this line throw ClassCastException instead of
      // reaching the missing-view path.
      EditTextDecimalAdjust etDistance = ViewBindings.findChildViewById(rootView, id);
      if (etDistance == null) {
        break missingId;
      }

      id = R.id.et_implement_height;
      EditTextDecimalAdjust etImplementHeight = ViewBindings.findChildViewById(rootView, id);
      if (etImplementHeight == null) {
        break missingId;
      }

      id = R.id.et_implement_offset;
      EditTextDecimalAdjust etImplementOffset = ViewBindings.findChildViewById(rootView, id);
      if (etImplementOffset == null) {
        break missingId;
      }

      id = R.id.et_width;
      EditTextDecimalAdjust etWidth = ViewBindings.findChildViewById(rootView, id);
      if (etWidth == null) {
        break missingId;
      }

      id = R.id.tv_height_hint;
      TextView tvHeightHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightHint == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root other than a LinearLayout throws ClassCastException
      // even though every child was found.
      return new VehicleOffsetParamViewBinding((LinearLayout) rootView, etDistance,
          etImplementHeight, etImplementOffset, etWidth, tvHeightHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
