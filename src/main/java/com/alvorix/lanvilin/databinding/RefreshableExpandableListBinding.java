/*
 * Wraps the refreshable_expandable_list layout: a LinearLayout root with an ExpandableListView, a
 * nested LinearLayout and a SwipeRefreshLayout. bind looks up the three children in that order and
 * builds the binding only when all are present. A missing child throws a NullPointerException
 * whose message carries that ID's resource name. The inflate overloads create the tree and hand it
 * to bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class RefreshableExpandableListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView elv;

  /**
   * Must exist in the layout whatever its visibility, because lookup by ID ignores visibility and
   * bind treats a null result as fatal.
   */
  @NonNull
  public final LinearLayout llLetsStart;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private RefreshableExpandableListBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView elv, @NonNull LinearLayout llLetsStart,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.elv = elv;
    this.llLetsStart = llLetsStart;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshableExpandableListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshableExpandableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; parent, if given, only
    // supplies LayoutParams, and a true attachToParent needs it non-null.
    View root = inflater.inflate(R.layout.refreshable_expandable_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshableExpandableListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it at the first missing ID in the order elv,
    // ll_lets_start, swipe_refresh_layout.
    missingId: {
      id = R.id.elv;
      ExpandableListView elv = ViewBindings.findChildViewById(rootView, id);
      if (elv == null) {
        break missingId;
      }

      id = R.id.ll_lets_start;
      LinearLayout llLetsStart = ViewBindings.findChildViewById(rootView, id);
      if (llLetsStart == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Casts the root only after all three children are found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new RefreshableExpandableListBinding((LinearLayout) rootView, elv, llLetsStart,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
