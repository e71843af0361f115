/*
 * Wraps the task vehicle row layout. inflate builds the view tree and then calls bind. bind looks
 * up each required child by id and passes the found views to the private constructor, so a binding
 * exists only when every lookup succeeded. The root LinearLayout also serves as
 * llVehicleContainer, so those two references point at the same view. Callers reach the views
 * through the public final fields and getRoot.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskVehicleRowNBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTaskVehicle;

  @NonNull
  public final LinearLayout llVehicleContainer;

  @NonNull
  public final TextView tvCoverageWidth;

  @NonNull
  public final TextView tvVehicleName;

  @NonNull
  public final View vSplitter;

  private TaskVehicleRowNBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTaskVehicle,
      @NonNull LinearLayout llVehicleContainer, @NonNull TextView tvCoverageWidth,
      @NonNull TextView tvVehicleName, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.ivTaskVehicle = ivTaskVehicle;
    this.llVehicleContainer = llVehicleContainer;
    this.tvCoverageWidth = tvCoverageWidth;
    this.tvVehicleName = tvVehicleName;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskVehicleRowNBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskVehicleRowNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater apply the parent's layout
    // params without attaching the view. The addView call below then does the attaching, and it
    // throws a NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.task_vehicle_row_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskVehicleRowNBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below. Control only leaves
    // the block normally through the return at its end.
    missingId: {
      id = R.id.iv_task_vehicle;
      ImageView ivTaskVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskVehicle == null) {
        break missingId;
      }

      // This view is taken from the root instead of being looked up, so it needs no null check.
      // The cast throws a ClassCastException if the layout root is not a LinearLayout.
      LinearLayout llVehicleContainer = (LinearLayout) rootView;

      id = R.id.tv_coverage_width;
      TextView tvCoverageWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverageWidth == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_name;
      TextView tvVehicleName = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleName == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      return new TaskVehicleRowNBinding((LinearLayout) rootView, ivTaskVehicle, llVehicleContainer,
          tvCoverageWidth, tvVehicleName, vSplitter);
    }
    // Example: if iv_task_vehicle is found but tv_coverage_width is not, id already holds
    // tv_coverage_width. Its resource name therefore ends the message, and the remaining lookups
    // never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
