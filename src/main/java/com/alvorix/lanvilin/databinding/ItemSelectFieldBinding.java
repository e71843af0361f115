/*
 * Binds a field-selection row whose ConstraintLayout root holds a divider, a map preview image and
 * texts for area, distance and track item name. inflate creates the row and passes it to bind.
 * bind looks up the five children in a fixed order, returning a binding only when all five are
 * present. The first absent one stops the search and is reported by name in the thrown exception.
 */
package com.alvorix.lanvilin.databinding;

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

import com.alvorix.lanvilin.R;

public final class ItemSelectFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so the lookup accepts any view class that carries the divider id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivMapPreview;

  @NonNull
  public final TextView tvAreaCropValue;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvTrackItemName;

  private ItemSelectFieldBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView ivMapPreview, @NonNull TextView tvAreaCropValue,
      @NonNull TextView tvDistance, @NonNull TextView tvTrackItemName) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivMapPreview = ivMapPreview;
    this.tvAreaCropValue = tvAreaCropValue;
    this.tvDistance = tvDistance;
    this.tvTrackItemName = tvTrackItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated without attaching. It is added to parent only when attachToParent is
    // true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_select_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectFieldBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first failure. If both tv_distance and
    // tv_track_item_name are missing, id ends as R.id.tv_distance, so only the earlier of the two
    // is reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_map_preview;
      ImageView ivMapPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMapPreview == null) {
        break missingId;
      }

      id = R.id.tv_area_crop_value;
      TextView tvAreaCropValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaCropValue == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_track_item_name;
      TextView tvTrackItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackItemName == null) {
        break missingId;
      }

      // The cast is made after all five children are found, so a root that is not a
      // ConstraintLayout fails with ClassCastException, not the missing-view exception.
      return new ItemSelectFieldBinding((ConstraintLayout) rootView, divider, ivMapPreview,
          tvAreaCropValue, tvDistance, tvTrackItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
