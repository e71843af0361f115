package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

/**
 * Binding for item_asb_connection_my_equipment. All six view fields are non-null once bind
 * returns.
 */
public final class ItemAsbConnectionMyEquipmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final View masked;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final View viewChecked;

  @NonNull
  public final View viewLocked;

  private ItemAsbConnectionMyEquipmentBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout clMainView, @NonNull final AppCompatImageView imImage,
      @NonNull final View masked, @NonNull final TextView tvDeviceName,
      @NonNull final View viewChecked, @NonNull final View viewLocked) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.imImage = imImage;
    this.masked = masked;
    this.tvDeviceName = tvDeviceName;
    this.viewChecked = viewChecked;
    this.viewLocked = viewLocked;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbConnectionMyEquipmentBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbConnectionMyEquipmentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With attach set to false the inflater returns the item's root, not the parent. Attaching
    // happens below, and only when asked.
    final View root = inflater.inflate(R.layout.item_asb_connection_my_equipment, parent, false);
    // A true value needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbConnectionMyEquipmentBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // clMainView is the root view itself, so it cannot be missing and id is not set for it. A
      // root of another type throws ClassCastException here.
      final ConstraintLayout clMainView = (ConstraintLayout) rootView;

      // Checks run in this order, so when several views are absent the error names only the first.
      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.masked;
      View masked = ViewBindings.findChildViewById(rootView, id);
      if (masked == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.view_checked;
      View viewChecked = ViewBindings.findChildViewById(rootView, id);
      if (viewChecked == null) {
        break missingId;
      }

      id = R.id.view_locked;
      View viewLocked = ViewBindings.findChildViewById(rootView, id);
      if (viewLocked == null) {
        break missingId;
      }

      return new ItemAsbConnectionMyEquipmentBinding((ConstraintLayout) rootView, clMainView,
          imImage, masked, tvDeviceName, viewChecked, viewLocked);
    }
    // Turns the numeric id into its resource name for the message, so a missing view_locked is
    // reported by its "package:id/view_locked" name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
