/*
 * Wraps the task_field_fragment layout in an object whose public final fields point at its named
 * views, so callers reach them without repeated lookups. Both inflate methods build the view tree
 * and pass its root to bind. bind finds each required child by ID, wraps the three included
 * progress rows in TmGroupRowBinding objects and passes everything to the private constructor. The
 * object holds only these references, and getRoot returns the top LinearLayout.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskFieldFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMachinery;

  @NonNull
  public final LinearLayout llMaterials;

  @NonNull
  public final LinearLayout llMaterialsData;

  @NonNull
  public final LinearLayout llTaskProgress;

  @NonNull
  public final LinearLayout llTaskProgressData;

  @NonNull
  public final ScrollView scrollContainer;

  /**
   * The progress rows are included layouts, so each is held as its own binding object, and their
   * inner views are reached through it.
   */
  @NonNull
  public final TmGroupRowBinding taskProgress1;

  @NonNull
  public final TmGroupRowBinding taskProgress2;

  @NonNull
  public final TmGroupRowBinding taskProgress3;

  @NonNull
  public final TextView tvSelectedMachinery;

  @NonNull
  public final TextView tvTaskFieldProgress;

  @NonNull
  public final TextView tvTaskName;

  /**
   * Only bind calls this, and only after every view has been found, so no field of a built object
   * is null.
   */
  private TaskFieldFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMachinery,
      @NonNull LinearLayout llMaterials, @NonNull LinearLayout llMaterialsData,
      @NonNull LinearLayout llTaskProgress, @NonNull LinearLayout llTaskProgressData,
      @NonNull ScrollView scrollContainer, @NonNull TmGroupRowBinding taskProgress1,
      @NonNull TmGroupRowBinding taskProgress2, @NonNull TmGroupRowBinding taskProgress3,
      @NonNull TextView tvSelectedMachinery, @NonNull TextView tvTaskFieldProgress,
      @NonNull TextView tvTaskName) {
    this.rootView = rootView;
    this.llMachinery = llMachinery;
    this.llMaterials = llMaterials;
    this.llMaterialsData = llMaterialsData;
    this.llTaskProgress = llTaskProgress;
    this.llTaskProgressData = llTaskProgressData;
    this.scrollContainer = scrollContainer;
    this.taskProgress1 = taskProgress1;
    this.taskProgress2 = taskProgress2;
    this.taskProgress3 = taskProgress3;
    this.tvSelectedMachinery = tvSelectedMachinery;
    this.tvTaskFieldProgress = tvTaskFieldProgress;
    this.tvTaskName = tvTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskFieldFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout parameters are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskFieldFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is always the layout's own root, which is
    // what bind needs. A given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.task_field_fragment, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskFieldFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, and a null result breaks out of this block. id still
    // holds the failed ID, which the code after the block turns into the message. Lookups run in
    // the order written, so the first missing view in that order is the one reported.
    missingId: {
      id = R.id.ll_machinery;
      LinearLayout llMachinery = ViewBindings.findChildViewById(rootView, id);
      if (llMachinery == null) {
        break missingId;
      }

      id = R.id.ll_materials;
      LinearLayout llMaterials = ViewBindings.findChildViewById(rootView, id);
      if (llMaterials == null) {
        break missingId;
      }

      id = R.id.ll_materials_data;
      LinearLayout llMaterialsData = ViewBindings.findChildViewById(rootView, id);
      if (llMaterialsData == null) {
        break missingId;
      }

      id = R.id.ll_task_progress;
      LinearLayout llTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (llTaskProgress == null) {
        break missingId;
      }

      id = R.id.ll_task_progress_data;
      LinearLayout llTaskProgressData = ViewBindings.findChildViewById(rootView, id);
      if (llTaskProgressData == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.task_progress_1;
      View taskProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (taskProgress1 == null) {
        break missingId;
      }
      // The row is bound at once, so row 1 is already wrapped before row 2's presence is checked.
      TmGroupRowBinding binding_taskProgress1 = TmGroupRowBinding.bind(taskProgress1);

      id = R.id.task_progress_2;
      View taskProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (taskProgress2 == null) {
        break missingId;
      }
      TmGroupRowBinding binding_taskProgress2 = TmGroupRowBinding.bind(taskProgress2);

      id = R.id.task_progress_3;
      View taskProgress3 = ViewBindings.findChildViewById(rootView, id);
      if (taskProgress3 == null) {
        break missingId;
      }
      TmGroupRowBinding binding_taskProgress3 = TmGroupRowBinding.bind(taskProgress3);

      id = R.id.tv_selected_machinery;
      TextView tvSelectedMachinery = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedMachinery == null) {
        break missingId;
      }

      id = R.id.tv_task_field_progress;
      TextView tvTaskFieldProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskFieldProgress == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type fails here
      // with a ClassCastException, not a missing-ID error.
      return new TaskFieldFragmentBinding((LinearLayout) rootView, llMachinery, llMaterials,
          llMaterialsData, llTaskProgress, llTaskProgressData, scrollContainer,
          binding_taskProgress1, binding_taskProgress2, binding_taskProgress3, tvSelectedMachinery,
          tvTaskFieldProgress, tvTaskName);
    }
    // getResourceName gives the full package:type/entry name, so a missing tv_task_name yields a
    // message ending in id/tv_task_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
