/*
 * Binds the choose_workers layout: a LinearLayout root with a search-panel LinearLayout and a
 * RecyclerView of workers. Inflation and binding follow the same path as the other bindings here:
 * inflate, optionally attach, then bind. bind checks both child IDs before constructing anything.
 * A binding is returned only when both views exist.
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

public final class ChooseWorkersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSearchPanelHolder;

  @NonNull
  public final RecyclerView rvWorkers;

  /**
   * The constructor is private and takes views bind has already verified, so none of the fields is
   * ever null.
   */
  private ChooseWorkersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSearchPanelHolder, @NonNull RecyclerView rvWorkers) {
    this.rootView = rootView;
    this.llSearchPanelHolder = llSearchPanelHolder;
    this.rvWorkers = rvWorkers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseWorkersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseWorkersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // attaching it; addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.choose_workers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseWorkersBinding bind(@NonNull View rootView) {
    int id;
    // The search panel is checked before the RecyclerView, so if both are missing the error names
    // ll_search_panel_holder.
    missingId: {
      id = R.id.ll_search_panel_holder;
      LinearLayout llSearchPanelHolder = ViewBindings.findChildViewById(rootView, id);
      if (llSearchPanelHolder == null) {
        break missingId;
      }

      id = R.id.rv_workers;
      RecyclerView rvWorkers = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkers == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new ChooseWorkersBinding((LinearLayout) rootView, llSearchPanelHolder, rvWorkers);
    }
    // Converts the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
