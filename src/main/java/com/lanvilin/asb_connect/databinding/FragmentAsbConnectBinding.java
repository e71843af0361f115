/*
 * Binds a constraint-layout screen containing a toolbar, a custom IndicatorView, continue and help
 * buttons, and a required fragment container. It also has an optional back button, an optional
 * second fragment container and an optional divider. bind looks children up by id and breaks to a
 * shared error path on the first missing required view; optional lookups pass null through.
 * clMainContainer is the root itself rather than a looked-up child. Both inflate overloads end in
 * bind.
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

public final class FragmentAsbConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  @Nullable
  public final MaterialButton btnGoBack;

  /**
   * This is set to the root view cast to ConstraintLayout rather than found by id, so it is the
   * same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @Nullable
  public final FragmentContainerView fcvHintFragmentContainer;

  @NonNull
  public final FragmentContainerView fcvMainNavHostController;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * This is held as a plain View, so only View methods are available without a cast, and it is
   * null if the layout lacks the id.
   */
  @Nullable
  public final View viewDivider;

  @NonNull
  public final IndicatorView viewStateIndicator;

  private FragmentAsbConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnGoBack, @NonNull ConstraintLayout clMainContainer,
      @Nullable FragmentContainerView fcvHintFragmentContainer,
      @NonNull FragmentContainerView fcvMainNavHostController, @NonNull MaterialToolbar toolbar,
      @Nullable View viewDivider, @NonNull IndicatorView viewStateIndicator) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.fcvHintFragmentContainer = fcvHintFragmentContainer;
    this.fcvMainNavHostController = fcvMainNavHostController;
    this.toolbar = toolbar;
    this.viewDivider = viewDivider;
    this.viewStateIndicator = viewStateIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps parent to layout params only. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_asb_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbConnectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, R.id.btn_go_back);

      // No lookup happens here because the root serves as this container, so this step can fail
      // only on the cast, not the presence check.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      FragmentContainerView fcvHintFragmentContainer = ViewBindings.findChildViewById(rootView,
          R.id.fcv_hint_fragment_container);

      // Checks run in the order btn_continue, btn_get_help, fcv_main_nav_host_controller, toolbar,
      // view_state_indicator. If both toolbar and the indicator are missing, the message names
      // toolbar, since it is checked first.
      id = R.id.fcv_main_nav_host_controller;
      FragmentContainerView fcvMainNavHostController = ViewBindings.findChildViewById(rootView, id);
      if (fcvMainNavHostController == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      View viewDivider = ViewBindings.findChildViewById(rootView, R.id.view_divider);

      id = R.id.view_state_indicator;
      IndicatorView viewStateIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewStateIndicator == null) {
        break missingId;
      }

      // The root cast is repeated for the rootView field, and a non-ConstraintLayout root would
      // already have thrown when clMainContainer was set.
      return new FragmentAsbConnectBinding((ConstraintLayout) rootView, btnContinue, btnGetHelp,
          btnGoBack, clMainContainer, fcvHintFragmentContainer, fcvMainNavHostController, toolbar,
          viewDivider, viewStateIndicator);
    }
    // id here is the required view that was missing, and getResourceName gives its readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
