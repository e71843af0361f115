/*
 * Binds the task progress header: a LinearLayout root with a progress bar and two text views,
 * tvTaskProgress and tvTaskTotal. inflate builds the views from R.layout.task_progress_header and
 * hands them to bind, which must find all three children before it creates the binding.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskProgressHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbTaskFieldProgress;

  @NonNull
  public final TextView tvTaskProgress;

  @NonNull
  public final TextView tvTaskTotal;

  /**
   * Private; instances come only from bind.
   */
  private TaskProgressHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbTaskFieldProgress, @NonNull TextView tvTaskProgress,
      @NonNull TextView tvTaskTotal) {
    this.rootView = rootView;
    this.pbTaskFieldProgress = pbTaskFieldProgress;
    this.tvTaskProgress = tvTaskProgress;
    this.tvTaskTotal = tvTaskTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskProgressHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout parameters from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskProgressHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, as addView is called on it directly after
    // inflating.
    View root = inflater.inflate(R.layout.task_progress_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskProgressHeaderBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    // Checks stop at the first null; for example, a layout without tv_task_total passes the first
    // two lookups and throws naming that id.
    missingId: {
      ProgressBar pbTaskFieldProgress = ViewBindings.findChildViewById(rootView, R.id.pb_task_field_progress);
      if (pbTaskFieldProgress == null) {
        id = R.id.pb_task_field_progress;
        break missingId;
      }

      TextView tvTaskProgress = ViewBindings.findChildViewById(rootView, R.id.tv_task_progress);
      if (tvTaskProgress == null) {
        id = R.id.tv_task_progress;
        break missingId;
      }

      TextView tvTaskTotal = ViewBindings.findChildViewById(rootView, R.id.tv_task_total);
      if (tvTaskTotal == null) {
        id = R.id.tv_task_total;
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new TaskProgressHeaderBinding((LinearLayout) rootView, pbTaskFieldProgress,
          tvTaskProgress, tvTaskTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
