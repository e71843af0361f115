/*
 * Gives typed access to the views of the steer-ready-profile layout, which include two Epoxy
 * recycler views, a circular progress indicator, several buttons and some containers. inflate
 * passes the layout root to bind, and bind can also be called on a root inflated elsewhere. Ten
 * lookups are optional and kept even when null. Four are required and abort bind with the missing
 * ID's name. The main container is the root itself, all fields are final, and getRoot returns the
 * root ConstraintLayout.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentSteerReadyProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final MaterialButton btnAddPortrait;

  @Nullable
  public final MaterialButton btnAddVehicle;

  @Nullable
  public final MaterialButton btnContinue;

  @Nullable
  public final MaterialButton btnContinuePortrait;

  @Nullable
  public final MaterialButton btnCreateProfile;

  @Nullable
  public final MaterialButton btnGoBack;

  /**
   * Filled by casting the root, so it equals rootView rather than referring to a nested container.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @Nullable
  public final FrameLayout flContainer;

  @Nullable
  public final LinearLayoutCompat llHintContainer;

  @Nullable
  public final Group profilesGroup;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final EpoxyRecyclerView rvProfiles;

  @NonNull
  public final EpoxyRecyclerView rvVehicles;

  @Nullable
  public final FrameLayout rvVehiclesWrapper;

  @NonNull
  public final View viewDivider;

  private FragmentSteerReadyProfileBinding(@NonNull ConstraintLayout rootView,
      @Nullable MaterialButton btnAddPortrait, @Nullable MaterialButton btnAddVehicle,
      @Nullable MaterialButton btnContinue, @Nullable MaterialButton btnContinuePortrait,
      @Nullable MaterialButton btnCreateProfile, @Nullable MaterialButton btnGoBack,
      @NonNull ConstraintLayout clMainContainer, @Nullable FrameLayout flContainer,
      @Nullable LinearLayoutCompat llHintContainer, @Nullable Group profilesGroup,
      @NonNull CircularProgressIndicator progressBar, @NonNull EpoxyRecyclerView rvProfiles,
      @NonNull EpoxyRecyclerView rvVehicles, @Nullable FrameLayout rvVehiclesWrapper,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnAddPortrait = btnAddPortrait;
    this.btnAddVehicle = btnAddVehicle;
    this.btnContinue = btnContinue;
    this.btnContinuePortrait = btnContinuePortrait;
    this.btnCreateProfile = btnCreateProfile;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.flContainer = flContainer;
    this.llHintContainer = llHintContainer;
    this.profilesGroup = profilesGroup;
    this.progressBar = progressBar;
    this.rvProfiles = rvProfiles;
    this.rvVehicles = rvVehicles;
    this.rvVehiclesWrapper = rvVehiclesWrapper;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSteerReadyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and without attaching, so the root receives no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSteerReadyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the returned view is the layout root rather than
    // parent. A true attachToParent then adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_steer_ready_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSteerReadyProfileBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view breaks out to report its ID.
    int id;
    missingId: {
      MaterialButton btnAddPortrait = ViewBindings.findChildViewById(rootView, R.id.btn_add_portrait);

      MaterialButton btnAddVehicle = ViewBindings.findChildViewById(rootView, R.id.btn_add_vehicle);

      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, R.id.btn_continue);

      MaterialButton btnContinuePortrait = ViewBindings.findChildViewById(rootView, R.id.btn_continue_portrait);

      MaterialButton btnCreateProfile = ViewBindings.findChildViewById(rootView, R.id.btn_create_profile);

      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, R.id.btn_go_back);

      // This cast runs before any required check, so a root of another type fails with
      // ClassCastException instead of the missing-view message.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, R.id.fl_container);

      LinearLayoutCompat llHintContainer = ViewBindings.findChildViewById(rootView, R.id.ll_hint_container);

      Group profilesGroup = ViewBindings.findChildViewById(rootView, R.id.profiles_group);

      // progressBar is the first required lookup. Each required lookup sets id before it searches,
      // so a break leaves the failing ID in id.
      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_profiles;
      EpoxyRecyclerView rvProfiles = ViewBindings.findChildViewById(rootView, id);
      if (rvProfiles == null) {
        break missingId;
      }

      id = R.id.rv_vehicles;
      EpoxyRecyclerView rvVehicles = ViewBindings.findChildViewById(rootView, id);
      if (rvVehicles == null) {
        break missingId;
      }

      FrameLayout rvVehiclesWrapper = ViewBindings.findChildViewById(rootView, R.id.rv_vehicles_wrapper);

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when progressBar, rv_profiles, rv_vehicles and view_divider were all found.
      // The optional views are passed through as found, including any nulls.
      return new FragmentSteerReadyProfileBinding((ConstraintLayout) rootView, btnAddPortrait,
          btnAddVehicle, btnContinue, btnContinuePortrait, btnCreateProfile, btnGoBack,
          clMainContainer, flContainer, llHintContainer, profilesGroup, progressBar, rvProfiles,
          rvVehicles, rvVehiclesWrapper, viewDivider);
    }
    // Example: for a layout that lacks rv_vehicles, bind passes progressBar and rv_profiles, then
    // breaks with id set to R.id.rv_vehicles. The thrown NullPointerException then names that
    // resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
