/*
 * Binds one entry of the preset list: a ConstraintLayout root, two images, a name label and a
 * splitter view. bind takes the root itself as clAdjustmentPreset and looks up the four other
 * views by ID, so the root and that field refer to the same object. inflate produces a detached
 * row when called without a parent. Every field is required, so a successful bind leaves none
 * null.
 */
package com.lanvilin.asb_connect.databinding;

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

import com.lanvilin.asb_connect.R;

public final class AsbAdjustmentPresetItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed publicly while the root field stays private.
   */
  @NonNull
  public final ConstraintLayout clAdjustmentPreset;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivDeleteAdjustmentPreset;

  @NonNull
  public final TextView tvAsbAdjustPresetName;

  /**
   * Bound as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vPresetSplitter;

  private AsbAdjustmentPresetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAdjustmentPreset, @NonNull ImageView imageView,
      @NonNull ImageView ivDeleteAdjustmentPreset, @NonNull TextView tvAsbAdjustPresetName,
      @NonNull View vPresetSplitter) {
    this.rootView = rootView;
    this.clAdjustmentPreset = clAdjustmentPreset;
    this.imageView = imageView;
    this.ivDeleteAdjustmentPreset = ivDeleteAdjustmentPreset;
    this.tvAsbAdjustPresetName = tvAsbAdjustPresetName;
    this.vPresetSplitter = vPresetSplitter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsbAdjustmentPresetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsbAdjustmentPresetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.asb_adjustment_preset_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsbAdjustmentPresetItemBinding bind(@NonNull View rootView) {
    // Cast before the labeled block, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any ID is checked. The root is taken directly rather than searched
    // for by ID.
    ConstraintLayout clAdjustmentPreset = (ConstraintLayout) rootView;
    int id;
    missingId: {
      // Each lookup records its ID in id before searching, so the throw after the block names the
      // first absent view. The order is imageView, iv_delete_adjustment_preset,
      // tv_asb_adjust_preset_name, then v_preset_splitter.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_delete_adjustment_preset;
      ImageView ivDeleteAdjustmentPreset = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteAdjustmentPreset == null) {
        break missingId;
      }

      id = R.id.tv_asb_adjust_preset_name;
      TextView tvAsbAdjustPresetName = ViewBindings.findChildViewById(rootView, id);
      if (tvAsbAdjustPresetName == null) {
        break missingId;
      }

      id = R.id.v_preset_splitter;
      View vPresetSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vPresetSplitter == null) {
        break missingId;
      }

      // rootView is cast a second time here. Both casts yield the same object, so rootView and
      // clAdjustmentPreset are identical.
      return new AsbAdjustmentPresetItemBinding((ConstraintLayout) rootView, clAdjustmentPreset,
          imageView, ivDeleteAdjustmentPreset, tvAsbAdjustPresetName, vPresetSplitter);
    }
    // Builds the message from the resource name of the ID left in id by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
