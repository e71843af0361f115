/*
 * Binds the task material row layout: a RelativeLayout root with three text views,
 * tvTaskMaterialName, tvMaterialPerTask and tvMaterialsPerHa. inflate creates the view tree from
 * R.layout.task_material_row and hands it to bind. bind finds each text view in turn and fails
 * with the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskMaterialRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvMaterialPerTask;

  @NonNull
  public final TextView tvMaterialsPerHa;

  @NonNull
  public final TextView tvTaskMaterialName;

  /**
   * Private; bind is the only caller, and it runs only after every view has been found.
   */
  private TaskMaterialRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvMaterialPerTask, @NonNull TextView tvMaterialsPerHa,
      @NonNull TextView tvTaskMaterialName) {
    this.rootView = rootView;
    this.tvMaterialPerTask = tvMaterialPerTask;
    this.tvMaterialsPerHa = tvMaterialsPerHa;
    this.tvTaskMaterialName = tvTaskMaterialName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskMaterialRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskMaterialRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attachToParent true requires a non-null parent,
    // since addView is called on it directly.
    View root = inflater.inflate(R.layout.task_material_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskMaterialRowBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    // The three lookups run in field order; for example, if tv_materials_per_ha is missing, the
    // search stops there and tv_task_material_name is never looked up.
    missingId: {
      TextView tvMaterialPerTask = ViewBindings.findChildViewById(rootView, R.id.tv_material_per_task);
      if (tvMaterialPerTask == null) {
        id = R.id.tv_material_per_task;
        break missingId;
      }

      TextView tvMaterialsPerHa = ViewBindings.findChildViewById(rootView, R.id.tv_materials_per_ha);
      if (tvMaterialsPerHa == null) {
        id = R.id.tv_materials_per_ha;
        break missingId;
      }

      TextView tvTaskMaterialName = ViewBindings.findChildViewById(rootView, R.id.tv_task_material_name);
      if (tvTaskMaterialName == null) {
        id = R.id.tv_task_material_name;
        break missingId;
      }

      // Throws ClassCastException when the root is not a RelativeLayout.
      return new TaskMaterialRowBinding((RelativeLayout) rootView, tvMaterialPerTask,
          tvMaterialsPerHa, tvTaskMaterialName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
