/*
 * Binds the worker_activity layout, whose LinearLayout root must contain two LinearLayout children
 * with ids ll_assignees and ll_choose. inflate builds the tree and delegates to bind, which checks
 * ll_assignees first, then ll_choose, and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class WorkerActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAssignees;

  @NonNull
  public final LinearLayout llChoose;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private WorkerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAssignees, @NonNull LinearLayout llChoose) {
    this.rootView = rootView;
    this.llAssignees = llAssignees;
    this.llChoose = llChoose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so the value passed to bind is the layout root, not
    // parent.
    View root = inflater.inflate(R.layout.worker_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkerActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ll_assignees;
      LinearLayout llAssignees = ViewBindings.findChildViewById(rootView, id);
      if (llAssignees == null) {
        break missingId;
      }

      id = R.id.ll_choose;
      LinearLayout llChoose = ViewBindings.findChildViewById(rootView, id);
      if (llChoose == null) {
        break missingId;
      }

      // The root is cast without a check; a root other than LinearLayout throws ClassCastException
      // here.
      return new WorkerActivityBinding((LinearLayout) rootView, llAssignees, llChoose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
