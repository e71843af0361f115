/*
 * Binds the list_container layout, whose FrameLayout root holds a RecyclerView and a
 * SwipeRefreshLayout. Both inflate overloads inflate that layout and delegate to bind. bind looks
 * up each child by id and returns a holder whose fields are final, so views are resolved once per
 * binding.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ListContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvEntityList;

  @NonNull
  public final SwipeRefreshLayout splRefresh;

  private ListContainerBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvEntityList, @NonNull SwipeRefreshLayout splRefresh) {
    this.rootView = rootView;
    this.rvEntityList = rvEntityList;
    this.splRefresh = splRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. addView below does the attach when it is
    // requested, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.list_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListContainerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss. If rv_entity_list is absent, spl_refresh is never searched
    // and the error names rv_entity_list.
    missingId: {
      id = R.id.rv_entity_list;
      RecyclerView rvEntityList = ViewBindings.findChildViewById(rootView, id);
      if (rvEntityList == null) {
        break missingId;
      }

      id = R.id.spl_refresh;
      SwipeRefreshLayout splRefresh = ViewBindings.findChildViewById(rootView, id);
      if (splRefresh == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a FrameLayout.
      return new ListContainerBinding((FrameLayout) rootView, rvEntityList, splRefresh);
    }
    // Reads id as it was at the break, so the message names the view whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
