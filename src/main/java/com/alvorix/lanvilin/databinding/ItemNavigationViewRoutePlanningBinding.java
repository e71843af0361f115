/*
 * Binds a route-planning navigation layout whose ConstraintLayout root may hold a navigation rail,
 * a bottom navigation bar, both or neither. Unlike the other row bindings, bind accepts whatever
 * it finds and raises nothing for absent children. Callers must therefore null-check each
 * navigation field before using it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.alvorix.lanvilin.R;

public final class ItemNavigationViewRoutePlanningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no view with id bnv_route_planning.
   */
  @Nullable
  public final NavigationRailView bnvRoutePlanning;

  /**
   * Null when the inflated layout has no view with id bnv_route_planning_p.
   */
  @Nullable
  public final BottomNavigationView bnvRoutePlanningP;

  private ItemNavigationViewRoutePlanningBinding(@NonNull ConstraintLayout rootView,
      @Nullable NavigationRailView bnvRoutePlanning,
      @Nullable BottomNavigationView bnvRoutePlanningP) {
    this.rootView = rootView;
    this.bnvRoutePlanning = bnvRoutePlanning;
    this.bnvRoutePlanningP = bnvRoutePlanningP;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationViewRoutePlanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationViewRoutePlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_navigation_view_route_planning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationViewRoutePlanningBinding bind(@NonNull View rootView) {
    // Either view may be absent depending on the layout variant.
    NavigationRailView bnvRoutePlanning = ViewBindings.findChildViewById(rootView,
        R.id.bnv_route_planning);
    BottomNavigationView bnvRoutePlanningP = ViewBindings.findChildViewById(rootView,
        R.id.bnv_route_planning_p);
    // Neither lookup is checked, so the only way bind can fail here is the cast, which throws
    // ClassCastException when the root is not a ConstraintLayout.
    return new ItemNavigationViewRoutePlanningBinding((ConstraintLayout) rootView,
        bnvRoutePlanning, bnvRoutePlanningP);
  }
}
