/*
 * Binds the presets block: an EpoxyRecyclerView for the preset list and a TextView, under a
 * ConstraintLayout root. Besides standalone use through inflate, its bind is called by
 * AsbAdjustmentParamFragmentBinding on the included view. The fragment binding therefore succeeds
 * only when both views here are present.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;

public final class AsbAdjustmentPresetsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EpoxyRecyclerView rvAdjustmentPresets;

  @NonNull
  public final TextView textView;

  private AsbAdjustmentPresetsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EpoxyRecyclerView rvAdjustmentPresets, @NonNull TextView textView) {
    this.rootView = rootView;
    this.rvAdjustmentPresets = rvAdjustmentPresets;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsbAdjustmentPresetsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsbAdjustmentPresetsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.asb_adjustment_presets_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsbAdjustmentPresetsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Both views are required, and the first one missing sets id for the error. For example, a
    // layout lacking the list reports rv_adjustment_presets even if textView is missing as well.
    missingId: {
      id = R.id.rv_adjustment_presets;
      EpoxyRecyclerView rvAdjustmentPresets = ViewBindings.findChildViewById(rootView, id);
      if (rvAdjustmentPresets == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, which also applies to the view that the fragment binding
      // passes in as adjustPresetLayout.
      return new AsbAdjustmentPresetsFragmentBinding((ConstraintLayout) rootView,
          rvAdjustmentPresets, textView);
    }
    // When bind was called from AsbAdjustmentParamFragmentBinding.bind, this NullPointerException
    // passes through that method unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
