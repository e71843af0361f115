/*
 * Binds the edit_task_new layout, a RelativeLayout root holding a RecyclerView, a
 * TaskProgressControl and a splitter View. Every route to an instance runs through bind. bind
 * resolves the three ids in order, throws NullPointerException naming the first one that is
 * absent, and only then casts the root. The fields point at the views in the inflated tree, so
 * changes made through them show on screen.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.task_manager.tasks.task_edit.widget.TaskProgressControl;
import com.alvorix.lanvilin.R;

public final class EditTaskNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvEditTaskController;

  @NonNull
  public final TaskProgressControl tpcTotalProgress;

  @NonNull
  public final View vSplitter;

  private EditTaskNewBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvEditTaskController,
      @NonNull TaskProgressControl tpcTotalProgress, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.rvEditTaskController = rvEditTaskController;
    this.tpcTotalProgress = tpcTotalProgress;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTaskNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTaskNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the RelativeLayout root take layout
    // parameters suited to that parent before it is added.
    View root = inflater.inflate(R.layout.edit_task_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTaskNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_edit_task_controller;
      RecyclerView rvEditTaskController = ViewBindings.findChildViewById(rootView, id);
      if (rvEditTaskController == null) {
        break missingId;
      }

      id = R.id.tpc_total_progress;
      TaskProgressControl tpcTotalProgress = ViewBindings.findChildViewById(rootView, id);
      if (tpcTotalProgress == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      // vSplitter is a plain View, so the lookup accepts any view type with id v_splitter.
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups succeed, so a wrong root type never
      // hides a missing child.
      return new EditTaskNewBinding((RelativeLayout) rootView, rvEditTaskController,
          tpcTotalProgress, vSplitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
