/*
 * Binds the route list layout, rooted at a ConstraintLayout. It exposes sort and view mode image
 * views, a floating action button, an Epoxy recycler view, a swipe refresh layout and two text
 * views. inflate creates the tree from R.layout.fragment_route_list and hands it to bind. bind
 * requires all seven views and stops at the first one it cannot find. All fields are final and
 * public, so callers read them but cannot reassign them after construction.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;

public final class FragmentRouteListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView btnSort;

  public final ImageView btnViewMode;

  public final FloatingActionButton fab;

  /**
   * Typed as the Epoxy library's RecyclerView subclass, so callers can use its Epoxy methods
   * without casting.
   */
  public final EpoxyRecyclerView rvPickList;

  /**
   * Bound by its own id as a separate view; bind does not check how it relates to rvPickList in
   * the tree.
   */
  public final SwipeRefreshLayout splRoutes;

  public final TextView tvNoRoutes;

  public final TextView tvPickDialogHeader;

  private FragmentRouteListBinding(ConstraintLayout rootView, ImageView btnSort,
      ImageView btnViewMode, FloatingActionButton fab, EpoxyRecyclerView rvPickList,
      SwipeRefreshLayout splRoutes, TextView tvNoRoutes, TextView tvPickDialogHeader) {
    this.rootView = rootView;
    this.btnSort = btnSort;
    this.btnViewMode = btnViewMode;
    this.fab = fab;
    this.rvPickList = rvPickList;
    this.splRoutes = splRoutes;
    this.tvNoRoutes = tvNoRoutes;
    this.tvPickDialogHeader = tvPickDialogHeader;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentRouteListBinding inflate(LayoutInflater inflater) {
    // A null parent leaves the root detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  public static FragmentRouteListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the layout root itself. It is added to parent below only
    // on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_route_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRouteListBinding bind(View rootView) {
    // A missing required view breaks out of the block with its id kept for the error message.
    int id;
    // Checks run btn_sort, btn_view_mode, fab, rv_pick_list, spl_routes, tv_no_routes, then
    // tv_pick_dialog_header. If fab and tv_no_routes are both missing, only fab is reported.
    missingId: {
      id = R.id.btn_sort;
      ImageView btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.btn_view_mode;
      ImageView btnViewMode = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMode == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.rv_pick_list;
      EpoxyRecyclerView rvPickList = ViewBindings.findChildViewById(rootView, id);
      if (rvPickList == null) {
        break missingId;
      }

      id = R.id.spl_routes;
      SwipeRefreshLayout splRoutes = ViewBindings.findChildViewById(rootView, id);
      if (splRoutes == null) {
        break missingId;
      }

      id = R.id.tv_no_routes;
      TextView tvNoRoutes = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRoutes == null) {
        break missingId;
      }

      id = R.id.tv_pick_dialog_header;
      TextView tvPickDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPickDialogHeader == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentRouteListBinding((ConstraintLayout) rootView, btnSort, btnViewMode, fab,
          rvPickList, splRoutes, tvNoRoutes, tvPickDialogHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
