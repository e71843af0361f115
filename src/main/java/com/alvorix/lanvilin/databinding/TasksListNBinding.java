/*
 * Wraps the tasks list layout. Its FrameLayout root contains a RecyclerView and a
 * SwipeRefreshLayout that bind finds by id. bind checks them in a fixed order, and the first one
 * missing ends it with a NullPointerException that names that view.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TasksListNBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvTasksByStatus;

  @NonNull
  public final SwipeRefreshLayout splTasks;

  private TasksListNBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvTasksByStatus,
      @NonNull SwipeRefreshLayout splTasks) {
    this.rootView = rootView;
    this.rvTasksByStatus = rvTasksByStatus;
    this.splTasks = splTasks;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksListNBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksListNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView only when asked keeps the return
    // value the inflated root itself, which is what bind expects.
    View root = inflater.inflate(R.layout.tasks_list_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasksListNBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A break leaves this block with id set to the lookup that failed. The block's only other exit
    // is the return at its end.
    missingId: {
      id = R.id.rv_tasks_by_status;
      RecyclerView rvTasksByStatus = ViewBindings.findChildViewById(rootView, id);
      if (rvTasksByStatus == null) {
        break missingId;
      }

      id = R.id.spl_tasks;
      SwipeRefreshLayout splTasks = ViewBindings.findChildViewById(rootView, id);
      if (splTasks == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout root is not a FrameLayout.
      return new TasksListNBinding((FrameLayout) rootView, rvTasksByStatus, splTasks);
    }
    // rv_tasks_by_status is checked first. If both views are missing, only rv_tasks_by_status is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
