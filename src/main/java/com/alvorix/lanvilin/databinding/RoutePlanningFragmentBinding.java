/*
 * Wraps the route_planning_fragment layout: a ConstraintLayout root holding a MaterialButton, a
 * FragmentContainerView, a MaterialToolbar and a separator view. bind requires the first three and
 * throws a NullPointerException naming whichever is missing first. It looks up the separator on
 * its own and accepts null for it. Callers must therefore null-check vSeparatorVertical, while the
 * other fields are non-null once construction succeeds.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class RoutePlanningFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSaveRoutePlanning;

  @NonNull
  public final FragmentContainerView fcvFragmentRouteDetailsContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Null when the inflated layout has no view with ID v_separator_vertical; bind does not fail in
   * that case.
   */
  @Nullable
  public final View vSeparatorVertical;

  private RoutePlanningFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSaveRoutePlanning,
      @NonNull FragmentContainerView fcvFragmentRouteDetailsContainer,
      @NonNull MaterialToolbar toolbar, @Nullable View vSeparatorVertical) {
    this.rootView = rootView;
    this.btnSaveRoutePlanning = btnSaveRoutePlanning;
    this.fcvFragmentRouteDetailsContainer = fcvFragmentRouteDetailsContainer;
    this.toolbar = toolbar;
    this.vSeparatorVertical = vSeparatorVertical;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutePlanningFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutePlanningFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root is returned. A non-null parent only lends LayoutParams,
    // and attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.route_planning_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutePlanningFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The required lookups run in the order btn_save_route_planning,
    // fcv_fragment_route_details_container, toolbar, and a break leaves id at the first one not
    // found.
    missingId: {
      id = R.id.btn_save_route_planning;
      MaterialButton btnSaveRoutePlanning = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveRoutePlanning == null) {
        break missingId;
      }

      id = R.id.fcv_fragment_route_details_container;
      FragmentContainerView fcvFragmentRouteDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fcvFragmentRouteDetailsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      View vSeparatorVertical = ViewBindings.findChildViewById(rootView, R.id.v_separator_vertical);

      // The separator lookup passes its ID directly and leaves id untouched, so a missing
      // separator never reaches the throw below and only yields null. The root must be a
      // ConstraintLayout, or the cast throws.
      return new RoutePlanningFragmentBinding((ConstraintLayout) rootView, btnSaveRoutePlanning,
          fcvFragmentRouteDetailsContainer, toolbar, vSeparatorVertical);
    }
    // Converts the stored numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
