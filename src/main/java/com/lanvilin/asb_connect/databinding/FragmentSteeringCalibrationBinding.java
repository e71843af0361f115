/*
 * Wraps the inflated steering-calibration screen layout in an object that holds typed references
 * to its views, so callers use fields instead of repeated lookups. Both inflate overloads create
 * the layout and hand its root to bind. bind looks up each view by id in alphabetical order of id
 * and builds nested bindings for the five included sub-layouts. Three views are optional and may
 * be null. Any other missing view stops binding with a NullPointerException that names the first
 * missing id.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentSteeringCalibrationBinding implements ViewBinding {

  /**
   * Root of the inflated layout, returned by getRoot; mainContainer holds this same object.
   */
  private final View rootView;

  public final MaterialButton btnGetHelp;

  /**
   * May be null, because bind does not require btn_learn_more to be present; check before use.
   */
  public final MaterialButton btnLearnMore;

  public final MaterialButton btnProceed;

  public final MaterialButton btnSkipCalibration;

  public final MaterialCardView cvCriticalHintsCard;

  /**
   * May be null, because bind accepts a layout without faq_view.
   */
  public final FAQItemView faqView;

  public final View flAnimationContainer;

  public final ImageView imProfile;

  /**
   * Nested binding for an included layout, built by binding the include's root view found under
   * in_animation.
   */
  public final ItemAccuracyAnimationBinding inAnimation;

  public final ItemPreciseCalibrationBinding inCalibrationInProccess;

  public final IncludeCalibrationWarningMessageBinding inWarningMessage;

  /**
   * May be null, because info_container is looked up without a required check.
   */
  public final LinearLayout infoContainer;

  public final ImageView ivVehicle;

  /**
   * Holds the same binding type as rightTurnsIndicator but wraps a separate include, so the two
   * progress indicators are updated independently.
   */
  public final ItemPreciseCalibrationStepProgressIndicatorBinding leftTurnsIndicator;

  public final LinearLayout llCriticalHintsContainer;

  public final LinearLayout llProgress;

  public final LinearLayoutCompat llVehicleInfo;

  /**
   * The same object as the root view; bind assigns it without an id lookup.
   */
  public final View mainContainer;

  public final LinearLayoutCompat profileNamePowersteer;

  public final ItemPreciseCalibrationStepProgressIndicatorBinding rightTurnsIndicator;

  public final MaterialToolbar toolbar;

  public final TextView tvProfileInfo;

  public final TextView tvVehicleInfo;

  public final MaterialTextView tvWarning1;

  public final MaterialTextView tvWarning2;

  public final MaterialTextView tvWarning3;

  public final MaterialTextView tvWarning4;

  private FragmentSteeringCalibrationBinding(View rootView,
      MaterialButton btnGetHelp, MaterialButton btnLearnMore,
      MaterialButton btnProceed, MaterialButton btnSkipCalibration,
      MaterialCardView cvCriticalHintsCard, FAQItemView faqView,
      View flAnimationContainer, ImageView imProfile,
      ItemAccuracyAnimationBinding inAnimation,
      ItemPreciseCalibrationBinding inCalibrationInProccess,
      IncludeCalibrationWarningMessageBinding inWarningMessage,
      LinearLayout infoContainer, ImageView ivVehicle,
      ItemPreciseCalibrationStepProgressIndicatorBinding leftTurnsIndicator,
      LinearLayout llCriticalHintsContainer, LinearLayout llProgress,
      LinearLayoutCompat llVehicleInfo, View mainContainer,
      LinearLayoutCompat profileNamePowersteer,
      ItemPreciseCalibrationStepProgressIndicatorBinding rightTurnsIndicator,
      MaterialToolbar toolbar, TextView tvProfileInfo,
      TextView tvVehicleInfo, MaterialTextView tvWarning1,
      MaterialTextView tvWarning2, MaterialTextView tvWarning3,
      MaterialTextView tvWarning4) {
    this.rootView = rootView;
    this.btnGetHelp = btnGetHelp;
    this.btnLearnMore = btnLearnMore;
    this.btnProceed = btnProceed;
    this.btnSkipCalibration = btnSkipCalibration;
    this.cvCriticalHintsCard = cvCriticalHintsCard;
    this.faqView = faqView;
    this.flAnimationContainer = flAnimationContainer;
    this.imProfile = imProfile;
    this.inAnimation = inAnimation;
    this.inCalibrationInProccess = inCalibrationInProccess;
    this.inWarningMessage = inWarningMessage;
    this.infoContainer = infoContainer;
    this.ivVehicle = ivVehicle;
    this.leftTurnsIndicator = leftTurnsIndicator;
    this.llCriticalHintsContainer = llCriticalHintsContainer;
    this.llProgress = llProgress;
    this.llVehicleInfo = llVehicleInfo;
    this.mainContainer = mainContainer;
    this.profileNamePowersteer = profileNamePowersteer;
    this.rightTurnsIndicator = rightTurnsIndicator;
    this.toolbar = toolbar;
    this.tvProfileInfo = tvProfileInfo;
    this.tvVehicleInfo = tvVehicleInfo;
    this.tvWarning1 = tvWarning1;
    this.tvWarning2 = tvWarning2;
    this.tvWarning3 = tvWarning3;
    this.tvWarning4 = tvWarning4;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root's layout params are not resolved
   * against any container.
   */
  public static FragmentSteeringCalibrationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSteeringCalibrationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attachment is done by
    // hand below so that the inflated root, rather than the parent, reaches bind.
    View view = inflater.inflate(R.layout.fragment_steering_calibration, parent, false);
    // The parent must be non-null whenever attachToParent is true, because addView is called on
    // it.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Walks the view tree under view once per id and fails fast on the first required view that is
   * absent. Optional views are stored as null, and nested bindings may throw their own exception
   * for ids inside the included layout.
   */
  public static FragmentSteeringCalibrationBinding bind(View view) {
    // Holds the id of the most recent required lookup, so that after a break it names the view
    // that was not found.
    int id;
    // A break from this labeled block skips the constructor call and falls through to the
    // exception below.
    missingId: {
      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(view, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      // optional view, may be absent in some layout variants
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(view, R.id.btn_learn_more);

      id = R.id.btn_proceed;
      MaterialButton btnProceed = ViewBindings.findChildViewById(view, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.btn_skip_calibration;
      MaterialButton btnSkipCalibration = ViewBindings.findChildViewById(view, id);
      if (btnSkipCalibration == null) {
        break missingId;
      }

      id = R.id.cv_critical_hints_card;
      MaterialCardView cvCriticalHintsCard = ViewBindings.findChildViewById(view, id);
      if (cvCriticalHintsCard == null) {
        break missingId;
      }

      // optional view, may be absent in some layout variants
      FAQItemView faqView = ViewBindings.findChildViewById(view, R.id.faq_view);

      id = R.id.fl_animation_container;
      View flAnimationContainer = ViewBindings.findChildViewById(view, id);
      if (flAnimationContainer == null) {
        break missingId;
      }

      id = R.id.im_profile;
      ImageView imProfile = ViewBindings.findChildViewById(view, id);
      if (imProfile == null) {
        break missingId;
      }

      id = R.id.in_animation;
      View inAnimation = ViewBindings.findChildViewById(view, id);
      if (inAnimation == null) {
        break missingId;
      }
      // Binding the include can itself throw a NullPointerException that names a missing id inside
      // the included layout rather than one in this screen.
      ItemAccuracyAnimationBinding binding_inAnimation = ItemAccuracyAnimationBinding.bind(inAnimation);

      id = R.id.in_calibration_in_proccess;
      View inCalibrationInProccess = ViewBindings.findChildViewById(view, id);
      if (inCalibrationInProccess == null) {
        break missingId;
      }
      ItemPreciseCalibrationBinding binding_inCalibrationInProccess = ItemPreciseCalibrationBinding.bind(inCalibrationInProccess);

      id = R.id.in_warning_message;
      View inWarningMessage = ViewBindings.findChildViewById(view, id);
      if (inWarningMessage == null) {
        break missingId;
      }
      IncludeCalibrationWarningMessageBinding binding_inWarningMessage = IncludeCalibrationWarningMessageBinding.bind(inWarningMessage);

      // optional view, may be absent in some layout variants
      LinearLayout infoContainer = ViewBindings.findChildViewById(view, R.id.info_container);

      id = R.id.iv_vehicle;
      ImageView ivVehicle = ViewBindings.findChildViewById(view, id);
      if (ivVehicle == null) {
        break missingId;
      }

      id = R.id.left_turns_indicator;
      View leftTurnsIndicator = ViewBindings.findChildViewById(view, id);
      if (leftTurnsIndicator == null) {
        break missingId;
      }
      ItemPreciseCalibrationStepProgressIndicatorBinding binding_leftTurnsIndicator = ItemPreciseCalibrationStepProgressIndicatorBinding.bind(leftTurnsIndicator);

      id = R.id.ll_critical_hints_container;
      LinearLayout llCriticalHintsContainer = ViewBindings.findChildViewById(view, id);
      if (llCriticalHintsContainer == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(view, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.ll_vehicle_info;
      LinearLayoutCompat llVehicleInfo = ViewBindings.findChildViewById(view, id);
      if (llVehicleInfo == null) {
        break missingId;
      }

      // No lookup or null check is needed here, because the root view always exists.
      View mainContainer = view;

      id = R.id.profile_name_powersteer;
      LinearLayoutCompat profileNamePowersteer = ViewBindings.findChildViewById(view, id);
      if (profileNamePowersteer == null) {
        break missingId;
      }

      id = R.id.right_turns_indicator;
      View rightTurnsIndicator = ViewBindings.findChildViewById(view, id);
      if (rightTurnsIndicator == null) {
        break missingId;
      }
      ItemPreciseCalibrationStepProgressIndicatorBinding binding_rightTurnsIndicator = ItemPreciseCalibrationStepProgressIndicatorBinding.bind(rightTurnsIndicator);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_profile_info;
      TextView tvProfileInfo = ViewBindings.findChildViewById(view, id);
      if (tvProfileInfo == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_info;
      TextView tvVehicleInfo = ViewBindings.findChildViewById(view, id);
      if (tvVehicleInfo == null) {
        break missingId;
      }

      id = R.id.tv_warning_1;
      MaterialTextView tvWarning1 = ViewBindings.findChildViewById(view, id);
      if (tvWarning1 == null) {
        break missingId;
      }

      id = R.id.tv_warning_2;
      MaterialTextView tvWarning2 = ViewBindings.findChildViewById(view, id);
      if (tvWarning2 == null) {
        break missingId;
      }

      id = R.id.tv_warning_3;
      MaterialTextView tvWarning3 = ViewBindings.findChildViewById(view, id);
      if (tvWarning3 == null) {
        break missingId;
      }

      id = R.id.tv_warning_4;
      MaterialTextView tvWarning4 = ViewBindings.findChildViewById(view, id);
      if (tvWarning4 == null) {
        break missingId;
      }

      // Reached only when every required view is present; btnLearnMore, faqView and infoContainer
      // may still be null here.
      return new FragmentSteeringCalibrationBinding(view, btnGetHelp, btnLearnMore, btnProceed,
          btnSkipCalibration, cvCriticalHintsCard, faqView, flAnimationContainer, imProfile,
          binding_inAnimation, binding_inCalibrationInProccess, binding_inWarningMessage,
          infoContainer, ivVehicle, binding_leftTurnsIndicator, llCriticalHintsContainer,
          llProgress, llVehicleInfo, mainContainer, profileNamePowersteer,
          binding_rightTurnsIndicator, toolbar, tvProfileInfo, tvVehicleInfo, tvWarning1,
          tvWarning2, tvWarning3, tvWarning4);
    }
    // Turns the numeric id into its full resource name. For example, if btn_get_help is found but
    // btn_proceed is not, id still equals R.id.btn_proceed, and the message ends with the name in
    // the form package:id/btn_proceed.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
