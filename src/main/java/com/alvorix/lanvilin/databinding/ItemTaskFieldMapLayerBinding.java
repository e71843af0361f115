/*
 * Binds the item_task_field_map_layer layout to AndroidX view references. inflate builds the tree
 * and hands its root to bind. bind treats the ConstraintLayout root as clFieldMapLayerLayout and
 * finds five required AppCompat image and text views by id. Each lookup's result is cast to the
 * field's type on assignment, so a child of an unrelated type fails with ClassCastException. If
 * any of the five is absent, binding stops with a NullPointerException naming it, and no binding
 * object is returned.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ItemTaskFieldMapLayerBinding implements ViewBinding {
  /**
   * Set to the same view as clFieldMapLayerLayout; getRoot returns it.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Refers to the root itself, not to a child.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clFieldMapLayerLayout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivFieldMapLayerIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivMenu;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvFieldMapLayerDate;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvFieldMapLayerInfo;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvFieldMapLayerName;

  private ItemTaskFieldMapLayerBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout clFieldMapLayerLayout,
      @NonNull androidx.appcompat.widget.AppCompatImageView ivFieldMapLayerIcon,
      @NonNull androidx.appcompat.widget.AppCompatImageView ivMenu,
      @NonNull androidx.appcompat.widget.AppCompatTextView tvFieldMapLayerDate,
      @NonNull androidx.appcompat.widget.AppCompatTextView tvFieldMapLayerInfo,
      @NonNull androidx.appcompat.widget.AppCompatTextView tvFieldMapLayerName) {
    this.rootView = rootView;
    this.clFieldMapLayerLayout = clFieldMapLayerLayout;
    this.ivFieldMapLayerIcon = ivFieldMapLayerIcon;
    this.ivMenu = ivMenu;
    this.tvFieldMapLayerDate = tvFieldMapLayerDate;
    this.tvFieldMapLayerInfo = tvFieldMapLayerInfo;
    this.tvFieldMapLayerName = tvFieldMapLayerName;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskFieldMapLayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskFieldMapLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root that bind requires. parent is used
    // only for layout parameters and, when attachToParent is true, must be non-null for addView.
    View root = inflater.inflate(R.layout.item_task_field_map_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskFieldMapLayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException and never reaches the missing-view message.
      androidx.constraintlayout.widget.ConstraintLayout clFieldMapLayerLayout = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      id = R.id.iv_field_map_layer_icon;
      // The generic lookup returns whatever view has this id, and the assignment casts it to
      // AppCompatImageView.
      androidx.appcompat.widget.AppCompatImageView ivFieldMapLayerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldMapLayerIcon == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      androidx.appcompat.widget.AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.tv_field_map_layer_date;
      androidx.appcompat.widget.AppCompatTextView tvFieldMapLayerDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldMapLayerDate == null) {
        break missingId;
      }

      id = R.id.tv_field_map_layer_info;
      androidx.appcompat.widget.AppCompatTextView tvFieldMapLayerInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldMapLayerInfo == null) {
        break missingId;
      }

      id = R.id.tv_field_map_layer_name;
      androidx.appcompat.widget.AppCompatTextView tvFieldMapLayerName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldMapLayerName == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the root is passed both as rootView and
      // as clFieldMapLayerLayout.
      return new ItemTaskFieldMapLayerBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          clFieldMapLayerLayout, ivFieldMapLayerIcon, ivMenu, tvFieldMapLayerDate, tvFieldMapLayerInfo,
          tvFieldMapLayerName);
    }
    // Reached only through a break, with id set to the first id in lookup order that had no view.
    // For example, if iv_menu is absent, the message names iv_menu even when later ids are also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
