/*
 * Gives typed access to the views of the internet-connection-check layout, whose root
 * ConstraintLayout is also returned as clMainLayout. Callers inflate through either inflate
 * method, which calls bind, or call bind on an existing view. bind requires the settings button,
 * both images, the Lottie animation, the progress indicator and both texts, and throws a
 * NullPointerException naming the first one it cannot find. btnTroubleshooting and
 * llProgressContainer are stored as null when they are absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAsbInternetConnectionCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGoToSettings;

  /**
   * Nullable because bind does not check this lookup; callers must test it before wiring a click
   * listener or anything similar.
   */
  @Nullable
  public final MaterialButton btnTroubleshooting;

  @NonNull
  public final ConstraintLayout clMainLayout;

  @NonNull
  public final AppCompatImageView imInternet;

  @NonNull
  public final AppCompatImageView imTablet;

  @NonNull
  public final LottieAnimationView lavConnectionAnimation;

  /**
   * May be null for the same reason as btnTroubleshooting, so any visibility change on it needs a
   * null check.
   */
  @Nullable
  public final LinearLayout llProgressContainer;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller and passes the root twice, as rootView and as clMainLayout.
   */
  private FragmentAsbInternetConnectionCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGoToSettings, @Nullable MaterialButton btnTroubleshooting,
      @NonNull ConstraintLayout clMainLayout, @NonNull AppCompatImageView imInternet,
      @NonNull AppCompatImageView imTablet, @NonNull LottieAnimationView lavConnectionAnimation,
      @Nullable LinearLayout llProgressContainer, @NonNull CircularProgressIndicator progressBar,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnGoToSettings = btnGoToSettings;
    this.btnTroubleshooting = btnTroubleshooting;
    this.clMainLayout = clMainLayout;
    this.imInternet = imInternet;
    this.imTablet = imTablet;
    this.lavConnectionAnimation = lavConnectionAnimation;
    this.llProgressContainer = llProgressContainer;
    this.progressBar = progressBar;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbInternetConnectionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbInternetConnectionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from the parent, while the flag below decides whether to attach it.
    View root = inflater.inflate(R.layout.fragment_asb_internet_connection_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbInternetConnectionCheckBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent required lookup, so the code after the block can report
    // which view was missing.
    int id;
    missingId: {
      id = R.id.btn_go_to_settings;
      MaterialButton btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      MaterialButton btnTroubleshooting = ViewBindings.findChildViewById(rootView, R.id.btn_troubleshooting);

      // The root itself serves as clMainLayout; the cast here and the one in the return both
      // assume the layout's root element is a ConstraintLayout.
      ConstraintLayout clMainLayout = (ConstraintLayout) rootView;

      id = R.id.im_internet;
      AppCompatImageView imInternet = ViewBindings.findChildViewById(rootView, id);
      if (imInternet == null) {
        break missingId;
      }

      id = R.id.im_tablet;
      AppCompatImageView imTablet = ViewBindings.findChildViewById(rootView, id);
      if (imTablet == null) {
        break missingId;
      }

      id = R.id.lav_connection_animation;
      LottieAnimationView lavConnectionAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lavConnectionAnimation == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      LinearLayout llProgressContainer = ViewBindings.findChildViewById(rootView, R.id.ll_progress_container);

      // Required lookups run in field order, so when several views are absent the message names
      // the earliest one; for example, progressBar is reported even if tv_title is also missing.
      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentAsbInternetConnectionCheckBinding((ConstraintLayout) rootView,
          btnGoToSettings, btnTroubleshooting, clMainLayout, imInternet, imTablet,
          lavConnectionAnimation, llProgressContainer, progressBar, tvSubtitle, tvTitle);
    }
    // Reachable only through a break, so id is always a required id whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
