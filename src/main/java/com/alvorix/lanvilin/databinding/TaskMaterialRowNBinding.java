/*
 * Binds a task material row whose root is a ConstraintLayout holding an image, a LinearLayout, two
 * text views and a splitter view. inflate creates the views from R.layout.task_material_row_n, and
 * bind resolves them. clTaskMaterialRow is the root itself rather than a child, so the binding
 * exposes the same object twice: once through getRoot and once through that field.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskMaterialRowNBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so changes made through either reference affect the same view.
   */
  @NonNull
  public final ConstraintLayout clTaskMaterialRow;

  @NonNull
  public final ImageView ivTaskMaterials;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final TextView tvTaskMaterialInfo;

  @NonNull
  public final TextView tvTaskMaterialName;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vSplitter;

  private TaskMaterialRowNBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTaskMaterialRow, @NonNull ImageView ivTaskMaterials,
      @NonNull LinearLayout linearLayout7, @NonNull TextView tvTaskMaterialInfo,
      @NonNull TextView tvTaskMaterialName, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.clTaskMaterialRow = clTaskMaterialRow;
    this.ivTaskMaterials = ivTaskMaterials;
    this.linearLayout7 = linearLayout7;
    this.tvTaskMaterialInfo = tvTaskMaterialInfo;
    this.tvTaskMaterialName = tvTaskMaterialName;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskMaterialRowNBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskMaterialRowNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root stays detached until a caller adds getRoot() to a parent;
    // with true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.task_material_row_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskMaterialRowNBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      // The root is taken by a cast instead of a lookup; the cast throws ClassCastException if the
      // root is not a ConstraintLayout, before any child is looked up.
      ConstraintLayout clTaskMaterialRow = (ConstraintLayout) rootView;

      ImageView ivTaskMaterials = ViewBindings.findChildViewById(rootView, R.id.iv_task_materials);
      if (ivTaskMaterials == null) {
        id = R.id.iv_task_materials;
        break missingId;
      }

      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, R.id.linearLayout7);
      if (linearLayout7 == null) {
        id = R.id.linearLayout7;
        break missingId;
      }

      TextView tvTaskMaterialInfo = ViewBindings.findChildViewById(rootView, R.id.tv_task_material_info);
      if (tvTaskMaterialInfo == null) {
        id = R.id.tv_task_material_info;
        break missingId;
      }

      TextView tvTaskMaterialName = ViewBindings.findChildViewById(rootView, R.id.tv_task_material_name);
      if (tvTaskMaterialName == null) {
        id = R.id.tv_task_material_name;
        break missingId;
      }

      // The last check; control reaches the constructor only after v_splitter is found.
      View vSplitter = ViewBindings.findChildViewById(rootView, R.id.v_splitter);
      if (vSplitter == null) {
        id = R.id.v_splitter;
        break missingId;
      }

      return new TaskMaterialRowNBinding((ConstraintLayout) rootView, clTaskMaterialRow,
          ivTaskMaterials, linearLayout7, tvTaskMaterialInfo, tvTaskMaterialName, vSplitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
