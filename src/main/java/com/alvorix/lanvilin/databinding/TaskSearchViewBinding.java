/*
 * Gives typed, non-null access to the views of the task_search_view layout. The layout's root
 * LinearLayout holds six FilterItemView entries and two LinearLayouts. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up every required child by ID and
 * builds the instance through the private constructor only when all of them are found. A caller
 * that already has the inflated view can call bind directly. The object holds these references and
 * no other state.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.filters.FilterItemView;

public final class TaskSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FilterItemView fiCrop;

  @NonNull
  public final FilterItemView fiDate;

  @NonNull
  public final FilterItemView fiField;

  @NonNull
  public final FilterItemView fiRemoveFilter;

  @NonNull
  public final FilterItemView fiType;

  @NonNull
  public final FilterItemView fiUser;

  @NonNull
  public final LinearLayout llSearchData;

  @NonNull
  public final LinearLayout llSearchPlate;

  /**
   * Private, so it is reached only from bind, after bind has checked every argument for null.
   */
  private TaskSearchViewBinding(@NonNull LinearLayout rootView, @NonNull FilterItemView fiCrop,
      @NonNull FilterItemView fiDate, @NonNull FilterItemView fiField,
      @NonNull FilterItemView fiRemoveFilter, @NonNull FilterItemView fiType,
      @NonNull FilterItemView fiUser, @NonNull LinearLayout llSearchData,
      @NonNull LinearLayout llSearchPlate) {
    this.rootView = rootView;
    this.fiCrop = fiCrop;
    this.fiDate = fiDate;
    this.fiField = fiField;
    this.fiRemoveFilter = fiRemoveFilter;
    this.fiType = fiType;
    this.fiUser = fiUser;
    this.llSearchData = llSearchData;
    this.llSearchPlate = llSearchPlate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that was passed to bind, typed as LinearLayout because bind cast it.
    return rootView;
  }

  @NonNull
  public static TaskSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root's layout params are built from it. Attaching is done
    // separately so that inflate returns the layout's own root and not the parent. When
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.task_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskSearchViewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup just tried, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.fi_crop;
      // findChildViewById searches the descendants of rootView, not rootView itself. A null result
      // breaks out of the block and skips the return.
      FilterItemView fiCrop = ViewBindings.findChildViewById(rootView, id);
      if (fiCrop == null) {
        break missingId;
      }

      id = R.id.fi_date;
      FilterItemView fiDate = ViewBindings.findChildViewById(rootView, id);
      if (fiDate == null) {
        break missingId;
      }

      id = R.id.fi_field;
      FilterItemView fiField = ViewBindings.findChildViewById(rootView, id);
      if (fiField == null) {
        break missingId;
      }

      id = R.id.fi_remove_filter;
      FilterItemView fiRemoveFilter = ViewBindings.findChildViewById(rootView, id);
      if (fiRemoveFilter == null) {
        break missingId;
      }

      id = R.id.fi_type;
      FilterItemView fiType = ViewBindings.findChildViewById(rootView, id);
      if (fiType == null) {
        break missingId;
      }

      id = R.id.fi_user;
      FilterItemView fiUser = ViewBindings.findChildViewById(rootView, id);
      if (fiUser == null) {
        break missingId;
      }

      id = R.id.ll_search_data;
      LinearLayout llSearchData = ViewBindings.findChildViewById(rootView, id);
      if (llSearchData == null) {
        break missingId;
      }

      id = R.id.ll_search_plate;
      LinearLayout llSearchPlate = ViewBindings.findChildViewById(rootView, id);
      if (llSearchPlate == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new TaskSearchViewBinding((LinearLayout) rootView, fiCrop, fiDate, fiField,
          fiRemoveFilter, fiType, fiUser, llSearchData, llSearchPlate);
    }
    // Reached only by a break. getResourceName turns the numeric ID into its full resource name
    // for the message. For example, if fi_crop is found and fi_date is not, fi_date is the one
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
