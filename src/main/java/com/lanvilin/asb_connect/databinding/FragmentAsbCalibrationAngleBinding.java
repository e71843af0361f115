/*
 * Binds the calibration-angle screen, rooted in a ConstraintLayout, to typed fields, including a
 * nested binding for an included indicator layout. Both inflate overloads call bind, which walks
 * the IDs in a fixed order. The learn-more button, FAQ view and guideline stay null when absent,
 * and the first missing required view makes bind throw with its resource name. The root serves
 * both as getRoot's result and as clMainContainer, so the two reference the same object.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbCalibrationAngleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  @NonNull
  public final MaterialButton btnGoBack;

  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * Same object as rootView; bind takes it from the root instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @Nullable
  public final FAQItemView faqContainer;

  @Nullable
  public final Guideline glSeparator;

  @NonNull
  public final ImageView ivTractorPositionContainer;

  @NonNull
  public final LottieAnimationView ltAnimation;

  /**
   * Exposed as a binding of the included layout rather than as a plain View, so its inner views
   * are reached through this object.
   */
  @NonNull
  public final IncludeCalibrationTurnAngleIndicatorBinding profileNameIndicatorView;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentAsbCalibrationAngleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @NonNull MaterialButton btnGoBack, @Nullable MaterialButton btnLearnMore,
      @NonNull ConstraintLayout clMainContainer, @Nullable FAQItemView faqContainer,
      @Nullable Guideline glSeparator, @NonNull ImageView ivTractorPositionContainer,
      @NonNull LottieAnimationView ltAnimation,
      @NonNull IncludeCalibrationTurnAngleIndicatorBinding profileNameIndicatorView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.btnLearnMore = btnLearnMore;
    this.clMainContainer = clMainContainer;
    this.faqContainer = faqContainer;
    this.glSeparator = glSeparator;
    this.ivTractorPositionContainer = ivTractorPositionContainer;
    this.ltAnimation = ltAnimation;
    this.profileNameIndicatorView = profileNameIndicatorView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbCalibrationAngleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbCalibrationAngleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent, when given, only shapes the root's layout parameters until
    // addView below attaches it, and that step needs a non-null parent.
    View view = inflater.inflate(R.layout.fragment_asb_calibration_angle, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentAsbCalibrationAngleBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its ID.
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

      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      // Optional views like this one are assigned without a null check and stay null if the layout
      // lacks them.
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      // No lookup and no change to id here: the container is the root itself, so this step can
      // fail only with ClassCastException, never as a missing view.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.faq_container;
      FAQItemView faqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.gl_separator;
      Guideline glSeparator = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_tractor_position_container;
      ImageView ivTractorPositionContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivTractorPositionContainer == null) {
        break missingId;
      }

      id = R.id.lt_animation;
      LottieAnimationView ltAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ltAnimation == null) {
        break missingId;
      }

      // The include is first checked for presence as a plain View, and only a found view is passed
      // to IncludeCalibrationTurnAngleIndicatorBinding.bind, so an absent include is reported
      // under this ID.
      id = R.id.profile_name_indicator_view;
      View profileNameIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (profileNameIndicatorView == null) {
        break missingId;
      }
      IncludeCalibrationTurnAngleIndicatorBinding binding_profileNameIndicatorView = IncludeCalibrationTurnAngleIndicatorBinding.bind(profileNameIndicatorView);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAsbCalibrationAngleBinding((ConstraintLayout) rootView, btnContinue,
          btnGetHelp, btnGoBack, btnLearnMore, clMainContainer, faqContainer, glSeparator,
          ivTractorPositionContainer, ltAnimation, binding_profileNameIndicatorView, toolbar);
    }
    // Reports the first required ID not found; e.g. if toolbar is the only missing view, every
    // earlier check passes, the nested binding is built, and the message names toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
