/*
 * Binds the task_list_row_n layout, whose root is a LinearLayout holding a ConstraintLayout
 * barrier, a selection check box, two image views, a progress bar, two text views and two
 * separator views. bind finds ten required children by ID, reuses the root as llTaskRow, and
 * passes all eleven handles to the private constructor. The inflate methods build the tree and
 * then call bind. Callers reach the root through getRoot or llTaskRow, which refer to the same
 * object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskListRowNBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound like any other child, so the view with this ID must be a Barrier or the assignment fails
   * with a ClassCastException.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CheckBox cbTaskSelect;

  @NonNull
  public final ImageView ivAdditionalMenuIcon;

  @NonNull
  public final ImageView ivTaskOperation;

  @NonNull
  public final LinearLayout linearLayout8;

  /**
   * Same object as rootView, and the same LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout llTaskRow;

  @NonNull
  public final ProgressBar pbTaskProgress;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvTaskProgress;

  @NonNull
  public final View vSplitter;

  @NonNull
  public final View vSplitterLast;

  /**
   * Called only from bind once every lookup has succeeded.
   */
  private TaskListRowNBinding(@NonNull LinearLayout rootView, @NonNull Barrier barrier,
      @NonNull CheckBox cbTaskSelect, @NonNull ImageView ivAdditionalMenuIcon,
      @NonNull ImageView ivTaskOperation, @NonNull LinearLayout linearLayout8,
      @NonNull LinearLayout llTaskRow, @NonNull ProgressBar pbTaskProgress,
      @NonNull TextView tvTaskName, @NonNull TextView tvTaskProgress, @NonNull View vSplitter,
      @NonNull View vSplitterLast) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cbTaskSelect = cbTaskSelect;
    this.ivAdditionalMenuIcon = ivAdditionalMenuIcon;
    this.ivTaskOperation = ivTaskOperation;
    this.linearLayout8 = linearLayout8;
    this.llTaskRow = llTaskRow;
    this.pbTaskProgress = pbTaskProgress;
    this.tvTaskName = tvTaskName;
    this.tvTaskProgress = tvTaskProgress;
    this.vSplitter = vSplitter;
    this.vSplitterLast = vSplitterLast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListRowNBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not measured against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskListRowNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the row root that bind expects.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.task_list_row_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListRowNBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written, and each sets id before searching. A null result exits the
    // block with id naming the first missing view, which is then reported.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cb_task_select;
      CheckBox cbTaskSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbTaskSelect == null) {
        break missingId;
      }

      id = R.id.iv_additional_menu_icon;
      ImageView ivAdditionalMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAdditionalMenuIcon == null) {
        break missingId;
      }

      id = R.id.iv_task_operation;
      ImageView ivTaskOperation = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskOperation == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      // Assigned from the root by cast with no ID lookup, so this step has no missing-ID check. A
      // root of another type fails here with a ClassCastException.
      LinearLayout llTaskRow = (LinearLayout) rootView;

      id = R.id.pb_task_progress;
      ProgressBar pbTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbTaskProgress == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      id = R.id.tv_task_progress;
      TextView tvTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskProgress == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      id = R.id.v_splitter_last;
      View vSplitterLast = ViewBindings.findChildViewById(rootView, id);
      if (vSplitterLast == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as llTaskRow.
      return new TaskListRowNBinding((LinearLayout) rootView, barrier, cbTaskSelect,
          ivAdditionalMenuIcon, ivTaskOperation, linearLayout8, llTaskRow, pbTaskProgress,
          tvTaskName, tvTaskProgress, vSplitter, vSplitterLast);
    }
    // getResourceName converts the failed ID into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
