/*
 * Gives typed access to the views of the bearing calibration layout, so callers do not look them
 * up by id. inflate builds the view tree from R.layout.fragment_bearing_calibration and passes its
 * root to bind. bind finds each child by id, wraps the included warning message in its own binding
 * and hands everything to the private constructor. If a required view is absent, bind throws a
 * NullPointerException naming the first missing id, while btnLearnMore, faq and infoContainer are
 * simply left null when absent. All fields are final, so one instance always refers to the single
 * view tree it was bound to.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentBearingCalibrationBinding implements ViewBinding {
  /**
   * The view that bind was given; mainContainer refers to this same object.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * bind does not check this one, so it is null when the bound tree has no btn_learn_more; test it
   * before use.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final MaterialButton btnProceed;

  @NonNull
  public final MaterialButton btnSkipCalibration;

  @NonNull
  public final MaterialCardView cvCriticalHintsCard;

  /**
   * Null when the tree has no view with id faq, for the same reason as btnLearnMore.
   */
  @Nullable
  public final FAQItemView faq;

  @NonNull
  public final FrameLayout flAnimationContainer;

  /**
   * A nested binding rather than a view; its root is the view with id in_warning_message, and the
   * included layout's children are reached through it.
   */
  @NonNull
  public final IncludeCalibrationWarningMessageBinding inWarningMessage;

  /**
   * Null when the tree has no info_container.
   */
  @Nullable
  public final LinearLayout infoContainer;

  @NonNull
  public final ImageView ivStatusIcon;

  @NonNull
  public final LinearLayout llCriticalHintsContainer;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LottieAnimationView lvCalibration;

  /**
   * Not a child lookup: bind assigns the root view here, so it cannot be missing.
   */
  @NonNull
  public final View mainContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvProfileInfo;

  @NonNull
  public final TextView tvVehicleInfo;

  private FragmentBearingCalibrationBinding(@NonNull View rootView, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnLearnMore, @NonNull MaterialButton btnProceed,
      @NonNull MaterialButton btnSkipCalibration, @NonNull MaterialCardView cvCriticalHintsCard,
      @Nullable FAQItemView faq, @NonNull FrameLayout flAnimationContainer,
      @NonNull IncludeCalibrationWarningMessageBinding inWarningMessage,
      @Nullable LinearLayout infoContainer, @NonNull ImageView ivStatusIcon,
      @NonNull LinearLayout llCriticalHintsContainer, @NonNull LinearLayout llProgress,
      @NonNull LottieAnimationView lvCalibration, @NonNull View mainContainer,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvError, @NonNull TextView tvProfileInfo,
      @NonNull TextView tvVehicleInfo) {
    this.rootView = rootView;
    this.btnGetHelp = btnGetHelp;
    this.btnLearnMore = btnLearnMore;
    this.btnProceed = btnProceed;
    this.btnSkipCalibration = btnSkipCalibration;
    this.cvCriticalHintsCard = cvCriticalHintsCard;
    this.faq = faq;
    this.flAnimationContainer = flAnimationContainer;
    this.inWarningMessage = inWarningMessage;
    this.infoContainer = infoContainer;
    this.ivStatusIcon = ivStatusIcon;
    this.llCriticalHintsContainer = llCriticalHintsContainer;
    this.llProgress = llProgress;
    this.lvCalibration = lvCalibration;
    this.mainContainer = mainContainer;
    this.toolbar = toolbar;
    this.tvError = tvError;
    this.tvProfileInfo = tvProfileInfo;
    this.tvVehicleInfo = tvVehicleInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBearingCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBearingCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root, not the parent; a
    // non-null parent still lets the root's layout parameters be built from XML.
    View root = inflater.inflate(R.layout.fragment_bearing_calibration, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, otherwise this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBearingCalibrationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, so when several required views are missing only the first is
    // reported. For example, with both btn_proceed and toolbar absent, the block is left at
    // btn_proceed and the message names it. A complete pass returns from inside the block, so the
    // code after it runs only through a break.
    missingId: {
      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      id = R.id.btn_learn_more;
      // No null check: btn_learn_more is optional and a null result goes straight to the
      // constructor.
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_proceed;
      MaterialButton btnProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.btn_skip_calibration;
      MaterialButton btnSkipCalibration = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipCalibration == null) {
        break missingId;
      }

      id = R.id.cv_critical_hints_card;
      MaterialCardView cvCriticalHintsCard = ViewBindings.findChildViewById(rootView, id);
      if (cvCriticalHintsCard == null) {
        break missingId;
      }

      id = R.id.faq;
      FAQItemView faq = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fl_animation_container;
      FrameLayout flAnimationContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAnimationContainer == null) {
        break missingId;
      }

      id = R.id.in_warning_message;
      // Fetched as a plain View because its children are bound by the child binding below.
      View inWarningMessage = ViewBindings.findChildViewById(rootView, id);
      if (inWarningMessage == null) {
        break missingId;
      }
      // The child bind does its own checks and can throw for a view missing inside the included
      // layout.
      IncludeCalibrationWarningMessageBinding binding_inWarningMessage = IncludeCalibrationWarningMessageBinding.bind(inWarningMessage);

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_status_icon;
      ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.ll_critical_hints_container;
      LinearLayout llCriticalHintsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCriticalHintsContainer == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.lv_calibration;
      LottieAnimationView lvCalibration = ViewBindings.findChildViewById(rootView, id);
      if (lvCalibration == null) {
        break missingId;
      }

      // No lookup needed; the root view itself fills mainContainer.
      View mainContainer = rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_profile_info;
      TextView tvProfileInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileInfo == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_info;
      TextView tvVehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleInfo == null) {
        break missingId;
      }

      return new FragmentBearingCalibrationBinding(rootView, btnGetHelp, btnLearnMore, btnProceed,
          btnSkipCalibration, cvCriticalHintsCard, faq, flAnimationContainer,
          binding_inWarningMessage, infoContainer, ivStatusIcon, llCriticalHintsContainer,
          llProgress, lvCalibration, mainContainer, toolbar, tvError, tvProfileInfo, tvVehicleInfo);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message;
    // an id unknown to these resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
