/*
 * Binds the sort_fields_dialog layout, a LinearLayout with five SortSelectRowView rows and a title
 * text view. Either inflate overload builds the tree and calls bind, which finds the six children
 * by id in a fixed order and only then calls the private constructor, so every field of a returned
 * instance is non-null. When a child is missing, binding stops at the first one in that order and
 * throws a NullPointerException carrying its resource name.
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

import com.lanvilin.task_manager.dialogs.bottom_sheet.SortSelectRowView;
import com.alvorix.lanvilin.R;

public final class SortFieldsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SortSelectRowView ssvCrop;

  @NonNull
  public final SortSelectRowView ssvDistance;

  @NonNull
  public final SortSelectRowView ssvGroup;

  @NonNull
  public final SortSelectRowView ssvName;

  @NonNull
  public final SortSelectRowView ssvSize;

  @NonNull
  public final TextView tvTitle;

  private SortFieldsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SortSelectRowView ssvCrop, @NonNull SortSelectRowView ssvDistance,
      @NonNull SortSelectRowView ssvGroup, @NonNull SortSelectRowView ssvName,
      @NonNull SortSelectRowView ssvSize, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ssvCrop = ssvCrop;
    this.ssvDistance = ssvDistance;
    this.ssvGroup = ssvGroup;
    this.ssvName = ssvName;
    this.ssvSize = ssvSize;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortFieldsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortFieldsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the inflated layout rather than parent.
    View root = inflater.inflate(R.layout.sort_fields_dialog, parent, false);
    // When true, parent must be non-null, and bind runs only after the view has been added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortFieldsDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The break statements inside share one error path after this block, with id naming the failed
    // lookup.
    missingId: {
      id = R.id.ssv_crop;
      // The row class comes from another package; a view with this id of a different class throws
      // ClassCastException here.
      SortSelectRowView ssvCrop = ViewBindings.findChildViewById(rootView, id);
      if (ssvCrop == null) {
        break missingId;
      }

      id = R.id.ssv_distance;
      SortSelectRowView ssvDistance = ViewBindings.findChildViewById(rootView, id);
      if (ssvDistance == null) {
        break missingId;
      }

      id = R.id.ssv_group;
      SortSelectRowView ssvGroup = ViewBindings.findChildViewById(rootView, id);
      if (ssvGroup == null) {
        break missingId;
      }

      id = R.id.ssv_name;
      SortSelectRowView ssvName = ViewBindings.findChildViewById(rootView, id);
      if (ssvName == null) {
        break missingId;
      }

      id = R.id.ssv_size;
      SortSelectRowView ssvSize = ViewBindings.findChildViewById(rootView, id);
      if (ssvSize == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SortFieldsDialogBinding((LinearLayout) rootView, ssvCrop, ssvDistance, ssvGroup,
          ssvName, ssvSize, tvTitle);
    }
    // For example, a missing title gives Missing required view with ID: followed by a name ending
    // in :id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
