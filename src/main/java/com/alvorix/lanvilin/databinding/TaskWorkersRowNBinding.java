/*
 * Wraps the task workers row layout. bind collects four children by id plus the root, and it
 * builds the binding only after every lookup has returned a view. llWorkerContainer and the root
 * are the same LinearLayout object. Because the fields are final, a binding keeps referring to the
 * views it was built from for its whole life.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskWorkersRowNBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clWorkerShort;

  @NonNull
  public final LinearLayout llWorkerContainer;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final TextView tvWorkerShort;

  @NonNull
  public final View vSplitter;

  private TaskWorkersRowNBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clWorkerShort, @NonNull LinearLayout llWorkerContainer,
      @NonNull TextView tvWorkerName, @NonNull TextView tvWorkerShort, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.clWorkerShort = clWorkerShort;
    this.llWorkerContainer = llWorkerContainer;
    this.tvWorkerName = tvWorkerName;
    this.tvWorkerShort = tvWorkerShort;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskWorkersRowNBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskWorkersRowNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens through addView below, which
    // throws a NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.task_workers_row_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskWorkersRowNBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Each null lookup jumps past the return to the throw, so the constructor never sees a null
    // argument.
    missingId: {
      id = R.id.cl_worker_short;
      ConstraintLayout clWorkerShort = ViewBindings.findChildViewById(rootView, id);
      if (clWorkerShort == null) {
        break missingId;
      }

      // The root is reused as the container instead of being looked up by id. A layout whose root
      // is not a LinearLayout fails this cast with a ClassCastException before any later lookup
      // runs.
      LinearLayout llWorkerContainer = (LinearLayout) rootView;

      id = R.id.tv_worker_name;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      id = R.id.tv_worker_short;
      TextView tvWorkerShort = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerShort == null) {
        break missingId;
      }

      // The vehicle row looks up the same v_splitter id name. Each lookup is scoped to the
      // rootView passed in, so one row's splitter is never bound to the other row.
      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      return new TaskWorkersRowNBinding((LinearLayout) rootView, clWorkerShort, llWorkerContainer,
          tvWorkerName, tvWorkerShort, vSplitter);
    }
    // Example: if cl_worker_short is missing, the first break fires while id still holds that id.
    // The message names cl_worker_short even if the later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
