/*
 * Binds the views of fragment_asb_vehicle_short_main: a toolbar, continue and help buttons, an
 * optional back button, a state indicator and a fragment container view. The inflate overloads
 * produce the view tree and call bind. bind fills each field by id and throws a
 * NullPointerException naming the first required view it cannot find. Compared with
 * FragmentAsbVehicleMainBinding it has no hint container or toolbar divider, and its
 * ConstraintLayout root also serves as clMainContainer.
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

public final class FragmentAsbVehicleShortMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * Null when the layout lacks btn_go_back, since bind looks it up without checking.
   */
  @Nullable
  public final MaterialButton btnGoBack;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final FragmentContainerView fcvVehicleMainNavHostController;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final IndicatorView viewStateIndicator;

  private FragmentAsbVehicleShortMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnGoBack, @NonNull ConstraintLayout clMainContainer,
      @NonNull FragmentContainerView fcvVehicleMainNavHostController,
      @NonNull MaterialToolbar toolbar, @NonNull IndicatorView viewStateIndicator) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.fcvVehicleMainNavHostController = fcvVehicleMainNavHostController;
    this.toolbar = toolbar;
    this.viewStateIndicator = viewStateIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleShortMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleShortMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned root is the layout's own root. Attaching is done
    // by hand only when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_short_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleShortMainBinding bind(@NonNull View rootView) {
    // A missing required view leaves the labeled block so the error below reports its id.
    int id;
    missingId: {
      // Required views are checked in a fixed order: btn_continue, btn_get_help, the nav host
      // container, toolbar, then the indicator. The first absent one is the one reported.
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
      // Not checked, so its absence does not stop the bind.
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);

      // This cast throws ClassCastException, not the missing-view error, if the root is not a
      // ConstraintLayout.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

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

      return new FragmentAsbVehicleShortMainBinding((ConstraintLayout) rootView, btnContinue,
          btnGetHelp, btnGoBack, clMainContainer, fcvVehicleMainNavHostController, toolbar,
          viewStateIndicator);
    }
    // Only reached after a break, when id holds the missing view's id. The message is built from
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
