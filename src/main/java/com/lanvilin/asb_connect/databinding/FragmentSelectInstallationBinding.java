/*
 * Holds typed references to the views of the select-installation layout, so callers can use them
 * without repeated ID lookups. A caller gets an instance from one of the inflate overloads, which
 * inflate the layout and pass its root to bind, or calls bind directly on a root inflated
 * elsewhere. bind looks up each view by ID and keeps null for the optional ones. It stops at the
 * first required view that is absent and throws with that ID's resource name. Every field is
 * final, and getRoot returns the same ConstraintLayout that clMainContainer references.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentSelectInstallationBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it, and it is the same object as clMainContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final MaterialButton btnAddPortrait;

  @Nullable
  public final MaterialButton btnAddVehicle;

  @Nullable
  public final MaterialButton btnCreateProfile;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * Not filled by a separate lookup: bind casts the root itself into this field.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final CircularProgressIndicator cpiLoadingProfile;

  @NonNull
  public final CircularProgressIndicator cpiLoadingVehicle;

  @Nullable
  public final Group profilesGroup;

  @Nullable
  public final TextView rvProfileTitle;

  @NonNull
  public final EpoxyRecyclerView rvProfiles;

  @NonNull
  public final EpoxyRecyclerView rvVehicles;

  @Nullable
  public final FrameLayout rvVehiclesWrapper;

  @NonNull
  public final MaterialToolbar toolbar;

  @Nullable
  public final TextView tvSelectedVehicle;

  @NonNull
  public final View viewDivider;

  private FragmentSelectInstallationBinding(@NonNull ConstraintLayout rootView,
      @Nullable MaterialButton btnAddPortrait, @Nullable MaterialButton btnAddVehicle,
      @Nullable MaterialButton btnCreateProfile, @NonNull MaterialButton btnGetHelp,
      @NonNull ConstraintLayout clMainContainer,
      @NonNull CircularProgressIndicator cpiLoadingProfile,
      @NonNull CircularProgressIndicator cpiLoadingVehicle, @Nullable Group profilesGroup,
      @Nullable TextView rvProfileTitle, @NonNull EpoxyRecyclerView rvProfiles,
      @NonNull EpoxyRecyclerView rvVehicles, @Nullable FrameLayout rvVehiclesWrapper,
      @NonNull MaterialToolbar toolbar, @Nullable TextView tvSelectedVehicle,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnAddPortrait = btnAddPortrait;
    this.btnAddVehicle = btnAddVehicle;
    this.btnCreateProfile = btnCreateProfile;
    this.btnGetHelp = btnGetHelp;
    this.clMainContainer = clMainContainer;
    this.cpiLoadingProfile = cpiLoadingProfile;
    this.cpiLoadingVehicle = cpiLoadingVehicle;
    this.profilesGroup = profilesGroup;
    this.rvProfileTitle = rvProfileTitle;
    this.rvProfiles = rvProfiles;
    this.rvVehicles = rvVehicles;
    this.rvVehiclesWrapper = rvVehiclesWrapper;
    this.toolbar = toolbar;
    this.tvSelectedVehicle = tvSelectedVehicle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params derived from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but not attaching lets the inflater build layout params from the parent while
    // still returning the layout's own root, which bind needs. Attaching is done by hand below, so
    // a true attachToParent requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_select_installation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectInstallationBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view breaks out to report its ID.
    int id;
    // Every break below follows an assignment to id, so after the block id holds the first missing
    // required ID. The checks run in this order: btn_get_help, cpi_loading_profile,
    // cpi_loading_vehicle, rv_profiles, rv_vehicles, toolbar, view_divider.
    missingId: {
      MaterialButton btnAddPortrait = ViewBindings.findChildViewById(rootView, R.id.btn_add_portrait);

      MaterialButton btnAddVehicle = ViewBindings.findChildViewById(rootView, R.id.btn_add_vehicle);

      MaterialButton btnCreateProfile = ViewBindings.findChildViewById(rootView, R.id.btn_create_profile);

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      // Casts the root instead of searching its children. A root that is not a ConstraintLayout
      // throws ClassCastException here, after btn_get_help has been checked but before the
      // remaining required views are.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.cpi_loading_profile;
      CircularProgressIndicator cpiLoadingProfile = ViewBindings.findChildViewById(rootView, id);
      if (cpiLoadingProfile == null) {
        break missingId;
      }

      id = R.id.cpi_loading_vehicle;
      CircularProgressIndicator cpiLoadingVehicle = ViewBindings.findChildViewById(rootView, id);
      if (cpiLoadingVehicle == null) {
        break missingId;
      }

      Group profilesGroup = ViewBindings.findChildViewById(rootView, R.id.profiles_group);

      TextView rvProfileTitle = ViewBindings.findChildViewById(rootView, R.id.rv_profile_title);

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

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      TextView tvSelectedVehicle = ViewBindings.findChildViewById(rootView, R.id.tv_selected_vehicle);

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new FragmentSelectInstallationBinding((ConstraintLayout) rootView, btnAddPortrait,
          btnAddVehicle, btnCreateProfile, btnGetHelp, clMainContainer, cpiLoadingProfile,
          cpiLoadingVehicle, profilesGroup, rvProfileTitle, rvProfiles, rvVehicles,
          rvVehiclesWrapper, toolbar, tvSelectedVehicle, viewDivider);
    }
    // Reached only through a break. For example, if every required view but toolbar is present, id
    // equals R.id.toolbar, and getResourceName supplies its package:type/entry name, ending in
    // id/toolbar, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
