/*
 * Wraps the edit_task_header_model layout, a LinearLayout root with four required children: an
 * inner LinearLayout, a TaskStatusSelectControl, a TaskOperationAutocomplit and a date TextView.
 * bind resolves them one by one, stops at the first id that is absent and throws with its resource
 * name. The inflate overloads inflate the layout and hand the root to bind. Once built, the
 * binding exposes the same view objects for its whole life.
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

import com.lanvilin.task_manager.tasks.task_edit.widget.TaskOperationAutocomplit;
import com.lanvilin.task_manager.tasks.task_edit.widget.TaskStatusSelectControl;
import com.alvorix.lanvilin.R;

public final class EditTaskHeaderModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final TaskStatusSelectControl taskStatusControl;

  @NonNull
  public final TaskOperationAutocomplit toTaskName;

  @NonNull
  public final TextView tvTaskDate;

  private EditTaskHeaderModelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout6, @NonNull TaskStatusSelectControl taskStatusControl,
      @NonNull TaskOperationAutocomplit toTaskName, @NonNull TextView tvTaskDate) {
    this.rootView = rootView;
    this.linearLayout6 = linearLayout6;
    this.taskStatusControl = taskStatusControl;
    this.toTaskName = toTaskName;
    this.tvTaskDate = tvTaskDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTaskHeaderModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTaskHeaderModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the view is added exactly once, by the
    // addView below.
    View root = inflater.inflate(R.layout.edit_task_header_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTaskHeaderModelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.task_status_control;
      // The result is typed by the variable it is assigned to. If the view under
      // task_status_control is not a TaskStatusSelectControl, the assignment raises
      // ClassCastException, not the missing-view error.
      TaskStatusSelectControl taskStatusControl = ViewBindings.findChildViewById(rootView, id);
      if (taskStatusControl == null) {
        break missingId;
      }

      id = R.id.to_task_name;
      TaskOperationAutocomplit toTaskName = ViewBindings.findChildViewById(rootView, id);
      if (toTaskName == null) {
        break missingId;
      }

      // This id is checked last, so if tv_task_date and an earlier id are both missing, the
      // earlier id is the one reported.
      id = R.id.tv_task_date;
      TextView tvTaskDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDate == null) {
        break missingId;
      }

      return new EditTaskHeaderModelBinding((LinearLayout) rootView, linearLayout6,
          taskStatusControl, toTaskName, tvTaskDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
