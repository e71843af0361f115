/*
 * Binds the poi_search_view layout, with five FilterItemView entries and two LinearLayout
 * containers, to typed fields. inflate loads the layout and passes its root to bind. bind resolves
 * the seven children in field order and constructs the instance only when all are present;
 * otherwise it throws with the resource name of the first one missing.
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

public final class PoiSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FilterItemView fiDate;

  @NonNull
  public final FilterItemView fiField;

  @NonNull
  public final FilterItemView fiGroup;

  @NonNull
  public final FilterItemView fiRemoveFilter;

  @NonNull
  public final FilterItemView fiType;

  @NonNull
  public final LinearLayout llSearchData;

  @NonNull
  public final LinearLayout llSearchPlate;

  private PoiSearchViewBinding(@NonNull LinearLayout rootView, @NonNull FilterItemView fiDate,
      @NonNull FilterItemView fiField, @NonNull FilterItemView fiGroup,
      @NonNull FilterItemView fiRemoveFilter, @NonNull FilterItemView fiType,
      @NonNull LinearLayout llSearchData, @NonNull LinearLayout llSearchPlate) {
    this.rootView = rootView;
    this.fiDate = fiDate;
    this.fiField = fiField;
    this.fiGroup = fiGroup;
    this.fiRemoveFilter = fiRemoveFilter;
    this.fiType = fiType;
    this.llSearchData = llSearchData;
    this.llSearchPlate = llSearchPlate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; attaching happens below on
    // request, and then parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.poi_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiSearchViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first failure, and id already holds that view's ID. For example, if
    // fi_group and ll_search_data are both absent, the search stops at fi_group, so that is the ID
    // reported.
    missingId: {
      id = R.id.fi_date;
      // The generic lookup returns the type the variable declares, so a view with this ID that is
      // not a FilterItemView fails with ClassCastException at this assignment rather than yielding
      // null.
      FilterItemView fiDate = ViewBindings.findChildViewById(rootView, id);
      if (fiDate == null) {
        break missingId;
      }

      id = R.id.fi_field;
      FilterItemView fiField = ViewBindings.findChildViewById(rootView, id);
      if (fiField == null) {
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

      id = R.id.fi_type;
      FilterItemView fiType = ViewBindings.findChildViewById(rootView, id);
      if (fiType == null) {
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

      // Requires a LinearLayout root; any other root type throws ClassCastException here.
      return new PoiSearchViewBinding((LinearLayout) rootView, fiDate, fiField, fiGroup,
          fiRemoveFilter, fiType, llSearchData, llSearchPlate);
    }
    // Only reached by a break, so id is the unresolved view's ID, turned into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
