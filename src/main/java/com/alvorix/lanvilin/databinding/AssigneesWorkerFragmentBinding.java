/*
 * Binds the assignees_worker_fragment layout, a RelativeLayout root, to final fields: an included
 * group row wrapped as a nested TmGroupRowBinding, an add-worker icon and two LinearLayout
 * containers. inflate builds the tree and hands the root to bind. bind checks the four ids in
 * order and either constructs the binding or throws with the first missing id's resource name.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AssigneesWorkerFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding built from the included row view, not the view itself.
   */
  @NonNull
  public final TmGroupRowBinding assigneesWorker;

  @NonNull
  public final AppCompatImageView ivAddWorker;

  @NonNull
  public final LinearLayout llAddWorker;

  @NonNull
  public final LinearLayout llAssigneesWorkers;

  private AssigneesWorkerFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TmGroupRowBinding assigneesWorker, @NonNull AppCompatImageView ivAddWorker,
      @NonNull LinearLayout llAddWorker, @NonNull LinearLayout llAssigneesWorkers) {
    this.rootView = rootView;
    this.assigneesWorker = assigneesWorker;
    this.ivAddWorker = ivAddWorker;
    this.llAddWorker = llAddWorker;
    this.llAssigneesWorkers = llAssigneesWorkers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssigneesWorkerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssigneesWorkerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the root joins it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.assignees_worker_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssigneesWorkerFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.assignees_worker;
      View assigneesWorker = ViewBindings.findChildViewById(rootView, id);
      if (assigneesWorker == null) {
        break missingId;
      }
      // The row is wrapped before the remaining lookups run, so if a later id is missing, this
      // nested binding is built and then dropped when the exception is thrown.
      TmGroupRowBinding binding_assigneesWorker = TmGroupRowBinding.bind(assigneesWorker);

      id = R.id.iv_add_worker;
      AppCompatImageView ivAddWorker = ViewBindings.findChildViewById(rootView, id);
      if (ivAddWorker == null) {
        break missingId;
      }

      id = R.id.ll_add_worker;
      LinearLayout llAddWorker = ViewBindings.findChildViewById(rootView, id);
      if (llAddWorker == null) {
        break missingId;
      }

      // ll_assignees_workers is checked last, so it is named only when all the other views were
      // found.
      id = R.id.ll_assignees_workers;
      LinearLayout llAssigneesWorkers = ViewBindings.findChildViewById(rootView, id);
      if (llAssigneesWorkers == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, matching getRoot's return type.
      return new AssigneesWorkerFragmentBinding((RelativeLayout) rootView, binding_assigneesWorker,
          ivAddWorker, llAddWorker, llAssigneesWorkers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
