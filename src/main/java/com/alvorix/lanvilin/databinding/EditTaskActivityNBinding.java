/*
 * Gives typed access to the edit_task_activity_n layout, whose root is a FrameLayout containing a
 * second FrameLayout with id fl_edit_task. bind checks that this child exists and otherwise
 * throws, and the inflate overloads reach the same check after inflating.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class EditTaskActivityNBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flEditTask;

  private EditTaskActivityNBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flEditTask) {
    this.rootView = rootView;
    this.flEditTask = flEditTask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTaskActivityNBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTaskActivityNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_task_activity_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTaskActivityNBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup goes through rootView's children, so the frame with this id has to sit below
      // the root rather than be the root.
      id = R.id.fl_edit_task;
      FrameLayout flEditTask = ViewBindings.findChildViewById(rootView, id);
      if (flEditTask == null) {
        break missingId;
      }

      // Both are FrameLayouts but they are different objects: rootView is what getRoot returns,
      // and flEditTask is the inner container.
      return new EditTaskActivityNBinding((FrameLayout) rootView, flEditTask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
