/*
 * Wraps one inflated dashboard layout and exposes its views as typed fields, so callers read
 * fields instead of repeating id lookups. Both inflate overloads end in bind. bind pulls each
 * child view out of the root, stops at the first required view that is missing and reports its
 * resource name, and otherwise builds the immutable holder. Fields marked @Nullable may be left
 * null by bind and need a check before use, while getRoot hands back the same root that was bound.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final MaterialButton btnAddEquipment;

  @NonNull
  public final MaterialButton btnGetHelp;

  @Nullable
  public final MaterialButton btnStartNavigation;

  /**
   * This is not a child lookup: bind casts the root itself into this field, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @Nullable
  public final FragmentContainerView fcvFragmentContainer;

  @Nullable
  public final FragmentContainerView fcvFragmentDetailsContainer;

  @Nullable
  public final FragmentContainerView fcvFragmentListContainer;

  @NonNull
  public final ComposeView preWarmCompose;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentAsbDashboardBinding(@NonNull ConstraintLayout rootView,
      @Nullable MaterialButton btnAddEquipment, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnStartNavigation, @NonNull ConstraintLayout clMainContainer,
      @Nullable FragmentContainerView fcvFragmentContainer,
      @Nullable FragmentContainerView fcvFragmentDetailsContainer,
      @Nullable FragmentContainerView fcvFragmentListContainer,
      @NonNull ComposeView preWarmCompose, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnAddEquipment = btnAddEquipment;
    this.btnGetHelp = btnGetHelp;
    this.btnStartNavigation = btnStartNavigation;
    this.clMainContainer = clMainContainer;
    this.fcvFragmentContainer = fcvFragmentContainer;
    this.fcvFragmentDetailsContainer = fcvFragmentDetailsContainer;
    this.fcvFragmentListContainer = fcvFragmentListContainer;
    this.preWarmCompose = preWarmCompose;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the inflated root rather than the parent, which
    // is what bind needs. A non-null parent still supplies the layout parameters, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.fragment_asb_dashboard, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, because addView is called
      // on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbDashboardBinding bind(@NonNull View rootView) {
    // Holds the id of the required view currently being checked, so after a break it names the
    // view that was missing.
    int id;
    missingId: {
      // Optional lookups never assign id, so a null here falls through instead of breaking out of
      // the block.
      MaterialButton btnAddEquipment = ViewBindings.findChildViewById(rootView, R.id.btn_add_equipment);

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      MaterialButton btnStartNavigation = ViewBindings.findChildViewById(rootView, R.id.btn_start_navigation);

      // Throws ClassCastException if the root is not a ConstraintLayout. The root has to be cast
      // because ViewBindings.findChildViewById only searches below the root, never the root
      // itself.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      FragmentContainerView fcvFragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fcv_fragment_container);

      FragmentContainerView fcvFragmentDetailsContainer = ViewBindings.findChildViewById(rootView, R.id.fcv_fragment_details_container);

      FragmentContainerView fcvFragmentListContainer = ViewBindings.findChildViewById(rootView, R.id.fcv_fragment_list_container);

      id = R.id.pre_warm_compose;
      ComposeView preWarmCompose = ViewBindings.findChildViewById(rootView, id);
      if (preWarmCompose == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAsbDashboardBinding((ConstraintLayout) rootView, btnAddEquipment,
          btnGetHelp, btnStartNavigation, clMainContainer, fcvFragmentContainer,
          fcvFragmentDetailsContainer, fcvFragmentListContainer, preWarmCompose, toolbar);
    }
    // Example: with no toolbar in the layout, id is R.id.toolbar, and the message ends with its
    // name in the package:id/toolbar form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
