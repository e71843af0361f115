/*
 * Binds the worker_glossary layout, a LinearLayout root holding a LinearLayout with id
 * ll_worker_list and a SwipeRefreshLayout with id swipe_refresh_layout. inflate creates the tree
 * and passes it to bind. bind checks ll_worker_list before swipe_refresh_layout, so when both are
 * absent the NullPointerException names ll_worker_list.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class WorkerGlossaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llWorkerList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private WorkerGlossaryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llWorkerList, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.llWorkerList = llWorkerList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkerGlossaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkerGlossaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added by hand, so bind always receives the layout
    // root, even when parent is given.
    View root = inflater.inflate(R.layout.worker_glossary, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkerGlossaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ll_worker_list;
      LinearLayout llWorkerList = ViewBindings.findChildViewById(rootView, id);
      if (llWorkerList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The unchecked cast requires the root of the layout to be a LinearLayout; any other root
      // type throws ClassCastException.
      return new WorkerGlossaryBinding((LinearLayout) rootView, llWorkerList, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
