/*
 * Binds the task_edit_group layout, a LinearLayout root with one required TextView and two
 * required plain Views. inflate builds the tree and calls bind, which looks up each id in field
 * order. bind then either returns the holder or throws NullPointerException naming the first view
 * that is missing.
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

import com.alvorix.lanvilin.R;

public final class TaskEditGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGroupName;

  /**
   * Typed as View, so a view of any type under v_bottom_top_line matches; the same holds for
   * vGroupTopLine.
   */
  @NonNull
  public final View vBottomTopLine;

  @NonNull
  public final View vGroupTopLine;

  private TaskEditGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGroupName,
      @NonNull View vBottomTopLine, @NonNull View vGroupTopLine) {
    this.rootView = rootView;
    this.tvGroupName = tvGroupName;
    this.vBottomTopLine = vBottomTopLine;
    this.vGroupTopLine = vGroupTopLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskEditGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskEditGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.task_edit_group, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskEditGroupBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be reported by name.
    int id;
    // The order tv_group_name, v_bottom_top_line, v_group_top_line decides which id a failure
    // reports.
    missingId: {
      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.v_bottom_top_line;
      View vBottomTopLine = ViewBindings.findChildViewById(rootView, id);
      if (vBottomTopLine == null) {
        break missingId;
      }

      id = R.id.v_group_top_line;
      View vGroupTopLine = ViewBindings.findChildViewById(rootView, id);
      if (vGroupTopLine == null) {
        break missingId;
      }

      return new TaskEditGroupBinding((LinearLayout) rootView, tvGroupName, vBottomTopLine,
          vGroupTopLine);
    }
    // For example, if only v_group_top_line is missing, the first two lookups succeed and id is
    // R.id.v_group_top_line when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
