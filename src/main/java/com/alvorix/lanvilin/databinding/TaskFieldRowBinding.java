/*
 * Binds the task_field_row layout: the inflate methods create the view tree, and bind looks up
 * nine required children by ID before the private constructor stores them in public final fields.
 * The row holds two image views, two plain LinearLayouts, two RoundedLayout containers and three
 * text views. getRoot returns the top LinearLayout. Any missing ID stops binding with a
 * NullPointerException naming that ID.
 */
package com.alvorix.lanvilin.databinding;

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

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class TaskFieldRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivFieldDelete;

  @NonNull
  public final AppCompatImageView ivFieldPreview;

  @NonNull
  public final LinearLayout llDeletedField;

  @NonNull
  public final LinearLayout llFieldPreview;

  /**
   * Both RoundedLayout fields come from a lookup whose result is assigned to that class. The views
   * with these IDs must therefore be RoundedLayout instances, or binding fails with a
   * ClassCastException rather than the missing-ID exception.
   */
  @NonNull
  public final RoundedLayout rlDeleteTaskField;

  @NonNull
  public final RoundedLayout rlTaskFieldMaterials;

  @NonNull
  public final TextView tvDeleteTaskMaterial;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final TextView tvMaterialFieldsCount;

  /**
   * Reached only from bind, so every argument has already passed its null check.
   */
  private TaskFieldRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivFieldDelete, @NonNull AppCompatImageView ivFieldPreview,
      @NonNull LinearLayout llDeletedField, @NonNull LinearLayout llFieldPreview,
      @NonNull RoundedLayout rlDeleteTaskField, @NonNull RoundedLayout rlTaskFieldMaterials,
      @NonNull TextView tvDeleteTaskMaterial, @NonNull TextView tvFieldName,
      @NonNull TextView tvMaterialFieldsCount) {
    this.rootView = rootView;
    this.ivFieldDelete = ivFieldDelete;
    this.ivFieldPreview = ivFieldPreview;
    this.llDeletedField = llDeletedField;
    this.llFieldPreview = llFieldPreview;
    this.rlDeleteTaskField = rlDeleteTaskField;
    this.rlTaskFieldMaterials = rlTaskFieldMaterials;
    this.tvDeleteTaskMaterial = tvDeleteTaskMaterial;
    this.tvFieldName = tvFieldName;
    this.tvMaterialFieldsCount = tvMaterialFieldsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskFieldRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container, such as code that attaches the root itself
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskFieldRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards keeps the returned view as the row's own root.
    // Otherwise the inflater would return the parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.task_field_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskFieldRowBinding bind(@NonNull View rootView) {
    int id;
    // A null result for any lookup exits this block with id still set to the ID that was not
    // found. The throw after the block then reports that ID.
    missingId: {
      id = R.id.iv_field_delete;
      AppCompatImageView ivFieldDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldDelete == null) {
        break missingId;
      }

      id = R.id.iv_field_preview;
      AppCompatImageView ivFieldPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldPreview == null) {
        break missingId;
      }

      id = R.id.ll_deleted_field;
      LinearLayout llDeletedField = ViewBindings.findChildViewById(rootView, id);
      if (llDeletedField == null) {
        break missingId;
      }

      id = R.id.ll_field_preview;
      LinearLayout llFieldPreview = ViewBindings.findChildViewById(rootView, id);
      if (llFieldPreview == null) {
        break missingId;
      }

      id = R.id.rl_delete_task_field;
      RoundedLayout rlDeleteTaskField = ViewBindings.findChildViewById(rootView, id);
      if (rlDeleteTaskField == null) {
        break missingId;
      }

      id = R.id.rl_task_field_materials;
      RoundedLayout rlTaskFieldMaterials = ViewBindings.findChildViewById(rootView, id);
      if (rlTaskFieldMaterials == null) {
        break missingId;
      }

      id = R.id.tv_delete_task_material;
      TextView tvDeleteTaskMaterial = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteTaskMaterial == null) {
        break missingId;
      }

      id = R.id.tv_field_name;
      TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.tv_material_fields_count;
      TextView tvMaterialFieldsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialFieldsCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new TaskFieldRowBinding((LinearLayout) rootView, ivFieldDelete, ivFieldPreview,
          llDeletedField, llFieldPreview, rlDeleteTaskField, rlTaskFieldMaterials,
          tvDeleteTaskMaterial, tvFieldName, tvMaterialFieldsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
