/*
 * Turns the activity_fields layout into a holder of typed references: a RelativeLayout root with
 * an ExpandableListView, three FrameLayouts (fl_field_list, fl_lets_start, mapfragment) and a
 * SwipeRefreshLayout. The inflate overloads create the tree and pass it to bind. bind resolves all
 * five children in order and creates the holder only when none is missing, so callers may use
 * every field without null checks.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ActivityFieldsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExpandableListView elv;

  @NonNull
  public final FrameLayout flFieldList;

  @NonNull
  public final FrameLayout flLetsStart;

  @NonNull
  public final FrameLayout mapfragment;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityFieldsBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableListView elv, @NonNull FrameLayout flFieldList,
      @NonNull FrameLayout flLetsStart, @NonNull FrameLayout mapfragment,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.elv = elv;
    this.flFieldList = flFieldList;
    this.flLetsStart = flLetsStart;
    this.mapfragment = mapfragment;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params, but the inflater does not attach the root. Attaching is
    // done explicitly below, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFieldsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order elv, fl_field_list, fl_lets_start, mapfragment,
      // swipe_refresh_layout, and the first one that fails leaves the block at once. So if
      // fl_lets_start and mapfragment are both absent, only fl_lets_start is reported, because id
      // still holds R.id.fl_lets_start.
      id = R.id.elv;
      ExpandableListView elv = ViewBindings.findChildViewById(rootView, id);
      if (elv == null) {
        break missingId;
      }

      id = R.id.fl_field_list;
      FrameLayout flFieldList = ViewBindings.findChildViewById(rootView, id);
      if (flFieldList == null) {
        break missingId;
      }

      id = R.id.fl_lets_start;
      FrameLayout flLetsStart = ViewBindings.findChildViewById(rootView, id);
      if (flLetsStart == null) {
        break missingId;
      }

      id = R.id.mapfragment;
      FrameLayout mapfragment = ViewBindings.findChildViewById(rootView, id);
      if (mapfragment == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // As with the other lookups, the result is cast to the declared type, so a view with this id
      // that is not a SwipeRefreshLayout throws ClassCastException instead of returning null.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new ActivityFieldsBinding((RelativeLayout) rootView, elv, flFieldList, flLetsStart,
          mapfragment, swipeRefreshLayout);
    }
    // getResourceName turns the integer id into the resource's full name, so the message names the
    // layout entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
