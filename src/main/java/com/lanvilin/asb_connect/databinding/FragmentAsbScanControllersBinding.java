/*
 * Holds typed references to the views of the fragment_asb_scan_controllers layout, rooted in a
 * ConstraintLayout and including an EpoxyRecyclerView and a Lottie animation view. Callers inflate
 * through either inflate overload or pass an inflated root to bind, and every path reaches bind.
 * bind finds each child by id, stops at the first missing required one and otherwise fills the
 * private constructor. Three views, btnLearnMore, btnTroubleshooting and tvHintTitle, are optional
 * and may be null; the other eight public fields are always set.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAsbScanControllersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGoToSettings;

  /**
   * Optional: stored straight from the lookup, so it is null when the layout has no
   * btn_learn_more; the same holds for btnTroubleshooting and tvHintTitle.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final MaterialButton btnRefreshList;

  @Nullable
  public final MaterialButton btnTroubleshooting;

  @NonNull
  public final AppCompatImageView ivError;

  @NonNull
  public final AppCompatImageView ivSteeringController;

  @NonNull
  public final LottieAnimationView lavScanController;

  @NonNull
  public final CircularProgressIndicator pbProgressIndicator;

  @NonNull
  public final EpoxyRecyclerView rvControllers;

  @Nullable
  public final TextView tvHintTitle;

  @NonNull
  public final TextView tvSearchStatus;

  /**
   * Private; only bind calls it, after the required views have passed their null checks, and it
   * only copies the references.
   */
  private FragmentAsbScanControllersBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGoToSettings, @Nullable MaterialButton btnLearnMore,
      @NonNull MaterialButton btnRefreshList, @Nullable MaterialButton btnTroubleshooting,
      @NonNull AppCompatImageView ivError, @NonNull AppCompatImageView ivSteeringController,
      @NonNull LottieAnimationView lavScanController,
      @NonNull CircularProgressIndicator pbProgressIndicator,
      @NonNull EpoxyRecyclerView rvControllers, @Nullable TextView tvHintTitle,
      @NonNull TextView tvSearchStatus) {
    this.rootView = rootView;
    this.btnGoToSettings = btnGoToSettings;
    this.btnLearnMore = btnLearnMore;
    this.btnRefreshList = btnRefreshList;
    this.btnTroubleshooting = btnTroubleshooting;
    this.ivError = ivError;
    this.ivSteeringController = ivSteeringController;
    this.lavScanController = lavScanController;
    this.pbProgressIndicator = pbProgressIndicator;
    this.rvControllers = rvControllers;
    this.tvHintTitle = tvHintTitle;
    this.tvSearchStatus = tvSearchStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, which bind has already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentAsbScanControllersBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach; the returned root stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbScanControllersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching through the inflater would make it
    // return the parent instead of the root, so attach stays false and addView below does the
    // attach, which fails on a null parent.
    View root = inflater.inflate(R.layout.fragment_asb_scan_controllers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbScanControllersBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Setting id before each lookup means a break leaves id on the missing view; for example, if
    // btn_refresh_list is missing, id equals R.id.btn_refresh_list, not the btn_learn_more id
    // written just before it.
    missingId: {
      id = R.id.btn_go_to_settings;
      MaterialButton btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      id = R.id.btn_learn_more;
      // No null check: a missing learn-more button does not stop binding.
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_refresh_list;
      MaterialButton btnRefreshList = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshList == null) {
        break missingId;
      }

      id = R.id.btn_troubleshooting;
      MaterialButton btnTroubleshooting = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_error;
      AppCompatImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.iv_steering_controller;
      AppCompatImageView ivSteeringController = ViewBindings.findChildViewById(rootView, id);
      if (ivSteeringController == null) {
        break missingId;
      }

      id = R.id.lav_scan_controller;
      LottieAnimationView lavScanController = ViewBindings.findChildViewById(rootView, id);
      if (lavScanController == null) {
        break missingId;
      }

      id = R.id.pb_progress_indicator;
      CircularProgressIndicator pbProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressIndicator == null) {
        break missingId;
      }

      id = R.id.rv_controllers;
      // The lookup result is cast to EpoxyRecyclerView on assignment, so a view of another type
      // under this id throws ClassCastException rather than breaking out.
      EpoxyRecyclerView rvControllers = ViewBindings.findChildViewById(rootView, id);
      if (rvControllers == null) {
        break missingId;
      }

      id = R.id.tv_hint_title;
      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_search_status;
      TextView tvSearchStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchStatus == null) {
        break missingId;
      }

      return new FragmentAsbScanControllersBinding((ConstraintLayout) rootView, btnGoToSettings,
          btnLearnMore, btnRefreshList, btnTroubleshooting, ivError, ivSteeringController,
          lavScanController, pbProgressIndicator, rvControllers, tvHintTitle, tvSearchStatus);
    }
    // Converts the id left by the break into its resource name and puts it in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
