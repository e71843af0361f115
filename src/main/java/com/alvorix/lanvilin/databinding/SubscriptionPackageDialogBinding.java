/*
 * Binds the subscription_package_dialog layout, a ConstraintLayout with four billing text views,
 * continue and back buttons, a FAQ item, an image, a LinearLayoutCompat and two more text views.
 * Inflation hands the layout root to bind, which resolves all eleven children by ID in a fixed
 * order. Every child is required: the first one missing stops the lookups and raises a
 * NullPointerException naming that ID. Only when all are found is the root cast and the binding
 * built.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class SubscriptionPackageDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * billing1 to billing4 are four separate required text views, each found by its own ID billing_1
   * to billing_4.
   */
  @NonNull
  public final TextView billing1;

  @NonNull
  public final TextView billing2;

  @NonNull
  public final TextView billing3;

  @NonNull
  public final TextView billing4;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGoBack;

  @NonNull
  public final FAQItemView faqPayment;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat6;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView tvPackageHeader;

  /**
   * Private so a binding exists only after bind has found every one of the eleven views; none of
   * the fields can be null.
   */
  private SubscriptionPackageDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView billing1, @NonNull TextView billing2, @NonNull TextView billing3,
      @NonNull TextView billing4, @NonNull MaterialButton btnContinue,
      @NonNull MaterialButton btnGoBack, @NonNull FAQItemView faqPayment,
      @NonNull ImageView imageView3, @NonNull LinearLayoutCompat linearLayoutCompat6,
      @NonNull TextView textView10, @NonNull TextView tvPackageHeader) {
    this.rootView = rootView;
    this.billing1 = billing1;
    this.billing2 = billing2;
    this.billing3 = billing3;
    this.billing4 = billing4;
    this.btnContinue = btnContinue;
    this.btnGoBack = btnGoBack;
    this.faqPayment = faqPayment;
    this.imageView3 = imageView3;
    this.linearLayoutCompat6 = linearLayoutCompat6;
    this.textView10 = textView10;
    this.tvPackageHeader = tvPackageHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionPackageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to place the root, for example as
    // dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionPackageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested, so bind is given the layout root and
    // not the parent.
    View root = inflater.inflate(R.layout.subscription_package_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionPackageDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups follow a fixed order, billing_1 through tv_package_header; a break leaves id at the
    // first ID whose view was not found.
    missingId: {
      id = R.id.billing_1;
      TextView billing1 = ViewBindings.findChildViewById(rootView, id);
      if (billing1 == null) {
        break missingId;
      }

      id = R.id.billing_2;
      TextView billing2 = ViewBindings.findChildViewById(rootView, id);
      if (billing2 == null) {
        break missingId;
      }

      id = R.id.billing_3;
      TextView billing3 = ViewBindings.findChildViewById(rootView, id);
      if (billing3 == null) {
        break missingId;
      }

      id = R.id.billing_4;
      TextView billing4 = ViewBindings.findChildViewById(rootView, id);
      if (billing4 == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      // R.id constants with the same name share one value across layouts, so btn_go_back and
      // faq_payment here use the same IDs as in the subscription fragment layout.
      id = R.id.faq_payment;
      FAQItemView faqPayment = ViewBindings.findChildViewById(rootView, id);
      if (faqPayment == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat6;
      LinearLayoutCompat linearLayoutCompat6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat6 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.tv_package_header;
      TextView tvPackageHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageHeader == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all eleven lookups succeed, so a wrong root type
      // fails with ClassCastException, not the missing-view message.
      return new SubscriptionPackageDialogBinding((ConstraintLayout) rootView, billing1, billing2,
          billing3, billing4, btnContinue, btnGoBack, faqPayment, imageView3, linearLayoutCompat6,
          textView10, tvPackageHeader);
    }
    // With billing_1 to billing_3 present but billing_4 absent, id is billing_4 here and the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
