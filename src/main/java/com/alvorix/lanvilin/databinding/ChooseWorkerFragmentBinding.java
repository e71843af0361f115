/*
 * Binds the choose_worker_fragment layout: a LinearLayout root holding a RecyclerView and an
 * included group row. The row is exposed as a nested TmGroupRowBinding, not as a View. bind finds
 * the RecyclerView, then finds the row's view and hands it to TmGroupRowBinding.bind before
 * building this binding. Access to the row's own views therefore goes through workerGroup.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ChooseWorkerFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvWorkers;

  /**
   * The field holds a nested binding object; its root view is the view found under
   * R.id.worker_group.
   */
  @NonNull
  public final TmGroupRowBinding workerGroup;

  private ChooseWorkerFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvWorkers, @NonNull TmGroupRowBinding workerGroup) {
    this.rootView = rootView;
    this.rvWorkers = rvWorkers;
    this.workerGroup = workerGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseWorkerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseWorkerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root gets layout params from parent; attaching is left to
    // addView below.
    View root = inflater.inflate(R.layout.choose_worker_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseWorkerFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_workers;
      RecyclerView rvWorkers = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkers == null) {
        break missingId;
      }

      id = R.id.worker_group;
      // This view is looked up as a plain View because it is not stored directly but passed to
      // TmGroupRowBinding.bind below.
      View workerGroup = ViewBindings.findChildViewById(rootView, id);
      if (workerGroup == null) {
        break missingId;
      }
      // The null check above ensures the nested bind receives the found view, never null.
      TmGroupRowBinding binding_workerGroup = TmGroupRowBinding.bind(workerGroup);

      return new ChooseWorkerFragmentBinding((LinearLayout) rootView, rvWorkers,
          binding_workerGroup);
    }
    // Reached only after a failed lookup, with id naming either rv_workers or worker_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
