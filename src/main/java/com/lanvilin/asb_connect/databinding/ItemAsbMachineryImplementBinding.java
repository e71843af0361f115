/*
 * Holds direct references to every child view of the item_asb_machinery_implement layout, a card
 * whose root is a MaterialCardView, so callers can fill texts and images and attach button
 * listeners without repeated lookups. Both inflate overloads build the view tree and pass its root
 * to bind. bind resolves each required child by id in a fixed order, then either builds the holder
 * or throws an exception naming the first id it could not find. An instance keeps no state beyond
 * these references and belongs to the one tree it was bound from.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Every field is assigned once in the private constructor, and that constructor is only reached
 * from bind, so a holder always has all views present.
 */
public final class ItemAsbMachineryImplementBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as rootContainer.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnEdit;

  @NonNull
  public final MaterialButton btnRemove;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final AppCompatImageView imReversible;

  @NonNull
  public final AppCompatImageView imSection;

  @NonNull
  public final ImageView ivCoveredWidth;

  @NonNull
  public final ImageView ivDistance;

  @NonNull
  public final ImageView ivOffset;

  /**
   * Public alias of the root card; bind takes it by casting the root rather than by an id lookup,
   * so it can never be reported missing.
   */
  @NonNull
  public final MaterialCardView rootContainer;

  @NonNull
  public final TextView tvDistanceTitle;

  @NonNull
  public final TextView tvDistanceValue;

  @NonNull
  public final TextView tvImplementType;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOffsetTitle;

  @NonNull
  public final TextView tvOffsetValue;

  @NonNull
  public final TextView tvPathWidthTitle;

  @NonNull
  public final TextView tvPathWidthValue;

  /**
   * Private so that every instance goes through bind's checks first.
   */
  private ItemAsbMachineryImplementBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnEdit, @NonNull MaterialButton btnRemove,
      @NonNull ConstraintLayout clContainer, @NonNull AppCompatImageView imImage,
      @NonNull AppCompatImageView imReversible, @NonNull AppCompatImageView imSection,
      @NonNull ImageView ivCoveredWidth, @NonNull ImageView ivDistance, @NonNull ImageView ivOffset,
      @NonNull MaterialCardView rootContainer, @NonNull TextView tvDistanceTitle,
      @NonNull TextView tvDistanceValue, @NonNull TextView tvImplementType,
      @NonNull TextView tvName, @NonNull TextView tvOffsetTitle, @NonNull TextView tvOffsetValue,
      @NonNull TextView tvPathWidthTitle, @NonNull TextView tvPathWidthValue) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnRemove = btnRemove;
    this.clContainer = clContainer;
    this.imImage = imImage;
    this.imReversible = imReversible;
    this.imSection = imSection;
    this.ivCoveredWidth = ivCoveredWidth;
    this.ivDistance = ivDistance;
    this.ivOffset = ivOffset;
    this.rootContainer = rootContainer;
    this.tvDistanceTitle = tvDistanceTitle;
    this.tvDistanceValue = tvDistanceValue;
    this.tvImplementType = tvImplementType;
    this.tvName = tvName;
    this.tvOffsetTitle = tvOffsetTitle;
    this.tvOffsetValue = tvOffsetValue;
    this.tvPathWidthTitle = tvPathWidthTitle;
    this.tvPathWidthValue = tvPathWidthValue;
  }

  /**
   * The covariant MaterialCardView return type lets callers use card methods on the root without
   * casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent means the root's layout attributes get no parent to resolve against
   * and the view is not attached anywhere.
   */
  @NonNull
  public static ItemAsbMachineryImplementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbMachineryImplementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while inflate
    // still returns the card itself; with true, inflate would return the parent, which bind could
    // not use as the card.
    View root = inflater.inflate(R.layout.item_asb_machinery_implement, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbMachineryImplementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if btn_edit is present but btn_remove is absent, the second check breaks out with
    // id still holding R.id.btn_remove, and that id is what the error reports.
    missingId: {
      id = R.id.btn_edit;
      // findChildViewById searches the root's descendants for the id; null means the layout lacks
      // that view.
      MaterialButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.im_reversible;
      AppCompatImageView imReversible = ViewBindings.findChildViewById(rootView, id);
      if (imReversible == null) {
        break missingId;
      }

      id = R.id.im_section;
      AppCompatImageView imSection = ViewBindings.findChildViewById(rootView, id);
      if (imSection == null) {
        break missingId;
      }

      id = R.id.iv_covered_width;
      ImageView ivCoveredWidth = ViewBindings.findChildViewById(rootView, id);
      if (ivCoveredWidth == null) {
        break missingId;
      }

      id = R.id.iv_distance;
      ImageView ivDistance = ViewBindings.findChildViewById(rootView, id);
      if (ivDistance == null) {
        break missingId;
      }

      id = R.id.iv_offset;
      ImageView ivOffset = ViewBindings.findChildViewById(rootView, id);
      if (ivOffset == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView fails here with a ClassCastException, but only after
      // the nine lookups before it have passed.
      MaterialCardView rootContainer = (MaterialCardView) rootView;

      id = R.id.tv_distance_title;
      TextView tvDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceTitle == null) {
        break missingId;
      }

      id = R.id.tv_distance_value;
      TextView tvDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceValue == null) {
        break missingId;
      }

      id = R.id.tv_implement_type;
      TextView tvImplementType = ViewBindings.findChildViewById(rootView, id);
      if (tvImplementType == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_offset_title;
      TextView tvOffsetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOffsetTitle == null) {
        break missingId;
      }

      id = R.id.tv_offset_value;
      TextView tvOffsetValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOffsetValue == null) {
        break missingId;
      }

      id = R.id.tv_path_width_title;
      TextView tvPathWidthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPathWidthTitle == null) {
        break missingId;
      }

      id = R.id.tv_path_width_value;
      TextView tvPathWidthValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPathWidthValue == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is passed twice, once as the private
      // root and once as rootContainer.
      return new ItemAsbMachineryImplementBinding((MaterialCardView) rootView, btnEdit, btnRemove,
          clContainer, imImage, imReversible, imSection, ivCoveredWidth, ivDistance, ivOffset,
          rootContainer, tvDistanceTitle, tvDistanceValue, tvImplementType, tvName, tvOffsetTitle,
          tvOffsetValue, tvPathWidthTitle, tvPathWidthValue);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
