/*
 * Binds the expandable_list layout: a RelativeLayout root containing an ExpandableListView, a
 * FrameLayout named flLetsStart and a SwipeRefreshLayout. inflate creates the tree, optionally
 * attaches it to a parent, and hands the root to bind. bind checks the three ids in order and
 * stops at the first one that is missing. A binding is returned only when all three views are
 * found.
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

public final class ExpandableListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExpandableListView elv;

  @NonNull
  public final FrameLayout flLetsStart;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Only bind calls this constructor, and only after all three lookups have succeeded.
   */
  private ExpandableListBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableListView elv, @NonNull FrameLayout flLetsStart,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.elv = elv;
    this.flLetsStart = flLetsStart;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind needs, rather
    // than the parent.
    View root = inflater.inflate(R.layout.expandable_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandableListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in the order elv, fl_lets_start, swipe_refresh_layout, and only the first miss
      // is reported. For example, if both elv and swipe_refresh_layout are absent, the loop breaks
      // at elv, so the message names elv alone.
      id = R.id.elv;
      ExpandableListView elv = ViewBindings.findChildViewById(rootView, id);
      if (elv == null) {
        break missingId;
      }

      id = R.id.fl_lets_start;
      FrameLayout flLetsStart = ViewBindings.findChildViewById(rootView, id);
      if (flLetsStart == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // The found view must really be a SwipeRefreshLayout, since the generic result is cast to
      // the declared type on assignment.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ExpandableListBinding((RelativeLayout) rootView, elv, flLetsStart,
          swipeRefreshLayout);
    }
    // id holds whichever of the three ids failed last, since each step overwrites it just before
    // its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
