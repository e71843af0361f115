/*
 * Holds typed references to one LinearLayout-rooted layout: four FilterItemView children and two
 * nested LinearLayouts. Both inflate overloads end in bind, and bind is the only caller of the
 * private constructor. bind looks up each child once by id and throws as soon as one is absent. As
 * a result, every instance that exists has all six child references set and non-null.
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

/**
 * Every field is final and assigned only in the private constructor, so a binding never changes
 * after bind returns it.
 */
public final class FieldFilterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FilterItemView fiCrop;

  @NonNull
  public final FilterItemView fiGroup;

  @NonNull
  public final FilterItemView fiRemoveFilter;

  @NonNull
  public final FilterItemView fiSeason;

  @NonNull
  public final LinearLayout llSearchData;

  @NonNull
  public final LinearLayout llSearchPlate;

  private FieldFilterViewBinding(@NonNull LinearLayout rootView, @NonNull FilterItemView fiCrop,
      @NonNull FilterItemView fiGroup, @NonNull FilterItemView fiRemoveFilter,
      @NonNull FilterItemView fiSeason, @NonNull LinearLayout llSearchData,
      @NonNull LinearLayout llSearchPlate) {
    this.rootView = rootView;
    this.fiCrop = fiCrop;
    this.fiGroup = fiGroup;
    this.fiRemoveFilter = fiRemoveFilter;
    this.fiSeason = fiSeason;
    this.llSearchData = llSearchData;
    this.llSearchPlate = llSearchPlate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is forced to false. This lets the inflater build layout
    // params matching the parent's type while still returning the layout root itself, not the
    // parent.
    View root = inflater.inflate(R.layout.field_filter_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a child is missing the exception is thrown with the
    // view already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FieldFilterViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null. For example, if both fi_group and
      // fi_season are absent, the message names fi_group.
      id = R.id.fi_crop;
      FilterItemView fiCrop = ViewBindings.findChildViewById(rootView, id);
      if (fiCrop == null) {
        break missingId;
      }

      id = R.id.fi_group;
      FilterItemView fiGroup = ViewBindings.findChildViewById(rootView, id);
      if (fiGroup == null) {
        break missingId;
      }

      id = R.id.fi_remove_filter;
      FilterItemView fiRemoveFilter = ViewBindings.findChildViewById(rootView, id);
      if (fiRemoveFilter == null) {
        break missingId;
      }

      id = R.id.fi_season;
      FilterItemView fiSeason = ViewBindings.findChildViewById(rootView, id);
      if (fiSeason == null) {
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

      // The root is cast only after all six children are found, so a root that is not a
      // LinearLayout throws ClassCastException here instead of the missing-view error.
      return new FieldFilterViewBinding((LinearLayout) rootView, fiCrop, fiGroup, fiRemoveFilter,
          fiSeason, llSearchData, llSearchPlate);
    }
    // Reached only through a break, when id still holds the id whose lookup returned null. It is
    // turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
