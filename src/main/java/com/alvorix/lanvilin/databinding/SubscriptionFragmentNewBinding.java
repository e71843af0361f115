/*
 * Binds the subscription_fragment_new layout, a ConstraintLayout screen with license-key entry,
 * four subscription package views, purchase, cancel and back buttons, a FAQ item, a Lottie
 * animation and a progress indicator. Inflation hands the layout root to bind, which looks up
 * children by ID in a fixed order and aborts at the first missing required one with that ID's
 * resource name. Four lookups are optional: btn_try_trial, erv_content, fl_trial_info and
 * ll_buttons may be absent and are stored as null. btn_try_trial, when present, is wrapped in its
 * own SubscriptionTrialViewBinding rather than kept as a bare view.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.lanvilin.task_manager.billing.ui.SubscriptionPackageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class SubscriptionFragmentNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnApply;

  @NonNull
  public final MaterialButton btnBuyLicense;

  @NonNull
  public final MaterialButton btnCancelSubscription;

  @NonNull
  public final MaterialButton btnGoBack;

  /**
   * Nested binding for the trial view; null when the inflated layout has no btn_try_trial, so
   * callers must check before reaching into it.
   */
  @Nullable
  public final SubscriptionTrialViewBinding btnTryTrial;

  @NonNull
  public final ConstraintLayout clCommercial;

  @NonNull
  public final MaterialCardView cvPremiumContainer;

  /**
   * Null when the layout has no erv_content, because bind does not require it.
   */
  @Nullable
  public final LinearLayoutCompat ervContent;

  @NonNull
  public final TextInputEditText etLicenseKey;

  @NonNull
  public final FAQItemView faqPayment;

  /**
   * Null when fl_trial_info is absent; bind stores whatever the lookup returned.
   */
  @Nullable
  public final FrameLayout flTrialInfo;

  @NonNull
  public final AppCompatImageView ivPremium;

  /**
   * Null when ll_buttons is absent; like the other optional fields it must be checked before use.
   */
  @Nullable
  public final LinearLayoutCompat llButtons;

  @NonNull
  public final LottieAnimationView lottieCommercial;

  @NonNull
  public final CircularProgressIndicator progressBar;

  /**
   * spv1, spv12, spv60 and spvBase are all required; bind throws if any of the four is missing.
   */
  @NonNull
  public final SubscriptionPackageView spv1;

  @NonNull
  public final SubscriptionPackageView spv12;

  @NonNull
  public final SubscriptionPackageView spv60;

  @NonNull
  public final SubscriptionPackageView spvBase;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextInputLayout tilEnterKey;

  @NonNull
  public final TextView tvDaysLeft;

  @NonNull
  public final TextView tvLicenseKey;

  @NonNull
  public final TextView tvTrackYourPlan;

  @NonNull
  public final TextView tvWebsite;

  @NonNull
  public final TextView tvYourPremiumTitle;

  private SubscriptionFragmentNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnApply, @NonNull MaterialButton btnBuyLicense,
      @NonNull MaterialButton btnCancelSubscription, @NonNull MaterialButton btnGoBack,
      @Nullable SubscriptionTrialViewBinding btnTryTrial, @NonNull ConstraintLayout clCommercial,
      @NonNull MaterialCardView cvPremiumContainer, @Nullable LinearLayoutCompat ervContent,
      @NonNull TextInputEditText etLicenseKey, @NonNull FAQItemView faqPayment,
      @Nullable FrameLayout flTrialInfo, @NonNull AppCompatImageView ivPremium,
      @Nullable LinearLayoutCompat llButtons, @NonNull LottieAnimationView lottieCommercial,
      @NonNull CircularProgressIndicator progressBar, @NonNull SubscriptionPackageView spv1,
      @NonNull SubscriptionPackageView spv12, @NonNull SubscriptionPackageView spv60,
      @NonNull SubscriptionPackageView spvBase, @NonNull TextView textView14,
      @NonNull TextView textView2, @NonNull TextView textView7, @NonNull TextInputLayout tilEnterKey,
      @NonNull TextView tvDaysLeft, @NonNull TextView tvLicenseKey,
      @NonNull TextView tvTrackYourPlan, @NonNull TextView tvWebsite,
      @NonNull TextView tvYourPremiumTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnBuyLicense = btnBuyLicense;
    this.btnCancelSubscription = btnCancelSubscription;
    this.btnGoBack = btnGoBack;
    this.btnTryTrial = btnTryTrial;
    this.clCommercial = clCommercial;
    this.cvPremiumContainer = cvPremiumContainer;
    this.ervContent = ervContent;
    this.etLicenseKey = etLicenseKey;
    this.faqPayment = faqPayment;
    this.flTrialInfo = flTrialInfo;
    this.ivPremium = ivPremium;
    this.llButtons = llButtons;
    this.lottieCommercial = lottieCommercial;
    this.progressBar = progressBar;
    this.spv1 = spv1;
    this.spv12 = spv12;
    this.spv60 = spv60;
    this.spvBase = spvBase;
    this.textView14 = textView14;
    this.textView2 = textView2;
    this.textView7 = textView7;
    this.tilEnterKey = tilEnterKey;
    this.tvDaysLeft = tvDaysLeft;
    this.tvLicenseKey = tvLicenseKey;
    this.tvTrackYourPlan = tvTrackYourPlan;
    this.tvWebsite = tvWebsite;
    this.tvYourPremiumTitle = tvYourPremiumTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionFragmentNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; when attachToParent is set the view is added afterwards, so
    // bind still receives the layout root instead of the parent returned by an attaching inflate.
    View root = inflater.inflate(R.layout.subscription_fragment_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionFragmentNewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    // Views that exist only in some layout variants may be null.
    int id;
    // Each required lookup breaks out of this block on null; reaching the return means every
    // required view was found.
    missingId: {
      id = R.id.btn_apply;
      MaterialButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_buy_license;
      MaterialButton btnBuyLicense = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyLicense == null) {
        break missingId;
      }

      id = R.id.btn_cancel_subscription;
      MaterialButton btnCancelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSubscription == null) {
        break missingId;
      }

      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      // The trial view is found as a plain View and bound by SubscriptionTrialViewBinding.bind;
      // any exception from that call propagates out of this bind.
      id = R.id.btn_try_trial;
      View btnTryTrial = ViewBindings.findChildViewById(rootView, id);
      SubscriptionTrialViewBinding btnTryTrial1;
      if (btnTryTrial != null) {
        btnTryTrial1 = SubscriptionTrialViewBinding.bind(btnTryTrial);
      } else {
        btnTryTrial1 = null;
      }

      id = R.id.cl_commercial;
      ConstraintLayout clCommercial = ViewBindings.findChildViewById(rootView, id);
      if (clCommercial == null) {
        break missingId;
      }

      id = R.id.cv_premium_container;
      MaterialCardView cvPremiumContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvPremiumContainer == null) {
        break missingId;
      }

      // No null check here: id is overwritten by the next lookup, so an absent erv_content never
      // reaches the error message.
      id = R.id.erv_content;
      LinearLayoutCompat ervContent = ViewBindings.findChildViewById(rootView, id);

      id = R.id.et_license_key;
      TextInputEditText etLicenseKey = ViewBindings.findChildViewById(rootView, id);
      if (etLicenseKey == null) {
        break missingId;
      }

      id = R.id.faq_payment;
      FAQItemView faqPayment = ViewBindings.findChildViewById(rootView, id);
      if (faqPayment == null) {
        break missingId;
      }

      // Optional like erv_content; a null result is kept and binding continues.
      id = R.id.fl_trial_info;
      FrameLayout flTrialInfo = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_premium;
      AppCompatImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }

      // Optional as well, so a layout without ll_buttons still binds.
      id = R.id.ll_buttons;
      LinearLayoutCompat llButtons = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lottie_commercial;
      LottieAnimationView lottieCommercial = ViewBindings.findChildViewById(rootView, id);
      if (lottieCommercial == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The four package views are checked one after another; the first absent one ends the
      // lookups.
      id = R.id.spv_1;
      SubscriptionPackageView spv1 = ViewBindings.findChildViewById(rootView, id);
      if (spv1 == null) {
        break missingId;
      }

      id = R.id.spv_12;
      SubscriptionPackageView spv12 = ViewBindings.findChildViewById(rootView, id);
      if (spv12 == null) {
        break missingId;
      }

      id = R.id.spv_60;
      SubscriptionPackageView spv60 = ViewBindings.findChildViewById(rootView, id);
      if (spv60 == null) {
        break missingId;
      }

      id = R.id.spv_base;
      SubscriptionPackageView spvBase = ViewBindings.findChildViewById(rootView, id);
      if (spvBase == null) {
        break missingId;
      }

      // Generic IDs such as textView14 are required just like the descriptively named views.
      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.til_enter_key;
      TextInputLayout tilEnterKey = ViewBindings.findChildViewById(rootView, id);
      if (tilEnterKey == null) {
        break missingId;
      }

      id = R.id.tv_days_left;
      TextView tvDaysLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysLeft == null) {
        break missingId;
      }

      id = R.id.tv_license_key;
      TextView tvLicenseKey = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseKey == null) {
        break missingId;
      }

      id = R.id.tv_track_your_plan;
      TextView tvTrackYourPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackYourPlan == null) {
        break missingId;
      }

      id = R.id.tv_website;
      TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      // Last lookup; past this point every required ID has been found.
      id = R.id.tv_your_premium_title;
      TextView tvYourPremiumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYourPremiumTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups succeed, so a missing view is
      // reported before a wrong root type would be.
      return new SubscriptionFragmentNewBinding((ConstraintLayout) rootView, btnApply, btnBuyLicense,
          btnCancelSubscription, btnGoBack, btnTryTrial1, clCommercial, cvPremiumContainer,
          ervContent, etLicenseKey, faqPayment, flTrialInfo, ivPremium, llButtons, lottieCommercial,
          progressBar, spv1, spv12, spv60, spvBase, textView14, textView2, textView7, tilEnterKey,
          tvDaysLeft, tvLicenseKey, tvTrackYourPlan, tvWebsite, tvYourPremiumTitle);
    }
    // Reached only through a break; if btn_apply and btn_buy_license exist but
    // btn_cancel_subscription does not, the message names btn_cancel_subscription and no later
    // views are looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
