/*
 * Gives typed access to the views of the calibration progress layout, whose root is a
 * ConstraintLayout. inflate loads R.layout.fragment_calibration, and bind finds each child by id.
 * bind wraps the two included sections, in_warning_message and profile_name_indicator_view, in
 * their own bindings. btnLearnMore, glSeparator and llFaqContainer are left null when absent;
 * every other view is required, and the first one missing makes bind throw a NullPointerException
 * naming it. clMainContainer is the root itself, not a separate child.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentCalibrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  @NonNull
  public final MaterialButton btnGoBack;

  /**
   * Null when the bound tree has no btn_learn_more; bind does not check it.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * Same object as rootView; bind casts the root into both fields.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  /**
   * Null when the tree has no gl_separator.
   */
  @Nullable
  public final Guideline glSeparator;

  @NonNull
  public final IncludeCalibrationWarningMessageBinding inWarningMessage;

  @NonNull
  public final LinearLayoutCompat indicatorInProcess;

  @NonNull
  public final ImageView ivSuccessCalibrated;

  @NonNull
  public final ImageView ivTractorPositionContainer;

  /**
   * Null when the tree has no ll_faq_container.
   */
  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @NonNull
  public final LottieAnimationView ltAnimation;

  /**
   * Nested binding whose root is the view with id profile_name_indicator_view; the included
   * layout's children are reached through it.
   */
  @NonNull
  public final IncludeCalibrationIndicatorBinding profileNameIndicatorView;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView progressBarText;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCalibrationDoneSuccessfullyTitle;

  @NonNull
  public final TextView tvInfoMessageForRestart;

  private FragmentCalibrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @NonNull MaterialButton btnGoBack, @Nullable MaterialButton btnLearnMore,
      @NonNull ConstraintLayout clMainContainer, @Nullable Guideline glSeparator,
      @NonNull IncludeCalibrationWarningMessageBinding inWarningMessage,
      @NonNull LinearLayoutCompat indicatorInProcess, @NonNull ImageView ivSuccessCalibrated,
      @NonNull ImageView ivTractorPositionContainer, @Nullable LinearLayoutCompat llFaqContainer,
      @NonNull LottieAnimationView ltAnimation,
      @NonNull IncludeCalibrationIndicatorBinding profileNameIndicatorView,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView progressBarText,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvCalibrationDoneSuccessfullyTitle,
      @NonNull TextView tvInfoMessageForRestart) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.btnLearnMore = btnLearnMore;
    this.clMainContainer = clMainContainer;
    this.glSeparator = glSeparator;
    this.inWarningMessage = inWarningMessage;
    this.indicatorInProcess = indicatorInProcess;
    this.ivSuccessCalibrated = ivSuccessCalibrated;
    this.ivTractorPositionContainer = ivTractorPositionContainer;
    this.llFaqContainer = llFaqContainer;
    this.ltAnimation = ltAnimation;
    this.profileNameIndicatorView = profileNameIndicatorView;
    this.progressBar = progressBar;
    this.progressBarText = progressBarText;
    this.toolbar = toolbar;
    this.tvCalibrationDoneSuccessfullyTitle = tvCalibrationDoneSuccessfullyTitle;
    this.tvInfoMessageForRestart = tvInfoMessageForRestart;
  }

  /**
   * Typed as ConstraintLayout so callers get the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here so the inflater returns the layout root; the parent, if any, supplies only
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_calibration, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalibrationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order matters for the reported id: with btn_go_back and toolbar both absent, the block is
    // left at btn_go_back and only that id reaches the message.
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

      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      // The root cast happens here, in the middle of the lookups. If btn_continue, btn_get_help
      // and btn_go_back are found but the root is not a ConstraintLayout, a ClassCastException is
      // thrown before any later missing view could be reported.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.gl_separator;
      // Optional like btn_learn_more: a missing guideline leaves null and the lookups carry on.
      Guideline glSeparator = ViewBindings.findChildViewById(rootView, id);

      id = R.id.in_warning_message;
      View inWarningMessage = ViewBindings.findChildViewById(rootView, id);
      if (inWarningMessage == null) {
        break missingId;
      }
      // The child bind checks its own required views and can throw for one that is missing inside
      // the included layout.
      IncludeCalibrationWarningMessageBinding binding_inWarningMessage = IncludeCalibrationWarningMessageBinding.bind(inWarningMessage);

      id = R.id.indicator_in_process;
      LinearLayoutCompat indicatorInProcess = ViewBindings.findChildViewById(rootView, id);
      if (indicatorInProcess == null) {
        break missingId;
      }

      id = R.id.iv_success_calibrated;
      ImageView ivSuccessCalibrated = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccessCalibrated == null) {
        break missingId;
      }

      id = R.id.iv_tractor_position_container;
      ImageView ivTractorPositionContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivTractorPositionContainer == null) {
        break missingId;
      }

      id = R.id.ll_faq_container;
      // No null check: the FAQ container is optional.
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lt_animation;
      LottieAnimationView ltAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ltAnimation == null) {
        break missingId;
      }

      id = R.id.profile_name_indicator_view;
      // Fetched as a plain View; its contents are bound by IncludeCalibrationIndicatorBinding
      // below.
      View profileNameIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (profileNameIndicatorView == null) {
        break missingId;
      }
      IncludeCalibrationIndicatorBinding binding_profileNameIndicatorView = IncludeCalibrationIndicatorBinding.bind(profileNameIndicatorView);

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_text;
      TextView progressBarText = ViewBindings.findChildViewById(rootView, id);
      if (progressBarText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_calibration_done_successfully_title;
      TextView tvCalibrationDoneSuccessfullyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalibrationDoneSuccessfullyTitle == null) {
        break missingId;
      }

      id = R.id.tv_info_message_for_restart;
      TextView tvInfoMessageForRestart = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoMessageForRestart == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as clMainContainer; this cast repeats
      // the earlier one and cannot fail here.
      return new FragmentCalibrationBinding((ConstraintLayout) rootView, btnContinue, btnGetHelp,
          btnGoBack, btnLearnMore, clMainContainer, glSeparator, binding_inWarningMessage,
          indicatorInProcess, ivSuccessCalibrated, ivTractorPositionContainer, llFaqContainer,
          ltAnimation, binding_profileNameIndicatorView, progressBar, progressBarText, toolbar,
          tvCalibrationDoneSuccessfullyTitle, tvInfoMessageForRestart);
    }
    // Reached only through a break; getResourceName turns the stored id into its full name, so a
    // missing toolbar, for example, is reported by its resource name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
