/*
 * Binds the task_autokomplite layout, a FrameLayout root holding one required
 * AutoCompleteTextView. Inflating passes through bind, which returns the holder or throws
 * NullPointerException when act_task_name is not found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskAutokompliteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoCompleteTextView actTaskName;

  private TaskAutokompliteBinding(@NonNull FrameLayout rootView,
      @NonNull AutoCompleteTextView actTaskName) {
    this.rootView = rootView;
    this.actTaskName = actTaskName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskAutokompliteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root's layout_ attributes do not become LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskAutokompliteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.task_autokomplite, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskAutokompliteBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be reported by name.
    int id;
    // With only one required view, reaching the error path means act_task_name was not found, so
    // id always names it there.
    missingId: {
      id = R.id.act_task_name;
      AutoCompleteTextView actTaskName = ViewBindings.findChildViewById(rootView, id);
      if (actTaskName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new TaskAutokompliteBinding((FrameLayout) rootView, actTaskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
