/*
 * Holds typed references to the choose_fields layout: an ExpandableListView and a filter
 * LinearLayout inside a LinearLayout root. The root is also exposed as llSearch. bind checks the
 * two child IDs in order and then builds the binding, and both inflate overloads route through
 * bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ChooseFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView elv;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearLayout llSearch;

  /**
   * The rootView and llSearch parameters receive the same object from bind.
   */
  private ChooseFieldsBinding(@NonNull LinearLayout rootView, @NonNull ExpandableListView elv,
      @NonNull LinearLayout llFilter, @NonNull LinearLayout llSearch) {
    this.rootView = rootView;
    this.elv = elv;
    this.llFilter = llFilter;
    this.llSearch = llSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; only the explicit addView below attaches it, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.choose_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseFieldsBinding bind(@NonNull View rootView) {
    int id;
    // If the ExpandableListView is missing, the block exits with id set to R.id.elv and the filter
    // lookup never runs.
    missingId: {
      id = R.id.elv;
      ExpandableListView elv = ViewBindings.findChildViewById(rootView, id);
      if (elv == null) {
        break missingId;
      }

      id = R.id.ll_filter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      // llSearch is the root itself, with no lookup and no null check, so llSearch and getRoot()
      // return the same LinearLayout. The cast runs only after both child lookups have succeeded.
      LinearLayout llSearch = (LinearLayout) rootView;

      return new ChooseFieldsBinding((LinearLayout) rootView, elv, llFilter, llSearch);
    }
    // Only the first missing ID reaches this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
