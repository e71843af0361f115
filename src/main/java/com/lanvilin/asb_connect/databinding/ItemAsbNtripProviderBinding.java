/*
 * Wraps the inflated item_asb_provider layout, whose root must be a ConstraintLayout, and exposes
 * its named child views as final fields so callers avoid repeated lookups. Both inflate overloads
 * create the view tree and hand it to bind. bind resolves the children, checks every required one
 * and builds the instance through the private constructor. The object holds no state beyond these
 * view references, which are fixed once bind returns. The guideline field is the only one that may
 * be null.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class ItemAsbNtripProviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRemove;

  @NonNull
  public final MaterialButton btnSettings;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final View dividerActions;

  /**
   * Unlike every other reference here, bind may leave this one null, so code that reads it has to
   * test it first.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final ImageView ivNtripLocation;

  @NonNull
  public final ImageView ivNtripProvider;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final Group ntripInfoGroup;

  @NonNull
  public final Placeholder phTitleBottomLine;

  @NonNull
  public final TextView tvNtripAddress;

  @NonNull
  public final TextView tvNtripAddressValue;

  @NonNull
  public final TextView tvNtripMountPoint;

  @NonNull
  public final TextView tvNtripMountPointValue;

  @NonNull
  public final TextView tvNtripPort;

  @NonNull
  public final TextView tvNtripPortValue;

  @NonNull
  public final TextView tvNtripProviderName;

  @NonNull
  public final TextView tvNtripUsername;

  @NonNull
  public final TextView tvNtripUsernameValue;

  @NonNull
  public final AppCompatTextView tvSourceType;

  private ItemAsbNtripProviderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRemove, @NonNull MaterialButton btnSettings,
      @NonNull ConstraintLayout clContainer, @NonNull View dividerActions,
      @Nullable Guideline guideline, @NonNull ImageView ivNtripLocation,
      @NonNull ImageView ivNtripProvider, @NonNull LinearLayout llActions,
      @NonNull Group ntripInfoGroup, @NonNull Placeholder phTitleBottomLine,
      @NonNull TextView tvNtripAddress, @NonNull TextView tvNtripAddressValue,
      @NonNull TextView tvNtripMountPoint, @NonNull TextView tvNtripMountPointValue,
      @NonNull TextView tvNtripPort, @NonNull TextView tvNtripPortValue,
      @NonNull TextView tvNtripProviderName, @NonNull TextView tvNtripUsername,
      @NonNull TextView tvNtripUsernameValue, @NonNull AppCompatTextView tvSourceType) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.btnSettings = btnSettings;
    this.clContainer = clContainer;
    this.dividerActions = dividerActions;
    this.guideline = guideline;
    this.ivNtripLocation = ivNtripLocation;
    this.ivNtripProvider = ivNtripProvider;
    this.llActions = llActions;
    this.ntripInfoGroup = ntripInfoGroup;
    this.phTitleBottomLine = phTitleBottomLine;
    this.tvNtripAddress = tvNtripAddress;
    this.tvNtripAddressValue = tvNtripAddressValue;
    this.tvNtripMountPoint = tvNtripMountPoint;
    this.tvNtripMountPointValue = tvNtripMountPointValue;
    this.tvNtripPort = tvNtripPort;
    this.tvNtripPortValue = tvNtripPortValue;
    this.tvNtripProviderName = tvNtripProviderName;
    this.tvNtripUsername = tvNtripUsername;
    this.tvNtripUsernameValue = tvNtripUsernameValue;
    this.tvSourceType = tvSourceType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the root receives no layout params from any
   * container.
   */
  @NonNull
  public static ItemAsbNtripProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is always passed to the inflater with attach set to false, so it only supplies
   * layout params. The view is then added by hand when attachToParent is true, so that case needs
   * a non-null parent. Example: inflate(inflater, container, false) gives a root sized for
   * container but not added to it.
   */
  @NonNull
  public static ItemAsbNtripProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_asb_ntrip_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required ID under rootView in a fixed order inside the labeled block. The shared
   * id variable holds the ID being checked, so breaking out leaves it naming the view that was not
   * found. Example: if btn_remove is found but btn_settings is not, id equals R.id.btn_settings at
   * the break, and the message ends with its resource name in package:id/btn_settings form.
   */
  @NonNull
  public static ItemAsbNtripProviderBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_remove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      MaterialButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      // No lookup here, because the root itself serves as the container. id is therefore not
      // updated, and a root of another type fails with ClassCastException rather than the
      // missing-view message.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.divider_actions;
      View dividerActions = ViewBindings.findChildViewById(rootView, id);
      if (dividerActions == null) {
        break missingId;
      }

      // The guideline is optional and may be null.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      id = R.id.iv_ntrip_location;
      ImageView ivNtripLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivNtripLocation == null) {
        break missingId;
      }

      id = R.id.iv_ntrip_provider;
      ImageView ivNtripProvider = ViewBindings.findChildViewById(rootView, id);
      if (ivNtripProvider == null) {
        break missingId;
      }

      id = R.id.ll_actions;
      LinearLayout llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      // The ConstraintLayout Group is found like any other child and is required, so its absence
      // also stops the bind.
      id = R.id.ntrip_info_group;
      Group ntripInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (ntripInfoGroup == null) {
        break missingId;
      }

      id = R.id.ph_title_bottom_line;
      Placeholder phTitleBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (phTitleBottomLine == null) {
        break missingId;
      }

      id = R.id.tv_ntrip_address;
      TextView tvNtripAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvNtripAddress == null) {
        break missingId;
      }

      id = R.id.tv_ntrip_address_value;
      TextView tvNtripAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNtripAddressValue == null) {
        break missingId;
      }

      id = R.id.tv_ntrip_mount_point;
      TextView tvNtripMountPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvNtripMountPoint == null) {
        break missingId;
      }

      id = R.id.tv_ntrip_mount_point_value;
      TextView tvNtripMountPointValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNtripMountPointValue == null) {
        break missingId;
      }

      id = R.id.tv_ntrip_port;
      TextView tvNtripPort = ViewBindings.findChildViewById(rootView, id);
      if (tvNtripPort == null) {
        break missingId;
      }

      id = R.id.tv_ntrip_port_value;
      TextView tvNtripPortValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNtripPortValue == null) {
        break missingId;
      }

      id = R.id.tv_ntrip_provider_name;
      TextView tvNtripProviderName = ViewBindings.findChildViewById(rootView, id);
      if (tvNtripProviderName == null) {
        break missingId;
      }

      id = R.id.tv_ntrip_username;
      TextView tvNtripUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvNtripUsername == null) {
        break missingId;
      }

      id = R.id.tv_ntrip_username_value;
      TextView tvNtripUsernameValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNtripUsernameValue == null) {
        break missingId;
      }

      // The lookup result is assigned to AppCompatTextView, so a view of a different class under
      // this ID raises ClassCastException instead of a null result.
      id = R.id.tv_source_type;
      AppCompatTextView tvSourceType = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceType == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; rootView is passed both as the root and
      // as clContainer.
      return new ItemAsbNtripProviderBinding((ConstraintLayout) rootView, btnRemove, btnSettings,
          clContainer, dividerActions, guideline, ivNtripLocation, ivNtripProvider, llActions,
          ntripInfoGroup, phTitleBottomLine, tvNtripAddress, tvNtripAddressValue, tvNtripMountPoint,
          tvNtripMountPointValue, tvNtripPort, tvNtripPortValue, tvNtripProviderName,
          tvNtripUsername, tvNtripUsernameValue, tvSourceType);
    }
    // Runs only after a break: getResourceName turns the numeric ID into its package:type/entry
    // name for the message, which is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
