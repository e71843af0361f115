/*
 * Holds typed references into the item_asb_scanned_controller layout: a LinearLayout root, two
 * AppCompatImageView icons and three TextViews. Either inflate overload creates the views and
 * delegates to bind. bind verifies each required child under the root and passes them, with the
 * root as llContainer, to the private constructor. The references cannot change after
 * construction.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAsbScannedControllerBinding implements ViewBinding {
  /**
   * Returned by getRoot and also passed in as llContainer, so both expose the same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivScannedControllerCheckedIcon;

  @NonNull
  public final AppCompatImageView ivScannedControllerIcon;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvDualKitControllerId;

  @NonNull
  public final TextView tvScannedControllerId;

  @NonNull
  public final TextView tvScannedControllerIp;

  private ItemAsbScannedControllerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivScannedControllerCheckedIcon,
      @NonNull AppCompatImageView ivScannedControllerIcon, @NonNull LinearLayout llContainer,
      @NonNull TextView tvDualKitControllerId, @NonNull TextView tvScannedControllerId,
      @NonNull TextView tvScannedControllerIp) {
    this.rootView = rootView;
    this.ivScannedControllerCheckedIcon = ivScannedControllerCheckedIcon;
    this.ivScannedControllerIcon = ivScannedControllerIcon;
    this.llContainer = llContainer;
    this.tvDualKitControllerId = tvDualKitControllerId;
    this.tvScannedControllerId = tvScannedControllerId;
    this.tvScannedControllerIp = tvScannedControllerIp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbScannedControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent with attach off, so parent contributes only layout params, then adds
   * the view itself when asked. attachToParent true therefore needs a non-null parent.
   */
  @NonNull
  public static ItemAsbScannedControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_asb_scanned_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, the two icons first and then the three text views. The first one
   * that comes back null ends the block with id still set to it. Example: if all but
   * tv_scanned_controller_ip are found, the error names tv_scanned_controller_ip.
   */
  @NonNull
  public static ItemAsbScannedControllerBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      // The result is assigned to AppCompatImageView, so a view of another class under this ID
      // raises ClassCastException rather than the missing-view error.
      id = R.id.iv_scanned_controller_checked_icon;
      AppCompatImageView ivScannedControllerCheckedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivScannedControllerCheckedIcon == null) {
        break missingId;
      }

      id = R.id.iv_scanned_controller_icon;
      AppCompatImageView ivScannedControllerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivScannedControllerIcon == null) {
        break missingId;
      }

      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tv_dual_kit_controller_id;
      TextView tvDualKitControllerId = ViewBindings.findChildViewById(rootView, id);
      if (tvDualKitControllerId == null) {
        break missingId;
      }

      id = R.id.tv_scanned_controller_id;
      TextView tvScannedControllerId = ViewBindings.findChildViewById(rootView, id);
      if (tvScannedControllerId == null) {
        break missingId;
      }

      id = R.id.tv_scanned_controller_ip;
      TextView tvScannedControllerIp = ViewBindings.findChildViewById(rootView, id);
      if (tvScannedControllerIp == null) {
        break missingId;
      }

      return new ItemAsbScannedControllerBinding((LinearLayout) rootView,
          ivScannedControllerCheckedIcon, ivScannedControllerIcon, llContainer,
          tvDualKitControllerId, tvScannedControllerId, tvScannedControllerIp);
    }
    // Only a break reaches here; the ID is converted to its resource name for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
