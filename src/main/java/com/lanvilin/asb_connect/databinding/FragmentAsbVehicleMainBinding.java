/*
 * Binds the views of the fragment_asb_vehicle_main layout to typed fields, so callers reach the
 * toolbar, the buttons, the state indicator and two fragment containers without repeated lookups.
 * A caller either uses an inflate overload, which builds the tree and passes its root to bind, or
 * calls bind directly on a root it already has. bind resolves each child by id and throws a
 * NullPointerException naming the first required view it cannot find. On success it returns an
 * instance whose final fields all point into that one view tree.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbVehicleMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * Null when the inflated layout has no btn_go_back, because bind looks it up without requiring
   * it. The hint container and the toolbar divider follow the same rule, so callers must
   * null-check all three.
   */
  @Nullable
  public final MaterialButton btnGoBack;

  /**
   * Same object as rootView, stored under its own name rather than found as a child.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @Nullable
  public final FragmentContainerView fcvVehicleHintFragmentContainer;

  @NonNull
  public final FragmentContainerView fcvVehicleMainNavHostController;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final IndicatorView viewStateIndicator;

  @Nullable
  public final View viewToolbarDivider;

  private FragmentAsbVehicleMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnGoBack, @NonNull ConstraintLayout clMainContainer,
      @Nullable FragmentContainerView fcvVehicleHintFragmentContainer,
      @NonNull FragmentContainerView fcvVehicleMainNavHostController,
      @NonNull MaterialToolbar toolbar, @NonNull IndicatorView viewStateIndicator,
      @Nullable View viewToolbarDivider) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.fcvVehicleHintFragmentContainer = fcvVehicleHintFragmentContainer;
    this.fcvVehicleMainNavHostController = fcvVehicleMainNavHostController;
    this.toolbar = toolbar;
    this.viewStateIndicator = viewStateIndicator;
    this.viewToolbarDivider = viewToolbarDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply layout params, while
    // attaching is done by hand below. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleMainBinding bind(@NonNull View rootView) {
    // A missing required view leaves the labeled block so the error below reports its id.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id that was
      // missing. For example, if btn_continue is found but btn_get_help is not, the error names
      // btn_get_help.
      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      id = R.id.btn_go_back;
      // No null check here, so a missing btn_go_back is stored as null instead of failing the
      // bind.
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);

      // The root itself is the main container. If the root is not a ConstraintLayout, this cast
      // throws ClassCastException rather than the missing-view error.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.fcv_vehicle_hint_fragment_container;
      FragmentContainerView fcvVehicleHintFragmentContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fcv_vehicle_main_nav_host_controller;
      FragmentContainerView fcvVehicleMainNavHostController = ViewBindings.findChildViewById(rootView, id);
      if (fcvVehicleMainNavHostController == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_state_indicator;
      IndicatorView viewStateIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewStateIndicator == null) {
        break missingId;
      }

      id = R.id.view_toolbar_divider;
      View viewToolbarDivider = ViewBindings.findChildViewById(rootView, id);

      return new FragmentAsbVehicleMainBinding((ConstraintLayout) rootView, btnContinue,
          btnGetHelp, btnGoBack, clMainContainer, fcvVehicleHintFragmentContainer,
          fcvVehicleMainNavHostController, toolbar, viewStateIndicator, viewToolbarDivider);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
