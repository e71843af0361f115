/*
 * Binds the workers_glossary_fragment layout, whose ConstraintLayout root holds an
 * EpoxyRecyclerView and a SwipeRefreshLayout. Callers either inflate a new tree or pass an
 * existing one to bind. bind resolves rv_workers_glossary and then srl_workers_glossary, and
 * throws a NullPointerException with the resource name of the first one it cannot find.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.alvorix.lanvilin.R;

public final class WorkersGlossaryFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as ConstraintLayout because bind casts the root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EpoxyRecyclerView rvWorkersGlossary;

  @NonNull
  public final SwipeRefreshLayout srlWorkersGlossary;

  private WorkersGlossaryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EpoxyRecyclerView rvWorkersGlossary,
      @NonNull SwipeRefreshLayout srlWorkersGlossary) {
    this.rootView = rootView;
    this.rvWorkersGlossary = rvWorkersGlossary;
    this.srlWorkersGlossary = srlWorkersGlossary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkersGlossaryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkersGlossaryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView by hand means the view passed to bind is the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.workers_glossary_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkersGlossaryFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is written before each lookup so that a break leaves the failing view's id for the
      // error message.
      id = R.id.rv_workers_glossary;
      EpoxyRecyclerView rvWorkersGlossary = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkersGlossary == null) {
        break missingId;
      }

      id = R.id.srl_workers_glossary;
      SwipeRefreshLayout srlWorkersGlossary = ViewBindings.findChildViewById(rootView, id);
      if (srlWorkersGlossary == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout, even when both
      // children were found.
      return new WorkersGlossaryFragmentBinding((ConstraintLayout) rootView, rvWorkersGlossary,
          srlWorkersGlossary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
